// Stand-in for Google Mobile Ads, which no registry here serves and whose ad server cannot be reached.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A banner slot: loading an ad shows a plain grey placeholder banner. */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        // The library requests a real ad.
        setBackgroundColor(0xFFE0E0E0);
        setTextColor(0xFF424242);
        setGravity(Gravity.CENTER);
        setText("AD");
    }
}
