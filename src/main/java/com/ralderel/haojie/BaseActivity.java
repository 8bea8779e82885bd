/*
 * Base activity for the app's screens: it styles the toolbar, holds a CompositeSubscription from
 * onCreate to onDestroy, and on each resume sends the push registration id to the server at most
 * once an hour per login state. handleError logs API errors, toasts their message and may open
 * LoginActivity, and getCity picks the chosen or located city.
 */
package com.ralderel.haojie;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.ralderel.common.ApiException;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.PrefsUtils;
import com.ralderel.common.ProgressUtils;
import com.ralderel.hjb.api.ApiClient;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BaseActivity extends android.support.v7.app.AppCompatActivity {

    /**
     * Created in onCreate and cleared in onDestroy, and null before onCreate runs.
     */
    protected CompositeSubscription subscriptions;

    void onBackClicked(View view) {
        finish();
    }

    protected void setupToolbar(String title, boolean showBack) {
        setupToolbar(title, showBack, ViewClickListener.create(this));
    }

    /**
     * Apply a custom onBackClickListener to override default behavior.
     */
    protected void setupToolbar(String title, boolean showBack, View.OnClickListener onBackClickListener) {
        Window window = getWindow();
        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.a1));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        View back = toolbar.findViewById(R.id.back);
        if (showBack) {
            back.setOnClickListener(onBackClickListener);
            back.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the back view's space, so the title does not shift
            // between screens with and without it.
            back.setVisibility(View.INVISIBLE);
        }

        setToolbarTitle(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setToolbarTitle(title);
    }

    /**
     * Null or empty titles are ignored and the old text stays, and a layout without a toolbar or
     * title view is skipped. The literal "首页" is shown as the app name instead.
     */
    public void setToolbarTitle(CharSequence title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            TextView textView = (TextView) toolbar.findViewById(R.id.title);
            if (textView != null) {
                if ("首页".equals(title)) {
                    title = getString(R.string.app_name);
                }
                textView.setText(title);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.b_2.b(this);

        // Re-enable push in case it was stopped.
        registerPush();
    }

    /**
     * Resumes push if it was stopped, then feeds the current registration id through two filters,
     * a map to request parameters, a flatMap to the network call and a subscriber.
     */
    private void registerPush() {
        if (JPushInterface.isPushStopped(getApplicationContext())) {
            JPushInterface.resumePush(getApplicationContext());
        }

        // Login and non-login registrations keep separate timestamps,
        // depending on whether the session ID has been set.
        final String sessionId = PrefsUtils.getString(this, "session_id", "");
        // An empty session_id selects push_register_id_last and a set one selects
        // login_push_register_id_last, so logged-out and logged-in registrations are throttled
        // independently.
        final String timestampPref = sessionId.isEmpty() ?
                "push_register_id_last" : "login_push_register_id_last";

        // Send the registration id to the server at most once an hour.
        Observable.just(JPushInterface.getRegistrationID(getApplicationContext()))
                .filter(HelperStringMapper.create())
                .filter(ServiceStringFunction.create(this, timestampPref))
                .map(ServiceCallFunction.create(this, sessionId))
                .flatMap(ServiceHashMapFunction.create(this))
                .subscribe(ServiceJsonConsumer.create(this, timestampPref), ServiceErrorConsumer.getInstance());
    }

    static Boolean isNotEmpty(String v) {
        return !TextUtils.isEmpty(v);
    }

    /**
     * A missing timestamp reads as "0" and so counts as expired. Example: a stored 1,000,000 and
     * now at 4,000,000 give 3,000,000 ms, under the 3,600,000 ms hour, so the result is false. A
     * non-numeric stored value throws NumberFormatException.
     */
    Boolean isExpired(String timestampPref, String registrationId) {
        long timestamp = Long.valueOf(PrefsUtils.getString(this, timestampPref, "0"));
        return System.currentTimeMillis() - timestamp > TimeUnit.HOURS.toMillis(1);
    }

    /**
     * session_id is added only when logged in, and the cast assumes the application object is a
     * HaojieApplication.
     */
    HashMap buildPushParams(String sessionId, String registrationId) {
        AppLog.info("[JPush] Registration id " + registrationId);
        HashMap<String, String> params = IntentUtils.buildParams("channel_id", registrationId,
                "channel_type", "jpush",
                "device_guid", ((HaojieApplication) getApplication()).deviceId);
        if (!sessionId.isEmpty()) {
            params.put("session_id", sessionId);
        }
        return params;
    }

    Observable requestPushRegistration(HashMap params) {
        return ApiClient.registerPush(this, params);
    }

    /**
     * Stores the current time in milliseconds under prefName, which restarts the hour that
     * isExpired measures.
     */
    void saveTimestamp(String prefName, JSONObject o) {
        PrefsUtils.putString(this, prefName, String.valueOf(System.currentTimeMillis()));
    }

    static void onServiceCallError(Throwable throwable) {
        AppLog.error(throwable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.b_2.a(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subscriptions = new CompositeSubscription();
    }

    @Override
    protected void onDestroy() {
        // End subscriptions
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.onDestroy();
    }

    /**
     * No toast is shown for a null or empty message, and an ApiException with code 2 also opens
     * LoginActivity.
     */
    protected void handleError(Throwable error) {
        AppLog.error(error);
        String message = error.getMessage();
        if (!TextUtils.isEmpty(message)) {
            ProgressUtils.showToast(this, message);
        }
        if (error instanceof ApiException) {
            int reason = ((ApiException) error).getCode();
            if (reason == 2) {
                IntentUtils.startActivity(this, LoginActivity.class, new String[0]);
            }
        }
    }

    /**
     * Prefers selected_city, then the loc_city written by CityLocationListener, and returns an
     * empty string when neither is set.
     */
    protected String getCity() {
        String city = PrefsUtils.getString(this, "selected_city", "");
        if (TextUtils.isEmpty(city)) {
            String locCity = PrefsUtils.getString(this, "loc_city", "");
            if (!TextUtils.isEmpty(locCity)) {
                city = locCity;
            }
        }
        return city;
    }

}
