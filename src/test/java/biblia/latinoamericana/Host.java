/*
 * Helpers shared by the Robolectric tests through static import. Every start stores its
 * ActivityController in one static field, and recreated reads the current instance back from it.
 * Work finishes off the main thread while Robolectric's main looper stays paused. waitFor
 * therefore alternates draining the looper with short real sleeps until a condition holds. The
 * remaining helpers build chapter intents, read recorded intents, preferences, dialogs and views,
 * and fake a swipe.
 */
package biblia.latinoamericana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * Runs the screens as the app joins them, and waits for what they load on other threads.
 */
final class Host {
    /**
     * Only the latest controller is kept, so recreated needs the last start to have been a Verses
     * screen.
     */
    private static ActivityController<? extends Activity> controller;

    private Host() {
    }

    /**
     * Book and Chap are 1-based (1, 1 is Génesis 1), betEl carries the book's last chapter and
     * BookName the title.
     */
    static Intent chapter(int book, int chapter, int last, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), Verses.class)
                .putExtra("Book", book).putExtra("Chap", chapter).putExtra("betEl", last).putExtra("BookName", name);
    }

    /** Starts the app (the launcher writes bookTotal), then opens the chapter and waits for its rows. */
    static Verses open(Intent intent) {
        Robolectric.setupActivity(MainActivity.class);
        final Verses verses = start(Verses.class, intent);
        // More than one row means verses arrived, since the header alone counts as one.
        waitFor(() -> verses.listView.getCount() > 1);
        return verses;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and visible. The looper is then drained so
        // posted work runs before the test looks.
        controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return type.cast(controller.get());
    }

    /** The screen that the last started one was recreated as, with its rows. */
    static Verses recreated() {
        idle();
        final Verses verses = (Verses) controller.get();
        waitFor(() -> verses.listView.getCount() > 1);
        return verses;
    }

    static void idle() {
        // The paused main looper runs posted tasks only when asked; this runs every task that is
        // due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition) {
        // At most 500 rounds of about 10 ms each, so a condition gets roughly five seconds plus
        // idling time before the timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        // One more idle lets results that arrived during the last sleep reach the views before the
        // final check.
        idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits until the rows are loaded again. */
    static void reload(Verses verses) {
        idle();
        // Waits on the loaders instead of a row count, because a reload can keep the same number
        // of rows.
        waitFor(() -> !verses.getSupportLoaderManager().hasRunningLoaders());
        // Laying out at 480 by 4000 creates child views for the rows, which row reads with
        // getChildAt.
        verses.listView.measure(0, 0);
        verses.listView.layout(0, 0, 480, 4000);
    }

    /** The colour filter that a button is tinted with. */
    static PorterDuffColorFilter tint(int color) {
        // Button tints are checked with assertEquals, which depends on PorterDuffColorFilter
        // comparing colour and mode.
        return new PorterDuffColorFilter(RuntimeEnvironment.getApplication().getColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    static Intent next(Activity activity) {
        // Takes the oldest started intent not yet read, or null; each call consumes one, so
        // repeated calls walk through them.
        return shadowOf(activity).getNextStartedActivity();
    }

    static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name must match the file the app writes.
        return RuntimeEnvironment.getApplication().getSharedPreferences("BiblePreferences", 0);
    }

    /** Taps the row and picks the item from its context menu; null when the menu does not show it. */
    static MenuItem pick(Verses verses, int position, int itemId) {
        // The verse menu is a framework AlertDialog, unlike the support AlertDialog that dialog
        // returns, hence the different cast.
        verses.listView.performItemClick(row(verses, position), position, 0);
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Items are MenuItem objects, so the caller can compare ids and read the title as it
            // was when shown.
            MenuItem item = (MenuItem) items.getItemAtPosition(i);
            if (item.getItemId() == itemId) {
                items.performItemClick(null, i, 0);
                idle();
                return item;
            }
        }
        // Null lets a test check that an item is absent, such as the WhatsApp one before that app
        // is installed.
        return null;
    }

    static View row(Verses verses, int position) {
        // Child indexes start at the first visible position, so the row must be on screen or this
        // gives null.
        return verses.listView.getChildAt(position - verses.listView.getFirstVisiblePosition());
    }

    static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // GONE and INVISIBLE both read as null, which is how tests check hidden commentary and
        // notes.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    static String snackbar(Activity activity) {
        idle();
        // The snackbar is posted, so the looper runs first; its text id comes from the design
        // support library.
        return text(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The first view of the type under root. */
    static <T extends View> T find(View root, Class<T> type) {
        // Depth-first, with the root checked before its children in order, so the first match in
        // layout order wins.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A horizontal fling over the view: dx < 0 moves the finger left. */
    static void swipe(View view, float dx) {
        // Three events 20 ms apart on y 200 from x 240. With dx -200, the finger goes 240, 140,
        // 40.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 240, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 240 + dx / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 240 + dx, 200, 0));
    }
}
