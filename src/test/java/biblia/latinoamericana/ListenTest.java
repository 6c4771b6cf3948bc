/*
 * Robolectric tests of text-to-speech on the Verses screen, using the TextToSpeech shadow, which
 * records spoken text instead of playing it. Each test opens a chapter and then completes the
 * engine's start by calling its init listener directly. Only after that does a click decide
 * whether anything is spoken. The last test changes the voice settings while the screen is paused.
 * It then checks that resuming swaps in a new engine set up from those settings.
 */
package biblia.latinoamericana;

import static biblia.latinoamericana.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SeekBarPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Locale;

/**
 * Listening to a chapter or a verse, with the voice set in Settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenTest {

    @Before
    public void engineSpeaksSpanish() {
        // Runs before each test so the shadow reports Spanish as an available language.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
    }

    /** The host's part: the engine reports how its start went. */
    private static void engineStarted(Verses verses, int status) {
        // The status passed here is what the screen treats as the engine's start result.
        shadowOf(verses.tts).getOnInitListener().onInit(status);
    }

    @Test
    public void wholeChapter() {
        Verses verses = open(chapter(1, 2, 3, "Génesis"));
        engineStarted(verses, TextToSpeech.SUCCESS);
        // The chapter is spoken as its title followed by each verse in order, one entry per
        // utterance.
        verses.soundButton.performClick();
        assertEquals(Arrays.asList("Génesis 2",
                "Y FUERON acabados los cielos y la tierra, y todo su ornamento.",
                "Y acabó Dios en el día séptimo su obra que hizo, y reposó el día séptimo de toda su obra que había hecho.",
                "Y bendijo Dios al día séptimo, y santificólo, porque en él reposó de toda su obra que había Dios criado y hecho."),
                shadowOf(verses.tts).getSpokenTextList());
        // Black while speaking; after the looper runs, the finished state tints the button back to
        // the primary colour.
        assertEquals(tint(R.color.colorBlack), verses.soundButton.getColorFilter());
        idle();
        assertEquals(tint(R.color.colorPrimary), verses.soundButton.getColorFilter());
    }

    @Test
    public void verse() {
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        engineStarted(verses, TextToSpeech.SUCCESS);
        // A single verse is spoken as book, chapter and verse number, then its text; position 3 is
        // verse 3.
        pick(verses, 3, R.id.listen);
        assertEquals(Arrays.asList("Génesis 1 3", "Y dijo Dios: Sea la luz: y fué la luz."), shadowOf(verses.tts).getSpokenTextList());
    }

    @Test
    public void failedEngineSpeaksNothing() {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        engineStarted(verses, TextToSpeech.ERROR);
        verses.soundButton.performClick();
        assertTrue(shadowOf(verses.tts).getSpokenTextList().isEmpty());
        assertEquals("Sube el volumen para escuchar", snackbar(verses));
    }

    @Test
    public void settingsReachTheEngine() {
        // Built directly instead of through open, so this test holds the controller it pauses and
        // resumes.
        ActivityController<Verses> controller = Robolectric.buildActivity(Verses.class, chapter(1, 1, 3, "Génesis")).setup();
        TextToSpeech before = controller.get().tts;
        controller.pause();
        // start overwrites Host's stored controller with the settings screen; this test keeps its
        // own.
        Settings settings = start(Settings.class, null);
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager().getFragments().get(0);
        ((SeekBarPreference) fragment.findPreference("pref_audio_speed")).setValue(15);
        ((SeekBarPreference) fragment.findPreference("pref_audio_voice")).setValue(12);
        ((ListPreference) fragment.findPreference("pref_audio_lang")).setValue("es-MX");
        controller.resume();
        Verses verses = controller.get();
        // Resuming shut the old engine down and created another, so tts now refers to a new
        // object.
        assertTrue(shadowOf(before).isShutdown());
        engineStarted(verses, TextToSpeech.SUCCESS);
        // mParams is TextToSpeech's private parameter bundle, read by reflection because no getter
        // gives rate or pitch.
        Bundle engine = ReflectionHelpers.getField(verses.tts, "mParams");
        // setSpeechRate stores the rate times 100, so speed 15 becomes 1.5 and then 150; voice 12
        // likewise gives pitch 120.
        assertEquals(150, engine.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(120, engine.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(Locale.forLanguageTag("es-MX"), shadowOf(verses.tts).getCurrentLanguage());
    }
}
