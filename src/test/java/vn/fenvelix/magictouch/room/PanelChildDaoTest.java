/*
 * Exercises the slot rules of the panel-tile table through the DAO of the shared database. A slot
 * counts as filled only while a row sits in it with a position, and cleanPanel empties every page.
 * tearDown calls TestSupport.reset after each test.
 */
package vn.fenvelix.magictouch.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.fenvelix.magictouch.TestSupport;
import vn.fenvelix.magictouch.room.dao.PanelChildDao;
import vn.fenvelix.magictouch.room.entity.PanelChild;
import vn.fenvelix.magictouch.room.entity.PanelChildApp;

@RunWith(RobolectricTestRunner.class)
public class PanelChildDaoTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void slotRules() {
        PanelChildDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).controller();
        // Contacts (page id 2) are not seeded.
        assertEquals(0, dao.getCountItem(2));

        dao.insert(new PanelChild(2, 5, 1, new PanelChildApp("", ""), "42"));
        PanelChild tile = dao.getPanelChild(2, 5);
        assertEquals("42", tile.getIdContact());
        assertEquals(1, dao.getCountItem(2));

        // Deleted from the panel: the row stays, the slot is free.
        tile.setPosition(-1);
        dao.update(tile);
        // Position -1 keeps the row in the table, but the slot lookup and the count both skip it,
        // so slot 5 of page 2 reads as free again.
        assertNull(dao.getPanelChild(2, 5));
        assertEquals(0, dao.getCountItem(2));

        // A new row can take slot 5 while the parked row with position -1 still exists, and the
        // lookup returns only the new one.
        dao.insert(new PanelChild(2, 5, 2, new PanelChildApp("", ""), "7"));
        assertEquals("7", dao.getPanelChild(2, 5).getIdContact());
        // deleteItem works by row id, so the id is read back through the slot lookup first.
        dao.deleteItem(dao.getPanelChild(2, 5).getId());
        assertNull(dao.getPanelChild(2, 5));

        // This also clears the seeded pages, so all four pages from 0 to 3 count zero afterwards.
        dao.cleanPanel();
        for (int pageId = 0; pageId < 4; pageId++) assertEquals(0, dao.getCountItem(pageId));
        assertNull(dao.getPanelChild(0, 0));
    }
}
