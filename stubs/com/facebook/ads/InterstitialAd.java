// Stand-in for the ad network's SDK (com.facebook.ads), which can't be had here: no ad is
// fetched or drawn. loadAd() reports the ad loaded; show() reports it displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    public InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls back synchronously on the caller's thread, where the SDK fetches over the network and
     * reports later.
     */
    public void loadAd() {
        listener.onAdLoaded(this);
    }

    /**
     * Returns true even with no ad loaded, where the SDK's show returns false.
     */
    public boolean show() {
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
        return true;
    }
}
