/*
 * Finds the back button and position list of TabPositionSettingsActivity by id and assigns them to
 * its fields. On unbind it nulls those fields.
 */
package vn.fenvelix.magictouch.activity.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.phonetouch.easytouch.assistivetouch.touch.R;

public class TabPositionSettingsActivity_ViewBinding implements Unbinder {
  private TabPositionSettingsActivity target;

  @UiThread
  public TabPositionSettingsActivity_ViewBinding(TabPositionSettingsActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TabPositionSettingsActivity_ViewBinding(TabPositionSettingsActivity target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different class, naming the field in the
    // error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_tab_position_settings_actionbar_ivBack, "field 'ivBack'", ImageView.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_tab_position_settings_rcView, "field 'rcView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPositionSettingsActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view references once binding is released.
    target.ivBack = null;
    target.rcView = null;
  }
}
