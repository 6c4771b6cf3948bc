/*
 * Read-only content provider that returns one chapter's verses for any URI and accepts no inserts,
 * updates or deletes. query passes sortOrder to getVerses as the book and selection as the
 * chapter. It ignores the URI, the projection and the selection arguments, and applies no text
 * filter.
 */
package biblia.latinoamericana;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Serves the verses of one chapter at CONTENT_URI. As Verses.onCreateLoader asks, the chapter
 * comes in the selection argument and the book in the sort-order argument.
 */
public class Noveno extends ContentProvider {
    public static final Uri CONTENT_URI = Uri.parse("content://biblia.latinoamericana.noveno/verses");
    /**
     * Created in onCreate but opened only when a query arrives.
     */
    private BibleDatabase bibleDatabase;

    @Override
    public boolean onCreate() {
        bibleDatabase = new BibleDatabase(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Runs on every query; once the database is open, getWritableDatabase returns the same
        // one.
        bibleDatabase.open();
        return bibleDatabase.getVerses(sortOrder, selection, "");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
