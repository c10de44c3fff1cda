// Stand-in for Facebook Audience Network's InterstitialAd: no ad ever loads (no network here), so none shows.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError("No fill"));
        }
    }

    /**
     * Always false, unlike the real one after a load.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
