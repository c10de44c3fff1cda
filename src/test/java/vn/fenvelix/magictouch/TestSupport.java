/*
 * Test helpers kept outside any one test. reset() closes the app's database and clears the static
 * singletons so each test's application starts fresh. install() makes the package manager report a
 * new launchable app and broadcasts its arrival, the way the system does.
 */
package vn.fenvelix.magictouch;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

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
            // The database is closed before its field is cleared, so the next getInstance opens a
            // new database instead of reusing an open one.
            Field database = AppDatabase.class.getDeclaredField("instance");
            database.setAccessible(true);
            AppDatabase appDatabase = (AppDatabase) database.get(null);
            if (appDatabase != null) appDatabase.close();
            database.set(null, null);
            // Clearing the cached preferences of the base library's Settings makes the next access
            // load them again.
            setStatic(com.alnolor.base.manager.Settings.class, "sharedPreferences");
            // With this field cleared, EventBus.getDefault builds a new bus, so subscribers from
            // the previous test are gone.
            setStatic(EventBus.class, "defaultInstance");
            NotificationManagerExt.listSbn.clear();
            NotificationManagerExt.newNotifications = false;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of leaving stale state behind.
            throw new AssertionError(e);
        }
    }

    /**
     * Installs an app with one launcher activity, pkg + ".Main", and tells the app as Android does.
     */
    public static void install(String pkg, String label) {
        Context app = RuntimeEnvironment.getApplication();
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // Returns the activity already registered under this name, or a new one, so installing the
        // same package twice updates it.
        ActivityInfo info = pm.addActivityIfNotPresent(main);
        info.nonLocalizedLabel = label;
        pm.addOrUpdateActivity(info);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The launcher filter is what lets MAIN/LAUNCHER queries find the new activity.
        pm.addIntentFilterForActivity(main, launcher);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        // Runs the receivers of the broadcast before returning, so the caller sees the app's
        // reaction.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only static fields work here, because the field is read and written with a null instance.
     */
    private static void setStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
