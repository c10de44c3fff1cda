/*
 * Shows a card-style prompt that explains why the app needs device admin rights and lets the user
 * grant them. setupView fills the message text, and setupListener wires the taps: tapping outside
 * the card or on cancel closes the screen, while the confirm button opens the system
 * admin-activation screen for AdminReceiver. When that screen returns with request code 1213,
 * onActivityResult tries to lock the device at once and then closes. The "xxx" and "yyy"
 * placeholders are filled the same way in the on-screen text and in the explanation sent to the
 * system.
 */
package vn.fenvelix.magictouch.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.activity.BaseActivity;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import vn.fenvelix.magictouch.receiver.AdminReceiver;

public class DeviceAdminActivity extends BaseActivity {

    @BindView(R.id.activity_device_admin_all)
    RelativeLayout rlAll;
    @BindView(R.id.activity_device_admin_child)
    CardView cvChild;
    @BindView(R.id.activity_device_admin_tvKnow)
    TextViewExt tvKnow;
    @BindView(R.id.activity_device_admin_tvCancel)
    TextViewExt tvCancel;
    @BindView(R.id.activity_device_admin_tvMsg2)
    TextViewExt tvMsg2;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(R.layout.activity_device_admin);
    }

    @Override
    public void setupView() {
        super.setupView();
        // Binding must happen before tvMsg2 is used below, or the field would still be null.
        ButterKnife.bind(this);
        // Each "xxx" in the message becomes the app name and each "yyy" becomes the title of the
        // deactivate-admin panel action.
        tvMsg2.setText(
                getString(R.string.device_admin_msg2).replace(
                        "xxx",
                        getString(R.string.app_name)).replace(
                        "yyy",
                        getString(R.string.panel_action_screen_lock_deactive_admin_title))
        );
    }

    @Override
    public void setupListener() {
        super.setupListener();
        // A tap on the outer layout, outside the card, acts like the back button and dismisses the
        // prompt.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAdminActivity.this.onBackPressed();
            }
        });
        // Consume clicks on the card so they don't reach the outer layout
        cvChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceAdminActivity.this.onBackPressed();
            }
        });
        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                ComponentName compName = new ComponentName(baseActivity, AdminReceiver.class);
                // Activation is requested only when the service exists and AdminReceiver is not
                // yet an active admin; if it already is, the tap does nothing and the screen stays
                // open.
                if (devicePolicyManager != null && !devicePolicyManager.isAdminActive(compName)) {
                    Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                    intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                            compName);
                    // The system shows msg0 and msg1 on separate lines, then a blank line and
                    // msg2, with every colon in msg2 turned into a period and the same
                    // placeholders filled as on screen.
                    intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                            getString(R.string.device_admin_msg0) + "\n" +
                                    getString(R.string.device_admin_msg1) + "\n\n" +
                                    getString(R.string.device_admin_msg2)
                                            .replaceAll(":", ".")
                                            .replace("xxx", getString(R.string.app_name))
                                            .replace("yyy", getString(R.string.panel_action_screen_lock_deactive_admin_title))
                    );
                    // Starting only when some activity resolves the intent avoids an
                    // ActivityNotFoundException on devices where nothing handles it.
                    if (intent.resolveActivity(getPackageManager()) != null) {
                        // Request code 1213 is matched in onActivityResult below.
                        startActivityForResult(intent, 1213);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not examined, so lockNow is tried after the activation screen returns
        // whatever the user chose.
        if (requestCode == 1213) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Locking is tried only while the screen is on, that is, while isInteractive returns
            // true.
            if (pm != null && pm.isInteractive()) {
                DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getSystemService(
                        Context.DEVICE_POLICY_SERVICE);
                try {
                    mDevicePolicyManager.lockNow();
                } catch (SecurityException e) {
                    // Admin was not granted; nothing to lock
                }
            }
            // The prompt closes after the activation screen returns, whether or not locking
            // succeeded.
            onBackPressed();
        }
    }

}
