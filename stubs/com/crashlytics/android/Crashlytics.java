// Stand-in for Crashlytics' crash-report kit: reports nothing.
package com.crashlytics.android;

/**
 * Empty here, unlike the real Crashlytics, which offers static methods such as logException.
 */
public class Crashlytics {
}
