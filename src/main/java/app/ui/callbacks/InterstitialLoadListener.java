/*
 * Facebook interstitial ad listener for the playing fragment; its only action is to show the
 * fragment's interstitial once it finishes loading, and all other events are ignored.
 */
package app.ui.callbacks;

import com.melvotro.ui.PlayingFragment;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/*
* Shows the interstitial ad once it has loaded
* */
public class InterstitialLoadListener implements InterstitialAdListener {

    public final PlayingFragment fragment;

    public InterstitialLoadListener(PlayingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad is shown through the fragment's field, so that field must hold the ad this
        // listener was registered on.
        fragment.interstitialAd.show();
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
