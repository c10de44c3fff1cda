/*
 * Preloads one interstitial from the network named in config (AdMob or Facebook) as soon as it is
 * constructed, and decides at each showPopup call whether to show that ad, the local PopupCustom
 * activity, or nothing. Timestamps in Settings link the calls: every show records the show time, a
 * click or leaving the app records the click time, and the first showPopup overload compares both,
 * plus the app start time, against intervals configured in seconds. After an interstitial closes,
 * the most recent BaseActivityListener receives the most recent tempObject and a new ad is
 * requested, so one instance serves repeated shows.
 */
package com.alnolor.base.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.alnolor.base.BaseApplication;
import com.alnolor.base.activity.BaseActivityListener;
import com.alnolor.base.manager.Settings;
import com.alnolor.base.utils.Log;

import java.util.Random;

public class Popup {

    private Context context;
    /**
     * Only the interstitial for the configured network is created; the other stays null for the
     * life of this instance.
     */
    private InterstitialAd mInterstitialAdmob;
    private com.facebook.ads.InterstitialAd mInterstitialFacebook;

    /**
     * Kept so that reloads after a close or a missed show reuse the same request.
     */
    private AdRequest admobRequest;
    private BaseApplication baseApplication;

    /**
     * Value from the last showPopup call, handed back unchanged through onClosePopup.
     */
    private Object tempObject = null;


    /**
     * Replaced on every showPopup call, so a close is reported to whichever listener was passed
     * most recently.
     */
    private BaseActivityListener baseActivityListener = null;


    public Popup(Context context) {
        this.context = context;
        this.baseApplication = (BaseApplication) context.getApplicationContext();
        loadAds();
    }

    public Object getTempObject() {
        return tempObject;
    }

