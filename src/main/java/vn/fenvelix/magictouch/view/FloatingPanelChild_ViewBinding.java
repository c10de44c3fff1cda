/*
 * Fills the five view fields of a FloatingPanelChild from an inflated source view and nulls them
 * again in unbind, so the target stops holding the views. Each lookup fails with an error naming
 * the field when the id is missing or the view has another type.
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

/**
 * Binds the icon, delete badge, contact badge, label and clock of a FloatingPanelChild from its
 * inflated layout, and clears them on unbind.
 */
public class FloatingPanelChild_ViewBinding implements Unbinder {
  private FloatingPanelChild target;

  @UiThread
  public FloatingPanelChild_ViewBinding(FloatingPanelChild target) {
    // The one-argument form looks the ids up in the target's own view hierarchy.
    this(target, target);
  }

  @UiThread
  public FloatingPanelChild_ViewBinding(FloatingPanelChild target, View source) {
    this.target = target;

    // Every id must exist in the layout passed as source, since each lookup is required.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.floating_panel_child_ivIcon, "field 'ivIcon'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.floating_panel_child_ivDelete, "field 'ivDelete'", ImageView.class);
    target.ivContactIcon = Utils.findRequiredViewAsType(source, R.id.floating_panel_child_contact_ivIcon, "field 'ivContactIcon'", ImageView.class);
    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.floating_panel_child_tvLabel, "field 'tvLabel'", TextViewExt.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.floating_panel_child_rl_tvTime, "field 'tvTime'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingPanelChild target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.ivDelete = null;
    target.ivContactIcon = null;
    target.tvLabel = null;
    target.tvTime = null;
  }
}
