/*
 * Assigns the five annotated view fields of DeviceAdminActivity by id and clears them again. The
 * constructor looks up each view in a source view and fails if a view is absent or of the wrong
 * type. unbind sets those references back to null and can run only once per binding.
 */
package vn.fenvelix.magictouch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class DeviceAdminActivity_ViewBinding implements Unbinder {
  private DeviceAdminActivity target;

  @UiThread
  public DeviceAdminActivity_ViewBinding(DeviceAdminActivity target) {
    // With no explicit source, views are searched in the activity window's decor view, so the
    // content view must be set before this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceAdminActivity_ViewBinding(DeviceAdminActivity target, View source) {
    this.target = target;

    // The quoted field description is used in the error raised when the view is missing or has a
    // different type.
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.activity_device_admin_all, "field 'rlAll'", RelativeLayout.class);
    target.cvChild = Utils.findRequiredViewAsType(source, R.id.activity_device_admin_child, "field 'cvChild'", CardView.class);
    target.tvKnow = Utils.findRequiredViewAsType(source, R.id.activity_device_admin_tvKnow, "field 'tvKnow'", TextViewExt.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.activity_device_admin_tvCancel, "field 'tvCancel'", TextViewExt.class);
    target.tvMsg2 = Utils.findRequiredViewAsType(source, R.id.activity_device_admin_tvMsg2, "field 'tvMsg2'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceAdminActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw the exception above instead of
    // nulling the fields twice.
    this.target = null;

    target.rlAll = null;
    target.cvChild = null;
    target.tvKnow = null;
    target.tvCancel = null;
    target.tvMsg2 = null;
  }
}
