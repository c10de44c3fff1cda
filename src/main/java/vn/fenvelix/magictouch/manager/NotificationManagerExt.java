/*
 * Keeps the shared notification state and two helpers around the listener permission. One checks
 * whether this package is among the enabled notification listeners, and the other sends the user
 * to the system screen where that permission is granted.
 */
package vn.fenvelix.magictouch.manager;

import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationManagerCompat;

import java.util.ArrayList;

/**
 * The live notifications, kept by the notification listener service, and its access.
 * newNotifications is set while there are notifications the user has not looked at yet.
 */
public class NotificationManagerExt {
    public static ArrayList<StatusBarNotification> listSbn = new ArrayList<>();
    public static boolean newNotifications = false;

    /**
     * Whether the user has enabled this app's notification listener.
     */
    public static boolean checkNotificationServiceSettings(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    /**
     * Opens the system screen where notification listeners are enabled.
     */
    public static void requestNotificationServiceSettings(Context context) {
        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity, such as a service, start
        // the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Where no app handles the action, nothing is opened.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
