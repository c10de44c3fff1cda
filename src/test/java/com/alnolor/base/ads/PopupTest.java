package com.alnolor.base.ads;

import android.app.Activity;
import android.content.Intent;

import com.alnolor.base.BaseTests;
import com.alnolor.base.activity.BaseActivity;
import com.alnolor.base.manager.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {
    /** A screen that records what the closed popup hands back. */
    public static class Screen extends BaseActivity {
        Object closed;

        @Override
        public void onClosePopup(Object object) {
            closed = object;
        }
    }

    private static final String APP = "{packagename:'com.other.app',popup:'/none.png',url_store:'market://details?id=com.other.app'}";

    private ActivityController<Screen> controller;
    private Screen screen;

    @Before
    public void setUp() {
        BaseTests.clearSettings();
        controller = Robolectric.buildActivity(Screen.class).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        BaseTests.clearSettings();
    }

    @Test
    public void gatesInOrderThenLocalPopupFromConfig() {
        BaseTests.config("{config_ads:{time_start_show_popup:30,offset_time_show_popup:60,time_hidden_to_click_popup:300},"
                + "thumnail_config:{random_show_popup_hdv:100},more_apps:[" + APP + "]}");
        ShadowActivity shadow = shadowOf(screen);
        long now = System.currentTimeMillis();

        Settings.setPurchase("upgrade_premium", true);
        assertFalse(screen.showPopup("tag"));
        // the premium gate comes before the object is even kept
        assertNull(BaseTests.app().popup.getTempObject());
        Settings.setPurchase("upgrade_premium", false);

        Settings.setTimeStartApp(now);
        assertFalse(screen.showPopup("tag"));
        Settings.setTimeStartApp(now - 31000);
        Settings.setTimeShowPopup(now);
        assertFalse(screen.showPopup("tag"));
        Settings.setTimeShowPopup(now - 61000);
        Settings.setTimeClickPopup(now);
        assertFalse(screen.showPopup("tag"));
        assertNull(shadow.getNextStartedActivity());

        Settings.setTimeClickPopup(now - 301000);
        assertTrue(screen.showPopup("tag"));
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(PopupCustom.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(2211, started.requestCode);
        // the local popup counts as a show: the interval gate now holds
        assertTrue(Settings.getTimeShowPopup() >= now);
        assertFalse(screen.showPopup("again"));

        // closing the popup screen hands the object back to the screen
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, new Intent());
        assertEquals("again", screen.closed);
    }

    @Test
    public void withoutLocalAppsTheNetworkAdIsAskedAndNeverLoads() {
        BaseTests.config("{thumnail_config:{random_show_popup_hdv:100},more_apps:[]}");
        assertFalse(screen.showPopup("tag"));
        // no gates, still no ad without a local app
        Settings.setTimeStartApp(System.currentTimeMillis());
        assertFalse(screen.showPopupWithoutCondition("tag"));
        assertNull(shadowOf(screen).getNextStartedActivity());

        BaseTests.config("{thumnail_config:{random_show_popup_hdv:100},more_apps:[" + APP + "]}");
        assertTrue(screen.showPopupWithoutCondition("tag"));
        assertEquals(PopupCustom.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
