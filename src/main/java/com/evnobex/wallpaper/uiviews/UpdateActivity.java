package com.evnobex.wallpaper.uiviews;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.evnobex.wallpaper.R;
import com.evnobex.wallpaper.util.AppPreferences;

/**
 * Opened by MainActivity when Remote Config names a new version. Its button opens the store page
 * of the package saved under "jump".
 */
public class UpdateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_update);

        findViewById(R.id.btnUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at each click rather than in onCreate, so the package saved under "jump" is
                // the current one.
                String jump = AppPreferences.getString("jump", "", UpdateActivity.this);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + jump)));
            }
        });
    }
}
