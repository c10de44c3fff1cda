package vn.fenvelix.magictouch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnolor.base.activity.BaseActivity;
import com.alnolor.base.manager.Settings;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import vn.fenvelix.magictouch.adapter.IntroAdapter;

/**
 * The launcher: IntroAdapter's pages, then PermissionActivity. Once the first-run policy has been
 * accepted there, a launch goes straight on to PermissionActivity.
 */
public class IntroActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextViewExt tvNext;
    private IntroAdapter introAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Settings.isFirstShowPolicy()) {
            next();
            return;
        }
        onCreate(R.layout.activity_intro);
    }

    @Override
    public void setupView() {
        viewPager = findViewById(R.id.activity_intro_viewPager);
        tvNext = findViewById(R.id.activity_intro_tvNext);
        introAdapter = new IntroAdapter(getSupportFragmentManager());
        viewPager.setAdapter(introAdapter);
    }

    @Override
    public void setupListener() {
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvNext.setText(position == introAdapter.getCount() - 1 ? R.string.intro_start : R.string.intro_next);
            }
        });
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager.getCurrentItem() < introAdapter.getCount() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    next();
                }
            }
        });
    }

    private void next() {
        startActivity(new Intent(this, PermissionActivity.class));
        finish();
    }
}
