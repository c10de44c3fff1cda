/*
 * Shared by the screen tests. listen() replaces the app's HTTP client with one that fails at once
 * and registers a recorder on the default EventBus. The recorder collects every ActionEvent's
 * action string until close(). click() and idle() run the main looper after each tap, and
 * started() takes the next activity started anywhere in the app.
 */
package vn.fenvelix.magictouch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnolor.base.BaseApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import vn.fenvelix.magictouch.utils.ActionEvent;

/**
 * What the screen tests share: the ActionEvents the screens post, a remote config that never leaves
 * the machine, taps and the intents they start.
 */
public class Ui {
    /**
     * Actions in the order they were posted, so tests can compare whole sequences.
     */
    public final List<String> actions = new ArrayList<>();

    @Subscribe
    public void on(ActionEvent event) {
        // EventBus delivers on the posting thread by default, so this list is filled before the
        // post returns.
        actions.add(event.getAction());
    }

    static Ui listen() {
        ((BaseApplication) RuntimeEnvironment.getApplication()).okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    // Any request fails at once with an IOException, so the remote config never
                    // arrives.
                    throw new IOException("offline");
                }).build();
        Ui ui = new Ui();
        EventBus.getDefault().register(ui);
        return ui;
    }

    void close() {
        // Has to run before TestSupport.reset, which drops the default bus this was registered on.
        EventBus.getDefault().unregister(this);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work posted by the click before the caller checks its results.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent started() {
        // Each call removes one intent from the application's queue of started activities, and
        // returns null when the queue is empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
