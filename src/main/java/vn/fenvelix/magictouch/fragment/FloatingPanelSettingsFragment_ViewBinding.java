/*
 * Wires the seven views of the floating panel settings screen into a FloatingPanelSettingsFragment
 * and later clears them. The constructor looks up each view by id in the fragment's root view,
 * casts it to the field's type and stores it, including the demo FloatingPanelItem and the four
 * Guideline views. unbind nulls all seven fields along with the stored target.
 */
package vn.fenvelix.magictouch.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import vn.fenvelix.magictouch.view.FloatingPanelItem;

public class FloatingPanelSettingsFragment_ViewBinding implements Unbinder {
  private FloatingPanelSettingsFragment target;

  @UiThread
  public FloatingPanelSettingsFragment_ViewBinding(FloatingPanelSettingsFragment target,
      View source) {
    this.target = target;

    target.floatingPanelItem = Utils.findRequiredViewAsType(source, R.id.fragment_floating_panel_settings_panelDemo, "field 'floatingPanelItem'", FloatingPanelItem.class);
    target.tvOpacityValue = Utils.findRequiredViewAsType(source, R.id.fragment_floating_panel_settings_tvOpacity_value, "field 'tvOpacityValue'", TextViewExt.class);
    target.sbOpacity = Utils.findRequiredViewAsType(source, R.id.fragment_floating_panel_settings_sbOpacity, "field 'sbOpacity'", AppCompatSeekBar.class);
    // All four guidelines are required, so a layout without one fails here, not later in
    // setGuideLine.
    target.guidelineLeft = Utils.findRequiredViewAsType(source, R.id.fragment_floating_panel_settings_guide_line_left, "field 'guidelineLeft'", Guideline.class);
    target.guidelineRight = Utils.findRequiredViewAsType(source, R.id.fragment_floating_panel_settings_guide_line_right, "field 'guidelineRight'", Guideline.class);
    target.guidelineTop = Utils.findRequiredViewAsType(source, R.id.fragment_floating_panel_settings_guide_line_top, "field 'guidelineTop'", Guideline.class);
    target.guidelineBottom = Utils.findRequiredViewAsType(source, R.id.fragment_floating_panel_settings_guide_line_bottom, "field 'guidelineBottom'", Guideline.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingPanelSettingsFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields null, the fragment's setGuideLine null check makes later guideline updates
    // do nothing.
    target.floatingPanelItem = null;
    target.tvOpacityValue = null;
    target.sbOpacity = null;
    target.guidelineLeft = null;
    target.guidelineRight = null;
    target.guidelineTop = null;
    target.guidelineBottom = null;
  }
}
