/*
 * Room entity for a panel tile that also knows how to show itself. getLabel and getIconResource
 * pick a string and a drawable from pageId and type. For toggle functions they read the live
 * device state through the private static helpers, unless isChoose is set, which gives the neutral
 * name or the "on" icon without reading anything. A page id or type with no case, including every
 * app and contact tile, gives an empty label and icon 0.
 */
package vn.fenvelix.magictouch.room.entity;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.phonetouch.easytouch.assistivetouch.touch.R;

import vn.fenvelix.magictouch.manager.FlashlightManager;

/**
 * One panel tile: its page id (0 actions, 1 apps, 2 contacts, 3 system settings), its slot
 * (position 0..8, -1 once deleted from the panel), its type (the function on pages 0 and 3, the
 * contact action on page 2), the app of an app tile and the contact id of a contact tile.
 */
@Entity(tableName = "panel_child")
public class PanelChild {
    /**
     * Room generates the id on insert; the constructor leaves it at 0, which Room treats as not
     * yet set.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Settings.getPage turns this id into the panel page that shows it under the current tab
     * order.
     */
    private int pageId;
    private int position;
    private int type;
    /**
     * Stored as one JSON text column through PanelChildAppConverter.
     */
    private PanelChildApp panelChildApp;
    private String idContact;

