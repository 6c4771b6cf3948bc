/*
 * Receives Audience Network load results for Verses' footer. A loaded banner replaces the footer's
 * content and makes it visible. An error hands over to Verses.loadNativeAds.
 */
package biblia.latinoamericana;

import android.view.View;

import com.facebook.ads.NativeAdListener;

/**
 * Audience Network banner: shown in the footer when loaded; on an error AdMob is tried instead.
 */
public class FacebookBannerListener implements NativeAdListener {
    private final Verses verses;

    public FacebookBannerListener(Verses verses) {
        this.verses = verses;
    }

    @Override
    public void onAdLoaded(View banner) {
        verses.adLayout.removeAllViews();
        verses.adLayout.addView(banner);
        verses.adLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String message) {
        verses.loadNativeAds();
    }
}
