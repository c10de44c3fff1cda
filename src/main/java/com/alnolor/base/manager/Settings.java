/*
 * Stores app settings in the default SharedPreferences through one static handle, which initialize
 * must set before other calls. The generic get and put pick the typed preference accessor from the
 * runtime class of the default or value. Any other type is kept as a Gson JSON string. The named
 * getter and setter pairs wrap get and put with fixed keys or key prefixes.
 */
package com.alnolor.base.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.alnolor.base.utils.BaseUtils;
import com.alnolor.base.utils.Log;

import java.lang.reflect.Type;
import java.util.Calendar;

public class Settings {
    /**
     * Stays null until initialize runs; get and put catch the resulting exception, and get then
     * returns its default.
     */
    private static SharedPreferences sharedPreferences;

    public static void initialize(Context context) {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    /**
     * Picks the accessor by the exact runtime class of default_value, so the default fixes the
     * stored type. For example, get(KEY_TIME_START_APP, 0L) goes to getLong, while an int 0 would
     * go to getInt. A null default, a missing initialize or a stored value of another type throws
     * inside the try, which is logged and yields default_value.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T default_value) {
        try {
            if (default_value.getClass() == String.class)
                return (T) sharedPreferences.getString(key, (String) default_value);
            if (default_value.getClass() == Boolean.class)
                return (T) (Boolean) sharedPreferences.getBoolean(
                        key, (Boolean) default_value);
            if (default_value.getClass() == Float.class)
                return (T) (Float) sharedPreferences
                        .getFloat(key, (Float) default_value);
            if (default_value.getClass() == Integer.class)
                return (T) (Integer) sharedPreferences.getInt(key,
                        (Integer) default_value);
            if (default_value.getClass() == Long.class)
                return (T) (Long) sharedPreferences.getLong(key,
                        (Long) default_value);
            // Any other type is read as a JSON string and parsed into the default's runtime class.
            return new Gson().fromJson(sharedPreferences.getString(key, ""), (Type) default_value.getClass());
        } catch (Exception e) {
            Log.e("error get Settings " + key + " : " + e.getMessage());
        }
        return default_value;
    }

    /**
     * Checks types with instanceof in the same order as get. Anything else is written as Gson
     * JSON, so it reads back only through get with a default of the same class. Errors are logged
     * and nothing is written.
     */
    public static <T> void put(String key, T value) {
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();

            if (value instanceof String)
                editor.putString(key, (String) value);
            else if (value instanceof Boolean)
                editor.putBoolean(key, (Boolean) value);
            else if (value instanceof Float)
                editor.putFloat(key, (Float) value);
            else if (value instanceof Integer)
                editor.putInt(key, (Integer) value);
            else if (value instanceof Long)
                editor.putLong(key, (Long) value);
            else editor.putString(key, new Gson().toJson(value));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            editor.apply();
        } catch (Exception e) {
            Log.e("error put Settings " + key + " : " + e.getMessage());
        }
    }

    /**
     * Not wrapped in try, so calling this or clear before initialize throws instead of logging.
     */
    public static void remove(String key) {
        sharedPreferences.edit().remove(key).apply();
    }

    public static void clear() {
        sharedPreferences.edit().clear().apply();
    }

    //////////////////////////////////////////
    private static final String KEY_TIME_START_APP = "pref_key_time_start_app";

    /**
     * The 0L literal sends get to its Long branch, matching the long that setTimeStartApp stores.
     */
    public static long getTimeStartApp() {
        return get(KEY_TIME_START_APP, 0L);
    }

    public static void setTimeStartApp(long time) {
        put(KEY_TIME_START_APP, time);
    }

    private static final String KEY_DATE_INSTALL = "pref_key_date_install";

    /**
     * Writes only when no date is stored yet, so the first recorded day is kept.
     */
    public static void setDateInstall() {
        String date = get(KEY_DATE_INSTALL, "");
        if (!date.equals(""))
            return;
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date_month = calendar.get(Calendar.DATE);
        // Calendar.MONTH counts from zero, hence month + 1.
        put(KEY_DATE_INSTALL, year + "-" + BaseUtils.standardNumber(month + 1) + "-" + BaseUtils.standardNumber(date_month));
    }

    /**
     * Fills the date on first request, then reads it again so the caller gets the stored value.
     */
    public static String getDateInstall() {
        String date = get(KEY_DATE_INSTALL, "");
        if (date.equals(""))
            setDateInstall();
        return get(KEY_DATE_INSTALL, "");
    }

    //////////////////////////////////////////
    private static final String KEY_TIME_SHOW_UPDATE = "pref_key_time_show_update";

    public static long getTimeShowUpdate() {
        return get(KEY_TIME_SHOW_UPDATE, 0L);
    }

    public static void setTimeShowUpdate(long time) {
        put(KEY_TIME_SHOW_UPDATE, time);
    }

    //////////////////////////////////////////
    private static final String KEY_ADS_TIME_CLICK_POPUP = "pref_key_ads_time_click_popup";

    public static long getTimeClickPopup() {
        return get(KEY_ADS_TIME_CLICK_POPUP, 0L);
    }

    public static void setTimeClickPopup(long time) {
        put(KEY_ADS_TIME_CLICK_POPUP, time);
    }

    private static final String KEY_ADS_TIME_SHOW_POPUP = "pref_key_ads_time_show_popup";

    public static long getTimeShowPopup() {
        return get(KEY_ADS_TIME_SHOW_POPUP, 0L);
    }


    public static void setTimeShowPopup(long time) {
        put(KEY_ADS_TIME_SHOW_POPUP, time);
    }

    //////////////////////////////////////////
    public static boolean checkEvent(String event_name) {
        // The event name itself is the key, with no prefix; an event reads true until setEvent
        // stores false.
        return get(event_name, true);
    }

    public static void setEvent(String event_name) {
        put(event_name, false);
    }

    //////////////////////////////////////////
    private static final String KEY_PURCHASE_SKU_ = "pref_key_purchase_sku_";

    public static boolean isPurChase(String sku) {
        // One flag per SKU, read as false until setPurchase stores one.
        return get(KEY_PURCHASE_SKU_ + sku, false);
    }

    public static void setPurchase(String sku, boolean is_purchase) {
        put(KEY_PURCHASE_SKU_ + sku, is_purchase);
    }

    //////////////////////////////////////////
    private static final String KEY_TRACKING_REFERRER = "pref_key_tracking_referrer_";

    //set
    public static void setReferrer(String referrer) {
        // The referrer text and its sent flag share one prefix, with the suffixes value and
        // is_send.
        put(KEY_TRACKING_REFERRER + "value", referrer);
    }

    //get
    public static String getReferrer() {
        return get(KEY_TRACKING_REFERRER + "value", "");
    }

    //is send
    public static boolean isSendReferrer() {
        return get(KEY_TRACKING_REFERRER + "is_send", false);
    }

    public static void sendReferrer(boolean is_send) {
        put(KEY_TRACKING_REFERRER + "is_send", is_send);
    }

    //////////////////////////////////////////
    private static final String KEY_FIRST_SHOW_POLICY = "pref_key_first_show_policy";

    public static boolean isFirstShowPolicy() {
        return get(KEY_FIRST_SHOW_POLICY, true);
    }

    public static void checkFirstShowPolicy() {
        put(KEY_FIRST_SHOW_POLICY, false);
    }


}
