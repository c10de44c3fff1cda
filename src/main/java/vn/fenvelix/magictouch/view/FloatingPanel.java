/*
 * Inflates the panel layout into itself, binds its views, and wires the outside-tap, search-bar
 * and pager listeners before registering itself as a hidden overlay window. WindowManagerService
 * drives it through its public methods. reset rebuilds the adapter. resume, switchEditMode and
 * updatePanelChild fan out to every built page item and to the settings item. The show and hide
 * item methods swap which of the content, settings, display and volume views is visible. isEditing
 * remembers the edit state so a rebuilt adapter or refilled tiles get it back.
 */
package vn.fenvelix.magictouch.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.Guideline;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.phonetouch.easytouch.assistivetouch.touch.R;
import com.rd.PageIndicatorView;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.activity.ChossePanelChildActivity;
import vn.fenvelix.magictouch.adapter.FloatingPanelAdapter;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.utils.ActionEvent;

/**
 * The floating panel, in its own full-screen overlay window. Construction adds it to the
 * WindowManager hidden; show() and hide() toggle it; destroy() removes it. The three pages sit in
 * viewPager as five positions (0 and 4 repeat pages 2 and 0), and the pager jumps from a repeat to
 * its real page once a swipe settles, so swiping wraps around. The settings page, display and
 * volume sub-panels cover the content when opened.
 */
public class FloatingPanel extends RelativeLayout {

    @BindView(R.id.floating_panel_search)
    RelativeLayout rlSearch;
    @BindView(R.id.floating_panel_content_view)
    LinearLayout llContent;
    @BindView(R.id.floating_panel_viewPager)
    ViewPager viewPager;
    @BindView(R.id.floating_panel_indicator)
    PageIndicatorView pageIndicatorView;
    @BindView(R.id.floating_panel_left)
    Guideline guidelineLeft;
    @BindView(R.id.floating_panel_top)
    Guideline guidelineTop;
    @BindView(R.id.floating_panel_right)
    Guideline guidelineRight;
    @BindView(R.id.floating_panel_bottom)
    Guideline guidelineBottom;
    @BindView(R.id.floating_panel_floating_panel_item_settings)
    FloatingPanelItem floatingPanelItemSettings;
    @BindView(R.id.floating_panel_floating_panel_item_display)
    DisplaySettings displaySettings;
    @BindView(R.id.floating_panel_floating_panel_item_volume)
    VolumeSettings volumeSettings;

    private WindowManager windowManager;
    private FloatingPanelAdapter floatingPanelAdapter;
    /**
     * Kept across reset and updatePanelChild, which reapply it to the new or refilled items.
     */
    private boolean isEditing = false;

    public FloatingPanel(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // Inflated without a parent, added with MATCH_PARENT params, then bound against that child
        // view, so the @BindView fields are usable only after the bind call.
        View view = inflate(getContext(), R.layout.floating_panel, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ButterKnife.bind(this, view);

        // The content and the sub-panels consume their own taps, so only a tap outside them
        // reaches this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            }
        });

