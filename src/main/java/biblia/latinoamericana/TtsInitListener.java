/*
 * Called by the speech engine after Verses creates it. On success it applies Verses' language,
 * speed and pitch and records whether speech can be used.
 */
package biblia.latinoamericana;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Sets up the speech engine once it has started: language, speed and pitch from the settings.
 * Speech is enabled only when the language can be used.
 */
public class TtsInitListener implements TextToSpeech.OnInitListener {
    private final Verses verses;

    public TtsInitListener(Verses verses) {
        this.verses = verses;
    }

    @Override
    public void onInit(int status) {
        // On a failed start ttsEnabled keeps whatever value it had.
        if (status == TextToSpeech.SUCCESS) {
            int result = verses.tts.setLanguage(Locale.forLanguageTag(verses.ttsLanguage));
            verses.tts.setSpeechRate((float) verses.ttsSpeed);
            verses.tts.setPitch((float) verses.ttsVoice);
            // LANG_AVAILABLE is the lowest success code, while missing data and unsupported
            // languages are negative, so a country or variant match also counts.
            verses.ttsEnabled = result >= TextToSpeech.LANG_AVAILABLE;
        }
    }
}
