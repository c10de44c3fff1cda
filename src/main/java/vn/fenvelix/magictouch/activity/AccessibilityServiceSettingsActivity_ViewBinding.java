/*
 * Binds ivBack to its view for AccessibilityServiceSettingsActivity and clears it again on unbind;
 * a second unbind throws.
 */
package vn.fenvelix.magictouch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.phonetouch.easytouch.assistivetouch.touch.R;

public class AccessibilityServiceSettingsActivity_ViewBinding implements Unbinder {
  private AccessibilityServiceSettingsActivity target;

  @UiThread
  public AccessibilityServiceSettingsActivity_ViewBinding(
      AccessibilityServiceSettingsActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this is
    // called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccessibilityServiceSettingsActivity_ViewBinding(
      AccessibilityServiceSettingsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not an ImageView, naming
    // the field in the message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_accessibility_settings_actionbar_ivBack, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccessibilityServiceSettingsActivity target = this.target;
    // Because target was cleared on the first call, a repeated unbind fails here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
  }
}
