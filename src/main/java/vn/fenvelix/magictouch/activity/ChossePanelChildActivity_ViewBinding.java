/*
 * Looks up the activity's five view fields by id under a root view and assigns them, and unbind
 * sets them back to null. The one-argument constructor uses the window's decor view as that root.
 */
package vn.fenvelix.magictouch.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

public class ChossePanelChildActivity_ViewBinding implements Unbinder {
    private ChossePanelChildActivity target;

    @UiThread
    public ChossePanelChildActivity_ViewBinding(ChossePanelChildActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChossePanelChildActivity_ViewBinding(ChossePanelChildActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when an id is absent or has another type; the quoted field
        // name goes into that error message.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.activity_chosse_panel_child_actionbar_ivBack, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_chosse_panel_child_actionbar_tvTitle, "field 'tvTitle'", TextViewExt.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.activity_chosse_panel_child_actionbar_etSearch, "field 'etSearch'", AppCompatEditText.class);
        target.ivSearch = Utils.findRequiredViewAsType(source, R.id.activity_chosse_panel_child_actionbar_ivSearch, "field 'ivSearch'", ImageView.class);
        target.rcView = Utils.findRequiredViewAsType(source, R.id.activity_chosse_panel_child_rcView, "field 'rcView'", RecyclerView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ChossePanelChildActivity target = this.target;
        // Clearing target before the fields means a second unbind throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.etSearch = null;
        target.ivSearch = null;
        target.rcView = null;

    }
}
