/*
 * Shows or hides Verses' ad footer as the AdMob banner loads or fails.
 */
package biblia.latinoamericana;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * The AdMob banner's area shows only when a banner has loaded.
 */
public class AdMobListener extends AdListener {
    private final Verses verses;

    public AdMobListener(Verses verses) {
        this.verses = verses;
    }

    @Override
    public void onAdLoaded() {
        verses.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // GONE rather than INVISIBLE, so the empty footer takes no room in the layout.
        verses.adLayout.setVisibility(View.GONE);
    }
}
