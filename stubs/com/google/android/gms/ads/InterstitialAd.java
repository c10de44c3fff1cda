// Stand-in for Google Mobile Ads' InterstitialAd: no ad ever loads (no network here), so none shows.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    /**
     * Always false, unlike the real one after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
