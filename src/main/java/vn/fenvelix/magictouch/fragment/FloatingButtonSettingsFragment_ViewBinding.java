/*
 * Wires the five views of the floating button settings screen into a
 * FloatingButtonSettingsFragment and later clears them. The constructor finds each view by id in
 * the fragment's root view, casts it to the field's type and stores it; a view missing from the
 * layout makes the lookup fail at once. unbind nulls every field and the stored target so the
 * views are no longer referenced.
 */
package vn.fenvelix.magictouch.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class FloatingButtonSettingsFragment_ViewBinding implements Unbinder {
  private FloatingButtonSettingsFragment target;

  @UiThread
  public FloatingButtonSettingsFragment_ViewBinding(FloatingButtonSettingsFragment target,
      View source) {
    this.target = target;

    target.ivDemo = Utils.findRequiredViewAsType(source, R.id.fragment_floating_button_settings_ivDemo, "field 'ivDemo'", ImageView.class);
    target.tvSizeValue = Utils.findRequiredViewAsType(source, R.id.fragment_floating_button_settings_tvSize_value, "field 'tvSizeValue'", TextViewExt.class);
    target.sbSize = Utils.findRequiredViewAsType(source, R.id.fragment_floating_button_settings_sbSize, "field 'sbSize'", AppCompatSeekBar.class);
    target.tvOpacityValue = Utils.findRequiredViewAsType(source, R.id.fragment_floating_button_settings_tvOpacity_value, "field 'tvOpacityValue'", TextViewExt.class);
    target.sbOpacity = Utils.findRequiredViewAsType(source, R.id.fragment_floating_button_settings_sbOpacity, "field 'sbOpacity'", AppCompatSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingButtonSettingsFragment target = this.target;
    // Clearing target first makes any later unbind throw here, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDemo = null;
    target.tvSizeValue = null;
    target.sbSize = null;
    target.tvOpacityValue = null;
    target.sbOpacity = null;
  }
}
