/*
 * Fills the icon and label fields of a ChosseAppAdapter row holder from its row view, and clears
 * them again on unbind. Both views are looked up by id as soon as the binding is made, and unbind
 * may run only once for each binding.
 */
package vn.fenvelix.magictouch.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class ChosseAppAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChosseAppAdapter.ViewHolder target;

  @UiThread
  public ChosseAppAdapter$ViewHolder_ViewBinding(ChosseAppAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the row layout lacks the id or the
    // view there is of another type.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.activity_chosse_panel_child_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.activity_chosse_panel_child_item_tvLabel, "field 'tvLabel'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChosseAppAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvLabel = null;
  }
}
