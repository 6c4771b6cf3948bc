/*
 * Stateless helpers that read device state through the application context held by Bible. That
 * state covers the network, installed packages, volume and display density. They also act on the
 * views passed in. The context is read when an instance is made, so AppUtils must be constructed
 * after Bible.onCreate has run.
 */
package biblia.latinoamericana;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ListView;

import java.util.Locale;

/**
 * Helpers shared by the screens.
 */
public class AppUtils {
    /**
     * Read at construction time, so an instance made before Bible.onCreate holds null here.
     */
    private final Context context = Bible.getAppContext();

    /**
     * Lets the volume keys control the stream that the speech plays on.
     */
    public void setupActivity(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline instead of throwing.
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public int dpToPx(int dp) {
        // Rounds to the nearest pixel: at density 2.625, 10 dp gives 26.25, which rounds to 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public boolean isAppInstalled(String packageName) {
        // Flag 0 asks for no extra package details; only whether the lookup succeeds matters.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Shows the text in a Snackbar, short for "SHORT" and long otherwise.
     */
    public void showMessage(View view, String text, String length) {
        // Any text other than exactly "SHORT", including "short", gives the long duration.
        Snackbar.make(view, text, length.equals("SHORT") ? Snackbar.LENGTH_SHORT : Snackbar.LENGTH_LONG).show();
    }

    /**
     * Animates the view's background colour after the delay in milliseconds. The background stays
     * a ColorDrawable.
     */
    public void animateColor(final View view, int from, int to, int duration, int delay) {
        // ofArgb blends each colour channel separately, so the in-between frames stay between the
        // two colours.
        ValueAnimator animator = ValueAnimator.ofArgb(from, to);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * The row at the list position (headers counted): the shown view, or a new one when the row is
     * off screen.
     */
    public View getViewByPosition(int position, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        // Only positions from the first visible one up to that plus the child count have views.
        // For example, with first 10 and 5 children, positions 10 to 14 are on screen and 15 is
        // built fresh by the adapter. A fresh row is not the one shown, so changes to it do not
        // appear.
        if (position < first || position >= first + listView.getChildCount()) {
            return listView.getAdapter().getView(position, null, listView);
        }
        // Child indexes start at the first visible row: position 12 with first 10 is child 2.
        return listView.getChildAt(position - first);
    }

    public boolean shouldShowVolumeHint() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // True only when the speech stream is fully muted.
        return audio != null && audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }

    /**
     * Audience Network ads need the Facebook app.
     */
    public boolean useFacebookAds() {
        return isAppInstalled("com.facebook.katana");
    }

    /**
     * Book names are stored in capitals ("1 REYES"); the title capitalises each word in the
     * language's locale ("1 Reyes"). "DEFAULT" is the device's locale.
     */
    public String getBookTitle(String storedName, String language) {
        // Casing is done in this locale because some languages have their own upper- and
        // lower-case rules.
        Locale locale = language.equals("DEFAULT") ? Locale.getDefault() : Locale.forLanguageTag(language);
        StringBuilder title = new StringBuilder();
        // Trimming and splitting on whitespace runs mean words are separated however the name was
        // spaced. For example, "  1  REYES " gives "1" and "reyes", which become "1 Reyes".
        for (String word : storedName.trim().toLowerCase(locale).split("\\s+")) {
            // A space goes before every word but the first, so words are rejoined with single
            // spaces.
            title.append(title.length() > 0 ? " " : "").append(word.substring(0, 1).toUpperCase(locale)).append(word.substring(1));
        }
        return title.toString();
    }
}
