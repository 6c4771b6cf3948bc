/*
 * Stand-in for the AdMob SDK, which cannot be had here: no ad can be fetched, so every load
 * answers "no fill" to its listener, on the main thread once the caller's code has run.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no dimensions, unlike the real size.
     */
    public static final AdSize SMART_BANNER = new AdSize();
}
