package vn.fenvelix.magictouch;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

import vn.fenvelix.magictouch.manager.NotificationManagerExt;
import vn.fenvelix.magictouch.room.AppDatabase;

/**
 * Statics outlive a test in the Robolectric sandbox: call reset() in @After so the next test's
 * application starts from nothing (a new database, new preferences, a new default EventBus, no
 * notifications).
 */
public final class TestSupport {
    private TestSupport() {
    }

    public static void reset() {
        try {
            Field database = AppDatabase.class.getDeclaredField("instance");
            database.setAccessible(true);
            AppDatabase appDatabase = (AppDatabase) database.get(null);
            if (appDatabase != null) appDatabase.close();
            database.set(null, null);
            setStatic(com.alnolor.base.manager.Settings.class, "sharedPreferences");
            setStatic(EventBus.class, "defaultInstance");
            NotificationManagerExt.listSbn.clear();
            NotificationManagerExt.newNotifications = false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
