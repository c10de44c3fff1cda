/*
 * Checks the typed key-value store Settings. It covers the defaults of a cleared store, round
 * trips for string, boolean, float, int, long and list values, event flags, removal, and the
 * install date. clear runs both before and after each test, so values never leak between tests or
 * into other test classes.
 */
package com.alnolor.base.manager;

import com.alnolor.base.BaseTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * A single method carries both annotations, so it runs on either side of every test.
     */
    @Before
    @After
    public void clear() {
        BaseTests.clearSettings();
    }

    @Test
    public void getAndPutByTypeWithDefaults() {
        // defaults of a fresh store
        assertTrue(Settings.isFirstShowPolicy());
        assertFalse(Settings.isPurChase("upgrade_premium"));
        assertTrue(Settings.checkEvent("first_open_app"));
        assertEquals("", Settings.getReferrer());
        assertEquals(0L, Settings.getTimeShowPopup());
        assertEquals("x", Settings.get("k_string", "x"));

        Settings.put("k_string", "a");
        Settings.put("k_bool", true);
        Settings.put("k_float", 1.5f);
        Settings.put("k_int", 7);
        // 1L << 40 is 1099511627776, which lies beyond the int range, so a long narrowed to an int
        // on the way through would fail the later check.
        Settings.put("k_long", 1L << 40);
        Settings.put("k_list", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals("a", Settings.get("k_string", ""));
        assertEquals(true, Settings.get("k_bool", false));
        // A delta of 0 demands an exact match, which holds because 1.5 is exactly representable as
        // a float.
        assertEquals(1.5f, Settings.get("k_float", 0f), 0f);
        assertEquals(7, (int) Settings.get("k_int", 0));
        assertEquals(1L << 40, (long) Settings.get("k_long", 0L));
        List<?> list = Settings.get("k_list", new ArrayList<String>());
        // List.equals compares elements in order, so the stored list must come back as a then b.
        assertEquals(Arrays.asList("a", "b"), list);
        // a stored int read as a long is another type: the default comes back
        assertEquals(5L, (long) Settings.get("k_int", 5L));

        // Before setEvent, checkEvent returns true; afterwards it returns false. checkEvent
        // therefore reports whether an event has not yet been recorded.
        Settings.setEvent("first_open_app");
        assertFalse(Settings.checkEvent("first_open_app"));
        Settings.remove("k_string");
        assertEquals("gone", Settings.get("k_string", "gone"));
    }

    @Test
    public void dateInstallIsKeptFromTheFirstCall() {
        // Locale.US fixes the digits and format, so the expected yyyy-MM-dd string matches
        // whatever locale the JVM runs in.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // On a cleared store the first read records and returns today's date.
        assertEquals(today, Settings.getDateInstall());
        Settings.put("pref_key_date_install", "2000-01-02");
        // A date is already stored, so setDateInstall leaves it unchanged and the first recorded
        // date wins.
        Settings.setDateInstall();
        assertEquals("2000-01-02", Settings.getDateInstall());
    }
}
