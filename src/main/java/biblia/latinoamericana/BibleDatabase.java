/*
 * Builds the SQLite Bible once from a raw text resource and answers the screens' queries. open
 * must be called before any query method, since they all use the db field it sets. Cursor methods
 * return open cursors that the caller must close. Verses are looked up by book id, chapter and
 * numero, and by row _id for favourite, mark and note changes. All query arguments are passed as
 * strings built by strings.
 */
package biblia.latinoamericana;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The Bible's SQLite database: the books, and each verse with its commentary (bis), favourite
 * flag, mark colour (0 = none) and note. It is filled from res/raw/biblia when first opened.
 */
public class BibleDatabase extends SQLiteOpenHelper {
    /**
     * Kept so onCreate can open the raw resource.
     */
    private final Context context;
    /**
     * Set by open; null until then.
     */
    private SQLiteDatabase db;

    public BibleDatabase(Context context) {
        // Version 1; onUpgrade runs only when this number is raised.
        super(context, "biblia.db", null, 1);
        this.context = context;
    }

    /**
     * Creates the tables and loads the text. In res/raw/biblia a line "# NAME" starts the next
     * book, and a line "chapter|verse|text|commentary" adds a verse to it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE books (_id INTEGER PRIMARY KEY, name TEXT)");
        db.execSQL("CREATE TABLE verses (_id INTEGER PRIMARY KEY, book INTEGER, chapter INTEGER, numero INTEGER,"
                + " texto TEXT, bis TEXT, fav INTEGER DEFAULT 0, mark INTEGER DEFAULT 0, note TEXT)");
        // Book ids count from 1 in file order; a verse line before the first "#" line gets book 0.
        int book = 0;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(R.raw.biblia), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("#")) {
                    // Pre-increment gives the first book id 1, matching MainActivity's list
                    // position + 1.
                    db.execSQL("INSERT INTO books VALUES (?, ?)", new Object[]{++book, line.substring(1).trim()});
                } else if (!line.isEmpty()) {
                    // Limit 4 keeps any "|" inside the commentary, so "3|16|text|a|b" gives
                    // commentary "a|b". A line with fewer than four fields throws
                    // ArrayIndexOutOfBoundsException.
                    String[] v = line.split("\\|", 4);
                    db.execSQL("INSERT INTO verses (book, chapter, numero, texto, bis) VALUES (?, ?, ?, ?, ?)",
                            new Object[]{book, v[0], v[1], v[2], v[3]});
                }
            }
        } catch (IOException e) {
            // onCreate cannot throw checked exceptions, so the IOException is wrapped.
            throw new IllegalStateException("Cannot read the Bible text", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        // The first call creates the file and runs onCreate; later calls reuse the existing
        // database.
        db = getWritableDatabase();
    }

    private long number(String sql, Object... args) {
        // longForQuery reads the first column of the first row and throws when the query returns
        // no rows.
        return DatabaseUtils.longForQuery(db, sql, strings(args));
    }

    private static String[] strings(Object... args) {
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            // String.valueOf turns ints into their decimal text, the form that rawQuery's
            // selection arguments take.
            values[i] = String.valueOf(args[i]);
        }
        return values;
    }

    public int getChapterTotal(int book) {
        // Counts only chapters that have verses, so a gap in chapter numbers gives fewer than
        // getLastChapter.
        return (int) number("SELECT COUNT(DISTINCT chapter) FROM verses WHERE book = ?", book);
    }

    public int getLastChapter(int book) {
        return (int) number("SELECT MAX(chapter) FROM verses WHERE book = ?", book);
    }

    public String getBookName(int book) {
        // Throws when no book has that id.
        return DatabaseUtils.stringForQuery(db, "SELECT name FROM books WHERE _id = ?", strings(book));
    }

    public Cursor getBooks() {
        // _id is selected because cursor adapters require that column.
        return db.rawQuery("SELECT _id, name FROM books ORDER BY _id", null);
    }

    /**
     * The verses of one chapter whose text contains the given text ("" for all), in verse order.
     */
    public Cursor getVerses(Object book, Object chapter, String text) {
        // The search text is wrapped in % wildcards, so an empty text matches every verse.
        // SQLite's LIKE ignores case only for ASCII letters.
        return db.rawQuery("SELECT _id, numero, texto, mark, bis, note FROM verses"
                + " WHERE book = ? AND chapter = ? AND texto LIKE ? ORDER BY numero", strings(book, chapter, "%" + text + "%"));
    }

    /**
     * The favourite verses, or with notes the verses that have a note, with their book's name.
     */
    public Cursor getSaved(boolean notes) {
        // The verses table's _id is named explicitly because both tables have one. The WHERE
        // clause is one of two fixed strings and never user text.
        return db.rawQuery("SELECT v._id, name, book, chapter, numero, texto, note FROM verses v JOIN books b ON b._id = book WHERE "
                + (notes ? "note IS NOT NULL" : "fav = 1") + " ORDER BY v._id", null);
    }

    public boolean isFavorite(String id) {
        // Throws when no verse has the id.
        return number("SELECT fav FROM verses WHERE _id = ?", id) == 1;
    }

    /**
     * @return true when the verse became a favourite, false when it stopped being one
     */
    public boolean toggleFavorite(String id) {
        // 1 - fav flips 0 and 1 in a single statement; the flag is then read back for the result.
        db.execSQL("UPDATE verses SET fav = 1 - fav WHERE _id = ?", new Object[]{id});
        return isFavorite(id);
    }

    /**
     * @return true when a verse was changed
     */
    public boolean setMark(String id, int color) {
        ContentValues values = new ContentValues();
        values.put("mark", color);
        // update returns the number of rows changed, so an unknown id gives false.
        return db.update("verses", values, "_id = ?", strings(id)) > 0;
    }

    public String getNote(int id) {
        return DatabaseUtils.stringForQuery(db, "SELECT note FROM verses WHERE _id = ?", strings(id));
    }

    /**
     * Stores the note; an empty text removes it.
     */
    public void setNote(int id, String note) {
        ContentValues values = new ContentValues();
        // Null rather than "", so getSaved's "note IS NOT NULL" leaves the verse out.
        values.put("note", note.isEmpty() ? null : note);
        db.update("verses", values, "_id = ?", strings(id));
    }
}
