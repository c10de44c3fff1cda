package vn.fenvelix.magictouch.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * Device admin component; once active, its force-lock policy (res/xml/device_admin.xml) lets the
 * lock-screen tile call DevicePolicyManager.lockNow().
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
