/*
 * Shows one ad inside a RelativeLayout, choosing on each load between a network ad (AdMob or
 * Facebook, by config) and a local promotion image drawn at random from the configured more_apps
 * list. Construction calls initView, which calls loadAds unless the isLoadWhenCreate attribute is
 * false; a host may call reloadAds later and should forward pause, resume and destroy from its own
 * lifecycle. Each successful load replaces the layout's children with the loaded view and calls
 * the BannerListener if one is set. The isThumbnail flag switches between a strip format and a
 * 250-high rectangle format for both kinds of ad.
 */
package com.alnolor.base.ads;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.alnolor.base.BaseApplication;
import com.alnolor.base.R;
import com.alnolor.base.entity.BaseConfig;
import com.alnolor.base.manager.Settings;
import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;

import java.util.Random;

public class Banner extends RelativeLayout {

    /**
     * Network ad views; within loadAds at most one is non-null, because destroy clears both before
     * a new one is built.
     */
    private com.facebook.ads.AdView adViewFacebook;
    private AdView adViewAdmob;
    private BaseApplication baseApplication;

    /**
     * Created on the first local load and reused by later local loads; it stays null until then,
     * which the Glide callback checks.
     */
    private ImageView ivAdsCustom = null;

    private boolean isThumbnail = false;
    /**
     * These defaults apply when the XML attribute is absent or the programmatic constructor is
     * used.
     */
    private boolean isLoadWhenCreate = true;
    private boolean onlyLocalAds = false;

    /**
     * Set only by the two network onAdLoaded callbacks, so a shown local image does not stop
     * reloadAds from loading again.
     */
    private boolean isSuccessLoadAds = false;
    private BannerListener bannerListener;


