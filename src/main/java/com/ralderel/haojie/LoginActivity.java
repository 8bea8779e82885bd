/*
 * Logs a user in with a phone number and an SMS code. Send-code and login are throttled clicks
 * whose API calls are held in the activity's subscriptions. A successful login stores session_id,
 * opens MainActivity with the response JSON and finishes. InputValidator drives the login button
 * from three fields: the phone, the code, and a hidden TextView holding "1" while the agreement
 * box is checked, so the checkbox joins the same validation. The back key is swallowed, so it
 * cannot leave this screen.
 */
package com.ralderel.haojie;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxCompoundButton;
import com.ralderel.hjb.api.ApiClient;
import com.ralderel.common.ChannelUtils;
import com.ralderel.common.InputValidator;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.PrefsUtils;
import com.ralderel.common.ProgressUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    private EditText phoneInput, codeInput;
    TextView sendCodeButton;
    private CountDownTimer countDownTimer;
    private CheckBox agreeCheckBox;
    private TextView agreementText;
    private TextView agreeLinkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        // Builds the resend-code timer once, with this activity, 60000 and 1000; startCountdown
        // starts it and onDestroy cancels it.
        countDownTimer = registerPush();
        initViews();
    }

    private CountDownTimer registerPush(){
        return new ResendCodeTimer(this, 60000, 1000);
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.phone);
        IntentUtils.limitLength(phoneInput, 14);

        codeInput = (EditText) findViewById(R.id.code);
        IntentUtils.limitLength(codeInput, 14);

        sendCodeButton = (TextView) findViewById(R.id.send);
        // Taps within 500 ms of the last are dropped, then a filter callback runs before the send
        // callback.
        subscriptions.add(RxView.clicks(sendCodeButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .filter(LoginResultMapper.create(this))
                .subscribe(LoginVoidCallback.create(this))
        );

        InputValidator.bind(LoginBooleanCallback.create(this), phoneInput, "rule_phone");

        agreeCheckBox = (CheckBox) findViewById(R.id.cb_agree);
        // Never placed in the layout; it mirrors the checkbox as "1" or an empty string so
        // InputValidator can check it with rule_string.
        agreementText = new TextView(this);
        if(agreeCheckBox.isChecked())agreementText.setText("1");
        subscriptions.add(RxCompoundButton.checkedChanges(agreeCheckBox).subscribe(LoginFlagCallback.create(this)));

        agreeLinkText = (TextView) findViewById(R.id.tv_agree);
        subscriptions.add(RxView.clicks(agreeLinkText)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(LoginDoneCallback.create(this))
        );

        Button loginButton = (Button) findViewById(R.id.login);
        subscriptions.add(RxView.clicks(loginButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(LoginCompleteCallback.create(this))
        );
        // Binds all three fields and their rules to a callback built around the login button.
        InputValidator.bind(ButtonStateCallback.create(loginButton), phoneInput, "rule_phone", codeInput, "rule_6_num", agreementText, "rule_string");

        codeInput.setText("");
        phoneInput.setText("");
    }

    Boolean isPhoneFilled(Void v) {
        // False for an empty phone field; the number itself is not checked here.
        return !TextUtils.isEmpty(phoneInput.getText().toString());
    }


    void setSendEnabled(boolean enabled) {
        sendCodeButton.setClickable(enabled);
        // Clickable false blocks taps; color a2 marks enabled and b4 disabled.
        sendCodeButton.setTextColor(getResources().getColor(enabled ? R.color.a2 : R.color.b4));
    }

    // 动态控制登录按钮样式
    static void setButtonEnabled(Button button, boolean enabled) {
        button.setClickable(enabled);
        button.setAlpha(enabled ? 1f : 0.5f);
    }

    final void showProcessing() {
        ProgressUtils.show(this, getString(R.string.processing));
    }

    // 登录成功进入主页
    void onLoginSuccess(JSONObject json) {
        ProgressUtils.dismiss();
        // This is the session_id that HomeFragment and LoanListFragment read through
        // PrefsUtils.observe; optString stores an empty string when the key is missing.
        PrefsUtils.putString(this, "session_id", json.optString("session_id"));

        IntentUtils.startActivity(this, MainActivity.class, "data", json.toString());
        // finish takes login off the back stack, so back from MainActivity does not return here.
        finish();
    }

    void onLoginError(Throwable e) {
        ProgressUtils.showToast(this, e.getMessage());
    }

    private void sendCode() {
        HashMap<String, String> params = IntentUtils.buildParams("cellphone", phoneInput.getText().toString());

        subscriptions.add(ApiClient.sendSms(this, params)
                .doOnSubscribe(LoginPrimaryAction.create(this))
                .subscribe(LoginJsonCallback.create(this), LoginErrorCallback.create(this))
        );
    }

    final void startCountdown() {
        countDownTimer.start();
    }

    void onSendCodeSuccess(JSONObject json) {
        ProgressUtils.showToast(this, "短信验证码已发送");
    }

    void logError(Throwable e) {
        // Shows a fixed network-error toast, whatever the throwable.
        ProgressUtils.showToast(this, getString(R.string.network_error));
    }

    void onAgreeChanged(Boolean agree){
        // Stores "1" when checked and an empty string otherwise; login sends this as the agreement
        // value.
        agreementText.setText(agreeCheckBox.isChecked() ? "1" : "");
    }

    void onAgreementClick(Void v) {
        IntentUtils.startActivity(this, WebViewActivity.class,
                "link", getString(R.string.host) + "/agree");
    }

    void onSendCodeClick(Void v) {
        sendCode();
    }

    void onLoginClick(Void v) {
        login();
    }

    private void login() {
        HashMap<String, String> params = IntentUtils.buildParams(
                "cellphone", phoneInput.getText().toString(),
                "sms_code", codeInput.getText().toString(),
                "channel", ChannelUtils.getChannel(this,getString(R.string.default_channel)),
                "agreement", agreementText.getText().toString()
        );

        subscriptions.add(ApiClient.login(this, params)
                .doOnSubscribe(LoginSecondaryAction.create(this))
                .subscribe(LoginSessionCallback.create(this), LoginFailureCallback.create(this))
        );
    }

    @Override
    protected void onDestroy() {
        // Cancelled so the countdown stops ticking once the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) return true;
        return super.onKeyDown(keyCode, event);
    }
}
