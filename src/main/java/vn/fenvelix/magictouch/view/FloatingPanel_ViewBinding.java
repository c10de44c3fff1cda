/*
 * Fills and clears the eleven view fields of FloatingPanel: the search area, the content area, the
 * view pager and its page indicator, four guidelines, and the embedded FloatingPanelItem,
 * DisplaySettings and VolumeSettings views. Each field is assigned directly, so FloatingPanel must
 * keep them non-private within this package.
 */
package vn.fenvelix.magictouch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Guideline;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.phonetouch.easytouch.assistivetouch.touch.R;
import com.rd.PageIndicatorView;

public class FloatingPanel_ViewBinding implements Unbinder {
  private FloatingPanel target;

  @UiThread
  public FloatingPanel_ViewBinding(FloatingPanel target) {
    // Uses the panel itself as the root to search, for when the panel's own view tree holds every
    // id.
    this(target, target);
  }

  @UiThread
  public FloatingPanel_ViewBinding(FloatingPanel target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type. The layout must therefore contain all eleven ids with these classes.
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.floating_panel_search, "field 'rlSearch'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.floating_panel_content_view, "field 'llContent'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.floating_panel_viewPager, "field 'viewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.floating_panel_indicator, "field 'pageIndicatorView'", PageIndicatorView.class);
    target.guidelineLeft = Utils.findRequiredViewAsType(source, R.id.floating_panel_left, "field 'guidelineLeft'", Guideline.class);
    target.guidelineTop = Utils.findRequiredViewAsType(source, R.id.floating_panel_top, "field 'guidelineTop'", Guideline.class);
    target.guidelineRight = Utils.findRequiredViewAsType(source, R.id.floating_panel_right, "field 'guidelineRight'", Guideline.class);
    target.guidelineBottom = Utils.findRequiredViewAsType(source, R.id.floating_panel_bottom, "field 'guidelineBottom'", Guideline.class);
    target.floatingPanelItemSettings = Utils.findRequiredViewAsType(source, R.id.floating_panel_floating_panel_item_settings, "field 'floatingPanelItemSettings'", FloatingPanelItem.class);
    target.displaySettings = Utils.findRequiredViewAsType(source, R.id.floating_panel_floating_panel_item_display, "field 'displaySettings'", DisplaySettings.class);
    target.volumeSettings = Utils.findRequiredViewAsType(source, R.id.floating_panel_floating_panel_item_volume, "field 'volumeSettings'", VolumeSettings.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read and cleared before the fields are nulled, so a repeated unbind throws rather
    // than nulling twice. After unbind every field is null, and any FloatingPanel code that runs
    // later sees null views.
    FloatingPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlSearch = null;
    target.llContent = null;
    target.viewPager = null;
    target.pageIndicatorView = null;
    target.guidelineLeft = null;
    target.guidelineTop = null;
    target.guidelineRight = null;
    target.guidelineBottom = null;
    target.floatingPanelItemSettings = null;
    target.displaySettings = null;
    target.volumeSettings = null;
  }
}
