/*
 * Checks the gates HomeActivity puts before its popup, using the moment the activity asks for it:
 * coming back from the display settings screen. Each test loads a remote config through
 * BaseTests.config, then moves the timestamps in Settings back past each threshold. back() replays
 * the return from settings and reports whether a PopupCustom screen was started for result. setUp
 * installs the offline client and event listener before the activity is built, and tearDown resets
 * the statics so the next test starts from a fresh application.
 */
package vn.fenvelix.magictouch;

import android.app.Activity;
import android.content.Intent;

import com.alnolor.base.BaseTests;
import com.alnolor.base.ads.PopupCustom;
import com.alnolor.base.manager.Settings;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import vn.fenvelix.magictouch.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The popup as the app asks for it: HomeActivity comes back from a settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupTest {
    /**
     * A single more_apps entry; placing it in the config is what gives HomeActivity a local app to
     * show.
     */
    private static final String APP = "{packagename:'com.other.app',popup:'/none.png',url_store:'market://details?id=com.other.app'}";

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ShadowActivity shadow;
    private Ui ui;

    @Before
    public void setUp() {
        // Runs before buildActivity, so the offline HTTP client is already in place while the
        // activity sets up.
        ui = Ui.listen();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        shadow = shadowOf(home);
    }

    @After
    public void tearDown() {
        // The activity is destroyed before TestSupport.reset clears the database, preferences and
        // event bus it was built against.
        controller.destroy();
        ui.close();
        TestSupport.reset();
    }

    /**
     * Opens the display settings screen and comes back from it; the popup screen started then, or null.
     */
    private ShadowActivity.IntentForResult back() {
        Ui.click(home, R.id.activity_home_display);
        // Drops the plain started-activity record of the click, so later checks see only starts
        // made after this point.
        shadow.getNextStartedActivity();
        // The cancelled result from the settings screen is what makes HomeActivity ask for its
        // popup.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // Null when no gate let the popup through.
        return shadow.getNextStartedActivityForResult();
    }

    @Test
    public void gatesInOrderThenLocalPopupFromConfig() {
        // The test moves each stored time just past these values read as seconds (31000, 61000 and
        // 301000 ms), so the thresholds must stay 30, 60 and 300.
        BaseTests.config("{config_ads:{time_start_show_popup:30,offset_time_show_popup:60,time_hidden_to_click_popup:300},"
                + "thumnail_config:{random_show_popup_hdv:100},more_apps:[" + APP + "]}");
        long now = System.currentTimeMillis();

        // home has just started: the start delay holds, and the object is kept
        assertFalse(home.showPopup("tag"));
        // The start delay is met, but premium must still block the popup.
        Settings.setTimeStartApp(now - 31000);
        Settings.setPurchase("upgrade_premium", true);
        assertNull(back());
        // the premium gate comes before the object is even kept
        assertEquals("tag", BaseTests.app().popup.getTempObject());
        Settings.setPurchase("upgrade_premium", false);

        // The gates are closed one at a time: start time now, last show now, then last click now.
        // Each one alone must block the popup.
        Settings.setTimeStartApp(now);
        assertNull(back());
        Settings.setTimeStartApp(now - 31000);
        Settings.setTimeShowPopup(now);
        assertNull(back());
        Settings.setTimeShowPopup(now - 61000);
        Settings.setTimeClickPopup(now);
        assertNull(back());

        Settings.setTimeClickPopup(now - 301000);
        // All three times are now past their limits and premium is off, so the popup screen starts
        // with request code 2211.
        ShadowActivity.IntentForResult started = back();
        assertEquals(PopupCustom.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2211, started.requestCode);
        // the local popup counts as a show: the interval gate now holds
        assertTrue(Settings.getTimeShowPopup() >= now);
        // Although this call is refused, it replaces the kept object with "again", as the close
        // log below shows.
        assertFalse(home.showPopup("again"));

        // closing the popup screen hands the object back to the screen
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        // Robolectric's ShadowLog captures the activity's log output, so the handover is checked
        // through its message text.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("onClosePopup: again")));
    }

    @Test
    public void withoutLocalAppsTheNetworkAdIsAskedAndNeverLoads() {
        BaseTests.config("{thumnail_config:{random_show_popup_hdv:100},more_apps:[]}");
        // With an empty more_apps list, the full return path starts no popup screen.
        assertNull(back());
        // no gates, still no ad without a local app
        Settings.setTimeStartApp(System.currentTimeMillis());
        assertFalse(home.showPopupWithoutCondition("tag"));
        // No plain start either, so nothing reached the screen.
        assertNull(shadow.getNextStartedActivity());

        // The same call, with APP as the only change, now succeeds. The popup is started with a
        // plain startActivity, not for result.
        BaseTests.config("{thumnail_config:{random_show_popup_hdv:100},more_apps:[" + APP + "]}");
        assertTrue(home.showPopupWithoutCondition("tag"));
        assertEquals(PopupCustom.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
