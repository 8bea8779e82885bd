/*
 * Tests WebViewActivity under Robolectric: the URL and user agent it loads, how a received title
 * sets the toolbar, and how back steps through history before the page closes. open builds the
 * launching intent, with an optional link extra, and passes it to the inherited start. web and
 * toolbarTitle find views by id. fetchTitle reads the page over HTTP itself, so the title given to
 * the chrome client is the one the server actually sends.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The in-app web page (WebViewActivity). Robolectric's WebView loads nothing: the test plays the engine. */
public class WebViewTest extends AppTest {

    private static WebViewActivity open(String link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        if (link != null) intent.putExtra("link", link);
        return start(WebViewActivity.class, intent);
    }

    private static WebView web(WebViewActivity page) {
        return (WebView) page.findViewById(R.id.web);
    }

    private static String toolbarTitle(WebViewActivity page) {
        return ((TextView) page.findViewById(R.id.toolbar).findViewById(R.id.title)).getText().toString();
    }

    /** The page's title as a browser reads it from what the server sends. */
    private static String fetchTitle(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The greedy pattern has no DOTALL flag, so it finds the title only when the whole
            // title sits on one line; if there is no match, assertTrue fails the test.
            Matcher m = Pattern.compile("<title>(.*)</title>").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertTrue(m.find());
            return m.group(1);
        }
    }

    @Test
    public void linksGetTheHostAndTheAppIdAndTheAppsUserAgent() {
        WebView web = web(open("/l/faq"));
        assertEquals("http://localhost:18080/l/faq?app=haojie", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" HJB/1.0.0 haojie"));
        // Without a link extra the host itself is loaded, with the app query placed straight after
        // it and no slash in between.
        assertEquals("http://localhost:18080?app=haojie", shadowOf(web(open(null))).getLastLoadedUrl());
    }

    @Test
    public void thePageTitleBecomesTheToolbarTitle() throws Exception {
        WebViewActivity page = open("/agree");
        WebView web = web(page);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, fetchTitle(url));
        assertEquals("用户协议", toolbarTitle(page));
        // A title equal to the loaded URL is ignored, so the toolbar keeps the real title.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, url);
        assertEquals("用户协议", toolbarTitle(page));
    }

    @Test
    public void backWalksTheHistoryThenCloses() {
        WebViewActivity page = open("/agree");
        ShadowWebView web = shadowOf(web(page));
        // Three entries allow two steps back. The toolbar button and the back key each call goBack
        // and leave the page open; the third back finds no history left and finishes the activity
        // without another goBack.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.pushEntryToHistory("http://localhost:18080/l/faq?app=haojie");
        web.pushEntryToHistory("http://localhost:18080/agree?app=haojie");
        page.findViewById(R.id.toolbar).findViewById(R.id.back).performClick();
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.findViewById(R.id.toolbar).findViewById(R.id.back).performClick();
        assertEquals(2, web.getGoBackInvocations());
        assertTrue(page.isFinishing());
    }
}
