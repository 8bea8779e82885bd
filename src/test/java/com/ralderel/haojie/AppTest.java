/*
 * Serves as the base for the app's Robolectric tests. One Backend runs for the whole class and
 * gets reset before each test, and screens opened through open are torn down after each test. The
 * helpers advance the main looper by hand, because nothing runs posted work otherwise; waitFor,
 * tap and pull take the place of time passing, throttled clicks and the pull-to-refresh gesture.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.ralderel.common.PrefsUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import server.Backend;

/** Runs the app under Robolectric against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public abstract class AppTest {
    static final String PHONE = "13800000000";
    // This is static so the instance started in startBackend serves every test in the class.
    static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start(18080);
    }

    @Before
    public void resetBackend() {
        backend.reset();
    }

    /** Runs the main looper, letting network threads work, until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling before each check runs pending work even when the condition is already true,
            // and sleeping between rounds gives network threads time to post their results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens a session on the backend and stores it as the app's login does. */
    static String signIn() {
        String session = backend.signIn(PHONE);
        // The session is stored under the key the app's login writes, so screens opened afterwards
        // start signed in.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "session_id", session);
        return session;
    }

    // The list is static because open and start are static; closeScreens empties it after each
    // test.
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The bus outlives a test: destroying the screens a test opened ends their subscriptions. */
    @After
    public void closeScreens() {
        // Each controller is paused, stopped and destroyed in lifecycle order, and clear keeps the
        // next test from tearing these screens down a second time.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // setup() creates, starts, resumes and shows the activity, and idling afterwards runs
        // whatever those callbacks posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View parent, int id) {
        // This throws ClassCastException if the view with that id is not a TextView, and
        // NullPointerException if there is no such view.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    // Weak keys let views from finished tests be collected instead of piling up in the map.
    private static final Map<View, Long> lastTaps = new WeakHashMap<>();

    /** Taps a view once its 500 ms click throttle (RxJava's computation clock: real time) has passed. */
    static void tap(View v) {
        Long last = lastTaps.get(v);
        // Taps are spaced 550 ms apart, 50 ms beyond the throttle; for example, a tap 200 ms after
        // the previous one first sleeps 350 ms, and a view's first tap does not wait.
        long wait = last == null ? 0 : last + 550 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        lastTaps.put(v, System.currentTimeMillis());
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What a pull past the threshold does once the spinner has settled (an animation that needs
     * drawn frames): the spinner shows and the listener the screen set is called.
     */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // Reflection reads the listener field directly, because the layout offers no getter for
        // the listener the screen registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is set first so that the listener finds the layout already refreshing, as it
        // would be after a real pull.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The next activity the app started, or null. */
    static Intent nextStarted() {
        // Each call removes the intent it returns, so a second call yields the next started
        // activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Robolectric's own TabHost shadows keep the tab indicators out of the TabWidget and call the
     * tab listener on every setCurrentTab; these let the real TabHost and TabSpec run (MainActivity's
     * tabs).
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
