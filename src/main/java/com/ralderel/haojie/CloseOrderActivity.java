/*
 * Lets the user close an order with a typed reason and returns the server's JSON reply to the
 * caller. The submit button is enabled only while the reason passes the "rule_string" check. A
 * click starts a chain on the stored session id, with a progress dialog shown during it, and the
 * static helpers below check the ids and build the "revoke" parameters. Success finishes with
 * RESULT_OK and errors go to handleError.
 */
package com.ralderel.haojie;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import com.jakewharton.rxbinding.view.RxView;
import com.ralderel.hjb.api.ApiClient;
import com.ralderel.hjb.data.JsonPayload;
import com.ralderel.common.EventBus;
import com.ralderel.common.InputValidator;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.PrefsUtils;
import com.ralderel.common.ProgressUtils;

public class CloseOrderActivity extends BaseActivity {
    private EditText reasonEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_order);
        setupToolbar("关闭订单", true, CloseOrderClickListener.create(this));
        Button bt = (Button) findViewById(R.id.bt);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        // throttleFirst lets only the first click in each 500 ms window through, so a quick double
        // tap submits once.
        subscriptions.add(RxView.clicks(bt).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(CloseOrderVoidConsumer.create(this)));
        InputValidator.bind(CloseOrderToggleConsumer.create(bt), reasonEdit, "rule_string");
        reasonEdit.setText("");
    }

    void onBackClicked(View view) {
        finish();
        setResult(RESULT_CANCELED);
    }

    void onSubmitClicked(Void x) {
        registerPush();
    }

    static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        // A disabled button is drawn at half opacity.
        button.setAlpha(enabled ? 1f : 0.5f);
    }

    private void registerPush() {
        Intent intent = getIntent();
        String order_id = intent.getStringExtra("order_id");
        // The reason is read once, when the user submits, so edits made afterwards do not reach
        // this request.
        final String reason = reasonEdit.getText().toString();
        subscriptions.add(PrefsUtils.observe(this, "session_id")
                .filter(CloseOrderStringFunction.create(order_id))
                .map(CloseOrderPairFunction.create(order_id, reason))
                .flatMap(CloseOrderMapFunction.create(this))
                .doOnSubscribe(CloseOrderRefreshRunnable.create(this))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(CloseOrderJsonConsumer.create(this), CloseOrderErrorConsumer.create(this)));
    }

    /**
     * Returns true only when both ids are non-empty.
     */
    static Boolean hasSessionAndOrder(String orderId, String sessionId) {
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(orderId);
    }

    /**
     * The server receives the session, order, reason and the fixed action "revoke".
     */
    static HashMap buildCancelParams(String orderId, String reason, String sessionId) {
        return IntentUtils.buildParams(
                "session_id", sessionId,
                "order_id", orderId,
                "reason", reason,
                "action", "revoke"
        );
    }

    Observable<JSONObject> postRegistration(HashMap params) {
        return ApiClient.updateOrder(this, params);
    }

    final void showProgress() {
        ProgressUtils.show(this, getString(R.string.processing));
    }

    /**
     * The progress dialog is dismissed first. The whole reply goes back as the "data" extra and is
     * also posted on the event bus after finish.
     */
    void onRevokeSuccess(JSONObject json) {
        ProgressUtils.dismiss();
        Intent intent = new Intent();
        intent.putExtra("data", json.toString());
        setResult(RESULT_OK, intent);
        finish();
        EventBus.getInstance().post(new JsonPayload(json));
    }

    final void logError(Throwable throwable) {
        handleError(throwable);
    }
}
