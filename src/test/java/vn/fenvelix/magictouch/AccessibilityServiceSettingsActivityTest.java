/*
 * Checks how the accessibility service and its settings screen are linked. The service's manifest
 * meta-data points to an XML resource whose settingsActivity attribute must name
 * AccessibilityServiceSettingsActivity. The test then opens that activity and checks that its back
 * arrow finishes it. TestSupport.reset runs after the test.
 */
package vn.fenvelix.magictouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

import vn.fenvelix.magictouch.activity.AccessibilityServiceSettingsActivity;
import vn.fenvelix.magictouch.service.AccessibilityServiceExt;

@RunWith(RobolectricTestRunner.class)
public class AccessibilityServiceSettingsActivityTest {

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void theServiceNamesThisScreenAndItsBackArrowCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The service's meta-data holds the resource id of its configuration XML under this key.
        // GET_META_DATA is required for metaData to be filled in.
        int config = app.getPackageManager().getServiceInfo(new ComponentName(app, AccessibilityServiceExt.class),
                PackageManager.GET_META_DATA).metaData.getInt("android.accessibilityservice");
        XmlResourceParser parser = app.getResources().getXml(config);
        while (parser.getEventType() != XmlPullParser.START_TAG) parser.next();
        assertEquals(AccessibilityServiceSettingsActivity.class.getName(),
                parser.getAttributeValue("http://schemas.android.com/apk/res/android", "settingsActivity"));

        ActivityController<AccessibilityServiceSettingsActivity> controller = Robolectric.buildActivity(AccessibilityServiceSettingsActivity.class).setup();
        Ui.click(controller.get(), R.id.activity_accessibility_settings_actionbar_ivBack);
        assertTrue(controller.get().isFinishing());
        // The controller is destroyed here because it is local and tearDown never sees it.
        controller.destroy();
    }
}
