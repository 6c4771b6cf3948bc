/*
 * Stand-in for Audience Network's native banner ad, which cannot be had here: no ad can be fetched,
 * so a load answers "No fill" to the listener on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd {
    private NativeAdListener listener;

    /**
     * The context and placement ID are ignored here, unlike the real ad, which uses them.
     */
    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("No fill");
            }
        });
    }
}
