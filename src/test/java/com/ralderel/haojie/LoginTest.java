/*
 * Tests the login screen as the app opens it without a session. It covers the SMS send button's
 * phone rule and 60-second countdown, the login button's conditions, a good code that stores the
 * session and opens the main screen, a wrong code, the agreement link, and a session ended on the
 * server sending the user back to login. openLogin fills the view fields used by every test but
 * the last, and requestCode returns the code the backend issued for PHONE.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralderel.common.PrefsUtils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The SMS code, logging in, the agreement page, the end of a session. */
public class LoginTest extends AppTest {
    /**
     * Set by openLogin; the tests that use these fields must call it first.
     */
    private LoginActivity login;
    private EditText phone, code;
    private TextView send;
    private CheckBox agree;
    private Button loginButton;

    /** The login screen as the app opens it without a session. */
    private void openLogin() {
        login = start(LoginActivity.class, StartTest.launch());
        phone = (EditText) login.findViewById(R.id.phone);
        code = (EditText) login.findViewById(R.id.code);
        send = (TextView) login.findViewById(R.id.send);
        agree = (CheckBox) login.findViewById(R.id.cb_agree);
        loginButton = (Button) login.findViewById(R.id.login);
    }

    /** Types the phone, taps send and waits for the answer; returns the code the backend sent. */
    private String requestCode() {
        phone.setText(PHONE);
        send.performClick();
        // Waits for the sent toast before reading the backend, so the code exists by the time
        // lastSmsCode is called.
        waitFor(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return backend.lastSmsCode(PHONE);
    }

    private static String prefs(String key) {
        return PrefsUtils.getString(RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void sendFollowsThePhoneRuleAndCountsDown() {
        openLogin();
        // Send is not clickable with an empty phone or a ten-digit one. It becomes clickable with
        // PHONE, and the code it returns is six digits.
        assertFalse(send.isClickable());
        phone.setText("1380000000");
        assertFalse(send.isClickable());
        assertTrue(requestCode().matches("\\d{6}"));
        assertEquals("重发(60s)", send.getText().toString());
        assertFalse(send.isClickable());
        // After 45 of the 60 seconds the label shows 15s left. After the last 15 seconds the label
        // drops the count and the button is clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals("重发(15s)", send.getText().toString());
        assertFalse(send.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals("重发", send.getText().toString());
        assertTrue(send.isClickable());
    }

    @Test
    public void loginNeedsPhoneSixDigitCodeAndAgreement() {
        openLogin();
        phone.setText(PHONE);
        // Login stays disabled at half alpha with only five code digits. It is enabled at full
        // alpha with six, disabled again when the agreement is unticked, and disabled with a phone
        // starting with 2 even though the rest is valid.
        code.setText("12345");
        agree.performClick();
        assertFalse(loginButton.isClickable());
        assertEquals(0.5f, loginButton.getAlpha(), 0);
        code.setText("123456");
        assertTrue(loginButton.isClickable());
        assertEquals(1f, loginButton.getAlpha(), 0);
        agree.performClick();
        assertFalse(loginButton.isClickable());
        agree.performClick();
        phone.setText("23800000000");
        assertFalse(loginButton.isClickable());
    }

    @Test
    public void theIssuedCodeLogsInAndOpensMainWithTheSummary() throws Exception {
        openLogin();
        code.setText(requestCode());
        agree.performClick();
        loginButton.performClick();
        Intent next = StartTest.waitForStart();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The summary passed as the "data" extra carries the same session id that login stored in
        // preferences.
        JSONObject summary = new JSONObject(next.getStringExtra("data"));
        assertEquals(prefs("session_id"), summary.getString("session_id"));
        TextView total = (TextView) start(MainActivity.class, next).findViewById(R.id.tv_total);
        waitFor(() -> "10".equals(total.getText().toString()));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStoresNothing() {
        openLogin();
        // Picks a code that surely differs from the issued one: "000000", or "111111" if "000000"
        // was the issued code.
        code.setText("000000".equals(requestCode()) ? "111111" : "000000");
        agree.performClick();
        loginButton.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login stores no session, starts nothing and leaves the screen open.
        assertEquals("", prefs("session_id"));
        assertNull(nextStarted());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theAgreementTextOpensTheAgreementPage() {
        openLogin();
        login.findViewById(R.id.tv_agree).performClick();
        Intent next = nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebView web = (WebView) start(WebViewActivity.class, next).findViewById(R.id.web);
        assertEquals("http://localhost:18080/agree?app=haojie", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void anEndedSessionSendsTheUserToLogin() {
        // signIn returns the session id and expireSession ends it on the backend. Starting
        // MainActivity then leads to LoginActivity with the re-login toast.
        backend.expireSession(signIn());
        start(MainActivity.class, StartTest.launch());
        Intent next = StartTest.waitForStart();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
