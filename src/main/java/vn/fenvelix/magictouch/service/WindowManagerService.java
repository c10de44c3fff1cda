/*
 * Runs as a started service that builds the panel and button once, then turns each ActionEvent
 * posted on the default EventBus into a call on one of them, on the main thread. The panel is
 * constructed before the button. onDestroy unregisters from the bus, cancels the pending re-show
 * and removes both windows. The two visibilities are kept opposite: showing the panel hides the
 * button, and hiding the panel restores it.
 */
package vn.fenvelix.magictouch.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import vn.fenvelix.magictouch.manager.NotificationManagerExt;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.utils.ActionEvent;
import vn.fenvelix.magictouch.view.FloatingButton;
import vn.fenvelix.magictouch.view.FloatingPanel;
import vn.fenvelix.magictouch.view.HelpScreen;

/**
 * Owns the floating button and the floating panel, each in its own overlay window, and is the one
 * receiver of the ActionEvents the views and screens post. "action_open" (or a restart by the
 * system) shows the button; "action_close" stops the service. instance is set while it runs.
 */
public class WindowManagerService extends Service {

    public static WindowManagerService instance;

    FloatingButton floatingButton;
    FloatingPanel floatingPanel;

    private Handler handler;
    /**
     * Re-shows the button after a long press hid it; it checks for null because onDestroy clears
     * the field.
     */
    private final Runnable runnableShowFloatingButton = new Runnable() {
        @Override
        public void run() {
            if (floatingButton != null) floatingButton.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Bound to the main looper so the delayed re-show runs on the UI thread that owns the
        // button.
        handler = new Handler(Looper.getMainLooper());
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as a system restart under START_STICKY delivers, falls through to showing
        // the button.
        if (intent != null && "action_close".equals(intent.getAction())) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Guarded so repeated start commands reuse the existing windows instead of adding a second
        // pair.
        if (floatingButton == null) {
            floatingPanel = new FloatingPanel(this);
            floatingButton = new FloatingButton(this);
        }
        return START_STICKY;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(ActionEvent event) {
        // Events that arrive before onStartCommand built the views, or after onDestroy cleared
        // them, are dropped.
        if (floatingButton == null || floatingPanel == null) return;
        // Action strings not listed below are ignored.
        switch (event.getAction()) {
            case "action_show_floating_panel":
                // Cancels a pending re-show so a long-press timer cannot bring the button back
                // over the open panel.
                handler.removeCallbacks(runnableShowFloatingButton);
                floatingButton.setVisibility(View.GONE);
                floatingPanel.show();
                // The panel's notification tile now shows what the button's dot announced.
                NotificationManagerExt.newNotifications = false;
                break;
            case "action_hide_floating_panel":
                floatingPanel.hide();
                floatingButton.setVisibility(View.VISIBLE);
                break;
            case "action_long_press_floating_button":
                // Long-press type 1 turns the feature off in Settings and stops the service; any
                // other type hides the button for the stored number of seconds, e.g. 3 gives a
                // 3000 ms delay.
                if (Settings.getTypeLongPress() == 1) {
                    Settings.setEnable(false);
                    stopSelf();
                } else {
                    floatingButton.setVisibility(View.GONE);
                    // Removing first keeps a single timer: a second long press restarts the delay
                    // instead of adding another.
                    handler.removeCallbacks(runnableShowFloatingButton);
                    handler.postDelayed(runnableShowFloatingButton, Settings.getTimeHidenLongPress() * 1000L);
                }
                break;
            case "action_move_to_edge_floating_button":
                floatingButton.moveToEdge();
                break;
            case "action_update_view_floating_button":
                floatingButton.updateView();
                break;
            case "action_update_view_floating_panel":
                floatingPanel.updateView();
                break;
            case "action_reset_floating_panel":
                floatingPanel.reset();
                break;
            case "action_update_panel_child_floating_panel":
                floatingPanel.updatePanelChild();
                break;
            case "action_switch_edit_mode_floating_panel":
                floatingPanel.switchEditMode(event.getBool());
                break;
            case "action_show_floating_panel_item":
                floatingPanel.showFloatingPanelItem(event.getValue1(), event.getValue2());
                break;
            case "action_hide_floating_panel_item":
                floatingPanel.hideFloatingPanelItem(event.getValue1());
                break;
            case "action_open_help_screen":
                new HelpScreen(this, event.getMessage());
                break;
            case "action_toast":
                Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(runnableShowFloatingButton);
        if (floatingButton != null) {
            floatingButton.destroy();
            floatingButton = null;
        }
        if (floatingPanel != null) {
            floatingPanel.destroy();
            floatingPanel = null;
        }
        instance = null;
        super.onDestroy();
    }
}
