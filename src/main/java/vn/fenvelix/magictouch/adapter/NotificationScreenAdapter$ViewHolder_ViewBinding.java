/*
 * Binds the icon, title, text and time views of a notification row to NotificationScreenAdapter's
 * holder, and sets them to null on unbind. All four fields are assigned in the constructor, so
 * every lookup must succeed before the holder can be used.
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

public class NotificationScreenAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationScreenAdapter.ViewHolder target;

  @UiThread
  public NotificationScreenAdapter$ViewHolder_ViewBinding(NotificationScreenAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another type at that id, makes the lookup throw with the field
    // named in its message.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.notification_screen_item_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.notification_screen_item_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.notification_screen_item_tvText, "field 'tvText'", TextViewExt.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.notification_screen_item_tvTime, "field 'tvTime'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationScreenAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvText = null;
    target.tvTime = null;
  }
}
