/*
 * Settings home screen for the floating touch button. setupView fills the checkboxes and labels
 * from Settings, and setupListener wires each row so a change is written back to Settings and,
 * where the running button must react, is either sent to WindowManagerService as an "action_open"
 * or "action_close" intent or posted on EventBus as an ActionEvent. Each toggle row only flips its
 * checkbox, so a row tap and a direct checkbox tap both run the same checkbox listener. Other rows
 * open sub-settings screens under request code 1200, show a long-press dialog, remove the device
 * admin, open store or share pages, or reset everything and restart the process. onResume resyncs
 * the enable state, restarts the service when it should be running, and shows the deactivate-admin
 * row only while the admin is active.
 */
package vn.fenvelix.magictouch.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alnolor.base.activity.BaseHomeActivity;
import com.alnolor.base.entity.BaseConfig;
import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.greenrobot.eventbus.EventBus;

import vn.fenvelix.magictouch.activity.settings.DisplaySettingsActivity;
import vn.fenvelix.magictouch.activity.settings.ScreenshotSettingsActivity;
import vn.fenvelix.magictouch.activity.settings.TabPositionSettingsActivity;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.receiver.AdminReceiver;
import vn.fenvelix.magictouch.room.AppDatabase;
import vn.fenvelix.magictouch.service.WindowManagerService;
import vn.fenvelix.magictouch.utils.ActionEvent;
import vn.fenvelix.magictouch.view.MoreAppsItem;

