/*
 * Shows one loan order and lets the user contact, close, cancel or grab it. The order id comes
 * from the launching intent; fetchOrder starts from the saved session id, requests the detail and
 * stores the JSON reply in orderData. refreshViews redraws every section from orderData, and each
 * later reply (postAction's order updates, the grab request, results from the close and verify
 * screens) replaces orderData and redraws the same way. orderIdKey must be set by registerPush
 * before the detail params are built, and countDownTimer is replaced on each status redraw and
 * cancelled in onDestroy.
 */
package com.ralderel.haojie;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.ralderel.common.AlertDialogUtils;
import com.ralderel.common.ApiException;
import com.ralderel.common.DialogUtils;
import com.ralderel.common.EventBus;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.PrefsUtils;
import com.ralderel.common.ProgressUtils;
import com.ralderel.hjb.api.ApiClient;
import com.ralderel.hjb.data.EmptyHolder;
import com.ralderel.hjb.data.JsonPayload;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {
    /**
     * Either "loan_application_id" or "order_id", set by registerPush from whichever key the
     * intent's order JSON had; buildDetailParams sends the id under this key.
     */
    private String orderIdKey;
    /**
     * At most one countdown runs: updateStatus cancels the previous timer before starting a new
     * one, and onDestroy cancels the last.
     */
    CountDownTimer countDownTimer;
    /**
     * Latest order detail JSON; null until the first reply arrives, and refreshViews and
     * checkGrabEligibility read it without a null check.
     */
    private JSONObject orderData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        setupToolbar("订单详情", true);
        // An empty id from registerPush makes fetchOrder send no request.
        fetchOrder(registerPush());
    }

    // Reads the order id from the intent and remembers which key it was sent under
    final String registerPush() {
        // Example: an extra of {"loan_application_id":7} sets orderIdKey to "loan_application_id"
        // and returns "7"; optInt yields 0 for a missing or non-numeric value, giving "0".
        // Unparseable JSON is logged and returns "".
        final String order = getIntent().getStringExtra("order");
        if (TextUtils.isEmpty(order)) {
            AppLog.info("invalid order data");
            return "";
        }
        try {
            final JSONObject jsonObject = new JSONObject(order);
            if (jsonObject.has("loan_application_id")) {
                orderIdKey = "loan_application_id";
                return String.valueOf(jsonObject.optInt("loan_application_id"));
            } else {
                orderIdKey = "order_id";
                return String.valueOf(jsonObject.optInt("order_id"));
            }
        } catch (final Exception e) {
            AppLog.error(e);
        }
        return "";
    }

    void fetchOrder(final String orderId) {
        if (!TextUtils.isEmpty(orderId)) {
            // Starts from the observed session id and runs it through filter, map and flatMap
            // stages; doOnSubscribe runs its action as the subscription begins, before any reply
            // arrives.
            subscriptions.add(PrefsUtils.observe(this, "session_id").filter(OrderDetailLabelMapper.create()).map(OrderDetailKeyedHandler.create(this, orderId)).flatMap(OrderDetailMapHandler.create(this)).doOnSubscribe(OrderDetailRetryAction.create(this)).subscribe(OrderDetailResultHandler.create(this), OrderDetailErrorConsumer.create(this)));
        }
    }

    static Boolean isTextPresent(final String s) {
        // True only for a non-null, non-empty string.
        return !TextUtils.isEmpty(s);
    }

    HashMap buildDetailParams(final String orderId, final String sessionId) {
        // Example: session "s" and id "7" with orderIdKey "order_id" pass session_id "s" and
        // order_id "7".
        return IntentUtils.buildParams("session_id", sessionId, orderIdKey, orderId);
    }

    Observable requestDetail(final HashMap params) {
        return ApiClient.getLoanDetail(this, params);
    }

    final void showLoadingDialog() {
        ProgressUtils.show(this, getString(R.string.loading));
    }

    final void onDetailLoaded(final JSONObject orderData) {
        // The loading indicator is dismissed before redrawing, so it is gone even if a redraw step
        // finishes the screen.
        ProgressUtils.dismiss();
        this.orderData = orderData;
        refreshViews();
    }

    void showError(final Throwable t) {
        ProgressUtils.showToast(this, t.getMessage());
    }

    private void refreshViews() {
        // Profile and steps come from loan_info and loan_application; the other three parts share
        // the "order" object, which is null for an order not yet taken, so the take button shows
        // and the status and action panels hide.
        fillProfile();
        addSteps();
        final JSONObject optJSONObject = orderData.optJSONObject("order");
        updateTakeButton(optJSONObject);
        updateStatus(optJSONObject);
        updateActionButtons(optJSONObject);
    }

    private void updateActionButtons(final JSONObject jsonObject) {
        final View viewById = findViewById(R.id.rl_op);
        if (jsonObject == null) {
            viewById.setVisibility(View.GONE);
            return;
        }
        final String optString = jsonObject.optString("status");
        // A closed order ("已关单") shows no action buttons.
        if ("已关单".equals(optString)) {
            viewById.setVisibility(View.GONE);
            return;
        }
        viewById.setVisibility(View.VISIBLE);
        final TextView button = (TextView) viewById.findViewById(R.id.tv_contact_issue);
        // throttleFirst lets one click through and ignores further clicks for the next 500 ms; the
        // same applies to the other two buttons.
        subscriptions.add(RxView.clicks(button).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(OrderDetailUpdateHandler.create(this, jsonObject)));
        final TextView button2 = (TextView) viewById.findViewById(R.id.abort);
        subscriptions.add(RxView.clicks(button2).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(OrderDetailSubmitHandler.create(this, jsonObject)));
        final TextView button3 = (TextView) viewById.findViewById(R.id.close);
        subscriptions.add(RxView.clicks(button3).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(OrderDetailSaveHandler.create(this, jsonObject)));
        // While the status is "待联系", the close button is hidden and only the contact-issue and
        // abort buttons remain.
        if ("待联系".equals(optString)) {
            button3.setVisibility(View.GONE);
            return;
        }
        button3.setVisibility(View.VISIBLE);
    }

    void onContactTimeout(final JSONObject jsonObject, final Void void1) {
        showFeedbackDialog(jsonObject);
    }

    void openCloseOrder(final JSONObject jsonObject, final Void void1) {
        // A missing order_id reads as 0; request code 43532 is matched in onActivityResult to take
        // the returned order data.
        final String value = String.valueOf(jsonObject.optLong("order_id"));
        final Intent intent = new Intent(this, CloseOrderActivity.class);
        intent.putExtra("order_id", value);
        startActivityForResult(intent, 43532);
    }

    void onCloseClicked(final JSONObject jsonObject, final Void void1) {
        showConfirmCloseDialog(jsonObject);
    }

    private void showConfirmCloseDialog(final JSONObject jsonObject) {
        AlertDialogUtils.create(this, "确认关单", "关单操作说明您已确认放款给客户，同时客户将受到你的确认放款信息。", "确认", "取消", OrderDetailConfirmListener.create(this, jsonObject)).show();
    }

    void onConfirmCloseResult(final JSONObject jsonObject, final DialogInterface dialogInterface, final int n) {
        // The dialog is dismissed for either button.
        dialogInterface.dismiss();
        // Only the confirm button sends the action.
        if (n == DialogInterface.BUTTON_POSITIVE) {
            postAction(jsonObject, "close");
        }
    }

    private void showFeedbackDialog(final JSONObject jsonObject) {
        AlertDialogUtils.create(this, "无法联系上客户", "如果长时间联系不上客户,你可反馈给我们,后续我们将有人工客服核实资料,你的反馈将帮助我们更好地优化抢单列表。", "提交反馈", "取消", OrderDetailCancelListener.create(this, jsonObject)).show();
    }

    void onCancelConfirmResult(final JSONObject jsonObject, final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        // A positive answer sends the action "cancel" for this order.
        if (n == DialogInterface.BUTTON_POSITIVE) {
            postAction(jsonObject, "cancel");
        }
    }

    private void postAction(final JSONObject jsonObject, final String action) {
        // subscribeOn the main thread makes the subscription, and so the doOnSubscribe action, run
        // on the UI thread.
        subscriptions.add(PrefsUtils.observe(this, "session_id").filter(OrderDetailStringMapper.create()).map(OrderDetailKeyedMapper.create(jsonObject, action)).flatMap(OrderDetailMapMapper.create(this)).doOnSubscribe(OrderDetailRefreshAction.create(this)).subscribeOn(AndroidSchedulers.mainThread()).subscribe(OrderDetailInfoHandler.create(this), OrderDetailFailureHandler.create(this)));
    }

    static Boolean hasContent(final String s) {
        return !TextUtils.isEmpty(s);
    }

    static HashMap buildActionParams(final JSONObject jsonObject, final String action, final String sessionId) {
        // Example: order_id 88, action "close", session "s" give session_id "s", order_id "88",
        // action "close"; the id is read as a long, so a missing one becomes "0".
        return IntentUtils.buildParams("session_id", sessionId, "order_id", String.valueOf(jsonObject.optLong("order_id")), "action", action);
    }

    Observable postRegistration(final HashMap params) {
        return ApiClient.updateOrder(this, params);
    }

    final void showLoadingIndicator() {
        ProgressUtils.show(this, getString(R.string.loading));
    }

    final void onOrderFetched(final JSONObject orderData) {
        // Besides redrawing, the new data is posted on the EventBus as a JsonPayload so its
        // subscribers receive the updated order.
        ProgressUtils.dismiss();
        this.orderData = orderData;
        refreshViews();
        EventBus.getInstance().post(new JsonPayload(orderData));
    }

    void handleLoadError(final Throwable t) {
        handleError(t);
    }

    private void updateTakeButton(final JSONObject jsonObject) {
        final Button button = (Button) findViewById(R.id.bt_take_order);
        // A non-null "order" object means the order is already taken, so the take button is
        // hidden.
        if (jsonObject != null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        // Each redraw without an order object adds another click subscription to this button.
        subscriptions.add(RxView.clicks(button).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(OrderDetailVoidHandler.create(this)));
    }

    void onGrabClicked(final Void void1) {
        checkGrabEligibility();
    }

    private void checkGrabEligibility() {
        final JSONObject optJSONObject = orderData.optJSONObject("lender");
        // Without a lender object nothing happens. Otherwise the checks run in order: an
        // unverified lender (verified != 1) gets the real-name dialog, then zero or fewer
        // left_picks gets the no-chances dialog, and only then the grab confirmation.
        if (optJSONObject == null) {
            return;
        }
        if (optJSONObject.optInt("verified") != 1) {
            showRealNameDialog();
            return;
        }
        if (optJSONObject.optInt("left_picks") <= 0) {
            showNoChancesToday();
            return;
        }
        showGrabConfirm();
    }

    private void showGrabConfirm() {
        final String s = "抢单后将扣除1次当日抢单机会，是否确定抢单？";
        final Spannable spannable = new SpannableString(s);
        final int color = getResources().getColor(R.color.c1);
        // Highlight the "1" in the message
        final int index = s.indexOf("1");
        spannable.setSpan(new ForegroundColorSpan(color), index, index + 1, 17);
        AlertDialogUtils.create(this, "抢单确认", spannable, "确认", "下次再抢", OrderDetailDismissListener.create(this)).show();
    }

    final void onGrabConfirmed(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        if (n == DialogInterface.BUTTON_POSITIVE) {
            submitGrab();
        }
    }

    private void submitGrab() {
        // The session id is read synchronously with "" as default, and loan_application must be
        // present in orderData because its id is read without a null check.
        final HashMap<String, String> params = IntentUtils.buildParams("session_id", PrefsUtils.getString(this, "session_id", ""), "loan_application_id", String.valueOf(orderData.optJSONObject("loan_application").optLong("loan_application_id")));
        subscriptions.add(ApiClient.pickLoan(this, params).subscribe(OrderDetailDataHandler.create(this), OrderDetailErrorHandler.create(this)));
    }

    final void onOrderUpdated(final JSONObject orderData) {
        // Unlike onOrderFetched, this path dismisses no progress indicator and posts an
        // EmptyHolder rather than the order data.
        this.orderData = orderData;
        refreshViews();
        EventBus.getInstance().post(new EmptyHolder());
    }

    void logError(final Throwable t) {
        // Only ApiException gets code-based handling; any other error just shows its message as a
        // toast.
        if (t instanceof ApiException) {
            handleApiError((ApiException) t);
            return;
        }
        ProgressUtils.showToast(this, t.getMessage());
    }

    private void handleApiError(final ApiException ex) {
        final int code = ex.getCode();
        // Code 1001 shows the dialog saying someone else took the order first; 1002 carries fresh
        // order data in the exception, which replaces orderData and redraws; any other code is
        // ignored.
        if (code == 1001) {
            showMissedDialog();
            return;
        }
        if (code == 1002) {
            orderData = ex.getData();
            refreshViews();
        }
    }

    private void showMissedDialog() {
        DialogUtils.create(this, "捷足先登", "你来晚了一步，单子已被别人抢走了，下次再快点吧", "默默离开", OrderDetailNegativeListener.create(this)).show();
    }

    void closeScreen(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        // Either button closes this screen.
        this.finish();
    }

    static void dismissDialog(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }

    private void showNoChancesToday() {
        DialogUtils.create(this, "今天机会没有啦。", "", "知道了", OrderDetailDefaultClickListener.create()).show();
    }

    private void showRealNameDialog() {
        AlertDialogUtils.create(this, "实名认证", "为了方便您与客户联系，请先实名认证！", "去认证", "下次再抢", OrderDetailPositiveListener.create(this)).show();
    }

    void onVerifyDialogResult(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
        if (n == DialogInterface.BUTTON_POSITIVE) {
            // Request code 43432 makes onActivityResult reload the order after verification, so
            // the lender's verified flag is current.
            startActivityForResult(new Intent(this, VerifyNameActivity.class), 43432);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled verification or close screen leaves the current data untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 43432) {
            // Reloads with the id from the original intent.
            fetchOrder(registerPush());
        }
        if (requestCode == 43532) {
            // The close screen returns the updated order as a JSON string under "data"; if it
            // fails to parse, the old orderData and views stay.
            final String stringExtra = intent.getStringExtra("data");
            try {
                orderData = new JSONObject(stringExtra);
                refreshViews();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateStatus(final JSONObject jsonObject) {
        final View viewById = this.findViewById(R.id.status);
        final View viewById2 = this.findViewById(R.id.status_closed);
        if (jsonObject == null) {
            viewById.setVisibility(View.GONE);
            viewById2.setVisibility(View.GONE);
            return;
        }
        final String optString = jsonObject.optString("status");
        // An abandoned order ("已弃单") posts the current data on the EventBus and closes the screen
        // instead of drawing a status.
        if ("已弃单".equals(optString)) {
            EventBus.getInstance().post(new JsonPayload(orderData));
            this.finish();
            return;
        }
        if ("已关单".equals(optString)) {
            viewById2.setVisibility(View.VISIBLE);
            viewById.setVisibility(View.GONE);
            this.showClosedInfo(jsonObject);
            return;
        }
        viewById2.setVisibility(View.GONE);
        viewById.setVisibility(View.VISIBLE);
        final String optString2 = jsonObject.optString("status_title");
        final TextView textView = (TextView) viewById.findViewById(R.id.title);
        // "等待联系" titles use colour c3; every other title uses a2.
        textView.setTextColor(this.getResources().getColor("等待联系".equals(optString2) ? R.color.c3 : R.color.a2));
        textView.setText(optString2);
        final TextView textView2 = (TextView) viewById.findViewById(R.id.time);
        // close_timestamp is in seconds and is converted to milliseconds. Example: a close time 90
        // s from now gives n = 90000; a past close time gives a negative n.
        long n = jsonObject.optLong("close_timestamp") * 1000L - System.currentTimeMillis();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountdownTicker(this, n, 1000L, textView2);
        countDownTimer.start();
        IntentUtils.bindField(viewById, R.id.info, jsonObject, "tip");
        final Button button = (Button) viewById.findViewById(R.id.bt_contact);
        // Pressing contact dials the order's cellphone and reports a "contact" action.
        subscriptions.add(RxView.clicks(button).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(OrderDetailSyncHandler.create(this, jsonObject)));
    }

    void onCallClicked(final JSONObject jsonObject, final Void void1) {
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call; the
        // contact action is posted right after.
        final Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:" + jsonObject.optString("cellphone")));
        startActivity(intent);
        postAction(jsonObject, "contact");
    }

    private void showClosedInfo(final JSONObject jsonObject) {
        IntentUtils.bindField(this.findViewById(R.id.status_closed), R.id.title, jsonObject, "tip");
    }

    private void addSteps() {
        final JSONObject optJSONObject = orderData.optJSONObject("loan_application");
        if (optJSONObject == null) {
            return;
        }
        final JSONArray optJSONArray = optJSONObject.optJSONArray("steps");
        if (optJSONArray == null) {
            return;
        }
        final LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.steps);
        // Clearing first keeps repeated redraws from stacking duplicate step rows.
        linearLayout.removeAllViews();
        for (int i = 0; i < optJSONArray.length(); ++i) {
            final JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
            if (optJSONObject2 != null) {
                this.addStepGroup(optJSONObject2, linearLayout);
            }
        }
    }

    private void addStepGroup(final JSONObject jsonObject, final LinearLayout linearLayout) {
        // Each step adds one title row, then one key/value row per entry in its "fields" array; a
        // step without fields shows only its title.
        final View inflate = LayoutInflater.from(this).inflate(R.layout.item_group_title, null);
        IntentUtils.bindField(inflate, R.id.title, jsonObject, "step_label");
        linearLayout.addView(inflate);
        final JSONArray optJSONArray = jsonObject.optJSONArray("fields");
        if (optJSONArray == null) {
            return;
        }
        for (int i = 0; i < optJSONArray.length(); ++i) {
            final JSONObject optJSONObject = optJSONArray.optJSONObject(i);
            final View inflate2 = LayoutInflater.from(this).inflate(R.layout.item_detail, null);
            IntentUtils.bindField(inflate2, R.id.key, optJSONObject, "field_label");
            IntentUtils.bindField(inflate2, R.id.value, optJSONObject, "value");
            linearLayout.addView(inflate2);
        }
    }

    private void fillProfile() {
        final JSONObject optJSONObject = orderData.optJSONObject("loan_info");
        final View viewById = this.findViewById(R.id.profile);
        // Without loan_info, the profile block is hidden rather than left showing old values.
        if (optJSONObject == null) {
            viewById.setVisibility(View.GONE);
            return;
        }
        viewById.setVisibility(View.VISIBLE);
        IntentUtils.bindField(viewById, R.id.name, optJSONObject, "name");
        IntentUtils.bindField(viewById, R.id.amount, optJSONObject, "amount");
        IntentUtils.bindField(viewById, R.id.duration, optJSONObject, "month");
        IntentUtils.bindField(viewById, R.id.time, optJSONObject, "created_at");
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer writes to the time view after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
