/*
 * Robolectric tests of OtherAppLauncher, started with a store link and a comma-separated package
 * list. With one listed package installed, it launches that package's launcher activity and
 * finishes only after the main looper advances. With none installed, it opens the link with
 * ACTION_VIEW.
 */
package com.alnolor.base.ads;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.alnolor.base.BaseTests;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherAppLauncherTest {
    private ActivityController<OtherAppLauncher> controller;

    /**
     * Each test builds its launcher here, so tearDown can always destroy controller.
     */
    private OtherAppLauncher launch(String packages) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .putExtra("link", "market://details?id=com.other.app")
                .putExtra("package_name", packages);
        controller = Robolectric.buildActivity(OtherAppLauncher.class, intent).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void installedPackageIsLaunchedAndTheLauncherFinishes() {
        // Registers a package plus a MAIN/LAUNCHER activity in the shadow package manager, so
        // com.other.app looks installed and launchable with Main as its entry.
        ShadowPackageManager pm = shadowOf(BaseTests.app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.app";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.other.app";
        pm.installPackage(info);
        ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);

        // The first listed package is missing, so the assertion shows the launcher moves on to the
        // next one.
        OtherAppLauncher launcher = launch("com.missing.app,com.other.app");
        assertEquals(main, shadowOf(launcher).getNextStartedActivity().getComponent());
        // Still running right after the launch; finishing waits on a delayed main-looper task,
        // which idleFor with 1000 ms lets run.
        assertFalse(launcher.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void notInstalledOpensTheLink() {
        // No package of that name is registered in this sandbox, so the fallback link opens
        // instead.
        OtherAppLauncher launcher = launch("com.missing.app");
        Intent opened = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=com.other.app", opened.getDataString());
    }
}
