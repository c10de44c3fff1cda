/*
 * Drives HomeActivity and checks each of its rows. The enable row starts and stops
 * WindowManagerService, and the checkboxes write Settings and send panel actions. The tests also
 * cover the long-press dialog, reset to defaults, links and settings screens, the device admin
 * row, and the more-apps card. setUp calls Ui.listen before building home, so actions sent while
 * home is created are recorded too. tearDown destroys home, closes the listener and calls
 * TestSupport.reset.
 */
package vn.fenvelix.magictouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnolor.base.BaseApplication;
import com.google.gson.Gson;
import com.alnolor.base.entity.BaseConfig;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.Arrays;

import vn.fenvelix.magictouch.activity.HomeActivity;
import vn.fenvelix.magictouch.activity.PermissionActivity;
import vn.fenvelix.magictouch.activity.settings.DisplaySettingsActivity;
import vn.fenvelix.magictouch.activity.settings.ScreenshotSettingsActivity;
import vn.fenvelix.magictouch.activity.settings.TabPositionSettingsActivity;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.receiver.AdminReceiver;
import vn.fenvelix.magictouch.room.AppDatabase;
import vn.fenvelix.magictouch.service.WindowManagerService;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private Ui ui;

    @Before
    public void setUp() {
        ui = Ui.listen();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        ui.close();
        TestSupport.reset();
    }

    /**
     * getNextStartedService removes the next intent from the application's queue of started
     * services, and returns null once the queue is empty.
     */
    private Intent startedService() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void enableRowStartsAndStopsTheFloatingButton() {
        // Creating home has already queued a service start with action_open.
        Intent open = startedService();
        assertEquals("action_open", open.getAction());
        // The service is created from that intent and given start id 1, after which the static
        // instance is set.
        ServiceController<WindowManagerService> service = Robolectric.buildService(WindowManagerService.class, open).create().startCommand(0, 1);
        assertNotNull(WindowManagerService.instance);

        // Tapping the row turns the setting off and sends action_close to WindowManagerService.
        Ui.click(home, R.id.activity_home_enable);
        assertFalse(Settings.isEnable());
        Intent close = startedService();
        assertEquals("action_close", close.getAction());
        assertEquals(WindowManagerService.class.getName(), close.getComponent().getClassName());
        // After the close command (start id 2) and destroy, the static instance is cleared.
        service.withIntent(close).startCommand(0, 2).destroy();
        assertNull(WindowManagerService.instance);

        // Tapping the checkbox itself also toggles the setting, here turning it back on and
        // queuing action_open again.
        Ui.click(home, R.id.activity_home_enable_cb);
        assertTrue(Settings.isEnable());
        assertEquals("action_open", startedService().getAction());

        // A long press shuts the button down while home is away.
        controller.pause();
        Settings.setEnable(false);
        // onResume reads Settings again, so the checkbox reflects a change made while home was
        // paused.
        controller.resume();
        assertFalse(((CompoundButton) home.findViewById(R.id.activity_home_enable_cb)).isChecked());
    }

    @Test
    public void checkBoxesStoreTheirSettings() {
        // A non-zero x lets the test show that turning off save position resets it to 0.
        Settings.setPositionX(40);
        Ui.click(home, R.id.activity_home_animation);
        Ui.click(home, R.id.activity_home_move_to_edge);
        Ui.click(home, R.id.activity_home_save_position);
        Ui.click(home, R.id.activity_home_search_bar_cb);
        // A single click turned each of the four settings off, so all four started enabled.
        assertFalse(Settings.enableAnimation() || Settings.enableMoveToEdge() || Settings.enableSavePosition() || Settings.enableSearchBar());
        assertEquals(0, Settings.getPositionX());
        Ui.click(home, R.id.activity_home_move_to_edge);
        assertTrue(Settings.enableMoveToEdge());
        // Of the five clicks, only these two actions were sent, and in this order.
        assertEquals(Arrays.asList("action_reset_floating_panel", "action_move_to_edge_floating_button"), ui.actions);
    }

    @Test
    public void longPressDialogStoresTypeAndTime() {
        TextView des = home.findViewById(R.id.activity_home_long_press_tvDes);
        // The description starts at the default of 5 seconds.
        assertEquals("Hide for 5 seconds", des.getText().toString());
        Ui.click(home, R.id.activity_home_long_press);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_long_press_settings_shutdown).performClick();
        // Shutdown stores type 1 and hide stores type 0.
        assertEquals(1, Settings.getTypeLongPress());
        dialog.findViewById(R.id.dialog_long_press_settings_hiden).performClick();
        assertEquals(0, Settings.getTypeLongPress());
        ((SeekBar) dialog.findViewById(R.id.dialog_long_press_settings_hiden_sb)).setProgress(12);
        // The seek bar writes the time while it moves, before Done is pressed. Done dismisses the
        // dialog, and the description then shows 12.
        assertEquals(12, Settings.getTimeHidenLongPress());
        dialog.findViewById(R.id.dialog_long_press_settings_tvDone).performClick();
        Ui.idle();
        assertFalse(dialog.isShowing());
        assertEquals("Hide for 12 seconds", des.getText().toString());
    }

    @Test
    public void resetToDefaultsRestartsTheApp() throws Exception {
        Settings.setAnimation(false);
        Ui.click(home, R.id.activity_home_reset_default);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reset ends the process: here the exit is stopped and seen.
        SecurityManager before = System.getSecurityManager();
        final boolean[] exited = {false};
        System.setSecurityManager(new SecurityManager() {
            // Every permission is allowed, so only the exit check changes behaviour.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exited[0] = true;
                // Throwing stops System.exit, and the flag records that an exit was requested.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Polls up to 100 times, 50 ms apart (about 5 seconds), idling the looper each time.
            // The SecurityException from the blocked exit is a RuntimeException and is swallowed
            // here.
            for (int i = 0; i < 100 && !exited[0]; i++) {
                Thread.sleep(50);
                try {
                    Ui.idle();
                } catch (RuntimeException exit) {
                }
            }
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(exited[0]);
        // After the reset the animation setting is back on, the tile at page 0, position 0 is
        // gone, PermissionActivity was started and an RTC alarm was scheduled.
        assertTrue(Settings.enableAnimation());
        assertNull(AppDatabase.getInstance(app).controller().getPanelChild(0, 0));
        assertEquals(PermissionActivity.class.getName(), Ui.started().getComponent().getClassName());
        assertEquals(AlarmManager.RTC, shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().type);
    }

    @Test
    public void rowsOpenTheirScreensAndPages() {
        String tutorial = "https://www.youtube.com/watch?v=pnstXjVuytQ&feature=youtu.be";
        Ui.click(home, R.id.activity_home_tutorial);
        // The row and the tutorial card both open the same URL.
        assertEquals(tutorial, Ui.started().getDataString());
        Ui.click(home, R.id.activity_home_cardView_tutorial);
        assertEquals(tutorial, Ui.started().getDataString());
        Ui.click(home, R.id.activity_home_cardView_tutorial_ivClose);
        // Closing the card hides it and stores the closed flag, which is read back through
        // isCloseTutorial.
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_cardView_tutorial).getVisibility());
        assertTrue(Settings.isCloseTutorial());

        Ui.click(home, R.id.activity_home_policy);
        // The policy URL ends with this app's code_app string.
        assertTrue(Ui.started().getDataString().endsWith("?id=" + home.getString(R.string.code_app)));
        Ui.click(home, R.id.activity_home_rate);
        assertEquals("market://details?id=" + app.getPackageName(), Ui.started().getDataString());
        Ui.click(home, R.id.activity_home_share);
        // Share starts a chooser, and the shared text travels inside the intent held in its
        // EXTRA_INTENT.
        Intent share = Ui.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));

        int[] rows = {R.id.activity_home_display, R.id.activity_home_tab_position, R.id.activity_home_screen_shot};
        Class<?>[] screens = {DisplaySettingsActivity.class, TabPositionSettingsActivity.class, ScreenshotSettingsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Ui.click(home, rows[i]);
            // Each settings screen is started for result, in the same order as its row.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        }
    }

    @Test
    public void deactivateAdminRowFollowsTheAdmin() {
        View row = home.findViewById(R.id.activity_home_deactive_admin);
        // The row is hidden while no admin is active. It appears only after a pause and resume,
        // because the check runs on resume.
        assertEquals(View.GONE, row.getVisibility());
        DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName admin = new ComponentName(app, AdminReceiver.class);
        shadowOf(dpm).setActiveAdmin(admin);
        controller.pause().resume();
        assertEquals(View.VISIBLE, row.getVisibility());
        Ui.click(home, R.id.activity_home_deactive_admin);
        // The click removes the admin, hides the row again and shows a toast.
        assertFalse(dpm.isAdminActive(admin));
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(home.getString(R.string.panel_action_screen_lock_deactive_admin_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreAppsCardListsTheConfiguredApps() {
        // The card stays hidden while the config has no more_apps entries.
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_more_apps).getVisibility());
        ((BaseApplication) app).baseConfig = new Gson().fromJson("{more_apps:[{title:'Notes',packagename:'org.example.notes',url_store:'market://details?id=org.example.notes'},"
                + "{title:'Clock',packagename:'org.example.clock'}]}", BaseConfig.class);
        ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class).setup();
        LinearLayout list = second.get().findViewById(R.id.activity_home_more_apps_ll);
        assertEquals(View.VISIBLE, second.get().findViewById(R.id.activity_home_more_apps).getVisibility());
        // There is one row per entry, including the entry without a url_store.
        assertEquals(2, list.getChildCount());
        assertEquals("Notes", ((TextView) list.getChildAt(0).findViewById(R.id.activity_home_cardview_item_tv)).getText().toString());
        list.getChildAt(0).performClick();
        // A tap on the first row opens that entry's url_store.
        assertEquals("market://details?id=org.example.notes", Ui.started().getDataString());
        // The second activity is destroyed here, because tearDown only destroys controller.
        second.destroy();
    }
}
