/*
 * Binds the notification screen's layout views to a NotificationScreen's fields and clears them
 * again. The constructor looks up each id once in the source view and assigns the typed result
 * straight to a field of the target. unbind() nulls those same fields and can run only once per
 * binding, so the target must not use them after unbinding.
 */
package vn.fenvelix.magictouch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class NotificationScreen_ViewBinding implements Unbinder {
  private NotificationScreen target;

  @UiThread
  public NotificationScreen_ViewBinding(NotificationScreen target) {
    // The target itself is the view tree searched, so its own children must already hold every id
    // below.
    this(target, target);
  }

  @UiThread
  public NotificationScreen_ViewBinding(NotificationScreen target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout change surfaces here at bind time rather than as a later null field.
    target.clAll = Utils.findRequiredViewAsType(source, R.id.notification_screen_all, "field 'clAll'", ConstraintLayout.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.notification_screen_tvCancel, "field 'tvCancel'", TextViewExt.class);
    target.tvClean = Utils.findRequiredViewAsType(source, R.id.notification_screen_tvClean, "field 'tvClean'", TextViewExt.class);
    target.guidelineLeft = Utils.findRequiredViewAsType(source, R.id.notification_screen_left, "field 'guidelineLeft'", Guideline.class);
    target.guidelineTop = Utils.findRequiredViewAsType(source, R.id.notification_screen_top, "field 'guidelineTop'", Guideline.class);
    target.guidelineRight = Utils.findRequiredViewAsType(source, R.id.notification_screen_right, "field 'guidelineRight'", Guideline.class);
    target.guidelineBottom = Utils.findRequiredViewAsType(source, R.id.notification_screen_bottom, "field 'guidelineBottom'", Guideline.class);
    target.rcView = Utils.findRequiredViewAsType(source, R.id.notification_screen_rcView, "field 'rcView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationScreen target = this.target;
    // The null check makes unbind single-use: a second call fails instead of quietly nulling
    // fields the target may have rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the target's references to the views, so the layout can be
    // collected even while the target lives on.
    target.clAll = null;
    target.tvCancel = null;
    target.tvClean = null;
    target.guidelineLeft = null;
    target.guidelineTop = null;
    target.guidelineRight = null;
    target.guidelineBottom = null;
    target.rcView = null;
  }
}
