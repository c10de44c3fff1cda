/*
 * Base screen that stores the display size in BaseApplication and runs a fixed setup sequence
 * through onCreate(int). Popup calls go to the application's shared Popup, with this activity as
 * the listener. Slide transitions are chosen by a style code from 1 to 4. The code travels to the
 * new screen as an intent extra, setupData reads it back, and onBackPressed plays the reverse
 * slide. Results for request code 2211 call onClosePopup with the Popup's stored object.
 */
package com.alnolor.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;

import com.alnolor.base.BaseApplication;
import com.alnolor.base.R;
import com.alnolor.base.utils.Log;

public class BaseActivity extends AppCompatActivity implements BaseActivityListener {
    /**
     * 0 means the default transition; codes 1 to 4 pick a slide direction.
     */
    private int styleAnimationActivity = 0;
    public BaseApplication baseApplication;
    public BaseActivity baseActivity;
    public Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseApplication = (BaseApplication) getApplication();
        baseActivity = this;
        // Only the first activity to reach this point measures the display; later ones reuse the
        // stored values.
        if (baseApplication.widthPixels == 0 || baseApplication.heightPixels == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            baseApplication.widthPixels = displayMetrics.widthPixels;
            baseApplication.heightPixels = displayMetrics.heightPixels;
        }
        // Main-thread handler for subclasses, cleared in onDestroy.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Subclasses call this after super.onCreate. If setupData returns false, the layout stays set
     * but setupView, setupListener and start never run.
     */
    public void onCreate(int res) {
        setContentView(res);
        if (!setupData()) {
            return;
        }
        setupView();
        setupListener();
        start();
    }

    public boolean setupData() {
        try {
            // With no extras, getExtras returns null and the exception is swallowed, so the style
            // stays 0.
            styleAnimationActivity = getIntent().getExtras().getInt("styleAnimationActivity");
        } catch (Exception ignored) {
        }
        // Overrides can return false to stop onCreate(int) after the layout is set.
        return true;
    }

    public void setupView() {

    }

    public void setupListener() {

    }

    public void start() {

    }

    @Override
    public void onClosePopup(Object object) {
        Log.d("onClosePopup: " + object);
    }

    /**
     * Returns false when no Popup exists, otherwise whatever the Popup reports. Passing this as
     * the listener lets onClosePopup receive the result.
     */
    public boolean showPopup(Object object) {
        boolean shown = false;
        if (null != baseApplication.popup) {
            shown = baseApplication.popup.showPopup(this, object, this);
        }
        return shown;
    }

    /**
     * Same as showPopup, but uses the four-argument overload with true as the last argument.
     */
    public boolean showPopupWithoutCondition(Object object) {
        boolean shown = false;
        if (null != baseApplication.popup) {
            shown = baseApplication.popup.showPopup(this, object, this, true);
        }
        return shown;
    }

    /**
     * The style goes on the intent so the opened screen can reverse it on back. For example, style
     * 1 slides in from the right here, and that screen's back press slides in from the left.
     */
    public void startActivity(Intent intent, int style) {
        intent.putExtra("styleAnimationActivity", style);
        startActivity(intent);
        // Any code outside 1 to 4 keeps the system's default transition.
        switch (style) {
            case 1:
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2:
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case 3:
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                break;
            case 4:
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                break;
        }
    }

    /**
     * Uses the same style mapping as startActivity, with a request code so the result comes back
     * to onActivityResult.
     */
    public void startActivityForResult(Intent intent, int requestCode, int style) {
        intent.putExtra("styleAnimationActivity", style);
        startActivityForResult(intent, requestCode);
        switch (style) {
            case 1:
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 2:
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case 3:
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                break;
            case 4:
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Each case swaps the pair used on entry, so the exit slide mirrors the opening one.
        switch (styleAnimationActivity) {
            case 1:
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
            case 2:
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case 3:
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                break;
            case 4:
                overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // result of the popup screen
            case 2211:
                if (null != baseApplication.popup) {
                    // Passes whatever object the Popup kept while its screen was open.
                    onClosePopup(baseApplication.popup.getTempObject());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // References to itself, the application and the handler are dropped once the screen is
        // destroyed.
        if (null != baseActivity) {
            baseActivity = null;
        }
        if (null != baseApplication) {
            baseApplication = null;
        }
        if (null != handler) {
            // A null token removes every pending callback and message, so no posted work runs
            // after destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
