/*
 * Walks the real way into the app under Robolectric and saves a PNG of each screen reached. It
 * starts from the launcher intent, taps through four intro pages, answers the overlay permission
 * request, taps Start and ends on home. launch() turns each started intent into a resumed
 * activity. save() lets the main looper run briefly, draws the window into a bitmap and writes it
 * under target/screens. The shot field numbers the files in the order they were taken.
 */
package vn.fenvelix.magictouch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;


import com.alnolor.base.BaseApplication;
import com.phonetouch.easytouch.assistivetouch.touch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.OkHttpClient;

/**
 * Starts the app here, as Android would, and walks the way in as a user: the launcher activity's
 * intro pages, the permission splash (the user allows the overlay in the system screen, then taps
 * Start) and home. Each screen reached is saved as target/screens/NN-name.png.
 * Run alone: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Incremented before use, so the first file is 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The remote config request never leaves the machine.
        ((BaseApplication) app).okHttpClient = new OkHttpClient.Builder().addInterceptor(chain -> {
            // Every request fails at once, so nothing waits on a network.
            throw new IOException("offline");
        }).build();

        // The launcher intent comes from the manifest, so this opens whatever activity is declared
        // as the entry point.
        Activity intro = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each page is saved before its Next tap. The fourth tap leaves the intro and starts the
        // next activity.
        for (int page = 0; page < 4; page++) {
            save(intro, "intro-" + page);
            intro.findViewById(R.id.activity_intro_tvNext).performClick();
        }

        Activity permission = launch(shadowOf(intro).getNextStartedActivity());
        // The permission screen asks for the overlay permission as soon as it is resumed.
        Intent ask = shadowOf(permission).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // The user allows the overlay in the system screen and comes back.
        ShadowSettings.setCanDrawOverlays(true);
        // The result code is cancelled either way. Whether the splash goes on depends on the
        // overlay check set just above.
        shadowOf(permission).receiveResult(ask, Activity.RESULT_CANCELED, null);
        save(permission, "permission");
        permission.findViewById(R.id.activity_splash_tvStart).performClick();

        // The Start tap queued the next screen on the permission activity, and that intent is
        // launched as home.
        Activity home = launch(shadowOf(permission).getNextStartedActivity());
        save(home, "home");
    }

    private Activity launch(Intent intent) throws ClassNotFoundException {
        // Loads the activity class named by the intent's component. A name missing from the
        // classpath throws ClassNotFoundException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the intent keeps its extras. setup() takes the activity through create, start
        // and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        System.out.println("started " + cls.getSimpleName());
        return controller.get();
    }

    private void save(Activity activity, String name) throws IOException {
        // Advances the main looper by 500 ms so posted and delayed work, such as page changes,
        // finishes before drawing.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        View decor = activity.getWindow().getDecorView();
        // The decor view is sized by the class qualifiers (360x640 dp at xhdpi). A zero width or
        // height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // For example, the third screen saved as intro-2 becomes 03-intro-2.png, relative to the
        // working directory.
        File file = new File("target/screens", String.format("%02d-%s.png", ++shot, name));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
