/*
 * Starts the app as the home screen does. It resolves the package's launch intent, starts
 * SplashActivity with it and waits for the activity the splash opens next, which is LoginActivity
 * without a stored session and MainActivity with one.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app's start, HaojieApplication and then the launcher activity as the manifest declares them. */
public class StartTest extends AppTest {

    /** Runs the main looper until the app starts an activity; returns its intent. */
    static Intent waitForStart() {
        // The one-element array lets the lambda hand back the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Opens the launcher activity as the home screen does and waits out its pause; returns the screen it opens. */
    static Intent launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must name SplashActivity as the launcher.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launcher);
        Intent next = waitForStart();
        // The splash closes itself once it has started the next screen.
        assertTrue(splash.isFinishing());
        return next;
    }

    @Test
    public void withoutSessionTheSplashOpensLogin() {
        // Robolectric built the application class the manifest declares.
        assertTrue(RuntimeEnvironment.getApplication() instanceof HaojieApplication);
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = start(LoginActivity.class, next);
        // isShown is true only when the view and all its ancestors are visible, so the login form
        // is actually on screen.
        assertTrue(login.findViewById(R.id.phone).isShown());
        assertTrue(login.findViewById(R.id.login).isShown());
    }

    @Test
    public void withSessionTheSplashOpensMain() {
        signIn();
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
