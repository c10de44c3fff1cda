/*
 * Binds the volume page's back icon and four sliders to a VolumeSettings' fields, then clears them
 * on unbind(). Each field is filled by one lookup in the source view, and unbind() nulls the same
 * fields once, failing on a second call.
 */
package vn.fenvelix.magictouch.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.phonetouch.easytouch.assistivetouch.touch.R;
import com.warkiz.widget.IndicatorSeekBar;

public class VolumeSettings_ViewBinding implements Unbinder {
  private VolumeSettings target;

  @UiThread
  public VolumeSettings_ViewBinding(VolumeSettings target) {
    // Searches the target's own children, so its layout must already be added before this binding
    // is built.
    this(target, target);
  }

  @UiThread
  public VolumeSettings_ViewBinding(VolumeSettings target, View source) {
    this.target = target;

    // A missing id or a view of another type fails here at bind time, not later as a null field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.volume_settings_ivBack, "field 'ivBack'", ImageView.class);
    target.sbRingtone = Utils.findRequiredViewAsType(source, R.id.volume_settings_sbRingtone, "field 'sbRingtone'", IndicatorSeekBar.class);
    target.sbMedia = Utils.findRequiredViewAsType(source, R.id.volume_settings_sbMedia, "field 'sbMedia'", IndicatorSeekBar.class);
    target.sbAlarms = Utils.findRequiredViewAsType(source, R.id.volume_settings_sbAlarms, "field 'sbAlarms'", IndicatorSeekBar.class);
    target.sbCalls = Utils.findRequiredViewAsType(source, R.id.volume_settings_sbCalls, "field 'sbCalls'", IndicatorSeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VolumeSettings target = this.target;
    // A second unbind() throws rather than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.sbRingtone = null;
    target.sbMedia = null;
    target.sbAlarms = null;
    target.sbCalls = null;
  }
}
