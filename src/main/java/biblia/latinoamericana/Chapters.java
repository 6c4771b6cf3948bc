/*
 * Shows a book's chapter list from its Book and BookName extras. The chapter count comes from the
 * database, and the chapter stored as the book's last read position is highlighted. Picking a
 * chapter goes through openChapter, which ChaptersDialog also uses, so both save the position the
 * same way before starting Verses.
 */
package biblia.latinoamericana;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The chapters of a book (extras Book, BookName), the last one read marked. A chapter opens Verses.
 */
public class Chapters extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Book 1 when the extra is missing.
        final int book = getIntent().getIntExtra("Book", 1);
        final String bookName = getIntent().getStringExtra("BookName");
        BibleDatabase bibleDatabase = new BibleDatabase(this);
        bibleDatabase.open();
        // Only the highest chapter number is needed, so the database is closed right after.
        final int lastChapter = bibleDatabase.getLastChapter(book);
        bibleDatabase.close();
        setTitle(bookName);

        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1, numbers(lastChapter)));
        // Keyed by the book's title, so a title shown in another language has its own saved
        // position.
        String lastPosition = getSharedPreferences("BiblePreferences", MODE_PRIVATE).getString("last" + bookName, null);
        if (lastPosition != null) {
            // Chapters start at 1 and list rows at 0, so chapter 5 checks row 4.
            listView.setItemChecked(Integer.parseInt(lastPosition) - 1, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Back from Verses opens a new chapter list.
                finish();
                openChapter(Chapters.this, book, position + 1, lastChapter, bookName);
            }
        });
        setContentView(listView);
    }

    /**
     * The chapter numbers 1 to last.
     */
    static String[] numbers(int last) {
        // last 3 gives {"1", "2", "3"}; 0 gives an empty list.
        String[] numbers = new String[last];
        for (int i = 0; i < last; i++) {
            numbers[i] = String.valueOf(i + 1);
        }
        return numbers;
    }

    /**
     * Saves the chapter as the book's last position ("last" + bookName) and opens it.
     */
    static void openChapter(Context context, int book, int chapter, int lastChapter, String bookName) {
        // apply updates the in-memory preferences at once, so the next Chapters screen sees the
        // new position.
        context.getSharedPreferences("BiblePreferences", MODE_PRIVATE).edit()
                .putString("last" + bookName, String.valueOf(chapter)).apply();
        Intent intent = new Intent(context, Verses.class);
        intent.putExtra("Book", book);
        intent.putExtra("Chap", chapter);
        // betEl carries the last chapter number.
        intent.putExtra("betEl", lastChapter);
        intent.putExtra("BookName", bookName);
        context.startActivity(intent);
    }
}
