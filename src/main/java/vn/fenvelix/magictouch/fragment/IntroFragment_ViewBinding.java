/*
 * Wires the intro page's icon, title and message views into an IntroFragment by id, and unbind
 * nulls them again.
 */
package vn.fenvelix.magictouch.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  @UiThread
  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.fragment_intro_ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.fragment_intro_tvTitle, "field 'tvTitle'", TextViewExt.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.fragment_intro_tvMsg, "field 'tvMsg'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroFragment target = this.target;
    // Throws on a second unbind because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvTitle = null;
    target.tvMsg = null;
  }
}
