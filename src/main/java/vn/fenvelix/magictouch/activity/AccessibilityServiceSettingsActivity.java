/*
 * Shows the accessibility settings layout with a back arrow that acts like the system back action.
 * ivBack stays null until ButterKnife.bind runs in setupView, so setupListener must be called
 * after it.
 */
package vn.fenvelix.magictouch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.activity.BaseActivity;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class AccessibilityServiceSettingsActivity extends BaseActivity {

    @BindView(R.id.activity_accessibility_settings_actionbar_ivBack)
    ImageView ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(R.layout.activity_accessibility_settings);
    }

    @Override
    public void setupView() {
        ButterKnife.bind(this);
    }

    @Override
    public void setupListener() {
        // Delegates to onBackPressed, so the icon behaves the same way the system back key does.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
