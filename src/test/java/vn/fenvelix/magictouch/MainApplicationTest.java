/*
 * Checks that the application's first start seeds the panel tables through AppDatabase's DAO, and
 * that running onCreate again adds no rows. Page 0 and page 3 hold fixed function tiles, and page
 * 1 begins with the app's own intro screen.
 */
package vn.fenvelix.magictouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.fenvelix.magictouch.activity.IntroActivity;
import vn.fenvelix.magictouch.room.AppDatabase;
import vn.fenvelix.magictouch.room.dao.PanelChildDao;
import vn.fenvelix.magictouch.room.entity.PanelChild;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void firstStartSeedsPanelsOnce() {
        // Robolectric has already run onCreate on this application, so the rows exist before the
        // test body starts.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        PanelChildDao dao = AppDatabase.getInstance(app).controller();

        // Pages 0 and 3: slot i holds function i; page 3 leaves slot 4 to the fixed back tile.
        for (int i = 0; i < 9; i++) {
            assertEquals(i, dao.getPanelChild(0, i).getType());
            if (i == 4) assertNull(dao.getPanelChild(3, i));
            else assertEquals(i, dao.getPanelChild(3, i).getType());
        }
        assertEquals(9, dao.getCountItem(0));
        // Nine slots minus slot 4, which is left empty on page 3.
        assertEquals(8, dao.getCountItem(3));

        PanelChild intro = dao.getPanelChild(1, 0);
        assertEquals(app.getPackageName(), intro.getPanelChildApp().getPackgeName());
        assertEquals(IntroActivity.class.getName(), intro.getPanelChildApp().getClassName());
        assertNotNull(intro.getPanelChildApp().getResolveInfo());
        // The page 1 count depends on the apps the package manager reports, so it is only compared
        // with itself after the second start.
        int apps = dao.getCountItem(1);

        // A second onCreate must find the first init used up and leave every page count unchanged.
        app.onCreate();

        assertEquals(9, dao.getCountItem(0));
        assertEquals(apps, dao.getCountItem(1));
        assertEquals(8, dao.getCountItem(3));
    }
}
