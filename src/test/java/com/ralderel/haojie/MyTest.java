/*
 * Tests the third tab of the main screen. It covers the profile's verification tip, version and
 * avatar loaded from the backend, the FAQ row's link, and logout with its confirmation dialog.
 * openMyTab and waitStarted are static so other tests can use them. openMyTab expects a prior
 * signIn and waits until the profile name shows PHONE before switching to tab 2. waitStarted
 * drains started intents until one targets the given class.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ralderel.common.PrefsUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The 我的 tab (MyFragment): profile, FAQ row, version; logout. */
public class MyTest extends AppTest {

    /** MainActivity, already signed in, on the 我的 tab once the profile has loaded. */
    static MainActivity openMyTab() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> PHONE.equals(text(main, R.id.name)));
        // Switching tabs only after the profile has loaded means the drain that follows clears
        // everything started during loading.
        main.tabHost.setCurrentTab(2);
        while (nextStarted() != null) ;
        return main;
    }

    /** Waits until the app starts an activity of the type and returns its intent. */
    static Intent waitStarted(Class<?> type) {
        // A one-element array lets the lambda hand out its result, because locals captured by a
        // lambda must be effectively final.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Intents for other classes, and intents with no component, are consumed and dropped
            // while searching.
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encodes a blank 48x48 RGB image as JPEG, giving real bytes the avatar loader can decode.
        // Those exact bytes are later compared with what the bitmap was created from.
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void profileShowsPhoneTipAvatarAndVersionAndOpensFaq() throws Exception {
        byte[] avatar = jpeg();
        backend.setAvatar(PHONE, avatar);
        signIn();
        MainActivity main = openMyTab();

        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_verify_tip).getVisibility());
        assertEquals("1.0.0", text(main, R.id.tv_version));
        ImageView image = main.findViewById(R.id.image);
        // Each poll idles the looper 100 ms so batched results get delivered. It waits for a
        // bitmap made from bytes, not just any BitmapDrawable.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the image loader batches its answers
            Drawable d = image.getDrawable();
            return d instanceof BitmapDrawable
                    && shadowOf(((BitmapDrawable) d).getBitmap()).getCreatedFromBytes() != null;
        });
        assertArrayEquals(avatar, shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromBytes());

        tap(main.findViewById(R.id.rl_faq));
        assertEquals("http://localhost:18080/l/faq", waitStarted(WebViewActivity.class).getStringExtra("link"));
    }

    @Test
    public void logoutAsksThenEndsSessionAndOpensLogin() {
        String session = signIn();
        MainActivity main = openMyTab();
        View logout = main.findViewById(R.id.bt_logout);

        tap(logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("安全退出账户?", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 暂不
        // The negative button must not log out. After 300 ms of wall-clock time, the dialog is
        // closed, the stored session is unchanged and nothing has started.
        long until = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > until); // time for a logout call to come back, had one been made
        assertFalse(dialog.isShowing());
        assertEquals(session, PrefsUtils.getString(main, "session_id", ""));
        assertNull(nextStarted());

        tap(logout);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 退出
        waitStarted(LoginActivity.class);
        assertEquals("", PrefsUtils.getString(main, "session_id", ""));
        assertTrue(main.isFinishing());
        // expireSession returns false here because the session is already gone, which shows that
        // logout reached the server.
        assertFalse("the server ended the session", backend.expireSession(session));
    }
}
