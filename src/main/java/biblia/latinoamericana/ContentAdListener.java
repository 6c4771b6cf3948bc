/*
 * Puts a loaded native content ad into Verses' footer. It inflates the content ad layout, has
 * Verses fill its fields, then replaces the footer's old views.
 */
package biblia.latinoamericana;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * Shows a loaded AdMob content ad in the footer.
 */
public class ContentAdListener implements NativeContentAd.OnContentAdLoadedListener {
    private final Verses verses;

    public ContentAdListener(Verses verses) {
        this.verses = verses;
    }

    @Override
    public void onContentAdLoaded(NativeContentAd ad) {
        // Inflated against the footer but unattached, so it gets layout parameters that fit the
        // footer.
        NativeContentAdView adView = (NativeContentAdView) verses.getLayoutInflater()
                .inflate(R.layout.ad_content, verses.adLayout, false);
        verses.populateContentAd(ad, adView);
        verses.adLayout.removeAllViews();
        verses.adLayout.addView(adView);
    }
}
