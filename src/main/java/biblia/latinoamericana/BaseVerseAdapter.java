/*
 * Adds no behaviour of its own: every argument goes straight to SimpleCursorAdapter, which binds
 * the named cursor columns to the given view ids.
 */
package biblia.latinoamericana;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;

/**
 * The cursor adapter type of the verses list.
 */
public class BaseVerseAdapter extends SimpleCursorAdapter {
    public BaseVerseAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }
}
