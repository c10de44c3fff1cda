/*
 * Checks DeviceAdminActivity, which asks for device admin rights and then locks the screen. setUp
 * builds the activity and registers a resolver for ACTION_ADD_DEVICE_ADMIN in the shadow package
 * manager, so the request finds an activity to start. One test walks the ask, grant and lock path.
 * The other starts with the admin already active and checks that no request is made, that a tap on
 * the child view keeps the activity open, and that a tap on the outer all view closes it.
 */
package vn.fenvelix.magictouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import vn.fenvelix.magictouch.activity.DeviceAdminActivity;
import vn.fenvelix.magictouch.receiver.AdminReceiver;

@RunWith(RobolectricTestRunner.class)
public class DeviceAdminActivityTest {
    /**
     * A fresh controller is built in setUp and destroyed in tearDown for every test.
     */
    private ActivityController<DeviceAdminActivity> controller;
    private DeviceAdminActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(DeviceAdminActivity.class).setup();
        activity = controller.get();
        // The platform's screen that grants device admin.
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "com.android.settings.DeviceAdminAdd";
        // The resolver is added after setup, so it only affects lookups made by later clicks.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN), settings);
    }

    @After
    public void tearDown() {
        controller.destroy();
        TestSupport.reset();
    }

    @Test
    public void asksForAdminThenLocksTheScreen() {
        String msg2 = ((TextView) activity.findViewById(R.id.activity_device_admin_tvMsg2)).getText().toString();
        // The second message must contain both the app name and the deactivate-admin title string.
        assertTrue(msg2.contains(activity.getString(R.string.app_name)) && msg2.contains(activity.getString(R.string.panel_action_screen_lock_deactive_admin_title)));
        Ui.click(activity, R.id.activity_device_admin_tvKnow);
        // The intent is taken from the for-result queue, which shows the request expects a result
        // back.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
        ComponentName admin = new ComponentName(activity, AdminReceiver.class);
        // The requested admin component is AdminReceiver in this app.
        assertEquals(admin, ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        String explanation = ask.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION);
        // The explanation must start with device_admin_msg0 and must not contain xxx or yyy.
        assertTrue(explanation.startsWith(activity.getString(R.string.device_admin_msg0)));
        assertFalse(explanation.contains("xxx") || explanation.contains("yyy"));

        // The user allows it.
        shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        // The activity receives RESULT_OK with no data, then locks the keyguard and finishes.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        assertTrue(((KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void activeAdminIsNotAskedAgainAndOutsideTapCloses() {
        shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(new ComponentName(activity, AdminReceiver.class));
        Ui.click(activity, R.id.activity_device_admin_tvKnow);
        // With the admin already active, a tap on the know button starts no request.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        Ui.click(activity, R.id.activity_device_admin_child);
        // A tap on the child view does not close the activity; only a tap on the surrounding all
        // view does.
        assertFalse(activity.isFinishing());
        Ui.click(activity, R.id.activity_device_admin_all);
        assertTrue(activity.isFinishing());
    }
}
