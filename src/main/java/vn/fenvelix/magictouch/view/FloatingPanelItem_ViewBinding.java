/*
 * Fills and clears the five view fields of FloatingPanelItem: the three grid rows, the title and
 * the empty notice. The two-argument constructor looks up each id under the given source view,
 * which FloatingPanelItem supplies as its inflated layout. The one-argument form searches the item
 * itself.
 */
package vn.fenvelix.magictouch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class FloatingPanelItem_ViewBinding implements Unbinder {
  private FloatingPanelItem target;

  @UiThread
  public FloatingPanelItem_ViewBinding(FloatingPanelItem target) {
    this(target, target);
  }

  @UiThread
  public FloatingPanelItem_ViewBinding(FloatingPanelItem target, View source) {
    this.target = target;

    target.ll0 = Utils.findRequiredViewAsType(source, R.id.floating_panel_item_0, "field 'll0'", LinearLayout.class);
    target.ll1 = Utils.findRequiredViewAsType(source, R.id.floating_panel_item_1, "field 'll1'", LinearLayout.class);
    target.ll2 = Utils.findRequiredViewAsType(source, R.id.floating_panel_item_2, "field 'll2'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.floating_panel_item_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvNull = Utils.findRequiredViewAsType(source, R.id.floating_panel_item_tvNull, "field 'tvNull'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw instead of running again. Nulling the
    // fields is why FloatingPanelItem.checkNull returns early on null views.
    FloatingPanelItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll0 = null;
    target.ll1 = null;
    target.ll2 = null;
    target.tvTitle = null;
    target.tvNull = null;
  }
}