    /**
     * The XML constructors read attributes before initView so that isLoadWhenCreate and
     * onlyLocalAds already hold for the first load.
     */
    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
        initView();
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAttributes(attrs);
        initView();
    }


    /**
     * With this constructor isLoadWhenCreate stays true and onlyLocalAds false, so loading starts
     * at once and may pick a network ad.
     */
    public Banner(Context context, boolean isThumbnail) {
        super(context);
        this.isThumbnail = isThumbnail;
        initView();
    }


    /**
     * Each attribute is read only when present, so a missing one keeps the field's default; the
     * TypedArray is recycled afterwards as Android requires.
     */
    private void setAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.Banner);
            if (a.hasValue(R.styleable.Banner_isThumbnail)) {
                isThumbnail = a.getBoolean(R.styleable.Banner_isThumbnail, false);
            }
            if (a.hasValue(R.styleable.Banner_isLoadWhenCreate)) {
                isLoadWhenCreate = a.getBoolean(R.styleable.Banner_isLoadWhenCreate, true);
            }
            if (a.hasValue(R.styleable.Banner_onlyLocalAds)) {
                onlyLocalAds = a.getBoolean(R.styleable.Banner_onlyLocalAds, false);
            }
            a.recycle();
        }
    }


    private void initView() {
        // The application class must be BaseApplication, or this cast throws ClassCastException
        // during construction.
        baseApplication = (BaseApplication) getContext().getApplicationContext();
        if (isLoadWhenCreate) {
            loadAds();
        }
    }


    public void reloadAds() {
        // Skips only after a network ad has loaded; otherwise the whole selection runs again and
        // may switch between local and network.
        if (isSuccessLoadAds) return;
        loadAds();
    }

    private void loadAds() {
        // When the upgrade_premium purchase flag is true the layout is emptied and no ad of either
        // kind is requested.
        if (Settings.isPurChase("upgrade_premium")) {
            Log.d("da purchase. khong hien banner");
            removeAllViews();
            return;
        }
        try {
            // The network is used when local-only is off and either the draw 0..99 is at least
            // random_show_thumbai_hdv or there are no local apps. Example: with the value 30,
            // draws 30..99 (70 percent) go to the network and 0..29 to the local image; with 0
            // every load goes to the network.
            if (!onlyLocalAds && (new Random().nextInt(100) >= baseApplication.baseConfig.getThumnail_config().getRandom_show_thumbai_hdv() || baseApplication.baseConfig.getMore_apps().size() <= 0)) {
                //load ads network, releasing an earlier network view that never loaded
                destroy();
                if (baseApplication.baseConfig.getAds_network_new().getBanner().equals("admob")) {
                    loadAdmob();
                } else {
                    loadFacebook();
                }
            } else {
                //load ads local
                if (baseApplication.baseConfig.getMore_apps().size() == 0) return;

                // The empty-list return just above only triggers with onlyLocalAds set, since
                // otherwise an empty list has already sent control to the network branch.
                if (ivAdsCustom == null) {
                    ivAdsCustom = new ImageView(getContext());
                    LayoutParams params;
                    if (isThumbnail) {
                        params = new LayoutParams(LayoutParams.MATCH_PARENT, BaseUtils.genpx(getContext(), 250));
                    } else {
                        params = new LayoutParams(LayoutParams.MATCH_PARENT, BaseUtils.genpx(getContext(), 50));
                    }
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    ivAdsCustom.setLayoutParams(params);
                    ivAdsCustom.setAdjustViewBounds(true);
                }

                // nextInt(size) yields 0..size-1, and the list is known to be non-empty here.
                final BaseConfig.more_apps more_app = baseApplication.baseConfig.getMore_apps().get(new Random().nextInt(baseApplication.baseConfig.getMore_apps().size()));
                String url_banner;
                if (isThumbnail) {
                    url_banner = more_app.getThumbai();
                } else {
                    url_banner = more_app.getBanner();
                }

                // An empty URL loads nothing and leaves the current children in place; the click
                // listener below is still installed.
                if (!TextUtils.isEmpty(url_banner)) {
                    Glide.with(getContext()).load(url_banner).apply(new RequestOptions().fitCenter()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable drawable, Transition<? super Drawable> glideAnimation) {
                            // The image replaces what was shown only once a drawable arrives, so a
                            // failed image load leaves the previous content; isSuccessLoadAds is
                            // not set on this path.
                            if (ivAdsCustom != null) {
                                if (drawable != null) {
                                    ivAdsCustom.setImageDrawable(drawable);
                                    removeAllViews();
                                    addView(ivAdsCustom);
                                    if (bannerListener != null) {
                                        bannerListener.onLoaded();
                                    }
                                }
                            }
                        }
                    });
                }
                // The listener goes on the whole Banner, not on the image, and opens the store URL
                // of the same randomly chosen app through an ACTION_VIEW intent.
                setOnClickListener(new impleOnClick(more_app.getUrl_store()));
            }
        } catch (Exception e) {
            // Any exception, such as a missing part of the config, is only logged and the layout
            // keeps its current content.
            Log.e("error loadAds banner: " + e.getMessage());
        }
    }

    /**
     * Captures the store URL at selection time, so each local load carries its own target.
     */
    private class impleOnClick implements OnClickListener {
        private String url_store = "";

        impleOnClick(String url) {
            this.url_store = url;
        }

        @Override
        public void onClick(View v) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(url_store));
            getContext().startActivity(myIntent);
        }
    }


    ///////////////////////////////////////////////////////////////// admob /////////////////////

    private void loadAdmob() {
        Log.v("load admob " + (isThumbnail ? "thumbnail" : "banner") + " " + baseApplication.baseConfig.getKey().getAdmob().getBanner());
        AdRequest request = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        // A new AdView is built on each network load; the earlier one was released by destroy in
        // loadAds.
        adViewAdmob = new AdView(getContext());
        if (isThumbnail) {
            // MEDIUM_RECTANGLE is 250 high like the local thumbnail image; SMART_BANNER adapts its
            // size to the screen width.
            adViewAdmob.setAdSize(AdSize.MEDIUM_RECTANGLE);
        } else {
            adViewAdmob.setAdSize(AdSize.SMART_BANNER);
        }
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adViewAdmob.setLayoutParams(params);
        adViewAdmob.setAdUnitId(baseApplication.baseConfig.getKey().getAdmob().getBanner());

        adViewAdmob.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // Failures are only logged by code; other codes are ignored and no retry is
                // scheduled, so a later reloadAds is what tries again.
                switch (i) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        Log.w(baseApplication.baseConfig.getKey().getAdmob().getBanner() + " admob " + (isThumbnail ? "thumbnail" : "banner") + " fail ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        Log.w(baseApplication.baseConfig.getKey().getAdmob().getBanner() + " admob " + (isThumbnail ? "thumbnail" : "banner") + " fail ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        Log.w(baseApplication.baseConfig.getKey().getAdmob().getBanner() + " admob " + (isThumbnail ? "thumbnail" : "banner") + " fail ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        Log.w(baseApplication.baseConfig.getKey().getAdmob().getBanner() + " admob " + (isThumbnail ? "thumbnail" : "banner") + " fail ERROR_CODE_NO_FILL");
                        break;
                }


            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d("onAdLoaded banner");
                // The loaded view replaces any local image or earlier child, then the flag is set
                // so reloadAds stops reloading.
                removeAllViews();
                addView(adViewAdmob);
                isSuccessLoadAds = true;
                if (bannerListener != null) {
                    bannerListener.onLoaded();
                }
            }
        });
        adViewAdmob.loadAd(request);
    }






    ////////////////////////////////////////////////////////////////// facebook /////////////////////////////////

    private void loadFacebook() {
        Log.v("load facebook banner: " + baseApplication.baseConfig.getKey().getFacebook().getBanner());
        // The placement id comes from config and the height follows isThumbnail: 250 for
        // thumbnails, 50 otherwise.
        adViewFacebook = new com.facebook.ads.AdView(getContext(), baseApplication.baseConfig.getKey().getFacebook().getBanner(), isThumbnail ? com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adViewFacebook.setLayoutParams(params);
        adViewFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Errors are only logged; the layout keeps whatever it already shows.
                Log.v(baseApplication.baseConfig.getKey().getFacebook().getBanner() + " facebook banner fail: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                removeAllViews();
                addView(adViewFacebook);
                isSuccessLoadAds = true;
                if (bannerListener != null) {
                    bannerListener.onLoaded();
                }
            }
        });
        adViewFacebook.loadAd();
    }


    /**
     * Releases both network views and nulls them, which turns pause and resume into no-ops; the
     * local image view is left untouched, and a later loadAds builds fresh views.
     */
    public void destroy() {
        if (adViewFacebook != null) {
            adViewFacebook.destroy();
            adViewFacebook = null;
        }
        if (adViewAdmob != null) {
            adViewAdmob.destroy();
            adViewAdmob = null;
        }
    }

    /**
     * Only the AdMob view is paused and resumed here; the Facebook view receives no lifecycle
     * calls.
     */
    public void pause() {
        if (adViewAdmob != null) {
            adViewAdmob.pause();
        }
    }

    public void resume() {
        if (adViewAdmob != null) {
            adViewAdmob.resume();
        }
    }


    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
