/*
 * Robolectric tests of the footer ad, the ad-removal purchase, the options menu targets and the
 * analytics hits on the Verses screen. Each test opens a chapter through Host and runs the main
 * looper with idle. Each then reads what was started from the recorded intents. Preferences and
 * installed packages are set before opening, because the screen looks at them while it is created.
 */
package biblia.latinoamericana;

import static biblia.latinoamericana.Host.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;

import com.android.vending.billing.BillingService;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Map;

/**
 * Footer ads, removing them, the options menu and analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsMenuTest {

    @Test
    public void adsFallThroughToAHiddenBanner() {
        // With the Facebook app installed, the screen is expected to set its native banner field,
        // put an AdView in the ad layout and keep that layout hidden, while the footer itself
        // stays visible.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        idle();
        assertTrue(verses.nativeBannerAd != null);
        assertTrue(verses.adLayout.getChildAt(0) instanceof AdView);
        assertEquals(View.GONE, verses.adLayout.getVisibility());
        assertEquals(View.VISIBLE, verses.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void noBannerAsksNoAd() {
        // Written before open, so the screen sees it at creation: no ad view is added and the
        // whole footer hides.
        prefs().edit().putBoolean("noBanner", true).apply();
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        idle();
        assertEquals(0, verses.adLayout.getChildCount());
        assertEquals(View.GONE, verses.findViewById(R.id.footer).getVisibility());
    }

    @Test
    public void subscriptionRemovesAdsOnlyWhenPaid() {
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        // Robolectric records the started intent without launching it, so the Subscription screen
        // is started by hand from that intent.
        shadowOf(verses).clickMenuItem(R.id.menu_ads);
        Subscription subscription = start(Subscription.class, next(verses));
        Button buy = find(subscription.getWindow().getDecorView(), Button.class);
        // BillingService has nothing recorded as bought yet, so the purchase fails and verdAdsed
        // stays false.
        buy.performClick();
        assertEquals("La compra no se completó", snackbar(subscription));
        assertFalse(prefs().getBoolean("verdAdsed", false));

        // After the item is recorded as bought, the same button succeeds and confirms with a
        // snackbar.
        BillingService.setPurchased(Subscription.REMOVE_ADS);
        buy.performClick();
        assertEquals("Anuncios quitados", snackbar(subscription));
        // The next chapter is opened fresh so it reads the removal at creation: no footer and no
        // ad view.
        verses.nextButton.performClick();
        Verses next = open(next(verses));
        assertEquals(View.GONE, next.findViewById(R.id.footer).getVisibility());
        assertEquals(0, next.adLayout.getChildCount());
    }

    @Test
    public void menuOpensTheScreens() {
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        // The two arrays are parallel: the menu item at index i must start the screen class at the
        // same index.
        int[] items = {R.id.init, R.id.favorites, R.id.notes, R.id.menu_settings};
        Class<?>[] screens = {MainActivity.class, Favorites.class, Notes.class, Settings.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(verses).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), next(verses).getComponent().getClassName());
        }
        // The chapters item lists one entry per chapter, three here from betEl 3.
        shadowOf(verses).clickMenuItem(R.id.chapters);
        assertEquals(3, dialog().getListView().getCount());
    }

    @Test
    public void analyticsSeesScreenAndEvents() {
        // The hits list is emptied first. The assertion expects exactly one hit, the share event
        // tagged with the Verses screen name, so opening the screen must add nothing to this list.
        com.google.android.gms.analytics.Tracker analytics = new Tracker().analyticsTracker;
        analytics.hits.clear();
        analytics.setScreenName(null);
        Verses verses = open(chapter(1, 1, 3, "Génesis"));
        pick(verses, 1, R.id.share);
        assertEquals(Arrays.asList(Map.of("&t", "event", "&cd", "Verses", "&ec", "Chapter", "&ea", "Menu", "&el", "Share")),
                analytics.hits);
    }
}
