/*
 * Receives JPush broadcasts, logs the action and every extra, and opens MainActivity in a new task
 * when the user taps a notification. Registration, custom-message and notification-received
 * actions are only logged. Any other action is logged by the first lines and otherwise ignored.
 * bundleToString renders each extra by its expected type and expands the extra JSON into one line
 * per key.
 */
package com.ralderel.haojie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        AppLog.info("[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
        AppLog.info(bundle.toString());

        String action = intent.getAction();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            AppLog.info("[JPush] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            AppLog.info("[JPush] 接收到推送下来的自定义消息: " +
                    bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            AppLog.info("[JPush] 接收到推送下来的通知的ID: " +
                    bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            AppLog.info("[JPush] 接收到推送下来的自定义消息: " +
                    bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            AppLog.info("[JPush] 用户点击打开了通知");
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            AppLog.info("[JPush] 接收到推送下来的自定义消息: " + msg);
            // The message is only logged inside openMainActivity; the started intent carries no
            // extras.
            openMainActivity(context, msg);
        }
    }

    private void openMainActivity(Context context, String msg){
        AppLog.info("[JPush] process msg: " + msg);

        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // 打印所有的 intent extra 数据
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id is an int and the connection flag a boolean, so they use typed
            // getters; other keys are read as strings.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extra string is logged and skipped, so it adds nothing to the output.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    AppLog.info("This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level key of the extra JSON gets its own line: {"a":1} yields
                    // value: [a - 1]. A parse failure is logged and the key adds no line.
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    AppLog.error(e);
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }
}
