/*
 * Launch screen that reads the book names once, turns them into titles in the chosen language and
 * lists them. The book count is saved to preferences, and a tap starts Chapters with the book id
 * and its title.
 */
package biblia.latinoamericana;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher screen: the books. A book opens its chapter list.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BibleDatabase bibleDatabase = new BibleDatabase(this);
        bibleDatabase.open();
        SharedPreferences prefs = getSharedPreferences("BiblePreferences", MODE_PRIVATE);
        String languagePref = prefs.getString("siEmpre", "DEFAULT");
        AppUtils utils = new AppUtils();

        final List<String> titles = new ArrayList<>();
        Cursor books = bibleDatabase.getBooks();
        // Books come ordered by _id, so list position + 1 is the book id used below.
        while (books.moveToNext()) {
            titles.add(utils.getBookTitle(books.getString(1), languagePref));
        }
        books.close();
        // The titles are copied into the list, so both the cursor and the database can close here.
        bibleDatabase.close();
        // Verses reads bookTotal to know the last book.
        prefs.edit().putInt("bookTotal", titles.size()).apply();

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, Chapters.class);
                intent.putExtra("Book", position + 1);
                // The shown title becomes Chapters' title and part of its saved-position key.
                intent.putExtra("BookName", titles.get(position));
                startActivity(intent);
            }
        });
        setContentView(listView);
    }
}