        // The search bar opens the app list with its search field to launch an app, as the app
        // chooser tile does.
        rlSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ChossePanelChildActivity.class);
                intent.putExtra("page", Settings.getPage(1));
                intent.putExtra("position", -1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);

                EventBus.getDefault().post(new ActionEvent("action_hide_floating_panel"));
            }
        });

        // Three dots serve five pager positions; onPageSelected maps each position to its dot.
        pageIndicatorView.setCount(3);
        // All five positions stay built, so edit mode, resume and updates reach every page.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 0 lights dot 2, position 4 lights dot 0, and positions 1 to 3 light
                // dots 0 to 2, so a repeat page shows the dot of the real page it copies.
                pageIndicatorView.setSelection(position == 0 ? 2 : position == 4 ? 0 : position - 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Jumping only when idle lets the swipe animation finish on the repeat page first;
                // setCurrentItem with false then swaps to the real page without a visible scroll,
                // e.g. settling on 4 moves to 1.
                if (state != ViewPager.SCROLL_STATE_IDLE) return;
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(3, false);
                } else if (viewPager.getCurrentItem() == 4) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        });
        // Builds the adapter here, so every later fan-out method has one to loop over; the page
        // listener above is already attached when reset moves to the default page.
        reset();

        WindowManager.LayoutParams params;
        // Android O and later take TYPE_APPLICATION_OVERLAY for such windows and earlier releases
        // take TYPE_PHONE; both get the same flags, with NOT_FOCUSABLE keeping key input away from
        // this window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        }
        updateView();
        refresh();
        // A hidden root view keeps the window from showing or taking touches until show().
        setVisibility(GONE);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(this, params);
    }

    /**
     * Rebuilds the pages, which follow the stored tab order through Settings.getPageId, and shows
     * or hides the search bar.
     */
    public void reset() {
        rlSearch.setVisibility(Settings.enableSearchBar() ? VISIBLE : GONE);
        floatingPanelAdapter = new FloatingPanelAdapter(getContext());
        viewPager.setAdapter(floatingPanelAdapter);
        // A pager position is the page index plus one, because position 0 is the wrapped copy of
        // the last page; a stored default of 0 selects position 1.
        viewPager.setCurrentItem(Settings.getPageDefault() + 1, false);
        pageIndicatorView.setSelection(Settings.getPageDefault());
        // Reapplied so the rebuilt items get the current edit state.
        switchEditMode(isEditing);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Every show refreshes the items through resume, so their content is current whenever the
        // panel opens.
        resume();
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void updateView() {
        // The stored opacity is a percent: 80 gives an alpha of 0.8.
        setAlpha(Settings.getFloatingPanelOpacity() / 100f);
    }

    public void resume() {
        // Each item is null-checked, since the adapter may not have built a position yet.
        for (int i = 0; i < floatingPanelAdapter.getCount(); i++) {
            FloatingPanelItem floatingPanelItem = floatingPanelAdapter.getFloatingPanelItem(i);
            if (floatingPanelItem != null) floatingPanelItem.resume();
        }
        floatingPanelItemSettings.resume();
        displaySettings.resume();
        volumeSettings.resume();
    }

    public void switchEditMode(boolean isEdit) {
        isEditing = isEdit;
        for (int i = 0; i < floatingPanelAdapter.getCount(); i++) {
            FloatingPanelItem floatingPanelItem = floatingPanelAdapter.getFloatingPanelItem(i);
            if (floatingPanelItem != null) floatingPanelItem.switchEditMode(isEdit);
        }
        floatingPanelItemSettings.switchEditMode(isEdit);
    }

    public void updatePanelChild() {
        for (int i = 0; i < floatingPanelAdapter.getCount(); i++) {
            FloatingPanelItem floatingPanelItem = floatingPanelAdapter.getFloatingPanelItem(i);
            if (floatingPanelItem != null) floatingPanelItem.updatePanelChild();
        }
        floatingPanelItemSettings.updatePanelChild();
        // Refilled tiles lose their edit look (the add icon and the delete badge).
        switchEditMode(isEditing);
    }

    /**
     * Opens a sub-panel over what is showing: which 0 is the settings page (over the pages), 1
     * display and 2 volume (over the settings page). With animation on it grows out of the tapped
     * tile, position being that tile's slot in the three-by-three grid.
     */
    public void showFloatingPanelItem(int position, int which) {
        // which picks the pair: 0 hides the content and shows the settings page, and 1 or 2 hides
        // the settings page and shows display or volume; any other value behaves as 2.
        View from = which == 0 ? llContent : floatingPanelItemSettings;
        View to = which == 0 ? floatingPanelItemSettings : which == 1 ? displaySettings : volumeSettings;
        if (which == 1) displaySettings.resume();
        if (which == 2) volumeSettings.resume();
        from.setVisibility(GONE);
        to.setVisibility(VISIBLE);
        if (Settings.enableAnimation()) {
            // The pivot is the centre of the tapped cell in a 3 by 3 grid over the content's size.
            // For example, position 5 is column 2, row 1, which gives x = 5/6 of the width and y =
            // 3/6 of the height.
            to.setPivotX(llContent.getWidth() * (position % 3 * 2 + 1) / 6f);
            to.setPivotY(llContent.getHeight() * (position / 3 * 2 + 1) / 6f);
            to.setScaleX(0.2f);
            to.setScaleY(0.2f);
            to.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
        }
    }

    /**
     * Closes a sub-panel and brings back the one it covered.
     */
    public void hideFloatingPanelItem(int which) {
        // Mirrors showFloatingPanelItem: closing settings restores the content, and closing
        // display or volume restores settings.
        View from = which == 0 ? floatingPanelItemSettings : which == 1 ? displaySettings : volumeSettings;
        View to = which == 0 ? llContent : floatingPanelItemSettings;
        from.setVisibility(GONE);
        to.setVisibility(VISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The guideline percents depend on orientation, so they are recomputed on both size and
        // configuration changes.
        refresh();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refresh();
    }

    // Places the content as NotificationScreen does for the current orientation.
    private void refresh() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait keeps the content between 10 and 90 percent across and 20 and 80 percent
            // down; landscape narrows it to 30 to 70 across and widens it to 5 to 95 down.
            guidelineLeft.setGuidelinePercent(0.1f);
            guidelineTop.setGuidelinePercent(0.2f);
            guidelineRight.setGuidelinePercent(0.9f);
            guidelineBottom.setGuidelinePercent(0.8f);
        } else {
            guidelineLeft.setGuidelinePercent(0.3f);
            guidelineTop.setGuidelinePercent(0.05f);
            guidelineRight.setGuidelinePercent(0.7f);
            guidelineBottom.setGuidelinePercent(0.95f);
        }
    }

    public void destroy() {
        // windowManager is nulled, so a second call does not remove the view again.
        if (windowManager != null) {
            windowManager.removeView(this);
            windowManager = null;
        }
    }
}
