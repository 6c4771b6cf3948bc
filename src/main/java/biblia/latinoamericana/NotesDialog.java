/*
 * Opens a text field over Verses filled with the verse's current note. OK trims the text, stores
 * it through Verses' database and restarts loader 0 so the chapter list shows the change.
 */
package biblia.latinoamericana;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * Edits a verse's note; saving an empty text removes it.
 */
public class NotesDialog {
    private final Verses verses;

    public NotesDialog(Verses verses) {
        this.verses = verses;
    }

    public void show(final int verseId) {
        final EditText text = new EditText(verses);
        // A verse without a note gives null, which leaves the field empty.
        text.setText(verses.bibleDatabase.getNote(verseId));

        new AlertDialog.Builder(verses)
                .setTitle(R.string.note)
                .setView(text)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimming makes a whitespace-only note empty, which setNote stores as no
                        // note.
                        verses.bibleDatabase.setNote(verseId, text.getText().toString().trim());
                        // Verses is passed as the loader callbacks, so its own list reloads.
                        verses.getSupportLoaderManager().restartLoader(0, null, verses);
                    }
                })
                .show();
    }
}
