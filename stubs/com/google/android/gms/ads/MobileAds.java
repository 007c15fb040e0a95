/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves. Its ads are plain: a load
 * of a non-empty unit id succeeds and is reported on the main looper; a show reports shown, then
 * dismissed; nothing is fetched or clicked.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() { }));
    }

    /**
     * Ignores the configuration here; the SDK applies it to later requests.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
