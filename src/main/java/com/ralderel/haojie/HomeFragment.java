/*
 * Shows the home screen's total loan count, remaining take-order count and FAQ list, all read from
 * one summary JSON object. onCreate subscribes to the app-wide event bus for the fragment's whole
 * life, and each EmptyHolder event lowers the cached left_take_times by one and redraws it.
 * onViewCreated wires three throttled buttons into the host activity's CompositeSubscription. It
 * then binds the cached summary, or, when none is held, reads the session id preference, requests
 * the summary and binds the result once it arrives. The summary field outlives the view, so a
 * recreated view reuses it without a new request.
 */
package com.ralderel.haojie;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.ralderel.hjb.api.ApiClient;
import com.ralderel.hjb.data.EmptyHolder;
import com.ralderel.common.EventBus;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.PrefsUtils;
import com.ralderel.common.ProgressUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends android.support.v4.app.Fragment {

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept in its own field rather than the activity's set, so it runs from onCreate to
        // onDestroy whether or not a view exists.
        summarySubscription = EventBus.getInstance().toObservable().subscribe(HomeFragmentCallback.create(this));
    }

    void onEvent(Object event) {
        if (event instanceof EmptyHolder) {
            decrementTakeTimes((EmptyHolder) event);
        }
    }

    private void decrementTakeTimes(EmptyHolder holder) {
        // Without a view or a summary nothing is recorded, so the next bindSummary shows whatever
        // count the server sent.
        if (rootView != null && summary != null) {
            // optInt gives 0 for a missing key, so a missing count becomes -1 and is clamped to 0;
            // a count of 3 becomes 2.
            int left = summary.optInt("left_take_times") - 1;
            if (left < 0) left = 0;
            try {
                // Written back into the cached summary so a later bindSummary, after the view is
                // recreated, shows the lowered value.
                summary.put("left_take_times", left);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updateLeftTimes(left);
        }
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.info("HomeFragment onCreateView");
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override public void onViewCreated(View root, Bundle savedInstanceState) {
        AppLog.info("HomeFragment onViewCreated");

        super.onViewCreated(root, savedInstanceState);

        rootView = root;
        // Borrows the activity's CompositeSubscription, so button, request and FAQ subscriptions
        // end when the activity clears that set; the host must be a BaseActivity.
        subscriptions = ((BaseActivity) getActivity()).subscriptions;

        // Runs before any binding, because bindSummary uses the takeOrderButton field set here.
        bindButtons(root);

        if (summary != null) {
            bindSummary();
        } else {
            loadSummary();
        }
    }

    private void loadSummary() {
        // The cast means this path needs a MainActivity host.
        final MainActivity activity = (MainActivity) getActivity();

        // The session id preference is mapped into request parameters and flat-mapped into the
        // summary request, with the loading dialog shown on subscribe; errors go to a callback
        // built from the activity.
        subscriptions.add(PrefsUtils.observe(activity, "session_id")
                .map(HomeFragmentStringFunc.get())
                .flatMap(MainActivityMapFunc.create(activity))
                .doOnSubscribe(HomeFragmentMainAction.create(this, activity))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(HomeJsonCallback.create(this), MainErrorCallback.create(activity))
        );
    }

    static HashMap buildSessionParams(String session) {
        return IntentUtils.buildParams("session_id", session);
    }

    static Observable requestSummary(MainActivity activity, HashMap map) {
        return ApiClient.startup(activity, map);
    }

    void showLoading(MainActivity activity) {
        ProgressUtils.show(activity, getString(R.string.loading));
    }

    /**
     * The result is cached even when no view exists; onViewCreated binds it later.
     */
    void onSummaryLoaded(JSONObject json) {
        ProgressUtils.dismiss();

        summary = json;
        if (rootView != null) {
            bindSummary();
        }
    }

    static void handleLoadError(MainActivity activity, Throwable e) {
        activity.handleError(e);
    }

    /**
     * Last loaded summary, null until the first successful load.
     */
    public JSONObject summary;

    /**
     * Needs rootView, summary and takeOrderButton set, which holds because both callers run only
     * after onViewCreated has stored the view and bound the buttons.
     */
    private void bindSummary() {
        // 设置总贷款笔数
        ((TextView) rootView.findViewById(R.id.tv_total))
                .setText(String.valueOf(summary.optInt("total_loan_count")));

        // 设置剩余抢单次数
        int left = summary.optInt("left_take_times");
        updateLeftTimes(left);
        // A count of 0 makes the take-order button unclickable and half transparent.
        takeOrderButton.setClickable(left > 0);
        takeOrderButton.setAlpha(left > 0 ? 1 : 0.5f);

        renderFaqs(rootView);
    }

    private void updateLeftTimes(int left) {
        TextView leftTextView = (TextView) rootView.findViewById(R.id.tv_left);
        String text = "您还剩" + left + "次抢单机会";
        Spannable spanText = new SpannableString(text);
        int color = getResources().getColor(R.color.c1);
        // Colors only the number: the prefix is three characters, so for left = 12 the span covers
        // indices 3 to 5, exactly the two digits.
        spanText.setSpan(new ForegroundColorSpan(color), 3, String.valueOf(left).length() + 3,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        leftTextView.setText(spanText);
    }

    private Subscription summarySubscription;

    @Override public void onDestroy() {
        // Ends only the event-bus subscription; view subscriptions belong to the activity's set.
        if (summarySubscription != null) {
            summarySubscription.unsubscribe();
        }

        super.onDestroy();
    }

    /*============================================================================
    | 动态渲染 FAQ
    ============================================================================*/
    private void renderFaqs(View rootView) {
        // 绑定常见问题
        LinearLayout faqContainer = (LinearLayout) rootView.findViewById(R.id.ll_qa_container);
        // optJSONArray returns null for a missing or non-array value, so either case adds no FAQ
        // rows.
        JSONArray faqs = summary.optJSONArray("faqs");
        if (faqs == null || faqs.length() == 0) return;

        for (int i = 0; i < faqs.length(); i++) {
            JSONObject faq = faqs.optJSONObject(i);
            // Inflated without a parent, so the container applies default layout params when the
            // item is added.
            View item = getActivity().getLayoutInflater().inflate(R.layout.item_faq, null);
            TextView title = (TextView) item.findViewById(R.id.title),
                     content = (TextView) item.findViewById(R.id.content);

            title.setText(faq.optString("title"));
            content.setText(faq.optString("detail"));

            // Each FAQ row gets its own click subscription, throttled to one tap per 500 ms and
            // held by the activity's set.
            subscriptions.add(RxView.clicks(item)
                    .throttleFirst(500, TimeUnit.MILLISECONDS)
                    .subscribe(HomeFragmentClickAction.create(this))
            );

            faqContainer.addView(item);
            // Dividers go only between rows: 3 FAQs give 2 dividers.
            if (i < faqs.length() - 1) {
                faqContainer.addView(createDivider());
            }
        }
    }

    private View createDivider() {
        View v = new View(getContext());
        // The height is 1dp converted to pixels.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                IntentUtils.dpToPx(getContext(), 1));
        v.setLayoutParams(p);
        v.setBackgroundColor(getResources().getColor(R.color.divider));

        return v;
    }

    private CompositeSubscription subscriptions;
    private Button takeOrderButton;

    private void bindButtons(View rootView) {
        View ordersButton = rootView.findViewById(R.id.rl_my_orders);
        // Each of the three buttons ignores repeat taps within 500 ms.
        subscriptions.add(RxView.clicks(ordersButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(HomeFinishCallback.create(this)));

        takeOrderButton = (Button) rootView.findViewById(R.id.bt_take_order);
        subscriptions.add(RxView.clicks(takeOrderButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(HomeDoneCallback.create(this)));

        TextView moreButton = (TextView) rootView.findViewById(R.id.tv_more);
        subscriptions.add(RxView.clicks(moreButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(HomeSuccessCallback.create(this))
        );
    }

    void onOrdersClick(Void v) {
        IntentUtils.startActivity(getActivity(), OrderListActivity.class, "type", "all");
    }

    void onLoanTabClick(Void v) {
        ((MainActivity) getActivity()).tabHost.setCurrentTab(1);
    }

    void openFaqPage() {
        IntentUtils.startActivity(getActivity(), WebViewActivity.class,
                "link", getString(R.string.host) + "/l/faq");
    }
}
