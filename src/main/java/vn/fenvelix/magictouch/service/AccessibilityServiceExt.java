/*
 * Publishes the running accessibility service through the static instance field so other code can
 * reach it, and clears that field when the system unbinds or destroys the service.
 */
package vn.fenvelix.magictouch.service;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.view.accessibility.AccessibilityEvent;

/**
 * Gives the panel's tiles the global actions (back, home, recents, notifications, power dialog).
 * instance is set only while the system keeps the service connected.
 */
public class AccessibilityServiceExt extends AccessibilityService {

    public static AccessibilityServiceExt instance;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    /**
     * Events are ignored: nothing is read from them.
     */
    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Cleared on both unbind and destroy, so callers must check instance for null before every
        // use.
        instance = null;
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
