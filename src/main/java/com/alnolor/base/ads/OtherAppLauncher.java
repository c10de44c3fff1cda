/*
 * Opens another app or, failing that, a link, then closes itself. It reads two string extras,
 * "link" and "package_name", where the latter may hold several package names separated by commas.
 * The first installed package is launched through its launch intent; the link is opened through
 * BaseUtils.gotoUrl when none is installed or the package found has no launch intent. The activity
 * finishes one second after handing off.
 */
package com.alnolor.base.ads;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;

public class OtherAppLauncher extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing intent, missing extras or either string absent ends the activity at once.
        if (getIntent() == null || getIntent().getExtras() == null || getIntent().getExtras().getString("link") == null || getIntent().getExtras().getString("package_name") == null) {
            finish();
            return;
        }

        String url = getIntent().getExtras().getString("link");

        // The split does not trim, so "a, b" checks "a" and then " b" with its leading space.
        String[] listPackages = (getIntent().getExtras().getString("package_name").contains(",")) ? getIntent().getExtras().getString("package_name").split(",") : new String[]{getIntent().getExtras().getString("package_name")};
        boolean hidden = false;
        String packagename = "";
        for (String temp : listPackages) {
            Log.d("packageName: " + temp);
            if (BaseUtils.isInstalled(this, temp)) {
                hidden = true;
                packagename = temp;
                break;
            }
        }

        if (hidden) {
            Intent i = getPackageManager().getLaunchIntentForPackage(packagename);
            if (i != null) {
                startActivity(i);
            } else {
                BaseUtils.gotoUrl(this, url);
            }
        } else {
            BaseUtils.gotoUrl(this, url);
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

}
