/*
 * Drives the floating overlay service end to end under Robolectric. setUp builds, creates and
 * starts the service with "action_open" and drains the main looper. Each test then feeds it raw
 * touches, clicks on tiles found by pager position and slot, or EventBus ActionEvents. It checks
 * view visibility, windows added to the window manager, started intents, settings and database
 * rows. Every input helper idles the main looper afterwards, so posted work has run before an
 * assertion. Static state in Settings, NotificationManagerExt and the Contacts numbers carries
 * between calls, and tearDown destroys the service and then calls TestSupport.reset.
 */
package vn.fenvelix.magictouch.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.phonetouch.easytouch.assistivetouch.touch.R;
import com.rd.PageIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import vn.fenvelix.magictouch.TestSupport;
import vn.fenvelix.magictouch.activity.ChossePanelChildActivity;
import vn.fenvelix.magictouch.activity.IntroActivity;
import vn.fenvelix.magictouch.activity.ResultBoostActivity;
import vn.fenvelix.magictouch.activity.ScreenshotActivity;
import vn.fenvelix.magictouch.activity.SelectPhoneNumberActivity;
import vn.fenvelix.magictouch.adapter.FloatingPanelAdapter;
import vn.fenvelix.magictouch.manager.FlashlightManager;
import vn.fenvelix.magictouch.manager.NotificationManagerExt;
import vn.fenvelix.magictouch.manager.Settings;
import vn.fenvelix.magictouch.room.AppDatabase;
import vn.fenvelix.magictouch.room.entity.PanelChild;
import vn.fenvelix.magictouch.room.entity.PanelChildApp;
import vn.fenvelix.magictouch.utils.ActionEvent;
import vn.fenvelix.magictouch.view.FloatingPanel;
import vn.fenvelix.magictouch.view.FloatingPanelChild;
import vn.fenvelix.magictouch.view.HelpScreen;
import vn.fenvelix.magictouch.view.NotificationScreen;

/**
 * The overlay as HomeActivity starts it: the service with "action_open". The seeded tiles are page
 * 0 (actions) type i in slot i, page 1 slot 0 this app, page 3 (system) type i in slot i; with the
 * default tab order the pager shows page 0 at position 1, page 1 at 2 and page 2 at 3.
 */
@RunWith(RobolectricTestRunner.class)
public class WindowManagerServiceTest {
    /**
     * This is the context used for the database, the content resolver, system services and the
     * started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tearDown can destroy the service that setUp started.
     */
    private ServiceController<WindowManagerService> controller;
    /**
     * The tests read floatingButton and floatingPanel straight from this instance.
     */
    private WindowManagerService service;

    @Before
    public void setUp() {
        // create() alone would not deliver the intent. startCommand passes flags 0 and start id 1,
        // so the "action_open" action reaches onStartCommand.
        controller = Robolectric.buildService(WindowManagerService.class,
                new Intent(app, WindowManagerService.class).setAction("action_open")).create().startCommand(0, 1);
        service = controller.get();
        // Runs whatever create and the start command posted to the main looper, before any test
        // touches the views.
        idle();
    }

    @After
    public void tearDown() {
        // Each test gets a fresh service from setUp, so the old one is destroyed before the shared
        // reset.
        controller.destroy();
        TestSupport.reset();
    }

    @Test
    public void tapOnButtonOpensPanelAndTapOutsideClosesIt() {
        // A down and an up that moves 2 px across and 1 px down is small enough to count as a tap,
        // not a drag.
        touch(service.floatingButton, MotionEvent.ACTION_DOWN, 20, 20);
        touch(service.floatingButton, MotionEvent.ACTION_UP, 22, 21);
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals(View.GONE, service.floatingButton.getVisibility());

        // A touch at (5, 5) on the panel lands outside its content, and that closes the panel and
        // brings the button back.
        touch(panel(), MotionEvent.ACTION_DOWN, 5, 5);
        touch(panel(), MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.GONE, panel().getVisibility());
        assertEquals(View.VISIBLE, service.floatingButton.getVisibility());
    }

