/*
 * Shows display settings as tabbed pages, with a back button and an ad banner above them. A
 * ViewPager fed by DisplaySettingsAdapter is linked to a TabLayout, so tabs and pages stay in
 * step. The listeners in setupListener use the adapter and bound views created in setupView, so
 * setupView has to have run first. When the banner reports a load, the activity passes this on to
 * the page at index 1, but only if that page is a FloatingPanelSettingsFragment.
 */
package vn.fenvelix.magictouch.activity.settings;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.activity.BaseActivity;
import com.alnolor.base.ads.Banner;
import com.alnolor.base.ads.BannerListener;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import vn.fenvelix.magictouch.adapter.DisplaySettingsAdapter;
import vn.fenvelix.magictouch.fragment.FloatingPanelSettingsFragment;

public class DisplaySettingsActivity extends BaseActivity {

    @BindView(R.id.activity_display_settings_actionbar_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_display_settings_viewPager)
    ViewPager viewPager;
    @BindView(R.id.activity_display_settings_tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.activity_display_settings_banner)
    Banner banner;

    private DisplaySettingsAdapter displaySettingsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands the layout resource id to the BaseActivity overload of onCreate, which takes a
        // layout instead of a Bundle.
        onCreate(R.layout.activity_display_settings);
    }

    @Override
    public void setupView() {
        // Binding must come first, because the ViewPager and TabLayout fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        displaySettingsAdapter = new DisplaySettingsAdapter(getSupportFragmentManager(), baseActivity);
        viewPager.setAdapter(displaySettingsAdapter);
        // With a limit of 10, the pager keeps up to ten pages on each side of the current one
        // alive, so tab fragments are not torn down when the user swipes away.
        viewPager.setOffscreenPageLimit(10);
        // Creates one tab per adapter page, using the adapter's page titles, and links tab
        // selection to pager position.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void setupListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onLoaded() {
                // The type check means that if the pages are reordered, the banner notification is
                // skipped rather than throwing a ClassCastException on the cast.
                if (displaySettingsAdapter.getItem(1) instanceof FloatingPanelSettingsFragment) {
                    ((FloatingPanelSettingsFragment) displaySettingsAdapter.getItem(1)).bannerLoaded();
                }
            }
        });

        // Moves the tab indicator as pages are scrolled or swiped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // All three callbacks are empty, so selecting a tab does nothing beyond what the pager
        // link already does.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
