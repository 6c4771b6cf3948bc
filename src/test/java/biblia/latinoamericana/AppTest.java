/*
 * Robolectric tests of the reading flow over the test data's three books. They cover the
 * launcher's book list, the chapter list, a chapter's verses, and moving by buttons and swipes,
 * including across book edges. They also cover the back key and opening from the daily-verse
 * notification. Screens are started through Host, and what each one opens is checked from the
 * intent it records. That check usually comes with the per-book last-chapter preference, stored as
 * a string.
 */
package biblia.latinoamericana;

import static biblia.latinoamericana.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

/**
 * Start, read a chapter, move between chapters, back, daily verse.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /** Also the README's start command: prints what the launcher shows. */
    @Test
    public void startListsBooks() {
        // Setting up the launcher is what writes bookTotal, read back below.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ListView books = find(main.getWindow().getDecorView(), ListView.class);
        // Prints the title and then each book, indented, to standard output; no assertion depends
        // on it.
        System.out.println(main.getTitle());
        for (int i = 0; i < books.getCount(); i++) {
            System.out.println("  " + books.getItemAtPosition(i));
        }
        assertEquals("1 Reyes", books.getItemAtPosition(2));
        assertEquals(3, prefs().getInt("bookTotal", 0));

        // Position 0 is Génesis; its chapter screen is started by hand from the recorded intent.
        books.performItemClick(null, 0, 0);
        Chapters chapters = start(Chapters.class, next(main));
        ListView list = find(chapters.getWindow().getDecorView(), ListView.class);
        assertEquals("Génesis", chapters.getTitle());
        assertEquals(3, list.getCount());
        // Position 1 is chapter 2. The intent carries Chap 2 and betEl 3 (the book's last
        // chapter), and lastGénesis is saved as "2".
        list.performItemClick(null, 1, 1);
        Intent verses = next(chapters);
        assertEquals(Verses.class.getName(), verses.getComponent().getClassName());
        assertEquals(2, verses.getIntExtra("Chap", 0));
        assertEquals(3, verses.getIntExtra("betEl", 0));
        assertEquals("2", prefs().getString("lastGénesis", null));
    }

    @Test
    public void read() {
        // Ver 3 makes the screen scroll to verse 3 after loading, so the first visible position is
        // past 0.
        Verses verses = open(chapter(1, 1, 3, "Génesis").putExtra("Ver", 3));
        assertEquals("Génesis 1", verses.toolbarTitle.getText().toString());
        // Adapter position 0 is a header titled with book and chapter, so verse n sits at position
        // n and the count includes the header.
        TextView header = find(verses.listView.getAdapter().getView(0, null, verses.listView), TextView.class);
        assertEquals("Génesis 1", header.getText().toString());
        assertEquals(6, verses.listView.getCount());
        View row = row(verses, 3);
        assertEquals("3", text(row, R.id.ver_numero));
        assertEquals("Y dijo Dios: Sea la luz: y fué la luz.", text(row, R.id.ver_texto));
        assertEquals(View.INVISIBLE, verses.loadingLayout.getVisibility());
        assertTrue(verses.listView.getFirstVisiblePosition() > 0);
        // Tapping the title scrolls back to the top. The looper is advanced two seconds so the
        // delayed scroll has finished before the check.
        verses.toolbarTitle.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, verses.listView.getFirstVisiblePosition());

        // The header opens a picker with one entry per chapter; picking index 1 starts chapter 2
        // and saves it.
        header.performClick();
        assertEquals(3, dialog().getListView().getCount());
        dialog().getListView().performItemClick(null, 1, 1);
        assertEquals(2, next(verses).getIntExtra("Chap", 0));
        assertEquals("2", prefs().getString("lastGénesis", null));
    }

    @Test
    public void navigate() {
        Verses first = open(chapter(1, 1, 3, "Génesis"));
        // On the first chapter of the first book, the previous button is gray and a click starts
        // nothing.
        assertEquals(tint(R.color.colorGray), first.prevButton.getColorFilter());
        first.prevButton.performClick();
        assertNull(next(first));
        first.nextButton.performClick();
        assertEquals(2, next(first).getIntExtra("Chap", 0));
        assertEquals("2", prefs().getString("lastGénesis", null));

        Verses third = open(chapter(1, 3, 3, "Génesis"));
        // A left swipe on Génesis 3, the book's last chapter, goes to book 2, chapter 1. The
        // intent carries Éxodo's name and its last chapter 2 in betEl, and lastÉxodo is saved as
        // "1".
        swipe(third.listView, -200);
        Intent exodus = next(third);
        assertEquals(2, exodus.getIntExtra("Book", 0));
        assertEquals(1, exodus.getIntExtra("Chap", 0));
        assertEquals(2, exodus.getIntExtra("betEl", 0));
        assertEquals("Éxodo", exodus.getStringExtra("BookName"));
        assertEquals("1", prefs().getString("lastÉxodo", null));

        Verses exodusOne = open(exodus);
        // A right swipe on Éxodo 1 crosses back to Génesis 3, the previous book's last chapter,
        // and saves that.
        swipe(exodusOne.listView, 200);
        assertEquals(3, next(exodusOne).getIntExtra("Chap", 0));
        assertEquals("3", prefs().getString("lastGénesis", null));

        // Book 3, chapter 2 of 2 is the end of the data, so the next button is gray and does
        // nothing.
        Verses last = open(chapter(3, 2, 2, "1 Reyes"));
        assertEquals(tint(R.color.colorGray), last.nextButton.getColorFilter());
        last.nextButton.performClick();
        assertNull(next(last));
    }

    @Test
    public void back() {
        Verses chapter = open(chapter(1, 2, 3, "Génesis"));
        // Opened without Ver, back leads to that book's chapter list.
        chapter.onBackPressed();
        Intent chapters = next(chapter);
        assertEquals(Chapters.class.getName(), chapters.getComponent().getClassName());
        assertEquals(1, chapters.getIntExtra("Book", 0));
        assertEquals("Génesis", chapters.getStringExtra("BookName"));

        // Opened at a verse, back only finishes the screen and starts nothing.
        Verses verse = open(chapter(1, 2, 3, "Génesis").putExtra("Ver", 2));
        verse.onBackPressed();
        assertTrue(verse.isFinishing());
        assertNull(next(verse));
    }

    @Test
    public void daily() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The screen opened with Daily is expected to cancel this notification, leaving the
        // manager empty.
        manager.notify(3010, new Notification());
        // With Daily, the screen saves the chapter and lastBook and sends the Daily event. Back
        // then goes to chapters even though Ver is set, unlike the plain verse case in back.
        Verses verses = open(chapter(2, 1, 2, "Éxodo").putExtra("Ver", 2).putExtra("Daily", 1));
        assertEquals("1", prefs().getString("lastÉxodo", null));
        assertEquals(2, prefs().getInt("lastBook", 0));
        assertEquals(0, shadowOf(manager).size());
        assertTrue(verses.tracker.analyticsTracker.hits.contains(
                Map.of("&t", "event", "&cd", "Verses", "&ec", "Daily", "&ea", "Open", "&el", "Daily verse")));

        verses.onBackPressed();
        assertEquals(Chapters.class.getName(), next(verses).getComponent().getClassName());
    }
}
