/*
 * Connects MoreAppsItem's icon and name fields to the card layout's views, and nulls them on
 * unbind.
 */
package vn.fenvelix.magictouch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class MoreAppsItem_ViewBinding implements Unbinder {
  private MoreAppsItem target;

  @UiThread
  public MoreAppsItem_ViewBinding(MoreAppsItem target) {
    this(target, target);
  }

  @UiThread
  public MoreAppsItem_ViewBinding(MoreAppsItem target, View source) {
    this.target = target;

    // The ids belong to the home card layout that MoreAppsItem inflates; a missing id or a view of
    // another type makes binding throw.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_home_cardview_item_iv, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_home_cardview_item_tv, "field 'tvName'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreAppsItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind throws instead of quietly repeating.
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
  }
}
