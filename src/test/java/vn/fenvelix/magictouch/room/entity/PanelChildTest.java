/*
 * Checks that a system tile's label and icon come from live device state, not from what the row
 * stores. Page 3 type 2 follows the accelerometer rotation setting and type 7 follows the ringer
 * mode. Passing true as the second argument gives the fixed function name that the chooser shows.
 * Each assertion is made right after the state it depends on is written, so the order of the
 * writes and reads matters.
 */
package vn.fenvelix.magictouch.room.entity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.media.AudioManager;
import android.provider.Settings;

import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vn.fenvelix.magictouch.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PanelChildTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void toggleLabelFollowsSystemState() {
        Application app = RuntimeEnvironment.getApplication();
        // The PanelChild arguments are page 3, slot 2 and type 2. The empty app and contact id are
        // enough for a system tile.
        PanelChild rotation = new PanelChild(3, 2, 2, new PanelChildApp("", ""), "");

        // Robolectric keeps system settings in memory, so getLabel and getIconResource read back
        // the value written here.
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        assertEquals(app.getString(R.string.panel_settings_rotation_auto), rotation.getLabel(app, false));
        assertEquals(R.drawable.panel_ic_settings_rotation_on, rotation.getIconResource(app, false));

        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        assertEquals(app.getString(R.string.panel_settings_rotation_lock), rotation.getLabel(app, false));
        assertEquals(R.drawable.panel_ic_settings_rotation_off, rotation.getIconResource(app, false));
        // The chooser shows the function, not the state.
        assertEquals(app.getString(R.string.panel_settings_rotation), rotation.getLabel(app, true));

        PanelChild ringer = new PanelChild(3, 7, 7, new PanelChildApp("", ""), "");
        ((AudioManager) app.getSystemService(AudioManager.class)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertEquals(app.getString(R.string.panel_settings_ringer_vibration), ringer.getLabel(app, false));
        assertEquals(R.drawable.panel_ic_settings_ringer_vibratio, ringer.getIconResource(app, false));
    }
}
