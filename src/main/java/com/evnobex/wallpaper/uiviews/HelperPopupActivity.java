/*
 * Shows the help layout and finishes itself when its close button is tapped.
 */
package com.evnobex.wallpaper.uiviews;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evnobex.wallpaper.R;

/**
 * The how-to popup that MainActivity opens once, after the first launch's splash.
 */
public class HelperPopupActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_helper);

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() closes only this screen, so whatever activity started it comes back
                // into view.
                finish();
            }
        });
    }
}
