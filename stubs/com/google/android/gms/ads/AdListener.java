/*
 * Stand-in for the AdMob SDK, which cannot be had here: no ad can be fetched, so every load
 * answers "no fill" to its listener.
 */
package com.google.android.gms.ads;

/**
 * Fewer callbacks than the real class, which also has onAdClosed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
