/*
 * Mirrors posted and removed notifications into the shared static NotificationManagerExt.listSbn
 * and asks the floating button to redraw after each change. On connect the list is rebuilt from
 * getActiveNotifications. Each later post goes to index 0 after any entry with the same key is
 * dropped, and each removal drops by key. Every post raises newNotifications, and
 * WindowManagerService lowers it when the panel opens.
 */
package vn.fenvelix.magictouch.service;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import java.util.Collections;

import vn.fenvelix.magictouch.manager.NotificationManagerExt;

/**
 * Keeps NotificationManagerExt.listSbn equal to the notifications on the device, newest first,
 * while the user has granted notification access. instance is set only while connected; the
 * notification screen cancels through it.
 */
public class NotificationListenerServiceExt extends NotificationListenerService {

    public static NotificationListenerServiceExt instance;

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        instance = this;
        // Cleared first so entries from an earlier connection never survive alongside the fresh
        // snapshot.
        NotificationManagerExt.listSbn.clear();
        StatusBarNotification[] activeNotifications = getActiveNotifications();
        if (activeNotifications != null) {
            Collections.addAll(NotificationManagerExt.listSbn, activeNotifications);
        }
        redrawFloatingButton();
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        instance = null;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // An update to a notification replaces its earlier entry.
        removeByKey(sbn.getKey());
        NotificationManagerExt.listSbn.add(0, sbn);
        NotificationManagerExt.newNotifications = true;
        redrawFloatingButton();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        removeByKey(sbn.getKey());
        redrawFloatingButton();
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    private void removeByKey(String key) {
        // Walks backward so remove(i) does not shift entries not yet checked; every entry with the
        // key is removed, not only the first.
        for (int i = NotificationManagerExt.listSbn.size() - 1; i >= 0; i--) {
            if (NotificationManagerExt.listSbn.get(i).getKey().equals(key)) {
                NotificationManagerExt.listSbn.remove(i);
            }
        }
    }

    // The button draws its notification dot in dispatchDraw, so it only has to be invalidated.
    private void redrawFloatingButton() {
        // Both may be null when the overlay service is not running or has not built the button
        // yet; then the redraw is skipped.
        if (WindowManagerService.instance != null && WindowManagerService.instance.floatingButton != null) {
            WindowManagerService.instance.floatingButton.invalidate();
        }
    }
}
