/*
 * Helpers the Robolectric tests share: the app under test, installing a config parsed with Gson,
 * wiping the static Settings store, and polling the main looper for work finished on other
 * threads.
 */
package com.alnolor.base;

import android.os.Looper;

import com.alnolor.base.entity.BaseConfig;
import com.alnolor.base.manager.Settings;
import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared bits of the base-library tests.
 */
public final class BaseTests {
    private BaseTests() {
    }

    public static BaseApplication app() {
        return (BaseApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Parses a (lenient) JSON config as the app does and makes it the app's config.
     */
    public static BaseConfig config(String json) {
        // Gson's default parsing is lenient, so the unquoted keys and single-quoted strings the
        // tests write are accepted.
        BaseConfig config = new Gson().fromJson(json, BaseConfig.class);
        app().baseConfig = config;
        return config;
    }

    /**
     * Settings keeps one static store for the whole sandbox: every test starts from an empty one.
     */
    public static void clearSettings() {
        Settings.clear();
    }

    /**
     * Runs the main looper until the condition holds (work from other threads), at most 5 s.
     */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        // Each round idles the looper before testing the condition, so callbacks queued by
        // background work get to run; after the last round it returns false instead of throwing.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
