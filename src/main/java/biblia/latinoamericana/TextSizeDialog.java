/*
 * Dialog over Verses with a size slider and a night-mode box, filled from Verses' fontSize and
 * modType. OK saves both to Verses' preferences and restarts Verses at the same book, chapter,
 * verse and daily value, so the new settings are read on start. Cancel changes nothing.
 */
package biblia.latinoamericana;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDelegate;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Text options: the text size (0 = default) and day or night mode. Accepting reopens the chapter
 * with them.
 */
public class TextSizeDialog {
    private final Verses verses;

    public TextSizeDialog(Verses verses) {
        this.verses = verses;
    }

    public void show(final int verse, final int book, final int chapter, final int lastChapter, final String bookName, final int daily) {
        final SeekBar size = new SeekBar(verses);
        // Sizes run from 0 to 40; a stored fontSize above 40 shows at the slider's end.
        size.setMax(40);
        size.setProgress(verses.fontSize);
        final CheckBox night = new CheckBox(verses);
        night.setText(R.string.night);
        // Any mode other than MODE_NIGHT_YES shows unchecked, and OK then saves MODE_NIGHT_NO.
        night.setChecked(verses.modType == AppCompatDelegate.MODE_NIGHT_YES);
        LinearLayout layout = new LinearLayout(verses);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(size);
        layout.addView(night);

        new AlertDialog.Builder(verses)
                .setTitle(R.string.text_size)
                .setView(layout)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // apply updates the in-memory preferences at once, so the restarted Verses
                        // reads these values.
                        verses.prefs.edit()
                                .putInt("fontSize", size.getProgress())
                                .putInt("modType", night.isChecked() ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO)
                                .apply();
                        Intent intent = new Intent(verses, Verses.class);
                        intent.putExtra("Book", book);
                        intent.putExtra("Chap", chapter);
                        intent.putExtra("Ver", verse);
                        intent.putExtra("betEl", lastChapter);
                        intent.putExtra("BookName", bookName);
                        intent.putExtra("Daily", daily);
                        // Finishing the current screen keeps Back from returning to the chapter
                        // with the old settings.
                        verses.finish();
                        verses.startActivity(intent);
                    }
                })
                .show();
    }
}
