package com.melnerel.android.hunt.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melnerel.android.hunt.R;

import com.melnerel.android.hunt.stubserver.ApiServer;
import com.parse.ParseUser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement API server from stubs/ as the backend, the endpoint
 * setting pointing at it, and no signed-in user at the start of each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String ALICE_TOKEN = "session-token-alice-0001";
    static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start();
        System.setProperty("hunt.api.endpoint", server.endpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signOut() {
        ParseUser.logOut();
    }

    // signs Alice in, with the fields the sign-in backend stores for her
    static void signInAlice() {
        signIn(ALICE_TOKEN);
        ParseUser user = ParseUser.getCurrentUser();
        user.put("huntId", 1);
        user.put("name", "Alice Moreau");
        user.put("username", "alicem");
    }

    static void signIn(String token) {
        ParseUser.becomeInBackground(token, null);
        idle(0);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClassName("com.melnerel.android.hunt", type.getName()))
                .setup().get();
    }

    static <T extends Activity> T start(Class<T> type, String extra, int value) {
        return start(type, new Intent().putExtra(extra, value));
    }

    // starts the activity and waits until its loading view is gone
    static <T extends Activity> T startLoaded(Class<T> type, Intent intent) {
        T activity = start(type, intent);
        waitFor(() -> activity.findViewById(R.id.loading).getVisibility() == View.GONE);
        return activity;
    }

    // the list with the given id under the root, laid out tall enough to show all its rows
    static ListView list(View root, int id) {
        ListView list = (ListView) root.findViewById(id);
        list.layout(0, 0, 480, 4000);
        return list;
    }

    static ListView list(Activity activity, int id) {
        return list(activity.getWindow().getDecorView(), id);
    }

    // runs the main looper, advancing its clock, until the condition holds (at most 10 s)
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // the texts of the visible text views under the view, in layout order
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
