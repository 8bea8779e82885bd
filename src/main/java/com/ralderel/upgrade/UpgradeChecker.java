/*
 * Asks an update server whether a newer build exists and offers to download it. checkUpgrade and
 * checkUpgradeForced run requestUpgradeInfo on a new thread. It sends a query signed by buildQuery
 * and parses the JSON reply in handleResponse. Results go out through the UpgradeListener methods
 * this class implements, which post to handler, so the registered listener runs on the thread that
 * built the checker. With no listener set, every result is dropped; setSecret and setChannel feed
 * buildQuery and apply to the next request.
 */
package com.ralderel.upgrade;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeChecker implements UpgradeListener {
    private static boolean debugEnabled = true;
    private Handler handler;
    private Context context;
    private String appName;
    private String versionName;
    private String serverUrl;
    private int versionCode;
    private long checkIntervalMillis;
    private String channel;
    private static String networkErrorText;
    private static String latestVersionText;
    private static String updateAvailableText;
    private String secret;
    UpgradeListener listener; // 处理结果回调
    /**
     * Set while an interval check runs, so another checkUpgrade call is ignored.
     * checkUpgradeForced neither reads nor sets it.
     */
    boolean checking;

    public UpgradeChecker(Context context, String appName, String versionName, int versionCode, long checkIntervalMinutes, String serverUrl) {
        if (context == null) {
            throw new IllegalArgumentException("invalid argument: context is null.");
        }
        this.context = context;
        //app 名称
        if (TextUtils.isEmpty(appName)) {
            throw new IllegalArgumentException("invalid argument: app name is empty.");
        }
        this.appName = appName;
        if (TextUtils.isEmpty(versionName)) {
            throw new IllegalArgumentException("invalid argument: version name is empty.");
        }
        this.versionName = versionName;
        if (versionCode <= 0) {
            throw new IllegalArgumentException("invalid argument: version code should be positive.");
        }
        this.versionCode = versionCode;

        if (checkIntervalMinutes <= 0) {
            throw new IllegalArgumentException("invalid argument: check interval should be positive.");
        }
        // Stored in milliseconds: 30 minutes become 30 * 60 * 1000 = 1,800,000. The argument is a
        // long, so the product stays in range.
        this.checkIntervalMillis = checkIntervalMinutes * 60 * 1000;

        if (TextUtils.isEmpty(serverUrl)) {
            throw new IllegalArgumentException("invalid argument: server url is empty.");
        }
        this.serverUrl = serverUrl;

        // Handler() binds to the Looper of the thread that calls the constructor, so the checker
        // must be built on a thread that has one, and all listener callbacks run there.
        handler = new Handler();
        log("init upgrade checker for app " + appName + " interval " + checkIntervalMinutes + " minutes");
    }

    /**
     * 如果处于间隔状态,则不检查升级
     */
    public void checkUpgrade() {
        if (checking) {
            log("last check is processing, abort this request.");
        } else {
            long lastCheckTime = UpgradePrefs.getLastCheckTime(context, appName);
            long now = System.currentTimeMillis();
            // With a 60-minute interval and a check 30 minutes ago, 1,800,000 < 3,600,000, so
            // nothing happens and no callback is made.
            if ((now - lastCheckTime) >= checkIntervalMillis) { //间隔时间大于配置的时间,进行下载版本检查
                checking = true;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            requestUpgradeInfo(false);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // Cleared in finally, so a failed request does not block later checks.
                            checking = false;
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Bypasses both the interval and the checking flag. The true passed here becomes the forced
     * flag of every alert this request produces.
     */
    public void checkUpgradeForced() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    requestUpgradeInfo(true);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private String buildQuery() throws UnsupportedEncodingException {
        // TreeMap keeps its keys in alphabetical order, so signing and the query use the same
        // order: app_name, channel, platform, platform_version, version_code, version_name.
        TreeMap params = new TreeMap();
        params.put("app_name", appName);
        params.put("version_name", versionName);
        params.put("version_code", Integer.toString(versionCode));
        params.put("platform", "0");
        params.put("platform_version", Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }
        StringBuilder buffer = new StringBuilder();
        // The signed text is each key followed by its raw, unencoded value, then the secret: for
        // {a=1, b=2} it is "a1b2" plus the secret, and its MD5 hex becomes sn.
        for (Object key : params.keySet()) {
            buffer.append((String) key).append((String) params.get(key));
        }
        String sn = md5(buffer.append(secret).toString());
        StringBuilder builder = new StringBuilder();
        for (Object key : params.keySet()) {
            builder.append("&").append((String) key).append("=").append(URLEncoder.encode(
                    (String) params.get(key), "utf-8"));
        }
        builder.append("&sn=").append(sn);
        // Every pair starts with "&", so the first character is dropped: "&a=1&b=2&sn=..." becomes
        // "a=1&b=2&sn=...".
        return builder.substring(1);
    }

    // 获取数据的MD5摘要字符串
    public static String md5(String string) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            // If the digest fails, the method returns null instead of throwing.
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < hash.length; i++) {
            // OR-ing with 0x100 always gives three hex digits, and substring(1, 3) keeps the last
            // two, which zero-pads each byte: 0x0A becomes 0x10A, then "10a", then "0a". Sixteen
            // digest bytes give 32 lowercase characters.
            builder.append(Integer.toHexString((hash[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return builder.toString();
    }

    private void requestUpgradeInfo(boolean ignoreStatus) throws IOException {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        log("start to check upgrade ...");
        // The time is saved before the request, so even a failed request makes checkUpgrade wait a
        // full interval.
        UpgradePrefs.saveLastCheckTime(context, appName, System.currentTimeMillis());
        String requestUrl = serverUrl + "?" + buildQuery();
        log("request url: " + requestUrl);
        try {
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine removes line breaks, so the reply is joined without them before parsing.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            handleResponse(response.toString(), ignoreStatus);
        } catch (Exception e) {
            log("error: " + e.getMessage());
            showForcedAlert(getNetworkErrorText(), ignoreStatus);
        } finally {
            if (reader != null) {
                reader.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void handleResponse(String text, boolean force) throws JSONException {
        JSONObject json = new JSONObject(text);
        if (debugEnabled) {
            log(text);
        }
        // optInt gives 0 for a missing code, so a reply without return_code counts as success.
        int errno = json.optInt("return_code"); //检测返回状态
        if (errno != 0) {
            log("server return code is " + errno);
            log("server response: " + json.toString());
            showForcedAlert(getNetworkErrorText(), force);
        } else {
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                log("server return data is null");
                showForcedAlert(getNetworkErrorText(), force);
            } else {
                if (!data.optBoolean("need_update", false)) {
                    //如果已经是最新版本
                    log("no need to upgrade.");
                    showAlert(getUpToDateText(), force);
                } else { //不是最新版本,则检查是否是强制升级或最新升级
                    boolean forceUpgrade = data.optBoolean("force_update", false);
                    String appLink = data.optString("app_link");
                    // The pattern matches a literal backslash followed by "n", so those
                    // two-character escapes in the text become real line breaks.
                    String description = data.optString("description").replaceAll("\\\\n", "\n");
                    DialogInterface.OnClickListener okListener = new ForceDownloadListener(this, appLink);

                    String title = getUpdateAvailableText();
                    // A forced upgrade is recorded in UpgradePrefs before its dialog is shown.
                    // Both kinds of dialog get a listener that holds this checker and the app
                    // link.
                    if (forceUpgrade) { //强制升级
                        UpgradePrefs.setForceUpdate(context, appName);
                        showForceDialog(title, description, okListener);
                    } else {
                        DialogInterface.OnClickListener confirmListener = new DownloadClickListener(this, appLink);
                        showDialog(title, description, confirmListener);
                    }
                }
            }
        }
    }

    private void log(String message) {
        if (debugEnabled) {
            Log.d("UCK", message);
        }
    }

    final void startDownload(String url) {
        // 客户端安装包下载
        if (Build.VERSION.SDK_INT >= 9) {
            downloadApk(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }

    @TargetApi(9)
    private void downloadApk(String url) {
        // DownloadManager 不可用时交给浏览器下载
        try {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

            // The current time in the file name keeps repeated downloads from sharing one file.
            request.setDestinationInExternalFilesDir(context.getApplicationContext(), Environment.DIRECTORY_DOWNLOADS,
                    appName + System.currentTimeMillis() + ".apk");
            request.setTitle(getAppLabel());
            // The completion notification is set only on HONEYCOMB and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }
            long id = manager.enqueue(request);
            // The receiver is given the id of the queued download.
            DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(id);
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            showMessage("开始下载...");
        } catch (Exception e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        }
    }

    private String getAppLabel() {
        String label;
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), 0);
            label = pm.getApplicationLabel(appInfo).toString();
        } catch (Exception e) {
            // Falls back to appName when the label cannot be read.
            label = appName;
        }
        return label;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Each text getter returns its static value when it is set and non-empty, and a built-in
     * default otherwise.
     */
    public static String getNetworkErrorText() {
        return TextUtils.isEmpty(networkErrorText) ? "网络不给力" : networkErrorText;
    }

    public static String getUpToDateText() {
        return TextUtils.isEmpty(latestVersionText) ? "已经是最新版本了" : latestVersionText;
    }

    public static String getUpdateAvailableText() {
        return TextUtils.isEmpty(updateAvailableText) ? "有新版本可用" : updateAvailableText;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public void showDialog(final String title, final String description, final DialogInterface.OnClickListener listener) {
        // Callbacks come from the worker thread; posting them moves them to the handler's thread.
        // When no listener is set they are dropped.
        if (this.listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UpgradeChecker.this.listener.showDialog(title, description, listener);
                }
            });
        }
    }

    @Override
    public void showForceDialog(final String title, final String description, final DialogInterface.OnClickListener listener) {
        if (this.listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UpgradeChecker.this.listener.showForceDialog(title, description, listener);
                }
            });
        }
    }

    @Override
    public void showMessage(final String message) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.showMessage(message);
                }
            });
        }
    }

    @Override
    public void showAlert(final String message, final boolean forced) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.showAlert(message, forced);
                }
            });
        }
    }

    @Override
    public void showForcedAlert(final String message, final boolean forced) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.showForcedAlert(message, forced);
                }
            });
        }
    }

    /**
     * Only callbacks made after this call reach the new listener.
     */
    public void setListener(UpgradeListener listener) {
        this.listener = listener;
    }
}
