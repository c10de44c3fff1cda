/*
 * Sends the install-referrer broadcast to the application and checks what its receiver leaves in
 * Settings. A broadcast without the extra leaves the referrer empty and not sent. A referrer is
 * stored and marked sent, and a later one replaces the stored value.
 */
package com.alnolor.base.tracking;

import android.content.Intent;
import android.os.Looper;

import com.alnolor.base.BaseTests;
import com.alnolor.base.manager.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
    @Before
    @After
    public void clear() {
        BaseTests.clearSettings();
    }

    /**
     * Builds the broadcast, adding the referrer extra only when one is given, and delivers it
     * before returning.
     */
    private void broadcast(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        if (referrer != null) intent.putExtra("referrer", referrer);
        BaseTests.app().sendBroadcast(intent);
        // Idling the main looper runs the receiver, so the assertions that follow see its writes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void referrerIsStoredAndMarkedSent() {
        broadcast(null);
        assertEquals("", Settings.getReferrer());
        assertFalse(Settings.isSendReferrer());

        broadcast("utm_source=test");
        assertEquals("utm_source=test", Settings.getReferrer());
        assertTrue(Settings.isSendReferrer());

        // a later referrer is kept for the control server, and stays marked as sent
        broadcast("utm_source=other");
        assertEquals("utm_source=other", Settings.getReferrer());
        assertTrue(Settings.isSendReferrer());
    }
}
