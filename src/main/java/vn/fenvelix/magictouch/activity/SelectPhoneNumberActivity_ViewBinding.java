/*
 * Fills and clears the two @BindView fields of SelectPhoneNumberActivity; ButterKnife.bind(this)
 * finds this class by its name. The one-argument constructor searches the window's decor view, and
 * unbind nulls the fields and works only once.
 */
package vn.fenvelix.magictouch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class SelectPhoneNumberActivity_ViewBinding implements Unbinder {
  private SelectPhoneNumberActivity target;

  @UiThread
  public SelectPhoneNumberActivity_ViewBinding(SelectPhoneNumberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPhoneNumberActivity_ViewBinding(SelectPhoneNumberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the source or the view has another
    // type; the quoted field name goes into that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_select_phone_number_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.lvNumber = Utils.findRequiredViewAsType(source, R.id.activity_select_phone_number_lvNumber, "field 'lvNumber'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhoneNumberActivity target = this.target;
    // A second unbind fails loudly here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.lvNumber = null;
  }
}