    @Test
    public void aDraggedButtonSnapsToTheNearestEdgeAndKeepsItsPlace() {
        int screenWidth = app.getResources().getDisplayMetrics().widthPixels;
        touch(service.floatingButton, MotionEvent.ACTION_DOWN, 20, 20);
        // The move ends 40 px right of the screen centre, so the right edge is the nearer one.
        // With a 480 px screen and a button width w, the snap ends at x = 480 - w.
        touch(service.floatingButton, MotionEvent.ACTION_MOVE, screenWidth / 2 + 40, 200);
        touch(service.floatingButton, MotionEvent.ACTION_UP, screenWidth / 2 + 40, 200);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.floatingButton.getLayoutParams();
        assertEquals(screenWidth - service.floatingButton.getWidth(), params.x);
        // The snapped x and y are written to Settings, so the button keeps its place.
        assertEquals(params.x, Settings.getPositionX());
        assertEquals(params.y, Settings.getPositionY());
        // A drag is not treated as a tap, so the panel stays closed.
        assertEquals(View.GONE, panel().getVisibility());
    }

    @Test
    public void aRotationDuringTheSnapToTheEdgeLeavesTheButtonTappable() {
        touch(service.floatingButton, MotionEvent.ACTION_DOWN, 20, 20);
        touch(service.floatingButton, MotionEvent.ACTION_MOVE, 200, 200);
        // The rotation comes while the snap to the edge still runs.
        service.floatingButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 200, 0));
        service.floatingButton.dispatchConfigurationChanged(app.getResources().getConfiguration());
        // Only now does the looper run, letting the snap and the rotation play out together.
        idle();
        touch(service.floatingButton, MotionEvent.ACTION_DOWN, 20, 20);
        touch(service.floatingButton, MotionEvent.ACTION_UP, 22, 21);
        // A plain tap still opens the panel, so the button is not left stuck mid-snap.
        assertEquals(View.VISIBLE, panel().getVisibility());
    }

    @Test
    public void longPressHidesButtonForTheSetTimeOrShutsItDown() {
        // Move-to-edge is turned off, so the long press is the only thing acting on the button.
        Settings.setMoveToEdge(false);
        touch(service.floatingButton, MotionEvent.ACTION_DOWN, 20, 20);
        // The finger stays down for 700 ms on the looper clock before the up arrives, so the press
        // counts as a long press.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        touch(service.floatingButton, MotionEvent.ACTION_UP, 20, 20);
        assertEquals(View.GONE, service.floatingButton.getVisibility());
        assertEquals(View.GONE, panel().getVisibility());
        // Settings stores the hide time in seconds. Idling that long brings the button back.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(Settings.getTimeHidenLongPress()));
        assertEquals(View.VISIBLE, service.floatingButton.getVisibility());

        // With long-press type 1 the press shuts the service down instead of hiding the button. It
        // fires while the finger is still down, so no up event is sent.
        Settings.setTypeLongPress(1);
        touch(service.floatingButton, MotionEvent.ACTION_DOWN, 20, 20);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(Settings.isEnable());
    }

    @Test
    public void settingsTileOpensSubPanelsAndBackTilesReturn() {
        View content = panel().findViewById(R.id.floating_panel_content_view);
        View settings = panel().findViewById(R.id.floating_panel_floating_panel_item_settings);
        View display = panel().findViewById(R.id.floating_panel_floating_panel_item_display);
        // Pager position 1 is page 0, and slot 3 is seeded with type 3. That tile swaps the page
        // content for the settings sub-panel.
        tap(tile(1, 3));
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, settings.getVisibility());

        // Slot 0 of the settings sub-panel opens display settings in its place, and that screen's
        // back arrow returns to the settings sub-panel.
        tap(tile(settings, 0));
        assertEquals(View.VISIBLE, display.getVisibility());
        assertEquals(View.GONE, settings.getVisibility());
        tap(display.findViewById(R.id.display_settings_ivBack));
        assertEquals(View.GONE, display.getVisibility());
        assertEquals(View.VISIBLE, settings.getVisibility());

        // Slot 4 of the settings sub-panel goes back to the main page content.
        tap(tile(settings, 4));
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, settings.getVisibility());
    }

    @Test
    public void appTileLaunchesItsApp() {
        open();
        // Pager position 2 is page 1, whose slot 0 holds this app. The launch targets
        // IntroActivity.
        tap(tile(2, 0));
        assertEquals(IntroActivity.class.getName(), started().getComponent().getClassName());
        // Launching an app also closes the panel.
        assertEquals(View.GONE, panel().getVisibility());
    }

    @Test
    public void anUninstalledAppsTileIsEmptyAtTheNextOpen() {
        TestSupport.install("org.example.camera", "Camera");
        // The camera app goes into page 1 slot 1. The update event refills the tiles, so pager
        // position 2 shows its label.
        AppDatabase.getInstance(app).controller().insert(new PanelChild(1, 1, 0, new PanelChildApp("org.example.camera", "org.example.camera.Main"), ""));
        EventBus.getDefault().post(new ActionEvent("action_update_panel_child_floating_panel"));
        assertEquals("Camera", label(tile(2, 1)));

        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // Both the activity and the package are removed, then PACKAGE_REMOVED is broadcast, so the
        // app really cannot be found anymore.
        packageManager.removeActivity(new ComponentName("org.example.camera", "org.example.camera.Main"));
        packageManager.removePackage("org.example.camera");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.camera")));
        // Set to true beforehand so the last assertion can tell whether the open ran to its end,
        // since something later in the open sets it back to false.
        NotificationManagerExt.newNotifications = true;
        touch(service.floatingButton, MotionEvent.ACTION_DOWN, 20, 20);
        touch(service.floatingButton, MotionEvent.ACTION_UP, 22, 21);
        assertEquals(View.VISIBLE, panel().getVisibility());
        assertEquals("", label(tile(2, 1)));
        // The stale row is deleted from the table, not just blanked on screen.
        assertNull(AppDatabase.getInstance(app).controller().getPanelChild(1, 1));
        // the open went on past the tiles
        assertFalse(NotificationManagerExt.newNotifications);
    }

    @Test
    public void contactTileDialsItsOnlyNumberOrLetsThePersonPickOne() throws Exception {
        // Registers the Contacts provider below under the contacts authority, so the app's contact
        // queries get its fixed rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ComponentName dialer = new ComponentName("com.example.dialer", "com.example.dialer.Dial");
        ShadowPackageManager packageManager = shadowOf(app.getPackageManager());
        // This dialer declares an ACTION_DIAL filter in the default category for tel: data, so the
        // dial intent has an activity to resolve to.
        packageManager.addActivityIfNotPresent(dialer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_DIAL);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("tel");
        packageManager.addIntentFilterForActivity(dialer, filter);
        // Contact id "7" in page 2 slot 0 matches the _ID that the provider returns. Pager
        // position 3 shows page 2.
        AppDatabase.getInstance(app).controller().insert(new PanelChild(2, 0, 0, new PanelChildApp("", ""), "7"));
        EventBus.getDefault().post(new ActionEvent("action_update_panel_child_floating_panel"));
        assertEquals("Ann", label(tile(3, 0)));

        // With one number the tile dials it at once.
        Contacts.numbers = new String[]{"555-0101"};
        tap(tile(3, 0));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0101", dial.getDataString());

        // With two numbers the tile opens the picker instead, passing both numbers in order under
        // "contactNumbers".
        Contacts.numbers = new String[]{"555-0101", "555-0102"};
        tap(tile(3, 0));
        Intent pick = started();
        assertEquals(SelectPhoneNumberActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(Arrays.asList(Contacts.numbers), pick.getStringArrayListExtra("contactNumbers"));
        SelectPhoneNumberActivity select = Robolectric.buildActivity(SelectPhoneNumberActivity.class, pick).setup().get();
        ListView list = select.findViewById(R.id.activity_select_phone_number_lvNumber);
        // Clicking row 1 should dial the second number, 555-0102, and close the picker.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("tel:555-0102", started().getDataString());
        assertTrue(select.isFinishing());
    }

    @Test
    public void rotationTileFlipsTheSettingAndItsIcon() {
        ContentResolver resolver = app.getContentResolver();
        // The setting starts at 0, so the first tap turns it to 1 and the second turns it back.
        android.provider.Settings.System.putInt(resolver, android.provider.Settings.System.ACCELEROMETER_ROTATION, 0);
        // Slot 2 of the settings sub-panel is the rotation tile. performClick does not need the
        // view to be shown, so the sub-panel stays hidden here.
        FloatingPanelChild rotation = tile(panel().findViewById(R.id.floating_panel_floating_panel_item_settings), 2);
        tap(rotation);
        assertEquals(1, android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.ACCELEROMETER_ROTATION, 0));
        // The icon is refreshed from the new setting on each tap.
        assertEquals(R.drawable.panel_ic_settings_rotation_on, icon(rotation));
        tap(rotation);
        assertEquals(0, android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.panel_ic_settings_rotation_off, icon(rotation));
    }

    @Test
    public void editModeDeletesATileAndAnEmptySlotOpensTheChooser() {
        open();
        // Pager position 1, slot 8 is page 0 slot 8, which is seeded with the lock action.
        FloatingPanelChild lock = tile(1, 8);
        // A long press on a tile puts the panel into edit mode and shows the delete badge.
        lock.performLongClick();
        idle();
        View delete = lock.findViewById(R.id.floating_panel_child_ivDelete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete);
        // Deleting removes the page 0 slot 8 row, and the tile turns into an empty slot with the
        // add icon.
        assertNull(AppDatabase.getInstance(app).controller().getPanelChild(0, 8));
        assertEquals(R.drawable.panel_child_ic_add, icon(lock));

        // In edit mode, tapping an empty slot opens the chooser for that page and position and
        // hides the panel.
        tap(lock.findViewById(R.id.floating_panel_child_ivIcon));
        Intent chooser = started();
        assertEquals(ChossePanelChildActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(0, chooser.getIntExtra("page", -1));
        assertEquals(8, chooser.getIntExtra("position", -1));
        assertEquals(View.GONE, panel().getVisibility());
        // Tiles refilled after a choice keep the edit look.
        EventBus.getDefault().post(new ActionEvent("action_update_panel_child_floating_panel"));
        assertEquals(R.drawable.panel_child_ic_add, icon(lock));
    }

    @Test
    public void pagesFollowTheTabOrderWrapAroundAndShowTheSearchBarAsSet() {
        // Tab order 3 makes the app list the first page and puts the actions page last. The pages
        // are rebuilt only on action_reset_floating_panel.
        Settings.setTypePanelPosition(3);
        EventBus.getDefault().post(new ActionEvent("action_reset_floating_panel"));
        // The search bar opens the app list, now the first page.
        tap(panel().findViewById(R.id.floating_panel_search));
        Intent search = started();
        assertEquals(ChossePanelChildActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(0, search.getIntExtra("page", -1));
        // From the search bar no slot is being filled, so position is -1.
        assertEquals(-1, search.getIntExtra("position", 0));
        // So does the app chooser tile, now on the last page.
        tap(tile(3, 0));
        assertEquals(0, started().getIntExtra("page", -1));
        // The label of a type-3 tile, computed straight from a PanelChild so it can be compared
        // with what the pager shows.
        String settingsLabel = new PanelChild(0, 3, 3, new PanelChildApp("", ""), "").getLabel(app, false);
        // Position 1 is now the app list, whose slot 3 is empty.
        assertEquals("", label(tile(1, 3)));
        assertEquals(settingsLabel, label(tile(3, 3)));
        // Position 0 repeats the last page, so a swipe back from the first wraps around.
        assertEquals(settingsLabel, label(tile(0, 3)));
        Settings.setSearchBar(false);
        EventBus.getDefault().post(new ActionEvent("action_reset_floating_panel"));
        // With the setting off, the reset hides the search bar.
        assertEquals(View.GONE, panel().findViewById(R.id.floating_panel_search).getVisibility());

        open();
        ViewPager pager = panel().findViewById(R.id.floating_panel_viewPager);
        PageIndicatorView indicator = panel().findViewById(R.id.floating_panel_indicator);
        // The indicator counts the three real pages, not the wrap copies at positions 0 and 4.
        assertEquals(3, indicator.getCount());
        pager.setCurrentItem(3, true);
        settle(pager);
        // Position 3 is the last real page, which is selection 2.
        assertEquals(2, indicator.getSelection());
        // Past the last page the pager lands on its repeat, then jumps to the first page.
        pager.setCurrentItem(4, true);
        settle(pager);
        // Position 4 is the copy of the first page, so the pager ends on 1 and the indicator on 0.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, indicator.getSelection());
    }

    @Test
    public void helpScreenAndToastEvents() {
        // The event's second argument is the message shown in the help overlay.
        EventBus.getDefault().post(new ActionEvent("action_open_help_screen", "Grant access"));
        HelpScreen help = overlay(HelpScreen.class);
        assertEquals("Grant access", text(help.findViewById(R.id.help_screen_tvMsg)));
        tap(help.findViewById(R.id.help_screen_tvOk));
        // OK removes the overlay's view from the window manager.
        assertNull(overlay(HelpScreen.class));

        EventBus.getDefault().post(new ActionEvent("action_toast", "Volume up"));
        assertEquals("Volume up", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void postedNotificationsAreListedAndClearedByTheScreen() {
        // Listing the listener in enabled_notification_listeners marks it as allowed to read
        // notifications.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListenerServiceExt.class).flattenToString());
        ServiceController<NotificationListenerServiceExt> listener = Robolectric.buildService(NotificationListenerServiceExt.class).create();
        NotificationListenerServiceExt nls = listener.get();
        // Notification 1 is active before the connect, so onListenerConnected has to load it.
        // Notification 2 arrives through onNotificationPosted. Both paths must add to listSbn to
        // reach 2.
        shadowOf(nls).addActiveNotification(app.getPackageName(), 1, notification("Ann"));
        nls.onListenerConnected();
        shadowOf(nls).addActiveNotification(app.getPackageName(), 2, notification("Bob"));
        nls.onNotificationPosted(nls.getActiveNotifications()[1]);
        assertEquals(2, NotificationManagerExt.listSbn.size());
        assertTrue(NotificationManagerExt.newNotifications);

        open();
        // Page 0 slot 2 opens the notification overlay.
        tap(tile(1, 2));
        NotificationScreen screen = overlay(NotificationScreen.class);
        RecyclerView list = screen.findViewById(R.id.notification_screen_rcView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Clean empties the app's list, cancels the system's active notifications and closes the
        // overlay.
        tap(screen.findViewById(R.id.notification_screen_tvClean));
        assertEquals(0, NotificationManagerExt.listSbn.size());
        assertEquals(0, nls.getActiveNotifications().length);
        assertNull(overlay(NotificationScreen.class));
        listener.destroy();
        // Destroying the listener clears its static instance.
        assertNull(NotificationListenerServiceExt.instance);
    }

    @Test
    public void boostTileEndsInTheResultScreen() throws Exception {
        // Puts type 11 into page 0 slot 8, the tile that the boost test taps.
        AppDatabase.getInstance(app).controller().insert(new PanelChild(0, 8, 11, new PanelChildApp("", ""), ""));
        EventBus.getDefault().post(new ActionEvent("action_update_panel_child_floating_panel"));
        open();
        tap(tile(1, 8));
        Intent result = null;
        // Thread.sleep gives real time to work the looper does not drive. The loop tries up to 100
        // times, about 2 s of sleep in all, until an activity start appears.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            result = started();
        }
        assertEquals(ResultBoostActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(View.GONE, panel().getVisibility());
        ResultBoostActivity screen = Robolectric.buildActivity(ResultBoostActivity.class, result).setup().get();
        // The result screen shows exactly the message carried in the intent.
        assertFalse(result.getStringExtra("msg").isEmpty());
        assertEquals(result.getStringExtra("msg"), text(screen.findViewById(R.id.activity_result_boost_tvMsg)));
        tap(screen.findViewById(R.id.activity_result_boost_tvOk));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tilesHandThePlatformWhatItCannotDoHere() throws Exception {
        // Torch: the first camera with a flash.
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera "0" reports a flash before FlashlightManager.initialize, which looks for a camera
        // that has one.
        shadowOf(cameraManager).addCamera("0", characteristics);
        FlashlightManager.initialize(app);
        // Page 0 slot 1 is the torch. Tapping it turns on torch mode for camera "0" and switches
        // the icon.
        tap(tile(1, 1));
        assertTrue(shadowOf(cameraManager).getTorchMode("0"));
        assertEquals(R.drawable.panel_ic_flash_on, icon(tile(1, 1)));

        // Global actions go through the accessibility service once it is connected.
        ServiceController<AccessibilityServiceExt> accessibility = Robolectric.buildService(AccessibilityServiceExt.class).create();
        // Global actions work only once the service has connected.
        accessibility.get().onServiceConnected();
        // Page 0 slot 7 sends GLOBAL_ACTION_HOME through the accessibility service, exactly once.
        tap(tile(1, 7));
        assertEquals(Collections.singletonList(AccessibilityService.GLOBAL_ACTION_HOME),
                shadowOf(accessibility.get()).getGlobalActionsPerformed());
        accessibility.destroy();
        assertNull(AccessibilityServiceExt.instance);

        // Even with the accessibility service gone, the lock tile still leaves the keyguard
        // locked.
        tap(tile(1, 8));
        assertTrue(app.getSystemService(KeyguardManager.class).isKeyguardLocked());

        // Screenshot: the activity asks for screen capture and closes when refused.
        tap(tile(1, 4));
        Intent shot = started();
        assertEquals(ScreenshotActivity.class.getName(), shot.getComponent().getClassName());
        ActivityController<ScreenshotActivity> screenshot = Robolectric.buildActivity(ScreenshotActivity.class, shot).setup();
        ShadowActivity shadowScreenshot = shadowOf(screenshot.get());
        ShadowActivity.IntentForResult ask = shadowScreenshot.getNextStartedActivityForResult();
        // On setup the activity asks for the platform's screen-capture permission screen.
        assertEquals(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(), ask.intent.getComponent());
        assertFalse(screenshot.get().isFinishing());
        // Refusing the capture makes the activity finish.
        shadowScreenshot.receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertTrue(screenshot.get().isFinishing());
    }

    /**
     * Contact 7, "Ann", with the numbers a test sets.
     */
    public static class Contacts extends ContentProvider {
        /**
         * Each /data/phones query returns one row per entry. The default empty array gives a
         * contact with no phone rows.
         */
        static String[] numbers = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor;
            // Any /contacts/... path returns contact 7 with HAS_PHONE_NUMBER 1, so the app goes on
            // to ask for its numbers.
            if (uri.getPath().startsWith("/contacts/")) {
                cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                cursor.addRow(new Object[]{7, 1});
            } else if (uri.getPath().equals("/data/phones")) {
                cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (String number : numbers) cursor.addRow(new Object[]{number});
            } else {
                // Any other query gets the name row "Ann" with no thumbnail.
                cursor = new MatrixCursor(new String[]{ContactsContract.Data._ID, ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.PHOTO_THUMBNAIL_URI});
                cursor.addRow(new Object[]{1, "Ann", null});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, update and delete change nothing here and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private FloatingPanel panel() {
        return service.floatingPanel;
    }

    private void open() {
        EventBus.getDefault().post(new ActionEvent("action_show_floating_panel"));
    }

    private FloatingPanelChild tile(int pagerPosition, int slot) {
        ViewPager pager = panel().findViewById(R.id.floating_panel_viewPager);
        // Pages are looked up by pager position through the adapter, not by page id, so positions
        // 0 and the last one are the wrap copies.
        return tile(((FloatingPanelAdapter) pager.getAdapter()).getFloatingPanelItem(pagerPosition), slot);
    }

    private static FloatingPanelChild tile(View page, int slot) {
        // Slots sit three to a row, so slot 5 is row 5 / 3 = 1, child 5 % 3 = 2. Only slots 0 to 8
        // fit; a higher slot throws ArrayIndexOutOfBoundsException.
        int row = new int[]{R.id.floating_panel_item_0, R.id.floating_panel_item_1, R.id.floating_panel_item_2}[slot / 3];
        return (FloatingPanelChild) ((ViewGroup) page.findViewById(row)).getChildAt(slot % 3);
    }

    private static int icon(View tile) {
        // Robolectric records the resource id a drawable was created from, which lets icons be
        // compared by R.drawable id.
        return shadowOf(((ImageView) tile.findViewById(R.id.floating_panel_child_ivIcon)).getDrawable()).getCreatedFromResId();
    }

    private static String label(View tile) {
        return text(tile.findViewById(R.id.floating_panel_child_tvLabel));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private <T extends View> T overlay(Class<T> type) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(WindowManager.class));
        // Returns the first window-manager view of that type, or null once it has been removed.
        for (View view : windowManager.getViews()) if (type.isInstance(view)) return type.cast(view);
        return null;
    }

    private Notification notification(String title) {
        return new Notification.Builder(app, "chat").setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title).setContentText("Hello").build();
    }

    private Intent started() {
        // Pops the next started activity. It returns null when none is queued, which the boost
        // loop relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    // Nothing draws frames here, so drawing the pager's parent drives its scroll to the end.
    private static void settle(ViewPager pager) {
        // A 1x1 bitmap is enough to drive the draw calls.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // 100 frames of 16 ms each, about 1.6 s on the looper clock.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
            ((View) pager.getParent()).draw(canvas);
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // Every event uses down time and event time 0. Only the action and position change.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }

    private static void tap(View view) {
        // performClick calls the click listener directly, with no touch stream, and idle() then
        // runs what it posted.
        view.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
