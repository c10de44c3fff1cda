/*
 * Shows a full-screen splash and, on first run, a policy notice with a link and a start button.
 * start() waits the given duration, optionally shows a popup, then opens the home class passed in.
 * While the policy is still pending, neither the timer nor a closed popup opens home. Only tapping
 * start does that, and it also marks the policy as shown.
 */
package com.alnolor.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnolor.base.R;
import com.alnolor.base.manager.Settings;

public class BaseSplashActivity extends BaseActivity {
    private ImageView ivBg;
    private Class<?> clsHome = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window features must be requested before the content view is set by onCreate(layout)
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        onCreate(R.layout.activity_splash);
    }

    @Override
    public void setupView() {
        ivBg = findViewById(R.id.activity_splash_ivBg);

        TextView tv_start = findViewById(R.id.activity_splash_tvStart);
        TextView tv_policy = findViewById(R.id.activity_splash_tvPolicy);
        TextView tv_policy_link = findViewById(R.id.activity_splash_tvPolicyLink);

        tv_start.setTypeface(baseApplication.baseTypeface.getMedium());
        tv_policy.setTypeface(baseApplication.baseTypeface.getItalic());
        tv_policy_link.setTypeface(baseApplication.baseTypeface.getRegular());

        // The link span covers the whole policy text, and LinkMovementMethod makes it tappable.
        if (Settings.isFirstShowPolicy()) {
            tv_start.setVisibility(View.VISIBLE);
            tv_policy.setVisibility(View.VISIBLE);
            tv_policy_link.setVisibility(View.VISIBLE);

            SpannableString main = new SpannableString(getString(R.string.policyLink));
            main.setSpan(new URLSpan("http://sdk.example/android/apps/policy/apps.php?id=" + getString(R.string.code_app)), 0, main.length(), 0);

            tv_policy_link.setMovementMethod(LinkMovementMethod.getInstance());
            tv_policy_link.setText(main);

            tv_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startHome();
                    Settings.checkFirstShowPolicy();
                }
            });
        }
    }

    public ImageView getIvBg() {
        return ivBg;
    }

    /**
     * clazz is stored for startHome, which can run later from the timer, onClosePopup or the start
     * button. If showPopup returns true, the next step waits for onClosePopup.
     */
    public void start(final boolean isShowPopup, int duration, final Class<?> clazz) {
        this.clsHome = clazz;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseSplashActivity.this.isDestroyed()) return;

                if (isShowPopup) {
                    if (showPopup(null))
                        return;
                }

                // While the policy is pending, the timer does nothing, and the user must tap
                // start.
                if (!Settings.isFirstShowPolicy()) {
                    startHome();
                }
            }
        }, duration);
    }

    @Override
    public void onClosePopup(Object object) {
        super.onClosePopup(object);
        if (!Settings.isFirstShowPolicy())
            startHome();
    }

    private void startHome() {
        Intent intent = new Intent(baseActivity, clsHome);
        // NEW_TASK together with CLEAR_TASK removes the splash and any earlier activities, so Back
        // does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
