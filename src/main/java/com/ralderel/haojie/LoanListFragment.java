/*
 * Shows a paged, city-filtered loan list in a RecyclerView inside a SwipeRefreshLayout, with an
 * empty view when the first page has no loans. fetchLoans requests the first page on view
 * creation, pull to refresh and city change, and onRefreshComplete replaces the adapter's items.
 * fetchLoansWithSession requests a further page, and onLoanListLoaded appends it. Both read the
 * session id preference and send session, city, offset and a size of 30; the server's returned
 * offset becomes the next start. City events arrive over the event bus for the activity's
 * lifetime, loan-click events only between onResume and onPause.
 */
package com.ralderel.haojie;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralderel.hjb.api.ApiClient;
import com.ralderel.hjb.data.JsonHolder;
import com.ralderel.hjb.data.TextHolder;
import com.ralderel.common.EventBus;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.PrefsUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loan List Fragment
 */
public class LoanListFragment extends android.support.v4.app.Fragment {
    private RecyclerView recyclerView;
    private LoanAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;

    /**
     * Next page start as returned by the server. -1 stops all further list requests until a city
     * change or a refresh resets it.
     */
    long offset = 0;
    /**
     * Cleared by onLoanListLoaded and onPageError when a further-page request ends.
     */
    boolean loading = false;
    private String city = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so the adapter and its items survive view recreation.
        adapter = new LoanAdapter();

        MainActivity activity = (MainActivity) getActivity();
        // The first request uses the activity's city; the host must be a MainActivity.
        city = activity.getCity();

        subscriptions = activity.subscriptions;
        // Held in the activity's set, so city events still arrive while no view exists.
        subscriptions.add(EventBus.getInstance().toObservable()
                .subscribe(LoanListResultCallback.create(this))
        );
    }

    // 用户切换城市时刷新列表
    void onCityEvent(Object event) {
        if (event instanceof TextHolder) {
            onCityChanged((TextHolder) event);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Made again on every onResume() and cancelled in onPause(), so loan clicks are handled only between
        // the two calls.
        loadSubscription = EventBus.getInstance().toObservable()
                .subscribe(LoanListNextCallback.create(this));
        // Also added to the activity's set; unsubscribing in onPause ends it early.
        subscriptions.add(loadSubscription);
    }

    void onLoanClickEvent(Object e) {
        if (e instanceof JsonHolder) {
            openLoanDetail((JsonHolder) e);
        }
    }

    @Override
    public void onPause() {
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }

        super.onPause();
    }

    private void openLoanDetail(JsonHolder e) {
        AppLog.info("LoanListFragment onClick ----> OrderDetailActivity");
        final JSONObject json = e.json;
        // Only loans without an order key open the detail screen, with the whole loan JSON passed
        // as the order extra.
        if (!json.has("order")) {
            IntentUtils.startActivity(getActivity(), OrderDetailActivity.class,
                    "order", json.toString());
        }
    }

    private void onCityChanged(TextHolder e) {
        String city = e.text;
        // Empty or unchanged cities are ignored, so a repeated event does not reload.
        if (TextUtils.isEmpty(city) || city.equals(this.city)) return;

        // 选择城市时，重置偏移量，重新加载全部列表
        this.city = city;
        offset = 0;

        AppLog.info("用户选择城市: " + city);
        // Before the view exists only city and offset change; onViewCreated then fetches with
        // them.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            fetchLoans();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info("LoanListFragment onCreateView");
        return inflater.inflate(R.layout.fragment_loan_list, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppLog.info("LoanListFragment onViewCreated");

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.root);
        refreshLayout.setColorSchemeResources(R.color.a1);
        refreshLayout.setOnRefreshListener(LoanListRefreshListener.create(this));

        // RecyclerView 的绑定以及样式调整
        recyclerView = (RecyclerView) view.findViewById(R.id.container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoanListScrollListener(this, layoutManager));

        emptyView = view.findViewById(R.id.empty);

        // The spinner is shown before the first request and stopped in onRefreshComplete.
        refreshLayout.setRefreshing(true);
        fetchLoans();
    }

    /**
     * Reloads from the first page, as onCityChanged does.
     */
    final void onRefreshRequested() {
        offset = 0;
        fetchLoans();
    }

    final void fetchLoansWithSession() {
        // Same pipeline shape as fetchLoans, built from a separate set of callback objects.
        subscriptions.add(PrefsUtils.observe(getContext(), "session_id")
                .filter(LoanListStringMapperD.create(this))
                .map(LoanListStringMapper.create(this))
                .flatMap(LoanListMapMapper.create(this))
                .subscribe(LoanListDetailCallback.create(this), LoanListFailureCallback.create(this))
        );
    }

    /**
     * Returns a boxed Boolean for the filter step: a non-empty session with offset 30 passes; any
     * session with offset -1, or an empty session, fails.
     */
    Boolean canLoadMore(String session) {
        return !TextUtils.isEmpty(session) && offset != -1;
    }

    HashMap buildLoanParams(String session) {
        // The page size is fixed at 30, and offset is sent as a decimal string.
        return IntentUtils.buildParams("session_id", session, "city", city,
                "offset", String.valueOf(offset), "size", String.valueOf(30));
    }

    Observable requestPage(HashMap params) {
        return ApiClient.getLoanList(getActivity(), params);
    }

    void onLoanListLoaded(JSONObject json) {
        loading = false;
        // Offset is taken even when the page is empty, so a returned -1 stops further pages; a
        // missing offset reads as 0.
        offset = json.optLong("offset");

        JSONArray loans = json.optJSONArray("loans");
        if (loans == null || loans.length() <= 0)
            return;

        // 将 Page 数据追加到列表
        adapter.appendItems(loans);
    }

    void onPageError(Throwable e) {
        loading = false;
        // The error is only logged; no message is shown.
        AppLog.error(e);
    }

    private void fetchLoans() {
        subscriptions.add(PrefsUtils.observe(getContext(), "session_id")
                .filter(LoanListStringMapperC.create(this))
                .map(LoanListStringMapperB.create(this))
                .flatMap(LoanListMapMapperB.create(this))
                .subscribe(LoanListJsonCallback.create(this), LoanListErrorCallback.create(this))
        );
    }

    Boolean hasMorePages(String session) {
        return !TextUtils.isEmpty(session) && offset != -1;
    }

    HashMap buildPageParams(String session) {
        return IntentUtils.buildParams("session_id", session, "city", city,
                "offset", String.valueOf(offset), "size", String.valueOf(30));
    }

    Observable requestFirstPage(HashMap params) {
        return ApiClient.getLoanList(getContext(), params);
    }

    void onLoaded(JSONObject json) {
        onRefreshComplete(json);
    }

    void onLoadError(Throwable e) {
        // Passing null stops the spinner but skips all list changes before the activity reports
        // the error.
        onRefreshComplete(null);

        ((MainActivity) getActivity()).handleError(e);
    }

    private Subscription loadSubscription;
    private CompositeSubscription subscriptions;

    private void onRefreshComplete(JSONObject json) {
        AppLog.info("LoanListFragment#onRefreshComplete");

        refreshLayout.setRefreshing(false);
        if (json == null) return;

        offset = json.optLong("offset");
        final JSONArray loans = json.optJSONArray("loans");

        // 没有贷款列表，显示空状态
        if (loans == null || loans.length() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

            // 无贷款项目情况下禁用下拉刷新
            refreshLayout.setEnabled(false);
            return;
        }

        // 显示贷款列表
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);

        // 有贷款列表情况下启用下拉刷新
        adapter.setItems(loans);
        refreshLayout.setEnabled(true);
    }

}