    private void loadAds() {
        // The network is read here once; showPopup reads the same config value to pick which
        // interstitial to use.
        if (baseApplication.baseConfig.getAds_network_new().getPopup().equals("admob")) {
            mInterstitialAdmob = new InterstitialAd(context);
            mInterstitialAdmob.setAdUnitId(baseApplication.baseConfig.getKey().getAdmob().getPopup());
            mInterstitialAdmob.setAdListener(new AdListener() {
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (baseActivityListener != null) {
                        baseActivityListener.onClosePopup(tempObject);
                    }
                    // The listener is told first, then a reload starts so the next showPopup can
                    // find a ready ad.
                    mInterstitialAdmob.loadAd(admobRequest);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d("loadded popup admob.");
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // Failures are only logged; the next attempt happens on close or when
                    // showPopup finds no loaded ad.
                    switch (i) {
                        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                            Log.v(baseApplication.baseConfig.getKey().getAdmob().getPopup() + " admob popup fail ERROR_CODE_INTERNAL_ERROR");
                            break;
                        case AdRequest.ERROR_CODE_INVALID_REQUEST:
                            Log.v(baseApplication.baseConfig.getKey().getAdmob().getPopup() + " admob popup fail ERROR_CODE_INVALID_REQUEST");
                            break;
                        case AdRequest.ERROR_CODE_NETWORK_ERROR:
                            Log.v(baseApplication.baseConfig.getKey().getAdmob().getPopup() + " admob popup fail ERROR_CODE_NETWORK_ERROR");
                            break;
                        case AdRequest.ERROR_CODE_NO_FILL:
                            Log.v(baseApplication.baseConfig.getKey().getAdmob().getPopup() + " admob popup fail ERROR_CODE_NO_FILL");
                            break;
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    // Leaving the app through the ad counts as a click and starts the
                    // time_hidden_to_click_popup quiet period.
                    Settings.setTimeClickPopup(System.currentTimeMillis());
                    super.onAdLeftApplication();
                }
            });

            admobRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            mInterstitialAdmob.loadAd(admobRequest);
        } else {
            mInterstitialFacebook = new com.facebook.ads.InterstitialAd(context, baseApplication.baseConfig.getKey().getFacebook().getPopup());
            mInterstitialFacebook.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (baseActivityListener != null) {
                        baseActivityListener.onClosePopup(tempObject);
                    }
                    mInterstitialFacebook.loadAd();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    Log.v("error load popup facebook: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("loaded popup facebook");
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Records the same click timestamp as the AdMob path.
                    Settings.setTimeClickPopup(System.currentTimeMillis());
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            mInterstitialFacebook.loadAd();
        }

    }


    /**
     * Returns true only when a popup was started. Checks run in order: purchase, delay after app
     * start, gap since the last show, gap since the last click, then the random local popup, then
     * the network ad.
     */
    public boolean showPopup(Activity activity, Object tempObject, BaseActivityListener baseActivityListener) {
        if (Settings.isPurChase("upgrade_premium")) {
            Log.d("da purchase. khong hien popup");
            return false;
        }
        // Listener and object are stored before the checks, so even a refused call replaces the
        // ones from an earlier show.
        this.baseActivityListener = baseActivityListener;
        this.tempObject = tempObject;

        long current_time = System.currentTimeMillis();
        // Config intervals are seconds and times are milliseconds. Example: with
        // time_start_show_popup 30, any call less than 30000 ms after the app start time returns
        // false.
        if (current_time - Settings.getTimeStartApp() < baseApplication.baseConfig.getConfig_ads().getTime_start_show_popup() * 1000) {
            Log.d("Chua du thoi gian start");
            return false;
        }

        // With offset_time_show_popup 60, at least 60000 ms must pass between two shown popups,
        // whether local or network, since both record the show time.
        if (current_time - Settings.getTimeShowPopup() < baseApplication.baseConfig.getConfig_ads().getOffset_time_show_popup() * 1000) {
            Log.d("Chua du thoi gian show before");
            return false;
        }

        if (current_time - Settings.getTimeClickPopup() < baseApplication.baseConfig.getConfig_ads().getTime_hidden_to_click_popup() * 1000) {
            Log.d("Chua du thoi gian click before");
            return false;
        }

        // A draw 0..99 below random_show_popup_hdv picks the local popup when apps exist; a value
        // of 20 gives about one call in five. Its close comes back as the activity result for
        // request code 2211, not through baseActivityListener.
        if (new Random().nextInt(100) < baseApplication.baseConfig.getThumnail_config().getRandom_show_popup_hdv() && baseApplication.baseConfig.getMore_apps().size() > 0) {
            try {
                Log.d("show popup custom");
                activity.startActivityForResult(new Intent(activity, PopupCustom.class), 2211);
                Settings.setTimeShowPopup(System.currentTimeMillis());
                return true;
            } catch (Exception e) {
                Log.w("error start popup custom: " + e.getMessage());
            }
        }

        if (baseApplication.baseConfig.getAds_network_new().getPopup().equals("admob")) {
            if (mInterstitialAdmob.isLoaded()) {
                Log.i("show popup admob: " + baseApplication.baseConfig.getKey().getAdmob().getPopup());
                mInterstitialAdmob.show();
                Settings.setTimeShowPopup(System.currentTimeMillis());
                return true;
            } else {
                Log.w("error show popup admob: " + baseApplication.baseConfig.getKey().getAdmob().getPopup());
                // A missed show starts a new load and returns false, so a later call may find the
                // ad ready.
                mInterstitialAdmob.loadAd(admobRequest);
                return false;
            }
        } else {
            if (mInterstitialFacebook.isAdLoaded()) {
                Log.i("show popup facebook: " + baseApplication.baseConfig.getKey().getFacebook().getPopup());
                mInterstitialFacebook.show();
                Settings.setTimeShowPopup(System.currentTimeMillis());
                return true;
            } else {
                Log.w("error show popup facebook: " + baseApplication.baseConfig.getKey().getFacebook().getPopup());
                mInterstitialFacebook.loadAd();
                return false;
            }
        }

    }


    /**
     * Same flow as the other overload without the start, interval and click checks; the purchase
     * check and the random local popup still apply.
     */
    public boolean showPopup(Activity activity, Object tempObject, BaseActivityListener baseActivityListener, boolean showAdsAnyway) {
        if (Settings.isPurChase("upgrade_premium")) {
            Log.d("da purchase. khong hien popup");
            return false;
        }
        this.baseActivityListener = baseActivityListener;
        this.tempObject = tempObject;

        if (new Random().nextInt(100) < baseApplication.baseConfig.getThumnail_config().getRandom_show_popup_hdv() && baseApplication.baseConfig.getMore_apps().size() > 0) {
            try {
                Log.d("show popup custom");
                activity.startActivityForResult(new Intent(activity, PopupCustom.class), 2211);
                Settings.setTimeShowPopup(System.currentTimeMillis());
                return true;
            } catch (Exception e) {
                Log.w("error start popup custom: " + e.getMessage());
            }
        }

        if (baseApplication.baseConfig.getAds_network_new().getPopup().equals("admob")) {
            if (mInterstitialAdmob.isLoaded()) {
                Log.i("show popup admob: " + baseApplication.baseConfig.getKey().getAdmob().getPopup());
                mInterstitialAdmob.show();
                // The show time is still recorded, so shows made through this overload also push
                // back the interval check of the other one.
                Settings.setTimeShowPopup(System.currentTimeMillis());
                return true;
            } else {
                Log.w("error show popup admob: " + baseApplication.baseConfig.getKey().getAdmob().getPopup());
                mInterstitialAdmob.loadAd(admobRequest);
                return false;
            }
        } else {
            if (mInterstitialFacebook.isAdLoaded()) {
                Log.i("show popup facebook: " + baseApplication.baseConfig.getKey().getFacebook().getPopup());
                mInterstitialFacebook.show();
                Settings.setTimeShowPopup(System.currentTimeMillis());
                return true;
            } else {
                Log.w("error show popup facebook: " + baseApplication.baseConfig.getKey().getFacebook().getPopup());
                mInterstitialFacebook.loadAd();
                return false;
            }
        }

    }
}
