/*
 * Each time an ad's video finishes, sends one analytics event (category Ads, action Video, label
 * End) through the activity's tracker; no other callback is overridden.
 */
package biblia.latinoamericana;

import com.google.android.gms.ads.VideoController;

/**
 * Follows the video of an app install ad: its end is tracked.
 */
public class VideoLifecycleCallbacks extends VideoController.VideoLifecycleCallbacks {
    private final Verses verses;

    public VideoLifecycleCallbacks(Verses verses) {
        this.verses = verses;
    }

    @Override
    public void onVideoEnd() {
        verses.tracker.trackEvent("Ads", "Video", "End");
    }
}
