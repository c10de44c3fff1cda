/*
 * Tells the notification screen that a row was tapped and its entry removed from the shared list.
 */
package vn.fenvelix.magictouch.adapter;

public interface NotificationScreenAdapterListener {
    void onClick();
}
