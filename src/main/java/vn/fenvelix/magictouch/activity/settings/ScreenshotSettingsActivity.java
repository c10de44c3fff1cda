/*
 * Lets the user pick the folder where screenshots are saved and the delay before a screenshot,
 * storing both through Settings. Tapping the directory row opens a folder picker, which is gated
 * by storage permissions on Android 6.0 and later; the chosen path comes back through onResult.
 * Tapping the delay row opens a dialog whose seek bar writes the delay to Settings as it moves.
 * onResume reads both values back into the two summary rows, and both the picker result and the
 * dialog dismissal call it directly to refresh them.
 */
package vn.fenvelix.magictouch.activity.settings;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.isabsent.filepicker.SimpleFilePickerDialog;
import com.alnolor.base.activity.BaseActivity;
import com.alnolor.base.view.TextViewExt;
import com.phonetouch.easytouch.assistivetouch.touch.R;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import vn.fenvelix.magictouch.manager.Settings;

public class ScreenshotSettingsActivity extends BaseActivity implements SimpleFilePickerDialog.InteractionListenerInt {

    @BindView(R.id.activity_screenshot_settings_actionbar_ivBack)
    ImageView ivBack;
    @BindView(R.id.activity_screenshot_llDirectory)
    LinearLayout llDirectory;
    @BindView(R.id.activity_screenshot_llDirectory_tv)
    TextViewExt tvDirectory;
    @BindView(R.id.activity_screenshot_llTimeDelay)
    LinearLayout llTimeDelay;
    @BindView(R.id.activity_screenshot_llTimeDelay_tv)
    TextViewExt tvTimeDelay;
    /**
     * Tag given to the folder picker and matched in onResult to recognise its reply; being a
     * compile-time constant, it can serve as a switch case label.
     */
    private final String DIALOG_TAG_FOLDER_CHOSSE = "tag_folder_chosse";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate(R.layout.activity_screenshot_settings);
    }

    @Override
    public void setupView() {
        ButterKnife.bind(this);
    }

    @Override
    public void setupListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        llDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the external storage root, allowing only one folder to be
                // selected.
                showListItemDialog(
                        R.string.screenshot_settings_save_directory_chosse,
                        Environment.getExternalStorageDirectory().getAbsolutePath(),
                        SimpleFilePickerDialog.CompositeMode.FOLDER_ONLY_SINGLE_CHOICE,
                        DIALOG_TAG_FOLDER_CHOSSE
                );
            }
        });
        llTimeDelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                //setting custom layout to dialog
                View view = baseActivity.getLayoutInflater().inflate(R.layout.dialog_screenshot_time_delay_settings, null);
                builder.setView(view);
                //init indicator seekbar
                final TextViewExt tvMsg = view.findViewById(R.id.dialog_screenshot_time_delay_settings_tvMsg);
                // Replaces the placeholder xxx in the string resource with the stored delay; for
                // example, a delay of 3 puts 3 where xxx was.
                tvMsg.setText(getString(R.string.screenshot_settings_time_delay_dialog).replace("xxx", Settings.getScreenshotTimeDelay() + ""));
                IndicatorSeekBar sb = view.findViewById(R.id.dialog_screenshot_time_delay_settings_sb);
                // Starts the seek bar at the stored delay so the dialog opens on the current
                // value.
                sb.setProgress(Settings.getScreenshotTimeDelay());
                sb.setOnSeekChangeListener(new OnSeekChangeListener() {
                    @Override
                    public void onSeeking(SeekParams seekParams) {
                        // Only changes made by the user are saved and shown; any other progress
                        // updates are ignored.
                        if (seekParams.fromUser) {
                            // The setting is written on every movement, not when Done is tapped,
                            // so closing the dialog any other way keeps the last value.
                            Settings.setScreenshotTimeDelay(seekParams.progress);
                            tvMsg.setText(getString(R.string.screenshot_settings_time_delay_dialog).replace("xxx", Settings.getScreenshotTimeDelay() + ""));
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

                    }
                });
                builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Calls onResume directly to rewrite the delay summary row with the value
                        // chosen in the dialog.
                        onResume();
                    }
                });
                // Being cancelable, the dialog also closes on back or an outside tap, and that
                // still triggers the dismiss listener.
                builder.setCancelable(true);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // Done only dismisses the dialog; the seek bar has already saved the value.
                view.findViewById(R.id.dialog_screenshot_time_delay_settings_tvDone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against the bound view fields still being null when onResume runs.
        if (tvDirectory != null) {
            tvDirectory.setText(Settings.getScreenshotDirectory());
        }
        if (tvTimeDelay != null) {
            // Applies the same xxx substitution as the dialog, but to the summary string resource.
            tvTimeDelay.setText(getString(R.string.screenshot_settings_time_delay_msg).replace("xxx", Settings.getScreenshotTimeDelay() + ""));
        }
    }

    @Override
    public void showListItemDialog(int titleName, String dir, SimpleFilePickerDialog.CompositeMode mode, String tag) {
        // Runtime permission checks apply only from Android 6.0 upward; on older versions the code
        // goes straight to the picker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If either storage permission is missing, both are requested with request code 0 and
            // this call returns without showing the picker.
            if (ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(baseActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(baseActivity,
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, 0);
                return;
            }
        }
        // Builds the picker at the given directory and mode, sets its title and shows it under the
        // tag; its answer arrives in onResult.
        SimpleFilePickerDialog.build(dir, mode)
                .title(titleName)
                .show(this, tag);
    }

    @Override
    public boolean onResult(@NonNull String tag, int targetRequestCode, @NonNull Bundle result) {
        // Replies under other tags are ignored, and false is returned for every tag.
        switch (tag) {
            case DIALOG_TAG_FOLDER_CHOSSE:
                // Only the single-path key is acted on, matching the FOLDER_ONLY_SINGLE_CHOICE
                // mode used to open the picker.
                if (result.containsKey("simpleListDialogselectedSinglePath")) {
                    String dir = result.getString("simpleListDialogselectedSinglePath");
                    // A null or empty path leaves the saved directory unchanged.
                    if (!TextUtils.isEmpty(dir)) {
                        // Appends a trailing slash, so choosing /storage/emulated/0/Pictures
                        // stores /storage/emulated/0/Pictures/.
                        Settings.setScreenshotDirectory(dir + "/");
                        // Refreshes the directory row so it shows the new folder.
                        onResume();
                    }
                } else {
                    result.containsKey("simpleListDialogselectedPaths");
                }
                return false;
            default:
                return false;
        }
    }
}
