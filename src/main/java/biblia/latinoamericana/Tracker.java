package biblia.latinoamericana;

import com.google.android.gms.analytics.i;

/**
 * Sends the app's screens and events to analytics.
 */
public class Tracker {
    /** One analytics tracker serves the whole app. */
    private static final i APP_TRACKER = new i();

    public i analyticsTracker = APP_TRACKER;

    public void trackEvent(String category, String action, String label) {
        analyticsTracker.send(category, action, label);
    }

    public void trackDailyVerse() {
        trackEvent("Daily", "Open", "Daily verse");
    }
}
