// Stand-in for the ad network's SDK (com.facebook.ads), which can't be had here.
package com.facebook.ads;

/** What an interstitial reports as it loads, shows and closes. */
public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    /**
     * In the SDK these four come from AdListener, which InterstitialAdListener extends; here they
     * are declared directly.
     */
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
