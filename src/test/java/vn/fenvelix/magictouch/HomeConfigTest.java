/*
 * Checks how HomeActivity refreshes the remote config and offers updates. setUp starts a
 * MockWebServer and replaces the application's OkHttpClient with one whose interceptor records the
 * requested URL in asked and forwards the request to the mock server over plain http. The tests
 * cover three cases: a fetched config replaces the bundled one and asks to update from the store,
 * an apk update is downloaded and handed to the installer through a content URI, and the bundled
 * config is used when the fetch fails, with the version and offset rules applied.
 */
package vn.fenvelix.magictouch;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alnolor.base.BaseApplication;
import com.alnolor.base.BaseTests;
import com.alnolor.base.manager.Settings;
import com.alnolor.base.utils.BaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import vn.fenvelix.magictouch.activity.HomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeConfigTest {
    /**
     * One server per test: it is started in setUp and shut down in tearDown.
     */
    private final MockWebServer server = new MockWebServer();
    private ActivityController<HomeActivity> controller;
    /**
     * The interceptor sets this before forwarding, so it is already set by the time takeRequest
     * returns the request.
     */
    private HttpUrl asked;

    @Before
    public void setUp() throws Exception {
        server.start();
        // the control server's fixed host is answered by the local mock server
        BaseTests.app().okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            asked = chain.request().url();
            // The path and query are kept, while the scheme, host and port are swapped, because
            // the mock server only speaks plain http.
            HttpUrl url = asked.newBuilder().scheme("http")
                    .host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
    }

    @After
    public void tearDown() throws Exception {
        // The controller is null when a test fails before building the activity.
        if (controller != null) controller.destroy();
        server.shutdown();
        TestSupport.reset();
    }

    @Test
    public void remoteConfigReplacesTheBundledOneAndAsksToUpdate() throws Exception {
        BaseApplication app = BaseTests.app();
        String json = "{\"update\":{\"status\":2,\"version\":\"1\",\"title\":\"New version\",\"description\":\"Fixes\","
                + "\"type\":\"market\",\"url_store\":\"market://details?id=" + app.getPackageName() + "\"},"
                + "\"more_apps\":[{\"packagename\":\"" + app.getPackageName() + "\"},{\"packagename\":\"com.other.app\"}]}";
        server.enqueue(new MockResponse().setBody(json));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits up to 5 seconds for the config request. Its path must carry code, date_install and
        // version, in that order.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(request.getPath().startsWith("/android/apps/control-new.php?code=" + app.getString(com.alnolor.base.R.string.code_app)
                + "&date_install=" + Settings.getDateInstall() + "&version=" + BaseUtils.getVersionCode(app)));
        // the config names the update to install, so it is asked for over TLS
        assertTrue(asked.isHttps());

        // The dialog appears only after the response is parsed, so the test polls for it instead
        // of checking at once.
        assertTrue(BaseTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertEquals("New version", app.baseConfig.getUpdate().getTitle());
        // this app is installed, so it is no "other app" to offer
        assertEquals(1, app.baseConfig.getMore_apps().size());
        // The raw response body is saved unchanged to txt/base.txt in the app's files directory.
        assertEquals(json, BaseUtils.readTxtFile(new File(app.getFilesDir(), "txt/base.txt")));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals("Fixes", shadowOf(dialog).getMessage().toString());
        // status 2 cannot be put off
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Showing the dialog records the time it was shown.
        assertTrue(Settings.getTimeShowUpdate() > 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the click's follow-up work has run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void anApkUpdateIsKeptInTheAppsOwnStorageAndHandedToTheInstaller() throws Exception {
        BaseApplication app = BaseTests.app();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only /app.apk answers; every other path gets 404, including the config request,
                // so the bundled config is used.
                return request.getPath().equals("/app.apk") ? new MockResponse().setBody("apk bytes") : new MockResponse().setResponseCode(404);
            }
        });
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // url_store points at the mock server, so the download also passes through the
        // interceptor.
        BaseTests.config("{update:{status:2,version:'2',type:'apk',url_store:'" + server.url("/app.apk") + "'}}");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        assertTrue(BaseTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] install = new Intent[1];
        // The intent is written into an array because a lambda cannot assign a local variable;
        // await polls until the installer intent shows up.
        assertTrue(BaseTests.await(() -> (install[0] = shadowOf(controller.get()).getNextStartedActivity()) != null));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // no other app can write where the apk lies, and the installer may read it through the uri
        assertEquals("content", install[0].getData().getScheme());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver shows the URI leads to the downloaded bytes.
        try (InputStream apk = app.getContentResolver().openInputStream(install[0].getData())) {
            assertEquals("apk bytes", new BufferedReader(new InputStreamReader(apk)).readLine());
        }
    }

    @Test
    public void bundledUpdateConfigOffersNewerVersionsOnlyAndWaitsItsOffset() throws Exception {
        // The config request gets a 404, so the fetch fails.
        server.enqueue(new MockResponse().setResponseCode(404));
        BaseTests.config("{update:{status:1,version:'2',offset_show:3600,title:'Update'}}");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // the refresh fails, so the bundled config's update is offered
        assertTrue(BaseTests.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update", shadowOf(dialog).getTitle().toString());
        // Status 1 shows a negative button, and pressing it dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // within offset_show of the last dialog nothing is shown again
        home.processUpdate();
        // The latest dialog is still the same object, so processUpdate showed nothing new.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // version 1 is this app's own: nothing to offer
        Settings.setTimeShowUpdate(0);
        BaseTests.config("{update:{status:1,version:'1'}}");
        home.processUpdate();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }
}
