/*
 * Wires the four views of one tab-position row into a TabPositionSettingsAdapter.ViewHolder and
 * later clears them. The constructor looks up each view by id inside the row's root view and
 * assigns it to the holder's fields. unbind drops those references and the stored target together,
 * so each binding can be cleared once.
 */
package vn.fenvelix.magictouch.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.phonetouch.easytouch.assistivetouch.touch.R;

public class TabPositionSettingsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TabPositionSettingsAdapter.ViewHolder target;

  @UiThread
  public TabPositionSettingsAdapter$ViewHolder_ViewBinding(TabPositionSettingsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.cb = Utils.findRequiredViewAsType(source, R.id.activity_tab_position_settings_item_cb, "field 'cb'", AppCompatCheckBox.class);
    target.iv0 = Utils.findRequiredViewAsType(source, R.id.activity_tab_position_settings_item_iv0, "field 'iv0'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.activity_tab_position_settings_item_iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.activity_tab_position_settings_item_iv2, "field 'iv2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabPositionSettingsAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so a double unbind fails at once
    // instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb = null;
    target.iv0 = null;
    target.iv1 = null;
    target.iv2 = null;
  }
}
