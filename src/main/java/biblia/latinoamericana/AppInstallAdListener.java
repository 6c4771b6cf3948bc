/*
 * Puts a loaded native app install ad into Verses' footer. It inflates the ad layout, lets Verses
 * fill its fields, then replaces whatever the footer held.
 */
package biblia.latinoamericana;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

/**
 * Shows a loaded AdMob app install ad in the footer.
 */
public class AppInstallAdListener implements NativeAppInstallAd.OnAppInstallAdLoadedListener {
    private final Verses verses;

    public AppInstallAdListener(Verses verses) {
        this.verses = verses;
    }

    @Override
    public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
        // False keeps the view unattached until addView runs after the old footer views are
        // removed.
        NativeAppInstallAdView adView = (NativeAppInstallAdView) verses.getLayoutInflater()
                .inflate(R.layout.ad_app_install, verses.adLayout, false);
        verses.populateAppInstallAd(ad, adView);
        verses.adLayout.removeAllViews();
        verses.adLayout.addView(adView);
    }
}
