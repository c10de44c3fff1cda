// Stand-in for Facebook's AppEventsLogger: events are dropped, nothing is sent.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Drops the event; the real one sends it.
     */
    public void logEvent(String eventName) {
    }
}
