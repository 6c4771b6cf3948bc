/*
 * Stand-in for Audience Network's ad listener, which cannot be had here.
 */
package com.facebook.ads;

import android.view.View;

public interface NativeAdListener {
    /**
     * This stub passes a View; the library's listener receives the loaded Ad.
     */
    void onAdLoaded(View banner);

    void onError(String message);
}
