/*
 * Binds each verse row from the cursor, then applies the Verses screen's current settings to it. A
 * positive font size replaces the text size. The row's mark becomes its background colour. The
 * commentary and note lines show only when their setting is on and their column has text. The
 * settings are read from the activity on every bind, so recycled rows always follow the latest
 * values.
 */
package biblia.latinoamericana;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Binds a verse row: text size, mark colour as background, commentary and note as the screen's
 * settings allow.
 */
public class VerseCursorAdapter extends BaseVerseAdapter {
    /**
     * The activity whose public fields (fontSize, whiteColor, showComments, showNotes) are read
     * each time a row is bound.
     */
    private final Verses verses;

    public VerseCursorAdapter(Context context, Verses verses, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.verses = verses;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Runs first, so the size, background and extra lines below are set on a row the base
        // adapter has already bound.
        super.bindView(view, context, cursor);
        // Zero or a negative size keeps the layout's own text size.
        if (verses.fontSize > 0) {
            ((TextView) view.findViewById(R.id.ver_texto)).setTextSize(verses.fontSize);
        }
        // The context menu reads the mark back from this ColorDrawable: white means unmarked.
        int mark = cursor.getInt(cursor.getColumnIndex("mark"));
        // A mark of 0 means unmarked; a ColorDrawable of 0 would be transparent, so white is used
        // instead.
        view.setBackground(new ColorDrawable(mark != 0 ? mark : verses.whiteColor));
        // With the setting off, null is passed, so the line hides even when the column has text.
        show(view, R.id.ver_bis, verses.showComments ? cursor.getString(cursor.getColumnIndex("bis")) : null);
        show(view, R.id.ver_note, verses.showNotes ? cursor.getString(cursor.getColumnIndex("note")) : null);
    }

    /**
     * Shows the text in the row's view, or hides the view when there is none.
     */
    private void show(View row, int id, String text) {
        TextView view = row.findViewById(id);
        view.setText(text);
        // Null and empty text both give GONE, so the line takes no space. A recycled row that
        // binds text later becomes visible again.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
