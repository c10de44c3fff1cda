package com.alnolor.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.alnolor.base.BaseTests;
import com.alnolor.base.R;
import com.alnolor.base.manager.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSplashActivityTest {
    /** A splash as an app makes one: a 2 s wait, then home. */
    public static class Splash extends BaseSplashActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            start(true, 2000, Activity.class);
        }
    }

    private ActivityController<Splash> controller;

    @Before
    public void setUp() {
        BaseTests.clearSettings();
    }

    @After
    public void tearDown() {
        controller.destroy();
        BaseTests.clearSettings();
    }

    private static void assertHomeStarted(Splash splash) {
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(Activity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunWaitsForStartUnderThePolicy() {
        controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        TextView start = splash.findViewById(R.id.activity_splash_tvStart);
        TextView link = splash.findViewById(R.id.activity_splash_tvPolicyLink);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_tvPolicy).getVisibility());
        assertEquals(splash.getString(R.string.policyLink), link.getText().toString());
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        assertTrue(spans[0].getURL().endsWith("?id=" + splash.getString(R.string.code_app)));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        start.performClick();
        assertHomeStarted(splash);
        assertFalse(Settings.isFirstShowPolicy());
    }

    @Test
    public void laterRunsGoHomeAfterTheDelay() {
        Settings.checkFirstShowPolicy();
        controller = Robolectric.buildActivity(Splash.class).setup();
        Splash splash = controller.get();
        assertEquals(View.GONE, splash.findViewById(R.id.activity_splash_tvStart).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // the popup is asked first; the ad never loads, so home follows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertHomeStarted(splash);
    }
}
