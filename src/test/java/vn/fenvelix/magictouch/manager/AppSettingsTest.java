/*
 * Checks the app's Settings helpers: how the stored panel position type maps tab positions to page
 * ids, and that resetDefault restores every changed value. resetDefault also marks the first init
 * as pending again. tearDown resets the statics, so each test starts from the values the
 * application's own start wrote.
 */
package vn.fenvelix.magictouch.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vn.fenvelix.magictouch.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void pageIdFollowsTabOrder() {
        // Rows of TabPositionSettingsAdapter: 0 actions, 1 apps, 2 contacts.
        int[][] orders = {{0, 1, 2}, {0, 2, 1}, {1, 0, 2}, {1, 2, 0}, {2, 0, 1}, {2, 1, 0}};
        // For example, type 3 maps tabs 0, 1, 2 to pages 1, 2, 0. Page id 3 maps to itself in
        // every order.
        for (int type = 0; type < orders.length; type++) {
            Settings.setTypePanelPosition(type);
            assertArrayEquals("order " + type, orders[type],
                    new int[]{Settings.getPageId(0), Settings.getPageId(1), Settings.getPageId(2)});
            assertEquals(3, Settings.getPageId(3));
        }
    }

    @Test
    public void resetDefaultRestoresDefaults() {
        // The application's start has used up the first init.
        assertFalse(Settings.isFirstInit());
        // These values, read right after the application's start, are taken as the defaults to
        // compare against.
        boolean enable = Settings.isEnable();
        int size = Settings.getFloatingButtonSize();
        int delay = Settings.getScreenshotTimeDelay();
        String directory = Settings.getScreenshotDirectory();

        Settings.setEnable(!enable);
        Settings.setFloatingButtonSize(size + 10);
        // Any value other than the default 0 shows that the reset cleared it.
        Settings.setTypePanelPosition(4);
        Settings.setScreenshotTimeDelay(delay + 2);
        Settings.setScreenshotDirectory("/somewhere/");
        Settings.resetDefault();

        assertEquals(enable, Settings.isEnable());
        assertEquals(size, Settings.getFloatingButtonSize());
        assertEquals(0, Settings.getTypePanelPosition());
        assertEquals(delay, Settings.getScreenshotTimeDelay());
        assertEquals(directory, Settings.getScreenshotDirectory());
        // The default directory ends in a slash, like the one the folder picker stores.
        assertTrue(directory.endsWith("/"));
        // The next start seeds the default tiles again.
        assertTrue(Settings.isFirstInit());
    }
}
