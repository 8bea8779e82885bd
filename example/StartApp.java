/*
 * Boots the app once under Robolectric the way a launcher would. It starts Backend, finds the
 * package's launcher activity, builds it with show, and lets follow keep building whichever
 * activity the current one starts, printing each screen's visible texts as it goes. With the phone
 * system property set, it fills the sign-in form on the screen it reached, polls Backend for the
 * SMS code, ticks the agreement box, taps login and follows once more. Time only moves through
 * idle, which runs queued main-looper work and then sleeps so background threads can finish.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralderel.haojie.AppTest;
import com.ralderel.haojie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.Backend;

/**
 * Starts the app as a device would: the backend stand-in, the Application from the manifest, then the
 * launcher activity. Prints the screen it reaches and its texts; with -Dphone=... it signs in from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTest.RealTabHost.class, AppTest.RealTabSpec.class})
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(18080);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This takes the first activity in this package that answers MAIN with the LAUNCHER
        // category; get(0) throws if the manifest declares none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity screen = show(Class.forName(launcher.activityInfo.name), launch);
        screen = follow(screen);
        String phone = System.getProperty("phone");
        // Without the property, the run ends after printing the screens the app opens on its own.
        if (phone == null) {
            return;
        }
        type(screen, R.id.phone, phone);
        click(screen, R.id.send);
        String code = null;
        // This polls for up to 500 rounds of at least 10 ms sleep each, so roughly five seconds or
        // more, and it can end with code still null.
        for (int i = 0; i < 500 && code == null; i++) {
            idle();
            code = backend.lastSmsCode(phone);
        }
        type(screen, R.id.code, code);
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(true);
        idle();
        click(screen, R.id.login);
        // Only the screens that login leads to are printed; the activity follow returns is not
        // used.
        follow(screen);
    }

    // Only intents started by from are checked, one per looper round. After 500 empty rounds, from
    // is returned unchanged, so a screen that starts nothing ends the chain.
    private static Activity follow(Activity from) throws Exception {
        for (int i = 0; i < 500; i++) {
            idle();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return show(Class.forName(next.getComponent().getClassName()), next);
            }
        }
        return from;
    }

    @SuppressWarnings("unchecked")
    private static Activity show(Class<?> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so its view tree exists
        // before it is printed.
        Activity activity = Robolectric.buildActivity((Class<Activity>) type, intent).setup().get();
        idle();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    private static void print(View view) {
        // An invisible view also hides its whole subtree, since its children are never visited.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint instead, and a view with neither text nor hint prints
            // nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
