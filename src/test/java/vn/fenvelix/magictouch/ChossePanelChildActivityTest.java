/*
 * Drives ChossePanelChildActivity, which is opened with page and position extras, and checks the
 * tile it stores in AppDatabase for that slot. open builds the activity and keeps its controller
 * for teardown. search types a query and waits for the list to reach an expected count, and label
 * reads the text of a row. ui, created by Ui.listen in setUp, collects action strings that tests
 * compare in order. The tests cover the function list, the app list (with WindowManagerService
 * created first), a tap on a stale row, and contact picking backed by a fake provider.
 */
package vn.fenvelix.magictouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnolor.base.BaseTests;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.fenvelix.magictouch.activity.ChossePanelChildActivity;
import vn.fenvelix.magictouch.room.AppDatabase;
import vn.fenvelix.magictouch.room.entity.PanelChild;
import vn.fenvelix.magictouch.service.WindowManagerService;
import vn.fenvelix.magictouch.service.WindowManagerServiceTest;

@RunWith(RobolectricTestRunner.class)
public class ChossePanelChildActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Holds every controller built by open, so tearDown destroys all of them even when one test
     * opens several activities.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    private Ui ui;
    /**
     * Only the app-list tests create this; it stays null otherwise, which is why tearDown checks
     * it.
     */
    private ServiceController<WindowManagerService> service;

    @Before
    public void setUp() {
        ui = Ui.listen();
    }

    @After
    public void tearDown() {
        // Activities are destroyed first, then the service, then the listener, and
        // TestSupport.reset runs last.
        for (ActivityController<?> c : built) c.destroy();
        if (service != null) service.destroy();
        ui.close();
        TestSupport.reset();
    }

    private ChossePanelChildActivity open(int page, int position) {
        Intent intent = new Intent(app, ChossePanelChildActivity.class).putExtra("page", page).putExtra("position", position);
        ActivityController<ChossePanelChildActivity> c = Robolectric.buildActivity(ChossePanelChildActivity.class, intent).setup();
        built.add(c);
        // Idles so that work queued during setup has run before the caller inspects the views.
        Ui.idle();
        return c.get();
    }

    private RecyclerView search(ChossePanelChildActivity activity, String query, int expected) throws Exception {
        Ui.click(activity, R.id.activity_chosse_panel_child_actionbar_ivSearch);
        ((EditText) activity.findViewById(R.id.activity_chosse_panel_child_actionbar_etSearch)).setText(query);
        RecyclerView list = activity.findViewById(R.id.activity_chosse_panel_child_rcView);
        // Filtering may finish after setText returns, so BaseTests.await polls until the adapter
        // holds exactly the expected count; the assert fails if it never does.
        assertTrue(BaseTests.await(() -> list.getAdapter().getItemCount() == expected));
        return list;
    }

    private static String label(RecyclerView list, int row) {
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so only
        // rows already on screen can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.activity_chosse_panel_child_item_tvLabel)).getText().toString();
    }

    @Test
    public void functionListSearchIgnoresCaseAndAccents() throws Exception {
        ChossePanelChildActivity settings = open(3, 0);
        assertEquals(13, ((RecyclerView) settings.findViewById(R.id.activity_chosse_panel_child_rcView)).getAdapter().getItemCount());

        ChossePanelChildActivity actions = open(0, 4);
        assertEquals(12, ((RecyclerView) actions.findViewById(R.id.activity_chosse_panel_child_rcView)).getAdapter().getItemCount());
        // FLÁSH, in capitals and with an accent, narrows the 12 entries to the single Flashlight
        // row, so matching ignores both case and accents.
        RecyclerView list = search(actions, "FLÁSH", 1);
        assertEquals("Flashlight", label(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PanelChild tile = AppDatabase.getInstance(app).controller().getPanelChild(0, 4);
        // The tap stored a type 1 tile at page 0, position 4 and then finished the activity.
        assertEquals(1, tile.getType());
        assertTrue(actions.isFinishing());
        // Exactly these two actions were sent, in this order.
        assertEquals(Arrays.asList("action_show_floating_panel", "action_update_panel_child_floating_panel"), ui.actions);
    }

    @Test
    public void appListSearchIgnoresCaseAndAccents() throws Exception {
        // Only the accented label matches CAMARA, so Calendar is filtered out and the count is 1.
        TestSupport.install("org.example.camera", "Cámara Fotos");
        TestSupport.install("org.example.calendar", "Calendar");
        service = Robolectric.buildService(WindowManagerService.class).create();
        ChossePanelChildActivity activity = open(1, 5);
        RecyclerView list = search(activity, "CAMARA", 1);
        assertEquals("Cámara Fotos", label(list, 0));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        PanelChild tile = AppDatabase.getInstance(app).controller().getPanelChild(1, 5);
        // The tile stores the package name of the tapped app, not its label.
        assertEquals("org.example.camera", tile.getPanelChildApp().getPackgeName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOnARowWhoseListJustChangedIsIgnored() throws Exception {
        TestSupport.install("org.example.camera", "Camera");
        service = Robolectric.buildService(WindowManagerService.class).create();
        // The same stale-row check runs on the function page (0) and the app page (1).
        for (int page : new int[]{0, 1}) {
            ChossePanelChildActivity activity = open(page, 5);
            RecyclerView list = activity.findViewById(R.id.activity_chosse_panel_child_rcView);
            View row = list.findViewHolderForAdapterPosition(0).itemView;
            // the row has no place in the list until the next layout
            list.getAdapter().notifyDataSetChanged();
            // After notifyDataSetChanged the held row has no known adapter position, so its click
            // is dropped: nothing finishes and no action is sent.
            row.performClick();
            assertFalse(activity.isFinishing());
            assertTrue(ui.actions.isEmpty());
        }
    }

    @Test
    public void contactDialogStoresCallSmsAndDetailTiles() {
        // Reading contacts needs the permission granted and WindowManagerServiceTest.Contacts
        // registered under the contacts authority.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(WindowManagerServiceTest.Contacts.class, ContactsContract.AUTHORITY);
        // The array is indexed by tile type: 0 is call, 1 is SMS and 2 is detail. Each type is
        // both the slot's position and the type the tile must store.
        int[] choices = {R.id.activity_chosse_panel_child_dialog_contact_phone_call,
                R.id.activity_chosse_panel_child_dialog_contact_sms, R.id.activity_chosse_panel_child_dialog_contact_detail};
        for (int type = 0; type < 3; type++) {
            ChossePanelChildActivity activity = open(2, type);
            // Opening page 2 starts a contact pick for result straight away.
            Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
            // The pick returns a contact URI ending in 42, and the activity then shows the dialog
            // whose choice sets the tile type.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));
            ShadowDialog.getLatestDialog().findViewById(choices[type]).performClick();
            // Idles so that work queued by the click has run before the database is read.
            Ui.idle();
            PanelChild tile = AppDatabase.getInstance(app).controller().getPanelChild(2, type);
            assertEquals(type, tile.getType());
            // the id is the provider's row, not the picked uri's last segment
            assertEquals("7", tile.getIdContact());
            assertTrue(activity.isFinishing());
        }
    }
}
