/*
 * Drives three settings screens as a user would and checks what each change stores in Settings,
 * shows on screen and posts on the event bus. start() builds and resumes one activity and keeps
 * its controller for tearDown. Ui records the ActionEvents posted along the way and runs the main
 * looper after taps. Some values are stored only by user input and not by programmatic setters,
 * and the screenshot tests rely on this.
 */
package vn.fenvelix.magictouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alnolor.base.utils.BaseUtils;
import com.phonetouch.easytouch.assistivetouch.touch.R;
import com.warkiz.widget.IndicatorSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import vn.fenvelix.magictouch.activity.settings.DisplaySettingsActivity;
import vn.fenvelix.magictouch.activity.settings.ScreenshotSettingsActivity;
import vn.fenvelix.magictouch.activity.settings.TabPositionSettingsActivity;
import vn.fenvelix.magictouch.manager.Settings;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Holds whichever screen the test started. Every test must call start, or tearDown finds this
     * null.
     */
    private ActivityController<? extends Activity> controller;
    private Ui ui;

    @Before
    public void setUp() {
        ui = Ui.listen();
    }

    @After
    public void tearDown() {
        controller.destroy();
        ui.close();
        TestSupport.reset();
    }

    private <T extends Activity> T start(Class<T> cls) {
        controller = Robolectric.buildActivity(cls).setup();
        // Runs tasks posted during setup so fragments and lists are attached before the test looks
        // them up.
        Ui.idle();
        return cls.cast(controller.get());
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void displaySeekBarsStoreSizeAndOpacity() {
        DisplaySettingsActivity activity = start(DisplaySettingsActivity.class);
        TabLayout tabs = activity.findViewById(R.id.activity_display_settings_tabLayout);
        assertEquals("Panel", tabs.getTabAt(1).getText().toString());
        SeekBar size = activity.findViewById(R.id.fragment_floating_button_settings_sbSize);
        // The bar's progress is the size minus 24, so progress 10 below stores 34.
        assertEquals(Settings.getFloatingButtonSize() - 24, size.getProgress());
        size.setProgress(10);
        assertEquals(34, Settings.getFloatingButtonSize());
        assertEquals("34", text(activity.findViewById(R.id.fragment_floating_button_settings_tvSize_value)));
        // Layout has to run before the demo view's width reflects the new size, which is 34 dp
        // converted by BaseUtils.genpx.
        Ui.idle();
        assertEquals(BaseUtils.genpx(activity, 34), activity.findViewById(R.id.fragment_floating_button_settings_ivDemo).getWidth());
        ((SeekBar) activity.findViewById(R.id.fragment_floating_button_settings_sbOpacity)).setProgress(40);
        // Opacity is stored as the raw progress and shown as alpha = progress / 100, so 40 becomes
        // 0.4.
        assertEquals(40, Settings.getFloatingButtonOpacity());
        assertEquals(0.4f, activity.findViewById(R.id.fragment_floating_button_settings_ivDemo).getAlpha(), 0.001f);
        ((SeekBar) activity.findViewById(R.id.fragment_floating_panel_settings_sbOpacity)).setProgress(70);
        // Likewise for the panel: 70 is stored and the panel demo shows alpha 0.7.
        assertEquals(70, Settings.getFloatingPanelOpacity());
        assertEquals(0.7f, activity.findViewById(R.id.fragment_floating_panel_settings_panelDemo).getAlpha(), 0.001f);
        // Each change posts exactly one event, in order: size and button opacity each post the
        // button update, and panel opacity posts the panel update.
        assertEquals(Arrays.asList("action_update_view_floating_button", "action_update_view_floating_button",
                "action_update_view_floating_panel"), ui.actions);
    }

    @Test
    public void tabPositionRowIsStoredAndResetsThePanel() {
        TabPositionSettingsActivity activity = start(TabPositionSettingsActivity.class);
        RecyclerView list = activity.findViewById(R.id.activity_tab_position_settings_rcView);
        // Six rows, one for each order of the three tabs that AppSettingsTest maps to page ids.
        assertEquals(6, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Ui.idle();
        // The row position itself is stored as the panel position type.
        assertEquals(3, Settings.getTypePanelPosition());
        // Choosing a row posts only the panel reset, nothing else.
        assertEquals(Arrays.asList("action_reset_floating_panel"), ui.actions);
        AppCompatCheckBox third = list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.activity_tab_position_settings_item_cb);
        AppCompatCheckBox first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.activity_tab_position_settings_item_cb);
        // After the idle, only the chosen row's checkbox is checked.
        assertTrue(third.isChecked());
        assertFalse(first.isChecked());
    }

    @Test
    public void screenshotFolderIsChosenOnceStorageIsAllowed() {
        ScreenshotSettingsActivity activity = start(ScreenshotSettingsActivity.class);
        Ui.click(activity, R.id.activity_screenshot_llDirectory);
        // Without storage permission, the tap only requests it, with request code 0, and opens no
        // picker.
        assertEquals(0, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("tag_folder_chosse"));

        // Both read and write must be granted before the same tap opens the folder picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.click(activity, R.id.activity_screenshot_llDirectory);
        // The tag must match the one the activity uses, spelling included.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag_folder_chosse");
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting without navigating keeps the picker's starting folder, the external storage
        // root. It is stored and shown with a trailing slash.
        Ui.idle();
        String chosen = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        assertEquals(chosen, Settings.getScreenshotDirectory());
        assertEquals(chosen, text(activity.findViewById(R.id.activity_screenshot_llDirectory_tv)));
    }

    @Test
    public void screenshotDelayIsStoredFromTheUsersDrag() {
        ScreenshotSettingsActivity activity = start(ScreenshotSettingsActivity.class);
        Ui.click(activity, R.id.activity_screenshot_llTimeDelay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        IndicatorSeekBar bar = dialog.findViewById(R.id.dialog_screenshot_time_delay_settings_sb);
        // The dialog opens on the stored delay, which is 3 before any change.
        assertEquals(3, bar.getProgress());
        bar.setProgress(6);
        // A programmatic setProgress moves the bar but stores nothing. Only user input reaches
        // Settings.
        assertEquals(3, Settings.getScreenshotTimeDelay());
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The key press moves the bar one step from 6 to 7, and as user input it stores 7.
        assertEquals(7, Settings.getScreenshotTimeDelay());
        assertEquals("The screenshot is taken 7 seconds after the tap", text(dialog.findViewById(R.id.dialog_screenshot_time_delay_settings_tvMsg)));
        dialog.findViewById(R.id.dialog_screenshot_time_delay_settings_tvDone).performClick();
        Ui.idle();
        // Done closes the dialog, and the row on the screen now reads the stored delay.
        assertEquals("7 seconds", text(activity.findViewById(R.id.activity_screenshot_llTimeDelay_tv)));
    }
}
