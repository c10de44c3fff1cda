/*
 * Handles the install referrer broadcast. A non-empty referrer extra is saved through Settings,
 * which is initialized here first, and then TrackingReferrer.checkSendReferrer is called. Any
 * exception is swallowed.
 */
package com.alnolor.base.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alnolor.base.manager.Settings;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String referrer = intent.getStringExtra("referrer");
            if (!TextUtils.isEmpty(referrer)) {
                Settings.initialize(context);
                Settings.setReferrer(referrer);
                TrackingReferrer.checkSendReferrer(context);
            }
        } catch (Exception e) {
        }
    }
}
