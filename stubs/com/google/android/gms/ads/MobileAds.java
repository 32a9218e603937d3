// Stand-in for Google Mobile Ads, which no registry here serves and whose ad server cannot be reached.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** There are no ad adapters to start, so the listener is called back at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    /**
     * Ignored here, unlike the library.
     */
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
