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
import org.robolectric.shadows.ShadowLog;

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

    private void broadcast(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        if (referrer != null) intent.putExtra("referrer", referrer);
        BaseTests.app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long reports() {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("referrer to report")).count();
    }

    @Test
    public void referrerIsStoredAndReportedOnce() {
        broadcast(null);
        assertEquals("", Settings.getReferrer());
        assertFalse(Settings.isSendReferrer());

        long before = reports();
        broadcast("utm_source=test");
        assertEquals("utm_source=test", Settings.getReferrer());
        assertTrue(Settings.isSendReferrer());
        assertEquals(before + 1, reports());

        // a later referrer is kept for the control server, but not reported again
        broadcast("utm_source=other");
        assertEquals("utm_source=other", Settings.getReferrer());
        assertEquals(before + 1, reports());
    }
}
