/*
 * Runs a list filter's typed text as a query on the database for the activity's current book and
 * chapter, and returns the resulting cursor to the filter.
 */
package biblia.latinoamericana;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

/**
 * Searching: the verses of this chapter whose text contains the typed text.
 */
public class VerseFilterQueryProvider implements FilterQueryProvider {
    private final Verses verses;

    public VerseFilterQueryProvider(Verses verses) {
        this.verses = verses;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        // A cleared filter may pass null, which becomes the empty string.
        return verses.bibleDatabase.getVerses(verses.bookNumber, verses.chapterNumber, constraint == null ? "" : constraint.toString());
    }
}
