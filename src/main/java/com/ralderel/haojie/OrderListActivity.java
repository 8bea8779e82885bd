/*
 * Shows the user's orders with pull-to-refresh, paging and live status updates. onCreate builds
 * the adapter, then registerPush wires the views and starts fetchOrders. showOrdersPage replaces
 * the list and stores offset; requestOrders, buildPageParams and onOrdersPage instead build and
 * append a later page. offset and loading are state shared by these pipelines and the listener
 * classes. The event bus is subscribed once in onCreate and again on every resume, and incoming
 * messages are filtered by type in dispatchOrderUpdate and dispatchOrderClick.
 */
package com.ralderel.haojie;

import rx.Observable;
import rx.Subscription;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.EventBus;
import com.ralderel.common.PrefsUtils;
import com.ralderel.common.ProgressUtils;
import com.ralderel.hjb.api.ApiClient;
import com.ralderel.hjb.data.JsonHolder;
import com.ralderel.hjb.data.JsonPayload;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

//  订单列表

public class OrderListActivity extends BaseActivity {

    /**
     * Created in onCreate before registerPush runs, because registerPush hands it straight to the
     * RecyclerView.
     */
    private LoanAdapter adapter;
    private RecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Holds the bus subscription from the latest onResume so onPause can end it; the subscription
     * taken in onCreate is not touched by onPause.
     */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setupToolbar("全部订单", true);
        adapter = new LoanAdapter();
        registerPush();
        subscriptions.add(EventBus.getInstance().toObservable().subscribe(OrderListResultConsumer.create(this)));
    }

    /**
     * Ignores any bus message that is not a JsonPayload, so other event types on the shared bus
     * pass through without effect.
     */
    private void dispatchOrderUpdate(Object message) {
        if (message instanceof JsonPayload) {
            JsonPayload payload = (JsonPayload) message;
            onOrderUpdate(payload);
        }
    }

    /**
     * Acts only when the payload holds both an order and a loan_application object; the row is
     * matched by loan_application_id, which optLong reads as 0 when missing, and is given the
     * order's status string.
     */
    private void onOrderUpdate(JsonPayload payload) {
        AppLog.info("OrderListActivity#onOrderUpdate");
        JSONObject json = payload.payload;
        JSONObject order = json.optJSONObject("order");
        if (order != null) {
            JSONObject loanApp = json.optJSONObject("loan_application");
            if (loanApp != null) {
                long loanAppId = loanApp.optLong("loan_application_id");
                String status = order.optString("status");
                if (adapter != null) adapter.updateStatus(loanAppId, status);
                // An abandoned order ("已弃单") that leaves adapter.getItemCount() at 0 switches to the empty
                // view and turns off pull-to-refresh, the same state as an empty first page.
                if ("已弃单".equals(status) && adapter.getItemCount() == 0 && refreshLayout != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    refreshLayout.setEnabled(false);
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each resume subscribes anew; without the unsubscribe in onPause, every pause and resume
        // would stack one more live subscriber.
        subscription = EventBus.getInstance().toObservable().subscribe(OrderListDataConsumer.create(this));
        subscriptions.add(subscription);
    }

    private void dispatchOrderClick(Object message) {
        if (message instanceof JsonHolder) {
            JsonHolder holder = (JsonHolder) message;
            onOrderClick(holder);
        }
    }

    @Override
    protected void onPause() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onPause();
    }

    /**
     * Only JSON carrying an order_id opens the detail screen, and the whole object travels there
     * as its string form under the extra "order".
     */
    private void onOrderClick(JsonHolder holder) {
        AppLog.info("OrderListActivity onClick ----> OrderDetailActivity");
        JSONObject json = holder.json;
        AppLog.info("order: " + json.toString());
        if (json.has("order_id")) {
            IntentUtils.startActivity(OrderListActivity.this, OrderDetailActivity.class, "order", json.toString());
        }
    }

    /**
     * Wires pull-to-refresh, the list with its scroll listener, and the empty view's button, then
     * shows the spinner and requests the first page; it must run after adapter exists.
     */
    private void registerPush() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.root);
        //下拉进度的颜色
        refreshLayout.setColorSchemeResources(R.color.a1);
        // 下拉时触发
        refreshLayout.setOnRefreshListener(OrderListRefreshListener.create(this));
        recyclerView = (RecyclerView) findViewById(R.id.container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new OrderListScrollListener(this, layoutManager));
        emptyView = findViewById(R.id.empty);
        TextView btn = (TextView) emptyView.findViewById(R.id.tv_take);
        // throttleFirst drops taps within 500 ms of the last accepted one, so a quick double tap
        // opens the main tab once.
        subscriptions.add(RxView.clicks(btn).throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(OrderListVoidConsumer.create(this)));
        refreshLayout.setRefreshing(true);
        fetchOrders();
    }

    final void refresh() {
        fetchOrders();
    }

    /**
     * Opens MainActivity with tab "1" and finishes this screen, so Back from there does not return
     * to the empty order list.
     */
    private void openMainTab(Void view) {
        IntentUtils.startActivity(OrderListActivity.this, MainActivity.class, "tab", "1");
        finish();
    }

    /**
     * Chains the session_id preference through three stages for a later page; every stage here is
     * bound to this activity, unlike the first two stages of fetchOrders, which are shared
     * singletons.
     */
    final void requestOrders() {
        subscriptions.add(PrefsUtils.observe(this, "session_id")
                .filter(OrderListGetFunction.create(this))
                .map(OrderListFindFunction.create(this))
                .flatMap(OrderListHeaderFunction.create(this))
                .subscribe(OrderListPageConsumer.create(this), OrderListErrorConsumer.create(this)));
    }

    /**
     * False without a session or once offset is -1; for example, offset 60 with session "s"
     * returns true.
     */
    final Boolean canLoadMore(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        if (offset == -1) {
            // 到达底部
            return false;
        }
        return true;
    }

    /**
     * With offset 60 this yields session_id, status "0", size "30" and offset "60", all as
     * strings; the first-page builder sends the same keys without offset.
     */
    final HashMap buildPageParams(String sessionId) {
        return IntentUtils.buildParams(
                "session_id", sessionId,
                "status", "0",
                "size", String.valueOf(30),
                "offset", String.valueOf(offset)
        );
    }

    private Observable requestOrderList(HashMap params) {
        return ApiClient.getOrderList(OrderListActivity.this, params);
    }

    /**
     * Stores the returned offset even when the page is empty, and appends only a non-empty orders
     * array; a missing offset reads as 0.
     */
    private void onOrdersPage(JSONObject response) {
        loading = false;
        offset = response.optLong("offset");
        JSONArray ordersArray = response.optJSONArray("orders");
        if (ordersArray != null && ordersArray.length() > 0) {
            adapter.appendItems(ordersArray);
        }
    }

    private void handleLoadError(Throwable throwable) {
        loading = false;
        AppLog.error(throwable);
    }

    /**
     * Requests the list from the start: the session_id preference passes two shared singleton
     * stages and one activity-bound stage before reaching its consumers. Runs from registerPush
     * and from refresh.
     */
    private void fetchOrders() {
        subscriptions.add(PrefsUtils.observe(this, "session_id")
                .filter(OrderListParseFunction.getInstance())
                .map(OrderListDecodeFunction.getInstance())
                .flatMap(OrderListMapFunction.create(this))
                .subscribe(OrderListJsonConsumer.create(this), OrderListThrowableConsumer.create(this)));
    }

    /**
     * True for any non-null, non-empty session id, the same test as the first check in
     * canLoadMore.
     */
    static Boolean isNotEmpty2(String sessionId) {
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        return true;
    }

    /**
     * Like buildPageParams but with no offset, e.g. session_id, status "0" and size "30".
     */
    private static HashMap buildFirstPageParams(String sessionId) {
        return IntentUtils.buildParams("session_id", sessionId,
                "status", "0",
                "size", String.valueOf(30));
    }

    private Observable postRegistration(HashMap params) {
        return ApiClient.getOrderList(OrderListActivity.this, params);
    }

    private void showFirstPage(JSONObject json) {
        showOrdersPage(json);
    }

    /**
     * Passing null to showOrdersPage only stops the spinner, leaving the current list or empty
     * view as it was; the error message is then toasted.
     */
    private void logError(Throwable throwable) {
        showOrdersPage((JSONObject) null);
        ProgressUtils.showToast(OrderListActivity.this, throwable.getMessage());
    }

    /**
     * Paging cursor copied from each response; 0 before the first reply, and -1 makes canLoadMore
     * refuse further pages.
     */
    long offset = 0;
    /**
     * Cleared in onOrdersPage and handleLoadError; package-visible, like offset.
     */
    boolean loading = false;

    /**
     * A null response leaves the views alone; an absent or empty orders array shows the empty view
     * and disables pull-to-refresh, while any orders replace the adapter's items and re-enable it.
     */
    private void showOrdersPage(JSONObject response) {
        refreshLayout.setRefreshing(false);
        if (response != null) {
            offset = response.optLong("offset");
            JSONArray ordersArray = response.optJSONArray("orders");
            if (ordersArray == null || ordersArray.length() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                refreshLayout.setEnabled(false);
            } else {
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.setItems(ordersArray);
                refreshLayout.setEnabled(true);
            }
        }
    }

    // Entry points used by the listener classes of this package.
    static Observable requestOrderList(OrderListActivity activity, HashMap params) {
        return activity.requestOrderList(params);
    }

    static void dispatchOrderUpdate(OrderListActivity activity, Object message) {
        activity.dispatchOrderUpdate(message);
    }

    static void handleLoadError(OrderListActivity activity, Throwable throwable) {
        activity.handleLoadError(throwable);
    }

    static void openMainTab(OrderListActivity activity, Void view) {
        activity.openMainTab(view);
    }

    static void onOrdersPage(OrderListActivity activity, JSONObject response) {
        activity.onOrdersPage(response);
    }

    static Observable postRegistration(OrderListActivity activity, HashMap params) {
        return activity.postRegistration(params);
    }

    static void dispatchOrderClick(OrderListActivity activity, Object message) {
        activity.dispatchOrderClick(message);
    }

    static void logError(OrderListActivity activity, Throwable throwable) {
        activity.logError(throwable);
    }

    static void showFirstPage(OrderListActivity activity, JSONObject json) {
        activity.showFirstPage(json);
    }

    static HashMap createFirstPageParams(String sessionId) {
        return buildFirstPageParams(sessionId);
    }
}
