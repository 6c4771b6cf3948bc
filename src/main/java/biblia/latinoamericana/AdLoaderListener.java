/*
 * Listens to a native ad load and, when it fails, falls back to Verses by calling loadAdMobBanner.
 */
package biblia.latinoamericana;

import com.google.android.gms.ads.AdListener;

/**
 * When no native ad loads, the simple AdMob banner is tried.
 */
public class AdLoaderListener extends AdListener {
    private final Verses verses;

    public AdLoaderListener(Verses verses) {
        this.verses = verses;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        verses.loadAdMobBanner();
    }
}
