/*
 * Fills the four view fields of a DisplaySettings by looking up their ids in a source view, and
 * clears them again on unbind().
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

public class DisplaySettings_ViewBinding implements Unbinder {
    private DisplaySettings target;

    @UiThread
    public DisplaySettings_ViewBinding(DisplaySettings target) {
        // Uses the target view itself as the source to search for the ids.
        this(target, target);
    }

    @UiThread
    public DisplaySettings_ViewBinding(DisplaySettings target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type; the quoted string
        // names the field in that error.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.display_settings_ivBack, "field 'ivBack'", ImageView.class);
        target.cbBrightness = Utils.findRequiredViewAsType(source, R.id.display_settings_cbBrightness, "field 'cbBrightness'", ImageView.class);
        target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.display_settings_sbBrightness, "field 'sbBrightness'", IndicatorSeekBar.class);
        target.sbLockTime = Utils.findRequiredViewAsType(source, R.id.display_settings_sbLockTime, "field 'sbLockTime'", IndicatorSeekBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DisplaySettings target = this.target;
        // A second unbind() throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.cbBrightness = null;
        target.sbBrightness = null;
        target.sbLockTime = null;
    }
}
