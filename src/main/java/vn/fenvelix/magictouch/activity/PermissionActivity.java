package vn.fenvelix.magictouch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

import com.alnolor.base.activity.BaseSplashActivity;
import com.phonetouch.easytouch.assistivetouch.touch.R;

/**
 * The splash before home. The floating button needs the overlay permission, so home is opened
 * only once it is granted; without it the screen closes.
 */
public class PermissionActivity extends BaseSplashActivity {
    private static final int REQUEST_OVERLAY = 1220;

    @Override
    public void start() {
        if (canDrawOverlays()) {
            goHome();
        } else {
            Toast.makeText(this, getString(R.string.permission_overlay_msg).replace("xxxxxx", getString(R.string.app_name)), Toast.LENGTH_LONG).show();
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no result code of use, so the permission itself is read.
        if (requestCode == REQUEST_OVERLAY) {
            if (canDrawOverlays()) {
                goHome();
            } else {
                Toast.makeText(this, getString(R.string.permission_overlay_deny), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(this);
    }

    private void goHome() {
        start(false, 1000, HomeActivity.class);
    }
}