public class HomeActivity extends BaseHomeActivity {
    /**
     * Video opened by both the tutorial card and the tutorial row, through an ACTION_VIEW intent.
     */
    private final String URL_YOUTUBE_TUTORIAL = "https://www.youtube.com/watch?v=pnstXjVuytQ&feature=youtu.be";
    @BindView(R.id.activity_home_appbarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.activity_home_collapsing_tbLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.activity_home_collapsing_tbLayout_ivIcon)
    ImageView ivIcon;
    @BindView(R.id.activity_home_enable_tv)
    TextViewExt tvEnable;
    @BindView(R.id.activity_home_collapsing_tbLayout_tb)
    Toolbar tb;
    @BindView(R.id.activity_home_enable_cb)
    AppCompatCheckBox cbEnable;
    @BindView(R.id.activity_home_enable)
    RelativeLayout rlEnable;
    @BindView(R.id.activity_home_animation)
    RelativeLayout rlAnimation;
    @BindView(R.id.activity_home_animation_cb)
    AppCompatCheckBox cbAnimation;
    @BindView(R.id.activity_home_move_to_edge)
    RelativeLayout rlMoveToEdge;
    @BindView(R.id.activity_home_move_to_edge_cb)
    AppCompatCheckBox cbMoveToEdge;
    @BindView(R.id.activity_home_save_position)
    RelativeLayout rlSavePosition;
    @BindView(R.id.activity_home_save_position_cb)
    AppCompatCheckBox cbSavePosition;
    @BindView(R.id.activity_home_display)
    RelativeLayout rlDisplaySettings;
    @BindView(R.id.activity_home_tab_position)
    RelativeLayout rlTabPosition;
    @BindView(R.id.activity_home_search_bar)
    RelativeLayout rlSearchBar;
    @BindView(R.id.activity_home_search_bar_cb)
    AppCompatCheckBox cbSearchBar;
    @BindView(R.id.activity_home_screen_shot)
    RelativeLayout rlScreenshotSettings;
    @BindView(R.id.activity_home_long_press)
    RelativeLayout rlLongPress;
    @BindView(R.id.activity_home_long_press_tvDes)
    TextViewExt tvDesLongPress;
    @BindView(R.id.activity_home_cardView_tutorial)
    CardView cardViewTutorial;
    @BindView(R.id.activity_home_cardView_tutorial_ivClose)
    ImageView ivTutorialClose;
    @BindView(R.id.activity_home_deactive_admin)
    RelativeLayout rlDeactiveAdmin;
    @BindView(R.id.activity_home_policy)
    RelativeLayout rlPolicy;
    @BindView(R.id.activity_home_rate)
    RelativeLayout rlRate;
    @BindView(R.id.activity_home_share)
    RelativeLayout rlShare;
    @BindView(R.id.activity_home_tutorial)
    RelativeLayout rlTutorial;
    @BindView(R.id.activity_home_reset_default)
    RelativeLayout rlResetDefault;
    @BindView(R.id.activity_home_more_apps)
    CardView cardViewMoreApps;
    @BindView(R.id.activity_home_more_apps_ll)
    LinearLayout llMoreApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the layout to the base class's int overload of onCreate, which is a separate
        // method from the Bundle lifecycle callback above.
        onCreate(R.layout.activity_home);
    }

    @Override
    public void setupView() {
        // Binding must come first, because every view field used below is null until this call
        // fills it.
        ButterKnife.bind(this);
        setSupportActionBar(tb);
        collapsingToolbarLayout.setTitle(getString(R.string.app_name));
        collapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        collapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        collapsingToolbarLayout.setExpandedTitleGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

        // The enable label's string holds the placeholder "xxxxxx", and the app name is written in
        // its place.
        tvEnable.setText(getString(R.string.home_activity_general_enable).replace("xxxxxx", getString(R.string.app_name)));
        // Listeners on these checkboxes are attached in setupListener. Any setChecked made after
        // that also runs the listener's side effects, such as starting or stopping the service.
        cbEnable.setChecked(Settings.isEnable());
        cbAnimation.setChecked(Settings.enableAnimation());
        cbMoveToEdge.setChecked(Settings.enableMoveToEdge());
        cbSavePosition.setChecked(Settings.enableSavePosition());
        cbSearchBar.setChecked(Settings.enableSearchBar());

        // Long-press type 1 shows the shut-down text. Any other type shows the hide text with
        // "xxx" replaced by the stored time; for example, type 0 with time 5 puts "5" in the
        // placeholder. The dialog's dismiss listener rebuilds this same text.
        tvDesLongPress.setText(Settings.getTypeLongPress() == 1 ? getString(R.string.home_activity_settings_long_press_shut_down) : getString(R.string.home_activity_settings_long_press_hiden).replace("xxx", "" + Settings.getTimeHidenLongPress()));

        // Once the tutorial card is closed, the saved flag keeps it hidden on every later launch.
        if (Settings.isCloseTutorial()) {
            cardViewTutorial.setVisibility(View.GONE);
        }

        // Each more_apps entry in the base config adds one MoreAppsItem row. With no entries, the
        // whole card is hidden instead of showing empty.
        if (baseApplication.baseConfig.getMore_apps().size() > 0) {
            for (BaseConfig.more_apps more_apps : baseApplication.baseConfig.getMore_apps()) {
                llMoreApps.addView(new MoreAppsItem(baseActivity, more_apps));
            }
        } else {
            cardViewMoreApps.setVisibility(View.GONE);
        }
    }

    @Override
    public void setupListener() {
        cardViewTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_YOUTUBE_TUTORIAL)));
            }
        });

        // Closing the card persists the choice, so setupView will not show the card again.
        ivTutorialClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardViewTutorial.setVisibility(View.GONE);
                Settings.setCloseTutorial(true);
            }
        });

        // The row only toggles the checkbox. All saving happens in the checkbox listener, so row
        // taps and checkbox taps behave the same.
        rlEnable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbEnable.setChecked(!cbEnable.isChecked());
            }
        });
        cbEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved first and then read back. Opening sends "action_open" only
                // when no service instance exists, and closing sends "action_close" only when one
                // does, so a repeated toggle in the same state sends nothing.
                Settings.setEnable(isChecked);
                if (Settings.isEnable()) {
                    if (WindowManagerService.instance != null)
                        return;
                    Intent intent = new Intent(baseActivity, WindowManagerService.class);
                    intent.setAction("action_open");
                    startService(intent);
                } else {
                    if (WindowManagerService.instance == null)
                        return;
                    Intent intent = new Intent(baseActivity, WindowManagerService.class);
                    intent.setAction("action_close");
                    startService(intent);
                }
            }
        });

        rlAnimation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbAnimation.setChecked(!cbAnimation.isChecked());
            }
        });
        cbAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings.setAnimation(isChecked);
            }
        });

        rlMoveToEdge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbMoveToEdge.setChecked(!cbMoveToEdge.isChecked());
            }
        });
        cbMoveToEdge.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only switching this on posts the event, which asks the floating button to move
                // to the edge now. Switching it off just stores the flag.
                Settings.setMoveToEdge(isChecked);
                if (isChecked) {
                    EventBus.getDefault().post(new ActionEvent("action_move_to_edge_floating_button"));
                }
            }
        });

        rlSavePosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSavePosition.setChecked(!cbSavePosition.isChecked());
            }
        });
        cbSavePosition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning saving off also clears the stored position to 0,0, so no old coordinates
                // remain for a later re-enable.
                Settings.setSavePosition(isChecked);
                if (!isChecked) {
                    Settings.setPositionX(0);
                    Settings.setPositionY(0);
                }
            }
        });

        rlDisplaySettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three sub-settings screens share request code 1200. onActivityResult reacts
                // to that code alone, whatever the result code.
                startActivityForResult(new Intent(baseActivity, DisplaySettingsActivity.class), 1200, 1);
            }
        });

        rlTabPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(baseActivity, TabPositionSettingsActivity.class), 1200, 1);
            }
        });

        rlSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cbSearchBar.setChecked(!cbSearchBar.isChecked());
            }
        });
        cbSearchBar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The panel-reset event is posted for both on and off, so the floating panel is
                // rebuilt with or without the search bar.
                Settings.setSearchBar(isChecked);
                EventBus.getDefault().post(new ActionEvent("action_reset_floating_panel"));
            }
        });

        rlScreenshotSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(baseActivity, ScreenshotSettingsActivity.class), 1200, 1);
            }
        });

        rlLongPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the long-press dialog from its own layout. Every control in it writes to
                // Settings as soon as it changes, so Done and cancel both keep what was chosen.
                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                View view = baseActivity.getLayoutInflater().inflate(R.layout.dialog_long_press_settings, null);
                builder.setView(view);

                RelativeLayout rlHiden = view.findViewById(R.id.dialog_long_press_settings_hiden);
                TextViewExt tvHiden = view.findViewById(R.id.dialog_long_press_settings_hiden_tv);
                AppCompatSeekBar sbTimeHiden = view.findViewById(R.id.dialog_long_press_settings_hiden_sb);
                AppCompatCheckBox cbHiden = view.findViewById(R.id.dialog_long_press_settings_hiden_cb);
                // Progress is set before the seek bar listener is attached below, so this initial
                // value is not written back to Settings.
                sbTimeHiden.setProgress(Settings.getTimeHidenLongPress());
                tvHiden.setText(getString(R.string.home_activity_settings_long_press_hiden).replace("xxx", "" + Settings.getTimeHidenLongPress()));
                // The two checkboxes act as a radio pair: the hide box is checked for type 0, and
                // the shut-down box for type 1.
                cbHiden.setChecked(Settings.getTypeLongPress() == 0);

                RelativeLayout rlShutDown = view.findViewById(R.id.dialog_long_press_settings_shutdown);
                AppCompatCheckBox cbShutDown = view.findViewById(R.id.dialog_long_press_settings_shutdown_cb);
                cbShutDown.setChecked(Settings.getTypeLongPress() == 1);

                // Tapping a row sets both boxes explicitly; the listeners below then keep them
                // opposite and store the type.
                rlHiden.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cbHiden.setChecked(true);
                        cbShutDown.setChecked(false);
                    }
                });

                rlShutDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cbHiden.setChecked(false);
                        cbShutDown.setChecked(true);
                    }
                });

                sbTimeHiden.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Every drag step saves the time at once and refreshes the label's "xxx"
                        // placeholder with the new value.
                        Settings.setTimeHidenLongPress(progress);
                        tvHiden.setText(getString(R.string.home_activity_settings_long_press_hiden).replace("xxx", "" + Settings.getTimeHidenLongPress()));
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                });

                // Each box sets the other to the opposite state. The chain stops because
                // setChecked only notifies when the state really changes. For example, when the
                // shut-down row is tapped, the hide box turns false, which sets shut-down to true;
                // the shut-down listener then sets the hide box to false again, which is no
                // change, and stores type 1; the hide listener then also stores 1.
                cbHiden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        cbShutDown.setChecked(!isChecked);
                        Settings.setTypeLongPress(isChecked ? 0 : 1);
                    }
                });

                cbShutDown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        cbHiden.setChecked(!isChecked);
                        Settings.setTypeLongPress(isChecked ? 1 : 0);
                    }
                });

                // On dismiss, whether by Done, back or outside tap, the summary text on the home
                // screen is rebuilt from the saved type and time.
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The null check covers the case where the home screen's view fields are
                        // no longer bound when the dialog closes.
                        if (tvDesLongPress != null)
                            tvDesLongPress.setText(Settings.getTypeLongPress() == 1 ? getString(R.string.home_activity_settings_long_press_shut_down) : getString(R.string.home_activity_settings_long_press_hiden).replace("xxx", "" + Settings.getTimeHidenLongPress()));
                    }
                });
                builder.setCancelable(true);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();

                // Done only dismisses the dialog; the dismiss listener above refreshes the
                // summary.
                view.findViewById(R.id.dialog_long_press_settings_tvDone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });

        rlDeactiveAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the admin role for AdminReceiver is followed by a toast and hiding the
                // row. onResume shows the row again only if the admin is still active.
                final DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
                ComponentName adminComponent = new ComponentName(baseActivity, AdminReceiver.class);
                if (dpm != null) {
                    dpm.removeActiveAdmin(adminComponent);
                }
                Toast.makeText(baseActivity, getString(R.string.panel_action_screen_lock_deactive_admin_msg), Toast.LENGTH_SHORT).show();
                rlDeactiveAdmin.setVisibility(View.GONE);
            }
        });

        rlPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseUtils.gotoUrl(baseActivity, "http://sdk.policy-host.example/android/apps/policy/apps.php?id=" + getString(R.string.code_app));
            }
        });

        rlRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own store page, using the package name as its id.
                BaseUtils.gotoStore(baseActivity, getPackageName());
            }
        });

        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares this app's store page link together with a share message and a chooser
                // title from resources.
                BaseUtils.shareText(baseActivity, "https://play.google.com/store/apps/details?id=" + getPackageName(),
                        getString(R.string.home_activity_share_text),
                        getString(R.string.home_activity_share_chose));
            }
        });

        rlTutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL_YOUTUBE_TUTORIAL)));
            }
        });

        rlResetDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation dialog cannot be cancelled by back or outside tap, so it closes
                // only through Cancel or OK. Cancel has an empty handler and just closes the
                // dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                builder.setTitle(getString(R.string.home_activity_reset_default));
                builder.setMessage(getString(R.string.home_activity_reset_default_msg));
                builder.setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resetting the settings and clearing the panel table in the database runs
                        // on a new thread, off the UI thread. The one-second sleep comes before
                        // the restart is scheduled.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Settings.resetDefault();
                                    AppDatabase.getInstance(baseActivity).controller().cleanPanel();
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    // Only an interrupted sleep is caught and logged. The restart
                                    // below still runs in that case.
                                    Log.e("error reset default: " + e.getMessage());
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Restart the app: schedule a relaunch, then kill the process
                                        Intent mStartActivity = new Intent(baseActivity, PermissionActivity.class);
                                        // NEW_TASK is set because this intent is also launched
                                        // from the alarm, outside any activity task; SINGLE_TOP
                                        // keeps the alarm from opening a second screen over the
                                        // one started here.
                                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(mStartActivity);
                                        // FLAG_CANCEL_CURRENT replaces any pending intent already
                                        // made with this request code, so only one relaunch stays
                                        // scheduled.
                                        int mPendingIntentId = 123456;
                                        PendingIntent mPendingIntent = PendingIntent.getActivity(baseActivity, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                                        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                                        // The alarm fires one second from now in wall-clock time.
                                        // System.exit then ends the process, which drops all
                                        // in-memory state so the relaunch starts from the reset
                                        // settings.
                                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, mPendingIntent);
                                        System.exit(0);
                                    }
                                });
                            }
                        }).start();
                    }
                });
                builder.setCancelable(false);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from any screen started with code 1200 calls the base class's showPopup with
        // null.
        if (requestCode == 1200) {
            showPopup(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A long press may have shut the button down while this screen was away.
        if (cbEnable != null) cbEnable.setChecked(Settings.isEnable());
        // When the button is enabled but no service instance exists, for example after the process
        // was restarted, the service is started again with "action_open".
        if (Settings.isEnable()) {
            if (WindowManagerService.instance == null) {
                Intent intent = new Intent(baseActivity, WindowManagerService.class);
                intent.setAction("action_open");
                startService(intent);
            }
        }
        // The row is shown only while AdminReceiver holds an active admin role. If the policy
        // manager is unavailable, the row's visibility is left unchanged.
        if (rlDeactiveAdmin != null) {
            final DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName adminComponent = new ComponentName(baseActivity, AdminReceiver.class);
            if (dpm != null) {
                if (dpm.isAdminActive(adminComponent)) {
                    rlDeactiveAdmin.setVisibility(View.VISIBLE);
                } else {
                    rlDeactiveAdmin.setVisibility(View.GONE);
                }
            }
        }
    }
}
