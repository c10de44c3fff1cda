/*
 * Callback that receives the PanelChild of the row tapped in ChosseFunctionAdapter.
 */
package vn.fenvelix.magictouch.adapter;

import vn.fenvelix.magictouch.room.entity.PanelChild;

public interface ChosseFunctionAdapterListener {
    void onClick(PanelChild item);
}
