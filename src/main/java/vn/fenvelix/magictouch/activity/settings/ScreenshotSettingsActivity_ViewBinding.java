/*
 * Finds the five views of ScreenshotSettingsActivity by id and assigns them to its fields, which
 * the activity's click listeners and onResume read. On unbind it clears those fields.
 */
package vn.fenvelix.magictouch.activity.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class ScreenshotSettingsActivity_ViewBinding implements Unbinder {
  private ScreenshotSettingsActivity target;

  @UiThread
  public ScreenshotSettingsActivity_ViewBinding(ScreenshotSettingsActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenshotSettingsActivity_ViewBinding(ScreenshotSettingsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, naming the field in
    // the message; this means the rows must be TextViewExt in the layout.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_screenshot_settings_actionbar_ivBack, "field 'ivBack'", ImageView.class);
    target.llDirectory = Utils.findRequiredViewAsType(source, R.id.activity_screenshot_llDirectory, "field 'llDirectory'", LinearLayout.class);
    target.tvDirectory = Utils.findRequiredViewAsType(source, R.id.activity_screenshot_llDirectory_tv, "field 'tvDirectory'", TextViewExt.class);
    target.llTimeDelay = Utils.findRequiredViewAsType(source, R.id.activity_screenshot_llTimeDelay, "field 'llTimeDelay'", LinearLayout.class);
    target.tvTimeDelay = Utils.findRequiredViewAsType(source, R.id.activity_screenshot_llTimeDelay_tv, "field 'tvTimeDelay'", TextViewExt.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScreenshotSettingsActivity target = this.target;
    // A second unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, which is the case the null checks in the activity's
    // onResume handle.
    target.ivBack = null;
    target.llDirectory = null;
    target.tvDirectory = null;
    target.llTimeDelay = null;
    target.tvTimeDelay = null;
  }
}
