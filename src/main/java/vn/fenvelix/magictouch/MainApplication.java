/*
 * Sets up the app process: it starts crash reporting, initializes FlashlightManager, fills the
 * shared allApps list with every launcher activity, and rebuilds that list whenever a package is
 * added, removed, replaced or changed. When Settings.isFirstInit() returns true, it seeds default
 * panel rows into the Room database through AppDatabase's controller. The seeding reads allApps,
 * so the list must be filled before addChildDefault runs, and the order of steps in onCreate keeps
 * it that way.
 */
package vn.fenvelix.magictouch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.crashlytics.android.Crashlytics;
import com.alnolor.base.BaseApplication;
import com.alnolor.base.utils.BaseUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import vn.fenvelix.magictouch.activity.IntroActivity;
import vn.fenvelix.magictouch.manager.FlashlightManager;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.room.AppDatabase;
import vn.fenvelix.magictouch.room.entity.PanelChild;
import vn.fenvelix.magictouch.room.entity.PanelChildApp;

public class MainApplication extends BaseApplication {

    /**
     * Launcher activities of the installed apps, shared statically. initAllApps replaces its
     * contents, and addChildDefault uses it to turn a resolved handler package into that package's
     * launcher activity.
     */
    public static ArrayList<ResolveInfo> allApps = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting is started before the other setup steps, so failures in those steps can
        // be reported.
        Fabric.with(this, new Crashlytics());
        FlashlightManager.initialize(this);
        // Must come before addChildDefault below. Its handler lookups insert a row only when the
        // handler's package is found in allApps, so an empty list would leave those slots unset.
        initAllApps();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme matches
        // only intents without data. Without this line the receiver would never fire.
        intentFilter.addDataScheme("package");
        // Each matching broadcast rebuilds the whole list rather than patching in the one changed
        // package.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                initAllApps();
            }
        }, intentFilter);
        // Default rows are seeded only when Settings.isFirstInit() returns true.
        if (Settings.isFirstInit()) addChildDefault();
    }

    /**
     * Clearing first keeps repeated calls from stacking duplicates. The MAIN plus LAUNCHER query
     * returns the activities that appear as entries in a launcher.
     */
    private void initAllApps() {
        allApps.clear();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        allApps.addAll(getPackageManager().queryIntentActivities(mainIntent, 0));
    }

    /**
     * Seeds default rows keyed by the two values passed to getPanelChild, inserting each one only
     * when its lookup returns null, so running it again adds nothing already present. Panel 0 gets
     * slots 0 to 8, and panel 3 gets the same except slot 4, all with an empty app. In panel 1,
     * slot 0 points at IntroActivity, slot 4 at a fixed package, and the other slots at resolved
     * default handlers.
     */
    private void addChildDefault() {
        // For i = 4 a panel 0 row is inserted, but the panel 3 check fails on i != 4. Panel 3
        // therefore ends with eight rows: slots 0 to 3 and 5 to 8.
        for (int i = 0; i < 9; i++) {
            if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(0, i) == null) {
                AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(0, i, i, new PanelChildApp("", ""), ""));
            }
            if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(3, i) == null && i != 4) {
                AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(3, i, i, new PanelChildApp("", ""), ""));
            }
        }
        // Uses this app's own package and the IntroActivity class name directly, so no resolution
        // is needed.
        if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(1, 0) == null) {
            AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(1, 0, 0, new PanelChildApp(getPackageName(), IntroActivity.class.getName()), ""));
        }
        // Resolves which activities handle picking a contact, takes the package of the first
        // returned entry, then stores the first launcher activity of that package from allApps
        // rather than the handler activity itself. If nothing handles the intent, or the package
        // has no launcher activity, the slot stays empty and a later call finds it null again. The
        // slots below follow the same pattern.
        if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(1, 1) == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                ResolveInfo pkg = getPackageManager().queryIntentActivities(intent, 0).get(0);
                // The break keeps only the first launcher activity when a package has several in
                // allApps.
                for (ResolveInfo appInfo : allApps) {
                    if (appInfo.activityInfo.packageName.equals(pkg.activityInfo.packageName)) {
                        AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(1, 1, 0, new PanelChildApp(appInfo.activityInfo.packageName, appInfo.activityInfo.name), ""));
                        break;
                    }
                }
            }
        }
        if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(1, 2) == null) {
            // Only the action decides which activities match here; the extras set below play no
            // part in intent resolution.
            Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
            intent.putExtra(AlarmClock.EXTRA_MESSAGE, "abc");
            intent.putExtra(AlarmClock.EXTRA_HOUR, 0);
            intent.putExtra(AlarmClock.EXTRA_MINUTES, 10);
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                ResolveInfo pkg = getPackageManager().queryIntentActivities(intent, 0).get(0);
                for (ResolveInfo appInfo : allApps) {
                    if (appInfo.activityInfo.packageName.equals(pkg.activityInfo.packageName)) {
                        AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(1, 2, 0, new PanelChildApp(appInfo.activityInfo.packageName, appInfo.activityInfo.name), ""));
                        break;
                    }
                }
            }
        }
        if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(1, 3) == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                ResolveInfo pkg = getPackageManager().queryIntentActivities(intent, 0).get(0);
                for (ResolveInfo appInfo : allApps) {
                    if (appInfo.activityInfo.packageName.equals(pkg.activityInfo.packageName)) {
                        AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(1, 3, 0, new PanelChildApp(appInfo.activityInfo.packageName, appInfo.activityInfo.name), ""));
                        break;
                    }
                }
            }
        }
        if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(1, 4) == null) {
            // Unlike the other slots, this one stores a fixed package and activity name. It checks
            // only that the package is installed, not that the activity appears in allApps.
            if (BaseUtils.isInstalled(getApplicationContext(), "com.android.vending")) {
                AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(1, 4, 0, new PanelChildApp("com.android.vending", "com.android.vending.AssetBrowserActivity"), ""));
            }
        }
        if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(1, 5) == null) {
            // Any activity that can view an http URL qualifies, and the package of the first
            // returned entry is used.
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com"));
            if (getPackageManager().queryIntentActivities(webIntent, 0).size() > 0) {
                ResolveInfo pkg = getPackageManager().queryIntentActivities(webIntent, 0).get(0);
                for (ResolveInfo appInfo : allApps) {
                    if (appInfo.activityInfo.packageName.equals(pkg.activityInfo.packageName)) {
                        AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(1, 5, 0, new PanelChildApp(appInfo.activityInfo.packageName, appInfo.activityInfo.name), ""));
                        break;
                    }
                }
            }
        }
        if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(1, 6) == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Viewing this content URI picks an app that handles the internal media image
            // collection.
            Uri data = Uri.parse("content://media/internal/images/media");
            intent.setData(data);
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                ResolveInfo pkg = getPackageManager().queryIntentActivities(intent, 0).get(0);
                for (ResolveInfo appInfo : allApps) {
                    if (appInfo.activityInfo.packageName.equals(pkg.activityInfo.packageName)) {
                        AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(1, 6, 0, new PanelChildApp(appInfo.activityInfo.packageName, appInfo.activityInfo.name), ""));
                        break;
                    }
                }
            }
        }
        if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(1, 7) == null) {
            // The mailto: scheme limits matches to mail handlers; the extras do not affect which
            // activities match.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, "someone@mail.example");
            intent.putExtra(Intent.EXTRA_SUBJECT, "blah");
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                ResolveInfo pkg = getPackageManager().queryIntentActivities(intent, 0).get(0);
                for (ResolveInfo appInfo : allApps) {
                    if (appInfo.activityInfo.packageName.equals(pkg.activityInfo.packageName)) {
                        AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(1, 7, 0, new PanelChildApp(appInfo.activityInfo.packageName, appInfo.activityInfo.name), ""));
                        break;
                    }
                }
            }
        }
        if (AppDatabase.getInstance(getApplicationContext()).controller().getPanelChild(1, 8) == null) {
            // The action and the events URI decide the match; the title, location and time extras
            // are ignored by resolution.
            Intent calendarIntent = new Intent(Intent.ACTION_INSERT)
                    .setData(CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, "abc")
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, "def")
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0)
                    .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, 1);
            // The result is kept once here instead of querying twice, as the earlier slots do.
            List<ResolveInfo> calendarApps = getPackageManager().queryIntentActivities(calendarIntent, 0);
            if (calendarApps.size() > 0) {
                ResolveInfo pkg = calendarApps.get(0);
                for (ResolveInfo appInfo : allApps) {
                    if (appInfo.activityInfo.packageName.equals(pkg.activityInfo.packageName)) {
                        AppDatabase.getInstance(getApplicationContext()).controller().insert(new PanelChild(1, 8, 0, new PanelChildApp(appInfo.activityInfo.packageName, appInfo.activityInfo.name), ""));
                        break;
                    }
                }
            }
        }
    }
}
