/*
 * Robolectric tests of the chapter tools: filtering verses with the search view, the text size and
 * night mode dialog, and switching commentary and notes. Changes to how rows look restart or
 * recreate the screen. The tests therefore take the new instance from the next intent or from
 * Host.recreated before reading rows.
 */
package biblia.latinoamericana;

import static biblia.latinoamericana.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SearchView;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Search in the chapter, text options, commentaries and notes.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void search() {
        final Verses verses = open(chapter(1, 1, 3, "Génesis"));
        // The field is private, so it is read by reflection.
        MenuItem search = ReflectionHelpers.getField(verses, "searchMenuItem");
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("tierra", false);
        // Typing filters the list: tierra leaves three rows, with verse 2 at position 2.
        waitFor(() -> verses.listView.getCount() == 3);
        assertEquals("2", text(verses.listView.getAdapter().getView(2, null, verses.listView), R.id.ver_numero));
        // While a filter is active, a swipe starts no other chapter.
        swipe(verses.listView, -200);
        assertNull(next(verses));

        ((SearchView) search.getActionView()).setQuery("serpiente", false);
        waitFor(() -> verses.listView.getCount() == 1);

        // Closing the search restores all six rows, and swiping changes chapter again.
        search.collapseActionView();
        waitFor(() -> verses.listView.getCount() == 6);
        swipe(verses.listView, -200);
        assertEquals(2, next(verses).getIntExtra("Chap", 0));
    }

    @Test
    public void textOptions() {
        Verses verses = open(chapter(1, 1, 3, "Génesis").putExtra("Ver", 2));
        verses.textButton.performClick();
        // Progress 20 sets the verse text size and the checkbox turns night mode on. Button -1 is
        // BUTTON_POSITIVE, which applies both.
        find(dialog().getWindow().getDecorView(), SeekBar.class).setProgress(20);
        find(dialog().getWindow().getDecorView(), CheckBox.class).setChecked(true);
        dialog().getButton(-1).performClick();
        idle();
        // Applying restarts the screen at the same verse instead of restyling it in place.
        assertTrue(verses.isFinishing());
        Intent same = next(verses);
        assertEquals(2, same.getIntExtra("Ver", 0));

        Verses reopened = open(same);
        // At Robolectric's default density, these pixel sizes equal the set sizes: 33 for the
        // header, 20 for verses.
        assertEquals(33f, find(reopened.listView.getAdapter().getView(0, null, reopened.listView), TextView.class).getTextSize(), 0);
        assertEquals(20f, ((TextView) row(reopened, 2).findViewById(R.id.ver_texto)).getTextSize(), 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void commentsAndNotes() {
        BibleDatabase bibleDatabase = new BibleDatabase(RuntimeEnvironment.getApplication());
        bibleDatabase.open();
        // Written straight to the database before opening, keyed 1; it shows under Génesis 1:1.
        bibleDatabase.setNote(1, "Mi nota");
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        assertEquals("Todo lo que existe nace de la palabra de Dios.", text(row(verses, 1), R.id.ver_bis));
        // Toggling commentary recreates the screen, so the old reference is replaced by the one
        // recreated returns.
        verses.commentsButton.performClick();
        verses = recreated();
        assertNull(text(row(verses, 1), R.id.ver_bis));
        assertEquals("Mi nota", text(row(verses, 1), R.id.ver_note));
        // A black tint goes with commentary turned off.
        assertEquals(tint(R.color.colorBlack), verses.commentsButton.getColorFilter());

        verses.notesIcon.performClick();
        verses = recreated();
        assertNull(text(row(verses, 1), R.id.ver_note));
        // The comen menu item turns commentary back on, just as the button would.
        shadowOf(verses).clickMenuItem(R.id.comen);
        verses = recreated();
        assertEquals("Todo lo que existe nace de la palabra de Dios.", text(row(verses, 1), R.id.ver_bis));
        verses.notesIcon.performClick();
        assertEquals("Mi nota", text(row(recreated(), 1), R.id.ver_note));
    }
}
