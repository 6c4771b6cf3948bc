/*
 * Thin wrapper that turns named events into analytics event hits. Every instance shares one static
 * tracker unless analyticsTracker is replaced.
 */
package biblia.latinoamericana;

import com.google.android.gms.analytics.HitBuilders;

/**
 * Sends the app's screens and events to analytics.
 */
public class Tracker {
    /** One analytics tracker serves the whole app. */
    private static final com.google.android.gms.analytics.Tracker APP_TRACKER = new com.google.android.gms.analytics.Tracker();

    /**
     * Public and not final, so one instance can be given a different tracker.
     */
    public com.google.android.gms.analytics.Tracker analyticsTracker = APP_TRACKER;

    public void trackEvent(String category, String action, String label) {
        analyticsTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public void trackDailyVerse() {
        trackEvent("Daily", "Open", "Daily verse");
    }
}
