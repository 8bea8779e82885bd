package com.ralderel.haojie;

import a.e_2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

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
        setupToolbar("关闭订单", true, this::onBackClicked);
        Button bt = (Button) findViewById(R.id.bt);
        reasonEdit = (EditText) findViewById(R.id.et_reason);
        subscriptions.a(com.a.a.b.a_2.a(bt).b(500L, TimeUnit.MILLISECONDS).a(this::onSubmitClicked));
        InputValidator.bind(enabled -> setButtonEnabled(bt, enabled), reasonEdit, "rule_string");
        reasonEdit.setText("");
    }

    private void onBackClicked(View view) {
        finish();
        setResult(RESULT_CANCELED);
    }

    private void onSubmitClicked(Void x) {
        registerPush();
    }

    private static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.5f);
    }

    private void registerPush() {
        Intent intent = getIntent();
        String order_id = intent.getStringExtra("order_id");
        final String reason = reasonEdit.getText().toString();
        subscriptions.a(PrefsUtils.observe(this, "session_id")
                .a((String sessionId) -> isExpired(order_id, sessionId))
                .c((String sessionId) -> buildCancelParams(order_id, reason, sessionId))
                .b(this::postRegistration)
                .a(this::showProgress)
                .b(a.a.b.a_2.a())
                .a(this::onRevokeSuccess, this::logError));
    }

    private static Boolean isExpired(String orderId, String sessionId) {
        return !TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(orderId);
    }

    static HashMap buildCancelParams(String orderId, String reason, String sessionId) {
        return IntentUtils.buildParams(
                "session_id", sessionId,
                "order_id", orderId,
                "reason", reason,
                "action", "revoke"
        );
    }

    private e_2<JSONObject> postRegistration(HashMap params) {
        return ApiClient.postOrderAction(this, params);
    }

    final void showProgress() {
        ProgressUtils.show(this, getString(R.string.processing));
    }

    private void onRevokeSuccess(JSONObject json) {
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