    /**
     * Room also builds rows read from the table through this constructor, matching parameter names
     * to columns, and sets id through setId afterwards; renaming a parameter breaks that match.
     */
    public PanelChild(int pageId, int position, int type, PanelChildApp panelChildApp, String idContact) {
        this.pageId = pageId;
        this.position = position;
        this.type = type;
        this.panelChildApp = panelChildApp;
        this.idContact = idContact;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPageId() {
        return pageId;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Besides id, position is the only field that can change after construction, so moving a tile
     * or clearing it to -1 is setPosition followed by an update.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public int getType() {
        return type;
    }

    public PanelChildApp getPanelChildApp() {
        return panelChildApp;
    }

    public String getIdContact() {
        return idContact;
    }

    /**
     * The tile's label. On the panel (isChoose false) a toggle names the current system state, as
     * FloatingPanelChild's click sets it; in the chooser list (isChoose true) it gets the
     * function's plain name. App and contact tiles get none: the panel reads the app's ResolveInfo
     * and the contact's name itself.
     */
    public String getLabel(Context context, boolean isChoose) {
        if (pageId == 0) {
            switch (type) {
                case 0:
                    return context.getString(R.string.panel_action_apps);
                case 1:
                    return context.getString(R.string.panel_action_flashlight);
                case 2:
                    return context.getString(R.string.panel_action_notification);
                case 3:
                    return context.getString(R.string.panel_action_settings);
                case 4:
                    return context.getString(R.string.panel_action_screenshot);
                case 5:
                    return context.getString(R.string.panel_action_recents);
                case 6:
                    return context.getString(R.string.panel_action_back);
                case 7:
                    return context.getString(R.string.panel_action_home);
                case 8:
                    return context.getString(R.string.panel_action_lock_screen);
                case 9:
                    return context.getString(R.string.panel_action_power);
                case 10:
                    return context.getString(R.string.panel_action_developing);
                case 11:
                    return context.getString(R.string.panel_action_boost);
            }
        } else if (pageId == 3) {
            switch (type) {
                case 0:
                    return context.getString(R.string.panel_settings_display);
                case 1:
                    return context.getString(R.string.panel_settings_volume);
                case 2:
                    // The chooser shows the plain function name without reading system state; the
                    // panel names the current mode.
                    if (isChoose) return context.getString(R.string.panel_settings_rotation);
                    // ACCELEROMETER_ROTATION on gives the auto label, off the lock label.
                    return context.getString(isRotationOn(context) ? R.string.panel_settings_rotation_auto : R.string.panel_settings_rotation_lock);
                case 3:
                    if (isChoose) return context.getString(R.string.panel_settings_bluetooth);
                    return context.getString(isBluetoothOn() ? R.string.panel_settings_bluetooth_on : R.string.panel_settings_bluetooth_off);
                case 4:
                    return context.getString(R.string.panel_settings_back);
                case 5:
                    if (isChoose) return context.getString(R.string.panel_settings_wifi);
                    // Wi-Fi on reuses the chooser's name; only the off state has its own string.
                    return context.getString(isWifiOn(context) ? R.string.panel_settings_wifi : R.string.panel_settings_wifi_off);
                case 6:
                    if (isChoose) return context.getString(R.string.panel_settings_location);
                    return context.getString(isLocationOn(context) ? R.string.panel_settings_location_on : R.string.panel_settings_location_off);
                case 7:
                    if (isChoose) return context.getString(R.string.panel_settings_ringer);
                    // Any mode other than silent and vibrate, including the normal mode returned
                    // when AudioManager is missing, reads as normal.
                    switch (getRingerMode(context)) {
                        case AudioManager.RINGER_MODE_SILENT:
                            return context.getString(R.string.panel_settings_ringer_silent);
                        case AudioManager.RINGER_MODE_VIBRATE:
                            return context.getString(R.string.panel_settings_ringer_vibration);
                        default:
                            return context.getString(R.string.panel_settings_ringer_normal);
                    }
                case 8:
                    // Airplane mode keeps one label in both states; only its icon follows the
                    // setting.
                    return context.getString(R.string.panel_settings_airplane);
                case 9:
                    return context.getString(R.string.panel_settings_volume_up);
                case 10:
                    return context.getString(R.string.panel_settings_volume_down);
                case 11:
                    return context.getString(R.string.panel_settings_settings);
                case 12:
                    return context.getString(R.string.panel_settings_data_usage);
                case 13:
                    // In the chooser the battery is never read: -1 forces the plain name. On the
                    // panel an unknown level takes the same path.
                    int level = isChoose ? -1 : getBatteryLevel(context);
                    if (level < 0) return context.getString(R.string.panel_settings_battery);
                    // The level replaces the "xxx" marker in the resource string; a level of 57
                    // puts 57 where xxx was.
                    return context.getString(R.string.panel_settings_battery_level).replace("xxx", "" + level);
            }
        }
        // Reached for pages 1 and 2, and for any type with no case, such as type 12 on page 0.
        return "";
    }

    /**
     * The tile's icon, a drawable of this app, by the same rule as getLabel.
     */
    public int getIconResource(Context context, boolean isChoose) {
        if (pageId == 0) {
            switch (type) {
                case 0:
                    return R.drawable.panel_ic_apps;
                case 1:
                    // isChoose is tested first, so the chooser always shows the "on" icon. On the
                    // panel the icon follows FlashlightManager, which reports off when no flash
                    // camera was found.
                    return isChoose || FlashlightManager.isFlashlightOn() ? R.drawable.panel_ic_flash_on : R.drawable.panel_ic_flash_off;
                case 2:
                    return R.drawable.panel_ic_notification;
                case 3:
                    return R.drawable.panel_ic_settings;
                case 4:
                    return R.drawable.panel_ic_screenshot;
                case 5:
                    return R.drawable.panel_ic_recents;
                case 6:
                    return R.drawable.panel_ic_back;
                case 7:
                    return R.drawable.panel_ic_home;
                case 8:
                    return R.drawable.panel_ic_lock_screen;
                case 9:
                    return R.drawable.panel_ic_power;
                case 10:
                    return R.drawable.panel_ic_developing;
                case 11:
                    return R.drawable.panel_ic_boost;
            }
        } else if (pageId == 3) {
            switch (type) {
                case 0:
                    return R.drawable.panel_ic_settings_display;
                case 1:
                    return R.drawable.panel_ic_settings_volume;
                case 2:
                    return isChoose || isRotationOn(context) ? R.drawable.panel_ic_settings_rotation_on : R.drawable.panel_ic_settings_rotation_off;
                case 3:
                    return isChoose || isBluetoothOn() ? R.drawable.panel_ic_settings_bluetooth_on : R.drawable.panel_ic_settings_bluetooth_off;
                case 4:
                    return R.drawable.panel_ic_settings_back;
                case 5:
                    return isChoose || isWifiOn(context) ? R.drawable.panel_ic_settings_wifi_on : R.drawable.panel_ic_settings_wifi_off;
                case 6:
                    return isChoose || isLocationOn(context) ? R.drawable.panel_ic_settings_location_on : R.drawable.panel_ic_settings_location_off;
                case 7:
                    // The chooser shows the normal-ringer icon without reading the mode.
                    if (isChoose) return R.drawable.panel_ic_settings_ringer_normal;
                    switch (getRingerMode(context)) {
                        case AudioManager.RINGER_MODE_SILENT:
                            return R.drawable.panel_ic_settings_ringer_silent;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            return R.drawable.panel_ic_settings_ringer_vibratio;
                        default:
                            return R.drawable.panel_ic_settings_ringer_normal;
                    }
                case 8:
                    // Unlike its label, the airplane icon follows the current setting.
                    return isChoose || isAirplaneModeOn(context) ? R.drawable.panel_ic_settings_airplane_on : R.drawable.panel_ic_settings_airplane_off;
                case 9:
                    return R.drawable.panel_ic_settings_volume_up;
                case 10:
                    return R.drawable.panel_ic_settings_volume_down;
                case 11:
                    return R.drawable.panel_ic_settings_settings;
                case 12:
                    // The icon follows mobile data, while the label stays the plain data-usage
                    // name.
                    return isChoose || isMobileDataOn(context) ? R.drawable.panel_ic_settings_data_usage_on : R.drawable.panel_ic_settings_data_usage_off;
                case 13:
                    // The battery icon is the same at every level; only the label shows the
                    // number.
                    return R.drawable.panel_ic_settings_battery;
            }
        }
        // 0 is never a valid resource id, so callers can tell that no drawable applies.
        return 0;
    }

    private static boolean isRotationOn(Context context) {
        // A missing setting counts as 0, locked; 1 means auto-rotate.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    private static boolean isBluetoothOn() {
        // A device without Bluetooth gives a null adapter, which reads as off.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    private static boolean isWifiOn(Context context) {
        // Fetched from the application context, so no activity is held by the WifiManager.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    private static boolean isLocationOn(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Location counts as on when either the GPS or the network provider is enabled.
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    private static int getRingerMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A missing AudioManager reads as the normal mode.
        return audioManager == null ? AudioManager.RINGER_MODE_NORMAL : audioManager.getRingerMode();
    }

    private static boolean isAirplaneModeOn(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // From API 17 the airplane flag lives in Settings.Global, and before that in
        // Settings.System; a missing value reads as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        return Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * The platform keeps whether mobile data is on under the setting "mobile_data".
     */
    private static boolean isMobileDataOn(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // The same API 17 split as airplane mode, with Settings.Secure before it; a missing value
        // reads as off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return Settings.Global.getInt(resolver, "mobile_data", 0) != 0;
        return Settings.Secure.getInt(resolver, "mobile_data", 0) != 0;
    }

    /**
     * The battery charge in percent from the sticky battery broadcast, or -1 when unknown.
     */
    private static int getBatteryLevel(Context context) {
        // A null receiver with this sticky action returns the last battery broadcast without
        // registering anything; it is null when none has been sent.
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) return -1;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // A missing extra arrives as -1, and a scale of 0 would divide by zero, so both give -1
        // and the label falls back to the plain name.
        if (level < 0 || scale <= 0) return -1;
        // Integer percent, rounded down: level 57 with scale 100 gives 57, and level 150 with
        // scale 200 gives 75.
        return level * 100 / scale;
    }
}
