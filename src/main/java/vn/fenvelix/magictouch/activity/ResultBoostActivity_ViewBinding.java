package vn.fenvelix.magictouch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class ResultBoostActivity_ViewBinding implements Unbinder {
  private ResultBoostActivity target;

  @UiThread
  public ResultBoostActivity_ViewBinding(ResultBoostActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResultBoostActivity_ViewBinding(ResultBoostActivity target, View source) {
    this.target = target;

    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.activity_result_boost_tvMsg, "field 'tvMsg'", TextViewExt.class);
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.activity_result_boost_tvOk, "field 'tvOk'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResultBoostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMsg = null;
    target.tvOk = null;
  }
}
