/*
 * Stand-in for the AdMob SDK, which cannot be had here: no ad can be fetched, so every load
 * answers "no fill" to its listener, on the main thread once the caller's code has run.
 */
package com.google.android.gms.ads;

public class VideoController {
    private VideoLifecycleCallbacks callbacks;

    /**
     * Stored but never invoked, so onVideoEnd never fires here.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
