/*
 * Lists saved verses from a cursor that stays open: favourites, or verses with a note when notes
 * is true, as in Notes. Each row's first line is built from the book title and verse reference;
 * the second is bound directly from texto or note. A tap reads the same cursor at that row to
 * start Verses at the verse, so the cursor and database stay open while the screen lives.
 */
package biblia.latinoamericana;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The favourite verses, each "Book chapter:verse" and its text. A row opens Verses at that verse.
 */
public class Favorites extends AppCompatActivity {
    /** Notes sets it to list the verses with a note, and the note. */
    boolean notes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // notes must already be set here, which is why Notes sets it in an instance initializer
        // that runs before onCreate.
        setTitle(notes ? R.string.notes : R.string.favorites);

        final BibleDatabase bibleDatabase = new BibleDatabase(this);
        bibleDatabase.open();
        final AppUtils utils = new AppUtils();
        // siEmpre holds the language tag for book titles; "DEFAULT" means the device locale.
        final String languagePref = getSharedPreferences("BiblePreferences", MODE_PRIVATE).getString("siEmpre", "DEFAULT");
        // Columns: _id, name, book, chapter, numero, texto, note
        final Cursor cursor = bibleDatabase.getSaved(notes);

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{"name", notes ? "note" : "texto"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor c, int column) {
                // Only text1 is built here, from getSaved's columns 1 name, 3 chapter and 4
                // numero, giving for example "1 Reyes 3:9". Returning false lets the adapter bind
                // text2 from its column.
                if (view.getId() != android.R.id.text1) {
                    return false;
                }
                ((TextView) view).setText(utils.getBookTitle(c.getString(1), languagePref) + " " + c.getInt(3) + ":" + c.getInt(4));
                return true;
            }
        });

        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no headers, so the list position equals the cursor position.
                cursor.moveToPosition(position);
                Intent intent = new Intent(Favorites.this, Verses.class);
                intent.putExtra("Book", cursor.getInt(2));
                intent.putExtra("Chap", cursor.getInt(3));
                intent.putExtra("Ver", cursor.getInt(4));
                // Verses needs the book's last chapter, looked up on each tap from the still-open
                // database.
                intent.putExtra("betEl", bibleDatabase.getLastChapter(cursor.getInt(2)));
                intent.putExtra("BookName", utils.getBookTitle(cursor.getString(1), languagePref));
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
