/*
 * Sets up process-wide services at startup and holds them for screens to reach through the
 * Application object. onCreate initializes Settings, records the install date, makes the files/txt
 * directory and builds one OkHttp client with 10-second timeouts. It then loads BaseConfig from
 * JSON, starts ads and the Popup from that config, checks the install referrer, and creates the
 * Facebook and Firebase loggers that putEvent uses. The config must load before initAds, because
 * initAds reads the AdMob app id from it.
 */
package com.alnolor.base;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.alnolor.base.ads.Popup;
import com.alnolor.base.entity.BaseConfig;
import com.alnolor.base.entity.BaseTypeface;
import com.alnolor.base.manager.Settings;
import com.alnolor.base.tracking.TrackingReferrer;
import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {

    /**
     * Decodes the bytes with the platform default charset.
     */
    public static String newString(byte[] bs) {
        return new String(bs);
    }

    public OkHttpClient okHttpClient;
    public BaseTypeface baseTypeface;
    private FirebaseAnalytics firebaseAnalytics;
    private AppEventsLogger appEventsLogger;
    public Popup popup;
    /**
     * Starts as an empty config, so it holds a value even when loading throws before the
     * assignment in initBaseConfigFromFile.
     */
    public BaseConfig baseConfig = new BaseConfig();
    /**
     * Screen size in pixels; 0 means no BaseActivity has measured it yet.
     */
    public int widthPixels = 0, heightPixels = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Settings.initialize(getApplicationContext());
        Settings.setDateInstall();
        // Makes sure the directory that initBaseConfigFromFile checks for base.txt exists.
        new File(getFilesDir().getPath() + "/txt/").mkdirs();
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .build();
        baseTypeface = new BaseTypeface(this);
        initBaseConfigFromFile();
        initAds();
        TrackingReferrer.checkSendReferrer(getApplicationContext());
        AppEventsLogger.activateApp(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        appEventsLogger = AppEventsLogger.newLogger(this);
    }

    private void initAds() {
        try {
            // A missing key or admob section throws here and is skipped, so the Popup below is
            // still created.
            MobileAds.initialize(getApplicationContext(), baseConfig.getKey().getAdmob().getAppid());
        } catch (Exception ignored) {
        }
        popup = new Popup(getApplicationContext());
    }

    private void initBaseConfigFromFile() {
        try {
            // A base.txt under files/txt takes precedence over the copy bundled in assets.
            File base = new File(getApplicationContext().getFilesDir().getPath() + "/txt/base.txt");
            if (base.exists()) {
                Log.d("base file in sdcard");
                baseConfig = new Gson().fromJson(BaseUtils.readTxtFile(base), BaseConfig.class);
            } else {
                Log.d("base file in assets");
                baseConfig = new Gson().fromJson(BaseUtils.readFileFromAsset(getApplicationContext(), "base.txt"), BaseConfig.class);
            }
            baseConfig.initOtherApps(getApplicationContext());
            Log.v("content baseConfig: " + new Gson().toJson(baseConfig));
        } catch (Exception e) {
            Log.e("error init baseConfig from file: " + e.getMessage());
        }
    }

    /**
     * With onlyOnce false the event is always sent; with onlyOnce true it is sent only when
     * Settings.checkEvent(name) returns true.
     */
    public void putEvent(String name, boolean onlyOnce) {
        if (!onlyOnce || Settings.checkEvent(name)) {
            if (null != appEventsLogger) {
                Log.i("log event facebook: " + name);
                appEventsLogger.logEvent(name);
                // The event is recorded after each logger that exists, so a single present logger
                // is enough for Settings to mark it.
                Settings.setEvent(name);
            }
            if (null != firebaseAnalytics) {
                Log.i("log event firebase: " + name);
                firebaseAnalytics.logEvent(name, null);
                Settings.setEvent(name);
            }
        }
    }
}
