// Stand-in for the install-attribution report: the referrer is only logged and marked sent, nothing is sent anywhere.
package com.alnolor.base.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.alnolor.base.manager.Settings;
import com.alnolor.base.utils.Log;

public class TrackingReferrer {

    /**
     * Reports the stored install referrer once; it is only logged, nothing is sent anywhere.
     */
    public static void checkSendReferrer(Context context) {
        Settings.initialize(context);
        String referrer = Settings.getReferrer();
        if (TextUtils.isEmpty(referrer) || Settings.isSendReferrer()) {
            return;
        }
        Log.i("referrer to report: " + referrer);
        Settings.sendReferrer(true);
    }
}
