/*
 * Robolectric tests of the verse context menu opened by tapping a row: share, copy, WhatsApp,
 * favourites, colour marks and notes. They also cover the Favorites and Notes screens that list
 * what was saved. Each action is chosen through Host.pick. Saved changes show in the rows only
 * after Host.reload waits for the loaders and lays the list out again.
 */
package biblia.latinoamericana;

import static biblia.latinoamericana.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetDialog;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The verse menu, and the Favorites and Notes screens.
 */
@RunWith(RobolectricTestRunner.class)
public class VerseMenuTest {
    /**
     * Reference, the verse in straight quotes, the app name and its store link, one per line,
     * shared and copied alike.
     */
    private static final String GENESIS_1_1 = "Génesis 1:1\n\"EN el principio crió Dios los cielos y la tierra.\"\nBiblia\n"
            + "https://play.google.com/store/apps/details?id=biblia.latinoamericana";

    private static String sharedText(Intent chooser) {
        // Share goes through a chooser, whose wrapped intent carries the text.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void shareCopyAndWhatsApp() {
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        pick(verses, 1, R.id.share);
        assertEquals(GENESIS_1_1, sharedText(next(verses)));

        // The face item builds other text: an emoji cross, curly quotes around the verse, and a
        // store link with an encoded referrer.
        pick(verses, 2, R.id.face);
        String face = sharedText(next(verses));
        assertTrue(face, face.startsWith("\u271d\ufe0f Génesis 1:2 \u201cY la tierra estaba"));
        assertTrue(face, face.endsWith("?id=biblia.latinoamericana&referrer=utm_source%3Dapp%26utm_medium%3Dfb%26utm_term%3Dbiblia.latinoamericana"));

        pick(verses, 1, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) verses.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(GENESIS_1_1, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Versículo copiado", snackbar(verses));

        // Without the WhatsApp package the item is absent; once installed, it sends the same text
        // to that package.
        assertNull(pick(verses, 1, R.id.whats));
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsApp);
        pick(verses, 1, R.id.whats);
        Intent send = next(verses);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(GENESIS_1_1, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void favorites() {
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        // The title shows the state before the action: add when not a favourite, remove when it
        // is.
        assertEquals("Agregar a favoritos", pick(verses, 3, R.id.fav).getTitle());
        assertEquals("Agregado a favoritos", snackbar(verses));
        reload(verses);
        assertEquals("Quitar de favoritos", pick(verses, 3, R.id.fav).getTitle());
        // isFavorite takes the verse number as a string; the second pick took verse 3 out again.
        assertFalse(verses.bibleDatabase.isFavorite("3"));
        assertEquals("Quitado de favoritos", snackbar(verses));
        reload(verses);
        // Only verse 2 stays a favourite, so the Favorites screen lists one entry.
        pick(verses, 2, R.id.fav);
        assertTrue(verses.bibleDatabase.isFavorite("2"));

        Favorites favorites = start(Favorites.class, new Intent());
        ListView list = find(favorites.getWindow().getDecorView(), ListView.class);
        assertEquals(1, list.getCount());
        assertEquals("Génesis 1:2", text(list.getChildAt(0), android.R.id.text1));
        // Opening a favourite starts Verses at that verse, with the book's last chapter and name.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent verse = next(favorites);
        assertEquals(2, verse.getIntExtra("Ver", 0));
        assertEquals(3, verse.getIntExtra("betEl", 0));
        assertEquals("Génesis", verse.getStringExtra("BookName"));
    }

    @Test
    public void markAndUnmark() {
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        // The colour behind the blue button; after reload, the row's ColorDrawable must carry it.
        int blue = verses.getResources().getColor(R.color.bestiAs);
        pick(verses, 2, R.id.mark);
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.blue).performClick();
        assertEquals("Versículo marcado", snackbar(verses));
        reload(verses);
        assertEquals(blue, ((ColorDrawable) row(verses, 2).getBackground()).getColor());

        // On a marked verse, the item reads Quitar la marca and unmarks at once without a colour
        // sheet, so the row returns to white.
        assertEquals("Quitar la marca", pick(verses, 2, R.id.mark).getTitle());
        reload(verses);
        assertEquals(verses.whiteColor, ((ColorDrawable) row(verses, 2).getBackground()).getColor());
        assertEquals("Marca quitada", snackbar(verses));
    }

    @Test
    public void notes() {
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        // The positive button saves the typed note; after reload, the note line shows under the
        // verse.
        pick(verses, 2, R.id.note);
        ((EditText) find(dialog().getWindow().getDecorView(), EditText.class)).setText("Mi nota");
        dialog().getButton(-1).performClick();
        reload(verses);
        assertEquals("Mi nota", text(row(verses, 2), R.id.ver_note));

        Notes notes = start(Notes.class, new Intent());
        ListView list = find(notes.getWindow().getDecorView(), ListView.class);
        assertEquals("Génesis 1:2", text(list.getChildAt(0), android.R.id.text1));
        assertEquals("Mi nota", text(list.getChildAt(0), android.R.id.text2));

        // Reopening fills the dialog with the saved note. Saving it empty removes the note:
        // getNote gives null and the line hides.
        pick(verses, 2, R.id.note);
        EditText edit = find(dialog().getWindow().getDecorView(), EditText.class);
        assertEquals("Mi nota", edit.getText().toString());
        edit.setText("");
        dialog().getButton(-1).performClick();
        reload(verses);
        assertNull(text(row(verses, 2), R.id.ver_note));
        assertNull(verses.bibleDatabase.getNote(2));
    }
}
