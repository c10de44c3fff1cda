/*
 * Lets the user set the floating panel's opacity with a seek bar, previewed on a demo panel, and
 * places four percentage guidelines in the layout. setupView binds the views, loads the stored
 * opacity into the preview, bar and label, then applies the guideline fractions. Each bar change
 * writes Settings, updates the preview and posts an ActionEvent on the default EventBus.
 * bannerLoaded moves the top and bottom guidelines from 0.15 and 0.85 to 0.05 and 0.95 and applies
 * them again.
 */
package vn.fenvelix.magictouch.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.fragment.BaseFragmentV4;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.utils.ActionEvent;
import vn.fenvelix.magictouch.view.FloatingPanelItem;

public class FloatingPanelSettingsFragment extends BaseFragmentV4 {

    @BindView(R.id.fragment_floating_panel_settings_panelDemo)
    FloatingPanelItem floatingPanelItem;

    @BindView(R.id.fragment_floating_panel_settings_tvOpacity_value)
    TextViewExt tvOpacityValue;

    @BindView(R.id.fragment_floating_panel_settings_sbOpacity)
    AppCompatSeekBar sbOpacity;

    // Guide line
    @BindView(R.id.fragment_floating_panel_settings_guide_line_left)
    Guideline guidelineLeft;

    @BindView(R.id.fragment_floating_panel_settings_guide_line_right)
    Guideline guidelineRight;

    @BindView(R.id.fragment_floating_panel_settings_guide_line_top)
    Guideline guidelineTop;

    @BindView(R.id.fragment_floating_panel_settings_guide_line_bottom)
    Guideline guidelineBottom;


    /**
     * Fractions handed to the guidelines by setGuideLine; they keep these defaults until
     * bannerLoaded replaces them.
     */
    private float percentGuidelineLeft = 0.1f;
    private float percentGuidelineTop = 0.15f;
    private float percentGuidelineRight = 0.9f;
    private float percentGuidelineBottom = 0.85f;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_floating_panel_settings);
    }

    @Override
    public void setupView() {
        ButterKnife.bind(this, view);
        // Stored as a percentage, so e.g. 60 becomes alpha 0.6.
        floatingPanelItem.setAlpha(Settings.getFloatingPanelOpacity() / 100f);

        sbOpacity.setProgress(Settings.getFloatingPanelOpacity());
        tvOpacityValue.setText(Settings.getFloatingPanelOpacity() + "%");

        // Applies the current fractions, so a bannerLoaded call made before binding takes effect
        // here.
        setGuideLine();
    }


    @Override
    public void setupListener() {
        sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is the percentage itself, written to Settings on every step.
                tvOpacityValue.setText(progress + "%");
                Settings.setFloatingPanelOpacity(progress);
                floatingPanelItem.setAlpha(Settings.getFloatingPanelOpacity() / 100f);

                EventBus.getDefault().post(new ActionEvent("action_update_view_floating_panel"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Safe to call before the views exist: the new fractions are kept in the fields and
     * setGuideLine does nothing until the guidelines are bound.
     */
    public void bannerLoaded() {
        percentGuidelineLeft = 0.1f;
        percentGuidelineTop = 0.05f;
        percentGuidelineRight = 0.9f;
        percentGuidelineBottom = 0.95f;

        setGuideLine();
    }

    private void setGuideLine() {
        // Returns without change when any guideline is unbound, e.g. before setupView or after
        // unbind nulls the fields.
        if (guidelineLeft == null || guidelineTop == null || guidelineRight == null || guidelineBottom == null) {
            return;
        }

        guidelineLeft.setGuidelinePercent(percentGuidelineLeft);
        guidelineTop.setGuidelinePercent(percentGuidelineTop);
        guidelineRight.setGuidelinePercent(percentGuidelineRight);
        guidelineBottom.setGuidelinePercent(percentGuidelineBottom);
    }
}
