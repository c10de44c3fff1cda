/*
 * Drives the PopupCustom activity under Robolectric. Each test writes a more_apps config with
 * BaseTests.config before building the activity, because the popup reads that config during setup.
 * The tests check three things: a tap on the image opens the entry's url_store as an ACTION_VIEW
 * intent, the close icon finishes the activity, and an empty popup path or an empty list makes it
 * finish at once. Settings are cleared before each test, and the controller is destroyed after.
 */
package com.alnolor.base.ads;

import android.content.Intent;

import com.alnolor.base.BaseTests;
import com.alnolor.base.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PopupCustomTest {
    /**
     * Every test must assign this before tearDown runs, because tearDown destroys whatever it
     * holds.
     */
    private ActivityController<PopupCustom> controller;

    @Before
    public void setUp() {
        BaseTests.clearSettings();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void tapOpensTheStorePageAndCloseLeaves() {
        BaseTests.config("{more_apps:[{packagename:'com.other.app',popup:'/popup.png',url_store:'market://details?id=com.other.app'}]}");
        controller = Robolectric.buildActivity(PopupCustom.class).setup();
        PopupCustom popup = controller.get();
        // The activity is not finishing, which shows it stayed open once the entry had a popup
        // path.
        assertFalse(popup.isFinishing());

        popup.findViewById(R.id.popup_custom_iv).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // intent is read only once.
        Intent opened = shadowOf(popup).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.other.app", opened.getDataString());

        popup.findViewById(R.id.popup_custom_ivClose).performClick();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void closesAtOnceWithoutAPopupImage() {
        BaseTests.config("{more_apps:[{packagename:'com.other.app',popup:'',url_store:'market://x'}]}");
        controller = Robolectric.buildActivity(PopupCustom.class).setup();
        assertTrue(controller.get().isFinishing());

        BaseTests.config("{more_apps:[]}");
        // The first controller is destroyed here because the field is about to be reassigned, and
        // tearDown only destroys the last one.
        controller.destroy();
        controller = Robolectric.buildActivity(PopupCustom.class).setup();
        assertTrue(controller.get().isFinishing());
    }
}
