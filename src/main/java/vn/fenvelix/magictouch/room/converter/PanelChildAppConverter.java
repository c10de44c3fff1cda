/*
 * Room type converters that write a PanelChildApp as Gson JSON text and parse it back when
 * reading.
 */
package vn.fenvelix.magictouch.room.converter;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;

import vn.fenvelix.magictouch.room.entity.PanelChildApp;

/**
 * Stores a PanelChildApp in one text column as Gson JSON.
 */
public class PanelChildAppConverter {
    @TypeConverter
    public static String fromPanelChildApp(PanelChildApp panelChildApp) {
        // Field names become JSON keys, so renaming a PanelChildApp field stops old rows from
        // mapping back.
        return new Gson().toJson(panelChildApp);
    }

    @TypeConverter
    public static PanelChildApp toPanelChildApp(String json) {
        return new Gson().fromJson(json, PanelChildApp.class);
    }
}
