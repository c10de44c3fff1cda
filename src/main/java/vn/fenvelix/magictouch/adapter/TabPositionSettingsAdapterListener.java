/*
 * Receives the adapter position of a clicked tab-position row.
 */
package vn.fenvelix.magictouch.adapter;

public interface TabPositionSettingsAdapterListener {

    void onClick(int position);
}
