/*
 * Fills HelpScreen's message and OK fields from its inflated layout, and clears them on unbind.
 */
package vn.fenvelix.magictouch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class HelpScreen_ViewBinding implements Unbinder {
  private HelpScreen target;

  @UiThread
  public HelpScreen_ViewBinding(HelpScreen target) {
    this(target, target);
  }

  @UiThread
  public HelpScreen_ViewBinding(HelpScreen target, View source) {
    this.target = target;

    // Both ids are required; a missing id or a wrong view type throws before HelpScreen.init sets
    // a listener and text on these fields.
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.help_screen_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.help_screen_tvOk, "field 'tvOk'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpScreen target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.tvOk = null;
  }
}
