/*
 * Room data access for panel_child rows. Reads and counts go by page id and slot, single deletes
 * go by primary key, and cleanPanel empties the table for every page at once.
 */
package vn.fenvelix.magictouch.room.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import vn.fenvelix.magictouch.room.entity.PanelChild;

/**
 * Tiles by page id and slot. A tile whose position is set to -1 keeps its row but holds no slot.
 */
@Dao
public interface PanelChildDao {
    /**
     * The tile in a slot, or null when the slot is empty.
     */
    @Query("SELECT * FROM panel_child WHERE pageId = :pageId AND position = :position ORDER BY id DESC LIMIT 1")
    PanelChild getPanelChild(int pageId, int position);

    @Insert
    void insert(PanelChild panelChild);

    @Update
    void update(PanelChild panelChild);

    /**
     * Removes the row itself, unlike setting position -1, which keeps it.
     */
    @Query("DELETE FROM panel_child WHERE id = :id")
    void deleteItem(int id);

    /**
     * The number of tiles placed in a slot of the page.
     */
    @Query("SELECT COUNT(*) FROM panel_child WHERE pageId = :pageId AND position >= 0")
    int getCountItem(int pageId);

    /**
     * Removes the tiles of all pages, placed or not.
     */
    @Query("DELETE FROM panel_child")
    void cleanPanel();
}
