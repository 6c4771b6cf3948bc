/*
 * Offers a book's chapters in a list dialog over Verses. The chosen one goes to
 * Chapters.openChapter, which saves it as the last position and starts Verses.
 */
package biblia.latinoamericana;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Lists the book's chapters; picking one opens it.
 */
public class ChaptersDialog {
    private final Verses verses;

    public ChaptersDialog(Verses verses) {
        this.verses = verses;
    }

    public void show(final int book, final int lastChapter, final String bookName) {
        new AlertDialog.Builder(verses)
                .setTitle(bookName)
                .setItems(Chapters.numbers(lastChapter), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which counts from 0, so the first item opens chapter 1.
                        Chapters.openChapter(verses, book, which + 1, lastChapter, bookName);
                    }
                })
                .show();
    }
}
