/*
 * Checks that the device's push registration id is sent to the server when any screen resumes, and
 * when it is sent again. A single WebViewActivity controller is set up on the first resume and
 * paused and resumed after that. Each resume idles the main looper for half a second so the
 * request completes, then reads the registrations the backend has recorded. The app keeps the time
 * of its last registration in prefs, separately for signed-in and anonymous use, and the tests
 * move that time back to pass the one-hour limit. The last test sends the push broadcasts to the
 * application directly.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.ralderel.common.PrefsUtils;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Backend.PushRegistration;

/** Registering the device for push as a screen resumes; the push broadcasts. */
public class PushTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<WebViewActivity> screen;

    /** Brings a screen (any: each registers as it resumes) to the front again, and lets its requests finish. */
    private List<PushRegistration> resume() {
        // The first call creates the screen through its resume; later calls pause and resume the
        // same screen, so each call is exactly one more resume.
        if (screen == null) {
            screen = Robolectric.buildActivity(WebViewActivity.class).setup();
        } else {
            screen.pause().resume();
        }
        // The main looper is idled repeatedly for wall-clock time, because the HTTP answer arrives
        // on another thread and its callback is posted back later.
        long end = System.nanoTime() + 500_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The backend keeps every registration in order, so the size counts the sends made over
        // the whole test.
        return backend.pushRegistrations();
    }

    @Test
    public void theRegistrationIdGoesToTheServerWithTheSession() {
        signIn();
        List<PushRegistration> sent = resume();
        assertEquals(1, sent.size());
        assertEquals(JPushInterface.getRegistrationID(app), sent.get(0).channelId);
        assertEquals("jpush", sent.get(0).channelType);
        assertEquals(((HaojieApplication) app).deviceId, sent.get(0).deviceGuid);
        assertEquals(PHONE, sent.get(0).phone);
    }

    /** Moves the time of the last registration the app keeps under pref back by minutes. */
    private void age(String pref, long minutes) {
        // The pref holds epoch milliseconds as a string. Moving it back 59 minutes leaves a fresh
        // send one minute short of the hour; moving it back 2 more minutes puts it past the hour.
        long sent = Long.parseLong(PrefsUtils.getString(app, pref, ""));
        PrefsUtils.putString(app, pref, String.valueOf(sent - Duration.ofMinutes(minutes).toMillis()));
    }

    @Test
    public void itIsSentAgainOnlyAfterAnHour() {
        assertEquals(1, resume().size());
        // The second resume sent nothing new, so entry 0 is still the first, anonymous
        // registration, which has no phone.
        assertNull(resume().get(0).phone);
        age("push_register_id_last", 59);
        assertEquals(1, resume().size());
        age("push_register_id_last", 2);
        assertEquals(2, resume().size());
    }

    @Test
    public void signedInAndAnonymousTimesAreKeptApart() {
        assertEquals(1, resume().size());
        signIn();
        List<PushRegistration> sent = resume();
        assertEquals(2, sent.size());
        assertEquals(PHONE, sent.get(1).phone);
        // Without the session the app counts as anonymous again, and its anonymous send is still
        // within the hour, so nothing is sent.
        PrefsUtils.remove(app, "session_id");
        assertEquals(2, resume().size());
    }

    @Test
    public void aFailureIsOnlyLoggedAndTriedAgainOnTheNextResume() {
        backend.expireSession(signIn());
        // The server refuses the expired session, so nothing is recorded, and the failure does not
        // open a login screen either.
        assertEquals(0, resume().size());
        assertNull(nextStarted());
        signIn();
        // The refused attempt did not count as a send, so the next resume sends at once.
        assertEquals(1, resume().size());
    }

    @Test
    public void anOpenedNotificationOpensMainInANewTask() {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新订单")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"order_id\":\"5001\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        // A received notification starts no activity; only an opened one does.
        assertNull(nextStarted());
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "新订单")
                .putExtra(JPushInterface.EXTRA_EXTRA, ""));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The activity is started from outside any activity, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
