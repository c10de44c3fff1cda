/*
 * Room database with the single panel_child table of PanelChild rows, where PanelChildAppConverter
 * turns the app field into a column. getInstance builds the database lazily once and returns the
 * same object after that, and controller hands out the DAO.
 */
package vn.fenvelix.magictouch.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;
import android.content.Context;

import vn.fenvelix.magictouch.room.converter.PanelChildAppConverter;
import vn.fenvelix.magictouch.room.dao.PanelChildDao;
import vn.fenvelix.magictouch.room.entity.PanelChild;

/**
 * The panel tiles. One instance per process; the panel queries it on the main thread.
 */
@Database(entities = {PanelChild.class}, version = 1, exportSchema = false)
@TypeConverters(PanelChildAppConverter.class)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract PanelChildDao controller();

    // synchronized, so two threads calling at once cannot build two instances. The application
    // context keeps the static field from holding an activity.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "app_database")
                    .allowMainThreadQueries()
                    .build();
        }
        return instance;
    }
}
