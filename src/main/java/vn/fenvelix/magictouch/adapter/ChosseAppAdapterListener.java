/*
 * Callback that receives the ResolveInfo of the row tapped in ChosseAppAdapter.
 */
package vn.fenvelix.magictouch.adapter;

import android.content.pm.ResolveInfo;

public interface ChosseAppAdapterListener {
    void onClick(ResolveInfo item);
}
