/*
 * Holds the package and class name of one launcher activity and finds its live ResolveInfo by
 * scanning MainApplication.allApps, matching both names exactly.
 */
package vn.fenvelix.magictouch.room.entity;

import android.content.pm.ResolveInfo;

import vn.fenvelix.magictouch.MainApplication;

/**
 * The launcher activity a tile points at, stored inside PanelChild as JSON.
 */
public class PanelChildApp {
    private String packageName;
    private String className;

    public PanelChildApp(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public String getPackgeName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * The matching entry of MainApplication.allApps, or null when the app is not installed (or has
     * no such launcher activity).
     */
    public ResolveInfo getResolveInfo() {
        // A linear scan on every call, so the result reflects allApps as it stands now; the first
        // entry whose package name and activity name both equal this object's fields wins.
        for (ResolveInfo resolveInfo : MainApplication.allApps) {
            if (resolveInfo.activityInfo.packageName.equals(packageName)
                    && resolveInfo.activityInfo.name.equals(className)) {
                return resolveInfo;
            }
        }
        return null;
    }
}
