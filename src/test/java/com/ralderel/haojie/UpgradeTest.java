/*
 * Tests the upgrade check that MainActivity runs on resume and from the 版本 row of the 我的 tab. The
 * checker keeps its last check time and its forced flag in the "upgrade_checker" prefs and logs
 * under the tag UCK; the tests read those log lines to know when a check has started or found
 * nothing. A check from the row shows a non-alert overlay while it waits, then an AlertDialog
 * offering the update, a toast, or nothing. Accepting the offer queues a DownloadManager request,
 * and the download-complete broadcast starts the package installer. Each test sets the backend's
 * latest version, and one test stops the backend and starts it again.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

/** The upgrade check on resume and from the 版本 row, its dialogs, the download and the install. */
public class UpgradeTest extends AppTest {
    /**
     * The resume check runs again only after this interval; the last test moves the stored time
     * back by this much.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private static SharedPreferences upgradePrefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("upgrade_checker", Context.MODE_PRIVATE);
    }

    private static List<String> checkerLog(String prefix) {
        // Returns the UCK messages that begin with prefix, in the order they were logged.
        return ShadowLog.getLogsForTag("UCK").stream().map(l -> l.msg).filter(m -> m.startsWith(prefix))
                .collect(Collectors.toList());
    }

    private static AlertDialog shownAlert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert may already have been dismissed; only one that is still showing counts.
        return d != null && d.isShowing() ? d : null;
    }

    private static boolean overlayShowing() {
        // Any showing dialog that is not an AlertDialog is taken to be the checker's waiting
        // overlay.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> !(d instanceof AlertDialog) && d.isShowing());
    }

    /** Signed in, on the 我的 tab with the profile loaded; the resume check ran or was skipped as the prefs say. */
    private static MainActivity openMyTab() {
        signIn();
        MainActivity activity = start(MainActivity.class, new Intent());
        // Child 2 of the tab widget is the 我的 tab.
        activity.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        // Waiting until no overlay shows lets a resume check that has started finish before the
        // test goes on.
        waitFor(() -> !overlayShowing());
        return activity;
    }

    private static void clickVersionRow(MainActivity activity) {
        activity.findViewById(R.id.rl_version).performClick();
        // The overlay must be up straight after the click, which shows the check has started.
        assertTrue(overlayShowing());
    }

    private static void idleFor(long millis) throws InterruptedException {
        // Sleeping 10 ms between idles gives work on other threads time to post back, so it runs
        // within the given time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void versionRowShowsForcedUpdateAndDownloads() {
        // A check recorded just now makes the resume check skip, so the only check is the one from
        // the row, after the backend offers version 2 as forced.
        upgradePrefs().edit().putLong("haojie_last_check_time", System.currentTimeMillis()).commit();
        MainActivity activity = openMyTab();
        backend.setLatestVersion(2, true);

        clickVersionRow(activity);
        waitFor(() -> shownAlert() != null);

        AlertDialog dialog = shownAlert();
        // The overlay closes once the answer arrives.
        assertFalse(overlayShowing());
        assertEquals("有新版本可用", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("版本号 2）\n1. 抢单更快"));
        assertEquals("马上升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // A forced update hides the negative button and blocks cancelling, so the dialog cannot be
        // dismissed without upgrading.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(upgradePrefs().getBoolean("haojie_force_update", false));
        // The first logged request URL is checked for fields that identify the app and the device;
        // platform_version and sn are checked by name only.
        String url = checkerLog("request url: ").get(0);
        for (String p : new String[]{"app_name=haojie", "version_name=1.0.0", "version_code=1", "platform=0",
                "platform_version=", "channel=official", "sn="}) {
            assertTrue(url + " lacks " + p, url.contains(p));
        }

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work is posted, so idling the looper lets it queue the download.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
    }

    @Test
    public void resumeShowsOptionalUpdateThenDownloadsAndInstalls() {
        backend.setLatestVersion(2, false);
        signIn();
        MainActivity activity = start(MainActivity.class, new Intent());
        waitFor(() -> shownAlert() != null);

        AlertDialog dialog = shownAlert();
        assertEquals("有新版本可用", shadowOf(dialog).getTitle().toString());
        assertEquals("考虑下", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("立刻去升级", positive.getText().toString());
        positive.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        // The APK URL is built from R.string.host.
        assertEquals(Uri.parse(activity.getString(R.string.host) + "/download/haojie.apk"), request.getUri());
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        // Nothing is installed until the download completes.
        assertNull(nextStarted());

        // The shadow request is marked as finished, and id 0 in the broadcast matches the first
        // and only request.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is given the URI the DownloadManager reports for that download.
        assertEquals(manager.getUriForDownloadedFile(0), install.getData());
    }

    @Test
    public void noUpdateIsSilentOnResumeAndToldFromVersionRow() throws InterruptedException {
        MainActivity activity = openMyTab();
        // With no stored time the resume check runs at once; this log line marks its end with no
        // update found.
        waitFor(() -> !checkerLog("no need to upgrade").isEmpty());
        // Any toast or dialog from that check gets 100 ms to appear before the test asserts there
        // is none.
        idleFor(100);
        assertFalse(ShadowToast.showedToast("已经是最新版本了"));
        assertNull(shownAlert());

        clickVersionRow(activity);
        waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(overlayShowing());
        assertNull(shownAlert());
    }

    @Test
    public void networkErrorFromVersionRow() {
        MainActivity activity = openMyTab();
        waitFor(() -> !checkerLog("no need to upgrade").isEmpty());
        // With the backend down, the check's request fails.
        backend.stop();
        try {
            clickVersionRow(activity);
            waitFor(() -> "网络不给力".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(overlayShowing());
        } finally {
            // The backend is started again on the same port even if an assertion fails, so the
            // shared field is usable by later tests.
            backend = Backend.start(18080);
        }
    }

    @Test
    public void resumeChecksOnlyOnceTheIntervalHasPassed() throws InterruptedException {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        // This is the first resume check, which found no update.
        waitFor(() -> !checkerLog("no need to upgrade").isEmpty());
        backend.setLatestVersion(2, false);

        // Less than an hour has passed, so this resume skips the check even though version 2 is
        // now offered, and only one start line is logged.
        controller.pause().resume();
        idleFor(300);
        assertNull(shownAlert());
        assertEquals(1, checkerLog("start to check upgrade").size());

        long last = upgradePrefs().getLong("haojie_last_check_time", 0);
        // Moving the last check one hour back makes the interval pass on the next resume.
        upgradePrefs().edit().putLong("haojie_last_check_time", last - HOUR).commit();
        controller.pause().resume();
        waitFor(() -> shownAlert() != null);
        assertEquals(2, checkerLog("start to check upgrade").size());
    }
}
