/*
 * Wraps each stored preference in a typed getter and setter over the base library's get, put and
 * remove. Every read passes its own default, so an absent key always reads as that default. The
 * class also maps panel pages to page ids through the stored tab order: getPageId and getPage are
 * inverses over pages 0..2, and page 3 passes through both unchanged. resetDefault removes exactly
 * the keys listed in KEYS.
 */
package vn.fenvelix.magictouch.manager;

import android.os.Environment;

import static com.alnolor.base.manager.Settings.get;
import static com.alnolor.base.manager.Settings.put;
import static com.alnolor.base.manager.Settings.remove;

/**
 * The app's own preferences, stored through the base library's Settings (which must be
 * initialized first, as BaseApplication does).
 */
public class Settings {
    /**
     * The key strings are what is stored, so renaming one makes its saved value unreachable and
     * the default comes back.
     */
    private static final String KEY_FIRST_INIT = "pref_key_first_init";
    private static final String KEY_ENABLE = "pref_key_enable";
    private static final String KEY_ANIMATION = "pref_key_animation";
    private static final String KEY_MOVE_TO_EDGE = "pref_key_move_to_edge";
    private static final String KEY_SAVE_POSITION = "pref_key_save_position";
    private static final String KEY_SEARCH_BAR = "pref_key_search_bar";
    private static final String KEY_CLOSE_TUTORIAL = "pref_key_close_tutorial";
    private static final String KEY_TYPE_LONG_PRESS = "pref_key_type_long_press";
    private static final String KEY_TIME_HIDEN_LONG_PRESS = "pref_key_time_hiden_long_press";
    private static final String KEY_POSITION_X = "pref_key_position_x";
    private static final String KEY_POSITION_Y = "pref_key_position_y";
    private static final String KEY_FLOATING_BUTTON_SIZE = "pref_key_floating_button_size";
    private static final String KEY_FLOATING_BUTTON_OPACITY = "pref_key_floating_button_opacity";
    private static final String KEY_FLOATING_PANEL_OPACITY = "pref_key_floating_panel_opacity";
    private static final String KEY_TYPE_PANEL_POSITION = "pref_key_type_panel_position";
    private static final String KEY_SCREENSHOT_DIRECTORY = "pref_key_screenshot_directory";
    private static final String KEY_SCREENSHOT_TIME_DELAY = "pref_key_screenshot_time_delay";

    /**
     * A key has to be listed here for resetDefault to clear it; a key left out keeps its value
     * through a reset.
     */
    private static final String[] KEYS = {KEY_FIRST_INIT, KEY_ENABLE, KEY_ANIMATION, KEY_MOVE_TO_EDGE,
            KEY_SAVE_POSITION, KEY_SEARCH_BAR, KEY_CLOSE_TUTORIAL, KEY_TYPE_LONG_PRESS,
            KEY_TIME_HIDEN_LONG_PRESS, KEY_POSITION_X, KEY_POSITION_Y, KEY_FLOATING_BUTTON_SIZE,
            KEY_FLOATING_BUTTON_OPACITY, KEY_FLOATING_PANEL_OPACITY, KEY_TYPE_PANEL_POSITION,
            KEY_SCREENSHOT_DIRECTORY, KEY_SCREENSHOT_TIME_DELAY};

    /**
     * Page ids (0 actions, 1 apps, 2 contacts) of panel pages 0..2 for each tab order, in the row
     * order TabPositionSettingsAdapter draws.
     */
    private static final int[][] PAGE_ORDERS = {
            {0, 1, 2},
            {0, 2, 1},
            {1, 0, 2},
            {1, 2, 0},
            {2, 0, 1},
            {2, 1, 0}
    };

    /**
     * True on the first call only: the call itself marks the first init as done.
     */
    public static boolean isFirstInit() {
        // Reading also writes, so a second call returns false; a caller has to keep the first
        // result if it needs it again.
        boolean firstInit = get(KEY_FIRST_INIT, true);
        if (firstInit) put(KEY_FIRST_INIT, false);
        return firstInit;
    }

    public static boolean isEnable() {
        // Defaults to true, so the feature starts enabled on a fresh install.
        return get(KEY_ENABLE, true);
    }

    public static void setEnable(boolean enable) {
        put(KEY_ENABLE, enable);
    }

    public static boolean enableAnimation() {
        return get(KEY_ANIMATION, true);
    }

    public static void setAnimation(boolean enable) {
        put(KEY_ANIMATION, enable);
    }

    public static boolean enableMoveToEdge() {
        return get(KEY_MOVE_TO_EDGE, true);
    }

    public static void setMoveToEdge(boolean enable) {
        put(KEY_MOVE_TO_EDGE, enable);
    }

    public static boolean enableSavePosition() {
        return get(KEY_SAVE_POSITION, true);
    }

    public static void setSavePosition(boolean enable) {
        put(KEY_SAVE_POSITION, enable);
    }

    public static boolean enableSearchBar() {
        return get(KEY_SEARCH_BAR, true);
    }

    public static void setSearchBar(boolean enable) {
        put(KEY_SEARCH_BAR, enable);
    }

