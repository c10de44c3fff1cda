/*
 * Follows the first run from the intro through the overlay permission to home, a later run that
 * skips the intro, and a refused overlay. start() checks that the intent it is given names the
 * expected activity, builds that activity through resume and keeps its controller for tearDown.
 * Ui.started() takes each activity the screens start, in order, so every step must take the intent
 * it caused before the next one.
 */
package vn.fenvelix.magictouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import vn.fenvelix.magictouch.activity.HomeActivity;
import vn.fenvelix.magictouch.activity.IntroActivity;
import vn.fenvelix.magictouch.activity.PermissionActivity;

@RunWith(RobolectricTestRunner.class)
public class WayInTest {
    /**
     * Every screen built is kept so tearDown can destroy them all, not only the last one.
     */
    private final List<ActivityController<?>> built = new ArrayList<>();
    private Ui ui;

    @Before
    public void setUp() {
        ui = Ui.listen();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : built) c.destroy();
        ui.close();
        TestSupport.reset();
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // A null intent starts the activity fresh, as the launcher would. Otherwise the intent
        // must target cls.
        if (intent != null) assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        return c.get();
    }

    @Test
    public void introLeadsThroughTheOverlayPermissionToHome() {
        IntroActivity intro = start(IntroActivity.class, null);
        ViewPager pager = intro.findViewById(R.id.activity_intro_viewPager);
        TextView next = intro.findViewById(R.id.activity_intro_tvNext);
        // Four pages. Three taps reach the last page, where the button label changes to the start
        // text.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(intro.getString(R.string.intro_0_title), ((TextView) intro.findViewById(R.id.fragment_intro_tvTitle)).getText().toString());
        for (int i = 0; i < 3; i++) Ui.click(intro, R.id.activity_intro_tvNext);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(intro.getString(R.string.intro_start), next.getText().toString());
        Ui.click(intro, R.id.activity_intro_tvNext);
        // The fourth tap leaves the intro rather than turning a page.
        assertTrue(intro.isFinishing());

        PermissionActivity permission = start(PermissionActivity.class, Ui.started());
        Intent ask = Ui.started();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // The request names this app's own package in a package: uri.
        assertEquals("package:" + permission.getPackageName(), ask.getDataString());
        ShadowSettings.setCanDrawOverlays(true);
        // The same cancelled result is used in both tests. Only the overlay check decides whether
        // the splash continues.
        shadowOf(permission).receiveResult(ask, Activity.RESULT_CANCELED, null);
        // The first run waits on the policy's Start button.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After two seconds nothing has started: the first run waits for Start.
        assertNull(Ui.started());
        Ui.click(permission, R.id.activity_splash_tvStart);
        start(HomeActivity.class, Ui.started());

        // Later launches skip the intro, and the splash goes on to home by itself.
        start(IntroActivity.class, null);
        PermissionActivity again = start(PermissionActivity.class, Ui.started());
        // Nothing starts immediately. One second of looper time is enough for the splash to go on
        // by itself.
        assertNull(Ui.started());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        start(HomeActivity.class, Ui.started());
    }

    @Test
    public void refusedOverlayClosesTheSplash() {
        PermissionActivity permission = start(PermissionActivity.class, null);
        shadowOf(permission).receiveResult(Ui.started(), Activity.RESULT_CANCELED, null);
        // With the overlay still not allowed, the result finishes the splash, shows the deny toast
        // and starts nothing.
        assertTrue(permission.isFinishing());
        assertEquals(permission.getString(R.string.permission_overlay_deny), ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started());
    }
}
