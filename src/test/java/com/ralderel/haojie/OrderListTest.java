/*
 * Drives the order list screen against the test backend. Each test has the lender pick loan
 * applications, which become orders, then opens OrderListActivity and polls its RecyclerView
 * adapter until it reaches the expected count. Pull to refresh reloads the first page of 30,
 * reaching the last row loads the next page, and tapping a row starts the detail screen with the
 * order as JSON. Orders changed on the detail and revoke screens reach the list over the bus, so
 * those tests pause the list before opening the other screen and then wait for its rows to change.
 * Every scroll and click is followed by a settle, because the loads and adapter updates run as
 * posted work.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The order list, and the orders the detail and revoke screens post on the bus. */
public class OrderListTest extends AppTest {

    /**
     * Every test runs as a signed-in, verified lender with 40 picks left, which covers the 34
     * picks the longest test makes.
     */
    @Before
    public void lender() {
        signIn();
        backend.setVerified(PHONE, "张三", "110101199003070011");
        backend.setPicksLeft(PHONE, 40);
    }

    /** The lender picks application loanId (101-110 from the data file, copies added in 北京 after); the order id. */
    private static int pick(int loanId) {
        // Ids past 110 first set the 北京 loan count to loanId - 106 (133 sets it to 27); ids up to
        // 110 need no setup.
        if (loanId > 110) backend.setCityLoanCount("北京", loanId - 106);
        return backend.pick(PHONE, String.valueOf(loanId));
    }

    private static void settle() {
        // Runs the main looper's tasks that fall due within the next 100 ms, so scroll and click
        // handlers and the adapter's posted updates take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView rows(Activity a) {
        return (RecyclerView) a.findViewById(R.id.container);
    }

    private static int count(Activity a) {
        return rows(a).getAdapter().getItemCount();
    }

    private static void scrollToEnd(Activity a) {
        // Starting from the top means the large scrollBy always ends on the last row, and that row
        // is what starts the next page load.
        rows(a).scrollToPosition(0);
        settle();
        rows(a).scrollBy(0, 100000);
        settle();
    }

    /** Taps the top row and returns the intent the list started. */
    private static Intent tapTopRow(Activity a) {
        rows(a).scrollToPosition(0);
        settle();
        // Child 0 is the top row only after the scroll to position 0 and the settle.
        rows(a).getChildAt(0).performClick();
        settle();
        return nextStarted();
    }

    @Test
    public void loadsRefreshesPagesAndOpensDetail() throws Exception {
        // This makes 32 orders: 101 to 110 from the data file and 111 to 132 as 北京 copies, which
        // is more than the first page of 30.
        for (int id = 101; id <= 132; id++) pick(id);
        OrderListActivity a = open(OrderListActivity.class, new Intent()).get();
        waitFor(() -> count(a) == 30);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.root);
        assertTrue(refresh.isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());

        // Pull to refresh (what the gesture does: spinner, then the app's listener) reloads the first page.
        int newest = pick(133);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        assertEquals(30, count(a));
        Intent detail = tapTopRow(a);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The top row is the order from the pick of 133, made last, so the list is newest first;
        // the intent carries that order as JSON under "order".
        assertEquals(newest, new JSONObject(detail.getStringExtra("order")).getInt("order_id"));

        // The last row on screen loads the next page (33 orders in all); offset -1 ends paging.
        scrollToEnd(a);
        // The 30 rows of the first page plus 3 from the second give all 33 orders.
        waitFor(() -> count(a) == 33);
        // This 34th order is never loaded: the second page's answer ended paging, so the next
        // scroll sends no request and the count stays at 33.
        pick(134);
        scrollToEnd(a);
        assertFalse(a.loading);
        assertEquals(33, count(a));
    }

    @Test
    public void orderFromDetailScreenUpdatesItsRow() {
        pick(101);
        ActivityController<OrderListActivity> list = open(OrderListActivity.class, new Intent());
        waitFor(() -> count(list.get()) == 1);
        Intent toDetail = tapTopRow(list.get());
        // Pausing keeps the list alive behind the detail screen, so the bus event must update its
        // row while the list is not in front.
        list.pause();

        // 联系 on the detail screen moves the order to 待关单 and posts it on the bus.
        OrderDetailActivity detail = open(OrderDetailActivity.class, toDetail).get();
        // The status view appears once the detail screen has loaded the order, so the click below
        // acts on a loaded order.
        waitFor(() -> detail.findViewById(R.id.status).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.bt_contact).performClick();
        waitFor(() -> {
            // Each poll settles the looper, so the rebind that follows the bus event reaches the
            // row's icon.
            settle();
            ImageView icon = (ImageView) rows(list.get()).getChildAt(0).findViewById(R.id.iv_status);
            return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.status_to_close;
        });
    }

    @Test
    public void abandonedOrdersLeaveTheListForTheEmptyView() {
        int first = pick(101);
        int second = pick(102);
        ActivityController<OrderListActivity> list = open(OrderListActivity.class, new Intent());
        OrderListActivity a = list.get();
        waitFor(() -> count(a) == 2);
        list.pause();

        // Each revoke finishes on the close screen, and the still-paused list drops that order
        // when the bus event arrives.
        revoke(first);
        waitFor(() -> count(a) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.empty).getVisibility());
        revoke(second);
        waitFor(() -> a.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(0, count(a));
        // With no orders left, the RecyclerView is hidden and the empty view takes its place.
        assertEquals(View.GONE, rows(a).getVisibility());

        // The empty view's 去抢单 opens the 抢单 tab and closes the list.
        list.resume();
        // The list was resumed first, so the click on 去抢单 runs on the screen in front.
        a.findViewById(R.id.tv_take).performClick();
        settle();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("tab"));
        assertTrue(a.isFinishing());
    }

    /** The revoke screen, opened for the order as the detail screen opens it, submits a reason. */
    private void revoke(int orderId) {
        // The id goes in as a string extra, not an int.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloseOrderActivity.class)
                .putExtra("order_id", String.valueOf(orderId));
        CloseOrderActivity close = open(CloseOrderActivity.class, intent).get();
        ((EditText) close.findViewById(R.id.et_reason)).setText("客户已在别处贷款");
        close.findViewById(R.id.bt).performClick();
        // The close screen finishes only after its submission, so the bus event has been posted by
        // then.
        waitFor(close::isFinishing);
    }
}