    public static boolean isCloseTutorial() {
        return get(KEY_CLOSE_TUTORIAL, false);
    }

    public static void setCloseTutorial(boolean close) {
        put(KEY_CLOSE_TUTORIAL, close);
    }

    /**
     * 0 hides the button for getTimeHidenLongPress seconds, 1 shuts it down.
     */
    public static int getTypeLongPress() {
        return get(KEY_TYPE_LONG_PRESS, 0);
    }

    public static void setTypeLongPress(int type) {
        put(KEY_TYPE_LONG_PRESS, type);
    }

    public static int getTimeHidenLongPress() {
        // Defaults to 5 seconds.
        return get(KEY_TIME_HIDEN_LONG_PRESS, 5);
    }

    public static void setTimeHidenLongPress(int seconds) {
        put(KEY_TIME_HIDEN_LONG_PRESS, seconds);
    }

    public static int getPositionX() {
        // Defaults to 0, as does Y, until a position is saved.
        return get(KEY_POSITION_X, 0);
    }

    public static void setPositionX(int x) {
        put(KEY_POSITION_X, x);
    }

    public static int getPositionY() {
        return get(KEY_POSITION_Y, 0);
    }

    public static void setPositionY(int y) {
        put(KEY_POSITION_Y, y);
    }

    /**
     * In dp, from 24 to 72.
     */
    public static int getFloatingButtonSize() {
        // Defaults to 56. The setter does not check the 24..72 range, so callers have to keep
        // values inside it.
        return get(KEY_FLOATING_BUTTON_SIZE, 56);
    }

    public static void setFloatingButtonSize(int size) {
        put(KEY_FLOATING_BUTTON_SIZE, size);
    }

    /**
     * In percent.
     */
    public static int getFloatingButtonOpacity() {
        // Defaults to 100, fully opaque.
        return get(KEY_FLOATING_BUTTON_OPACITY, 100);
    }

    public static void setFloatingButtonOpacity(int opacity) {
        put(KEY_FLOATING_BUTTON_OPACITY, opacity);
    }

    /**
     * In percent.
     */
    public static int getFloatingPanelOpacity() {
        return get(KEY_FLOATING_PANEL_OPACITY, 100);
    }

    public static void setFloatingPanelOpacity(int opacity) {
        put(KEY_FLOATING_PANEL_OPACITY, opacity);
    }

    /**
     * A row of TabPositionSettingsAdapter, 0..5.
     */
    public static int getTypePanelPosition() {
        // Defaults to 0, the order actions, apps, contacts.
        return get(KEY_TYPE_PANEL_POSITION, 0);
    }

    public static void setTypePanelPosition(int type) {
        // There is no range check; a stored value outside 0..5 makes getPageId and getPage return
        // pages unchanged.
        put(KEY_TYPE_PANEL_POSITION, type);
    }

    /**
     * Maps a panel page (0..2 in the stored tab order, 3 the system settings page) to its page id.
     */
    public static int getPageId(int page) {
        int type = getTypePanelPosition();
        // For example, with type 3 the order is {1, 2, 0}: page 0 shows the apps (id 1), page 1
        // the contacts (id 2) and page 2 the actions (id 0). Page 3, or a type outside the table,
        // skips the lookup.
        if (page >= 0 && page < 3 && type >= 0 && type < PAGE_ORDERS.length) {
            return PAGE_ORDERS[type][page];
        }
        return page;
    }

    /**
     * The panel page that shows a page id: the inverse of getPageId.
     */
    public static int getPage(int pageId) {
        // A linear search over the three ordered pages; with type 3 and pageId 0 it stops at page
        // 2. Page id 3 matches none and is returned as 3.
        for (int page = 0; page < 3; page++) {
            if (getPageId(page) == pageId) return page;
        }
        return pageId;
    }

    /**
     * The page the panel opens on: the first tab of the stored order.
     */
    public static int getPageDefault() {
        // Page 0 is always the first tab; getPageId turns it into the id shown there.
        return 0;
    }

    /**
     * A folder path ending in "/".
     */
    public static String getScreenshotDirectory() {
        // The default is built on each read while nothing is stored, from the public Pictures
        // directory. It ends in "/" so a file name can be appended directly.
        return get(KEY_SCREENSHOT_DIRECTORY, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + "/");
    }

    public static void setScreenshotDirectory(String directory) {
        put(KEY_SCREENSHOT_DIRECTORY, directory);
    }

    /**
     * In seconds.
     */
    public static int getScreenshotTimeDelay() {
        // Defaults to 3 seconds.
        return get(KEY_SCREENSHOT_TIME_DELAY, 3);
    }

    public static void setScreenshotTimeDelay(int seconds) {
        put(KEY_SCREENSHOT_TIME_DELAY, seconds);
    }

    /**
     * Drops every setting of this class, so each reads its default again; the first init comes
     * back too, and the next start seeds the default tiles again.
     */
    public static void resetDefault() {
        // Keys are removed rather than overwritten, so each getter falls back to its own default;
        // preferences kept under other keys are untouched.
        for (String key : KEYS) remove(key);
    }
}
