/*
 * Stand-in for the AdMob SDK, which cannot be had here: no ad can be fetched, so every load
 * answers "no fill" to its listener, on the main thread once the caller's code has run.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
