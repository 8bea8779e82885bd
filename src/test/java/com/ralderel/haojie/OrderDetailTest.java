/*
 * Tests OrderDetailActivity for an unpicked application and for a picked order. It covers the
 * profile and step rows, the pick dialog and its outcomes (success, verification first, no picks
 * left, taken by another lender, out-of-date data), then calling, reporting and closing a picked
 * order, and the countdown ending. Each test subscribes to the EventBus before it runs and
 * unsubscribes after, so bus holds only that test's events. open, dialog and press are static so
 * CloseOrderTest can reuse them.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralderel.common.EventBus;
import com.ralderel.hjb.data.EmptyHolder;
import com.ralderel.hjb.data.JsonPayload;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import rx.Subscription;

/** The loan detail and its pick, and the work on a picked order. */
public class OrderDetailTest extends AppTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with an empty list.
     */
    private final List<Object> bus = new ArrayList<>();
    private Subscription busSubscription;

    @Before
    public void listenToBus() {
        busSubscription = EventBus.getInstance().toObservable().subscribe(bus::add);
    }

    @After
    public void stopListening() {
        // The bus is reached through getInstance, so leaving this subscription in place would let
        // it collect events from later tests.
        busSubscription.unsubscribe();
    }

    static OrderDetailActivity open(String order) {
        signIn();
        OrderDetailActivity activity = start(OrderDetailActivity.class, new Intent().putExtra("order", order));
        // The "order" extra is JSON holding either a loan_application_id or an order_id. The
        // screen counts as loaded once the profile name is filled.
        waitFor(() -> text(activity.findViewById(R.id.profile), R.id.name).length() > 0);
        return activity;
    }

    /** The shown dialog, checked by its title. */
    static AlertDialog dialog(String title) {
        // Only the latest dialog is checked, so when one dialog follows another the caller must
        // wait for the second before calling this.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted to the main looper before the caller checks its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ViewGroup steps(Activity activity) {
        return (ViewGroup) activity.findViewById(R.id.steps);
    }

    private static int color(Activity activity, int id) {
        return activity.getResources().getColor(id);
    }

    @Test
    public void showsTheApplicationAndPicksIt() {
        backend.setVerified(PHONE, "张三", "110101199001011234");
        OrderDetailActivity activity = open("{\"loan_application_id\": 101}");

        View profile = activity.findViewById(R.id.profile);
        assertEquals("王先生", text(profile, R.id.name));
        assertEquals("5万元", text(profile, R.id.amount));
        assertEquals("12个月", text(profile, R.id.duration));
        assertEquals("2024-05-20 09:12", text(profile, R.id.time));
        // The steps container holds 4 + 14 = 18 children, starting with a section title and then
        // key-value rows. The count is the same after the pick, so picking changes the status, not
        // the rows.
        assertEquals(4 + 14, steps(activity).getChildCount());
        assertEquals("基本信息", text(steps(activity).getChildAt(0), R.id.title));
        assertEquals("称呼", text(steps(activity).getChildAt(1), R.id.key));
        assertEquals("王先生", text(steps(activity).getChildAt(1), R.id.value));
        assertEquals(View.GONE, activity.findViewById(R.id.status).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_op).getVisibility());

        tap(activity.findViewById(R.id.bt_take_order));
        AlertDialog confirm = dialog("抢单确认");
        Spanned message = (Spanned) shadowOf(confirm).getMessage();
        // The pick dialog's message colours only the "1" in c1.
        ForegroundColorSpan one = message.getSpans(0, message.length(), ForegroundColorSpan.class)[0];
        assertEquals("1", message.subSequence(message.getSpanStart(one), message.getSpanEnd(one)).toString());
        assertEquals(color(activity, R.color.c1), one.getForegroundColor());
        press(confirm, DialogInterface.BUTTON_POSITIVE);

        waitFor(() -> activity.findViewById(R.id.bt_take_order).getVisibility() == View.GONE);
        assertEquals("等待联系", text(activity.findViewById(R.id.status), R.id.title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_op).getVisibility());
        assertEquals(4 + 14, steps(activity).getChildCount());
        // A successful pick posts EmptyHolder last (the event the home tab counts down on) and
        // leaves the backend with one pick fewer than PICKS_PER_DAY.
        assertTrue(bus.get(bus.size() - 1) instanceof EmptyHolder);
        assertEquals(server.Backend.PICKS_PER_DAY - 1, backend.picksLeft(PHONE));
    }

    /** Unverified: 实名认证 leads to VerifyNameActivity; verified there, the screen reloads and finds no picks left. */
    @Test
    public void pickChecksVerificationThenPicksLeft() {
        OrderDetailActivity activity = open("{\"loan_application_id\": 101}");

        tap(activity.findViewById(R.id.bt_take_order));
        // Without verification the pick shows a verification dialog instead of the confirmation,
        // and its positive button starts VerifyNameActivity.
        press(dialog("实名认证"), DialogInterface.BUTTON_POSITIVE);
        Intent verify = nextStarted();
        assertEquals(VerifyNameActivity.class.getName(), verify.getComponent().getClassName());

        backend.setVerified(PHONE, "张三", "110101199001011234");
        backend.setPicksLeft(PHONE, 0);
        // Keeps the first step view so the test can tell when the screen has rebuilt its rows
        // after reloading.
        View before = steps(activity).getChildAt(0);
        // RESULT_OK from verification makes the screen reload. The backend now has 0 picks left,
        // so the next tap shows the no-picks dialog, whose button only closes it.
        shadowOf(activity).receiveResult(verify, Activity.RESULT_OK, new Intent());
        waitFor(() -> steps(activity).getChildAt(0) != before);
        tap(activity.findViewById(R.id.bt_take_order));
        AlertDialog none = dialog("今天机会没有啦。");
        press(none, DialogInterface.BUTTON_POSITIVE);
        assertFalse(none.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pickTakenByAnotherLenderClosesTheScreen() {
        backend.setVerified(PHONE, "张三", "110101199001011234");
        OrderDetailActivity activity = open("{\"loan_application_id\": 101}");
        // The application is taken after the screen has loaded, so the screen still offers the
        // pick and the refusal only comes back from the server.
        backend.takeByOtherLender("101");

        tap(activity.findViewById(R.id.bt_take_order));
        press(dialog("抢单确认"), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "捷足先登".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        press(dialog("捷足先登"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    /** 1002: the screen takes the fresh data the error carries (here: no picks left) and redraws. */
    @Test
    public void pickOfOutOfDateDataRedrawsWithTheFreshData() {
        backend.setVerified(PHONE, "张三", "110101199001011234");
        OrderDetailActivity activity = open("{\"loan_application_id\": 101}");
        // The application changes after the screen has loaded. The pick then fails and the screen
        // redraws from the error's data, which keeps the pick button but now has no picks left.
        backend.touch("101");
        backend.setPicksLeft(PHONE, 0);

        View before = steps(activity).getChildAt(0);
        tap(activity.findViewById(R.id.bt_take_order));
        press(dialog("抢单确认"), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> steps(activity).getChildAt(0) != before);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_take_order).getVisibility());
        tap(activity.findViewById(R.id.bt_take_order));
        dialog("今天机会没有啦。");
    }

    @Test
    public void workOnAnOrder() {
        backend.setVerified(PHONE, "张三", "110101199001011234");
        int orderId = backend.pick(PHONE, "101");
        OrderDetailActivity activity = open("{\"order_id\": " + orderId + "}");
        View status = activity.findViewById(R.id.status);

        TextView title = (TextView) status.findViewById(R.id.title);
        assertEquals("等待联系", title.getText().toString());
        assertEquals(color(activity, R.color.c3), title.getCurrentTextColor());
        // The countdown's hours read 23 or 24, depending on the seconds that passed since the
        // pick.
        assertTrue(text(status, R.id.time).matches("2[34]:\\d\\d:\\d\\d"));
        assertEquals("请尽快联系客户，并在截止时间前完成关单", text(status, R.id.info));
        assertEquals(View.GONE, activity.findViewById(R.id.bt_take_order).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.close).getVisibility());

        // Contact starts ACTION_DIAL with the customer's number. It then moves the order to the
        // waiting-to-close status in colour a2, posts that status on the bus and shows the close
        // button.
        tap(activity.findViewById(R.id.bt_contact));
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911110101", dial.getDataString());
        waitFor(() -> "等待关单".equals(title.getText().toString()));
        assertEquals(color(activity, R.color.a2), title.getCurrentTextColor());
        assertEquals("待关单", ((JsonPayload) bus.get(bus.size() - 1)).payload.optJSONObject("order").optString("status"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close).getVisibility());

        tap(activity.findViewById(R.id.tv_contact_issue));
        press(dialog("无法联系上客户"), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> text(status, R.id.info).equals("已反馈无法联系客户，客服将尽快核实"));

        // Confirming the close shows the closed section, hides the status and action rows, and
        // closes the order on the backend.
        tap(activity.findViewById(R.id.close));
        press(dialog("确认关单"), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> activity.findViewById(R.id.status_closed).getVisibility() == View.VISIBLE);
        assertEquals("已关单", backend.order(orderId).optString("status"));
        assertTrue(text(activity.findViewById(R.id.status_closed), R.id.title).matches("已于.*关单"));
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_op).getVisibility());
    }

    @Test
    public void countdownEndFetchesTheOrderAgain() {
        backend.setVerified(PHONE, "张三", "110101199001011234");
        int orderId = backend.pick(PHONE, "101");
        OrderDetailActivity activity = open("{\"order_id\": " + orderId + "}");
        // With the sessions ended, a request at the countdown's end fails with the re-login toast,
        // which is how the test sees that the order was fetched again.
        backend.expireSessions(PHONE);

        // No toast appears after 23 hours. By 24 hours the countdown has ended, since it started
        // below 25 hours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }
}
