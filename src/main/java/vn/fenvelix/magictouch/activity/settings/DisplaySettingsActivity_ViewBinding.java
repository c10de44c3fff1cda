/*
 * Finds the four views of DisplaySettingsActivity by id and stores them in its package-visible
 * fields. On unbind it nulls those fields again.
 */
package vn.fenvelix.magictouch.activity.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.ads.Banner;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class DisplaySettingsActivity_ViewBinding implements Unbinder {
  private DisplaySettingsActivity target;

  @UiThread
  public DisplaySettingsActivity_ViewBinding(DisplaySettingsActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DisplaySettingsActivity_ViewBinding(DisplaySettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has a
    // different class, and the quoted field name appears in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_display_settings_actionbar_ivBack, "field 'ivBack'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.activity_display_settings_viewPager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.activity_display_settings_tabLayout, "field 'tabLayout'", TabLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.activity_display_settings_banner, "field 'banner'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplaySettingsActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once binding is cleared.
    target.ivBack = null;
    target.viewPager = null;
    target.tabLayout = null;
    target.banner = null;
  }
}
