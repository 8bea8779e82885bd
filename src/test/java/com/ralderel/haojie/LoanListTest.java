/*
 * Tests the loan list on the main screen's second tab for the chosen city. It covers row names and
 * status icons, opening the detail of an unpicked row, pull-to-refresh down to an empty list,
 * loading the next page at the end of a scroll, and rebinding a row whose data lacks fields.
 * openList writes the city to preferences before starting MainActivity with tab "1". It then waits
 * for the first load to end, which shows as the SwipeRefreshLayout no longer refreshing.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ralderel.common.PrefsUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The 抢单 tab's loan list of the current city. */
public class LoanListTest extends AppTest {

    /** Signed in with 北京 picked, on the 抢单 tab with the first page loaded. */
    private static View openList() {
        signIn();
        // Written before start so the list's first request already uses this city.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "selected_city", "北京");
        MainActivity activity = start(MainActivity.class, new Intent().putExtra("tab", "1"));
        // The list fragment sits in R.id.tab2. Its root view holds both the refresh layout
        // (R.id.root) and the RecyclerView (R.id.container).
        View root = activity.getSupportFragmentManager().findFragmentById(R.id.tab2).getView();
        waitFor(() -> !refreshLayout(root).isRefreshing());
        return root;
    }

    private static SwipeRefreshLayout refreshLayout(View root) {
        return (SwipeRefreshLayout) root.findViewById(R.id.root);
    }

    private static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.container);
    }

    /** The shown row whose name reads name. */
    private static View row(View root, String name) {
        RecyclerView list = list(root);
        // Only rows that are laid out are child views, so this finds a row only while it is on
        // screen. Otherwise it throws an AssertionError naming the missing row.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(text(row, R.id.name))) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void showsTheCitysApplicationsAndOpensTheDetail() throws Exception {
        backend.setVerified(PHONE, "张三", "110101199001011234");
        // Picking application 104 marks one of the four rows as taken. That row shows the
        // to-contact icon and starts nothing when clicked, while an unpicked row opens
        // OrderDetailActivity with its JSON in the "order" extra.
        backend.pick(PHONE, "104");
        View root = openList();

        RecyclerView list = list(root);
        assertEquals(4, list.getAdapter().getItemCount());
        ImageView taken = (ImageView) row(root, "赵先生").findViewById(R.id.iv_status);
        assertEquals(View.VISIBLE, taken.getVisibility());
        assertEquals(R.drawable.status_to_contact, shadowOf(taken.getDrawable()).getCreatedFromResId());
        View open = row(root, "张先生");
        assertEquals(View.GONE, open.findViewById(R.id.iv_status).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.empty).getVisibility());

        row(root, "赵先生").performClick();
        assertNull(nextStarted());
        open.performClick();
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(103, new JSONObject(detail.getStringExtra("order")).getInt("loan_application_id"));
    }

    @Test
    public void pullToRefreshReloadsAndShowsTheEmptyView() throws Exception {
        View root = openList();
        assertTrue(refreshLayout(root).isEnabled());
        // Once the city has no loans, a refresh shows the empty view, hides the list and also
        // disables pull-to-refresh.
        backend.clearLoans("北京");

        pull(refreshLayout(root));
        waitFor(() -> root.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(root).getVisibility());
        assertFalse(refreshLayout(root).isEnabled());
        assertFalse(refreshLayout(root).isRefreshing());
    }

    /** Scrolls the list to its end, as a fling down would. */
    private static void scrollToEnd(View root) {
        // Scrolling far up and then far down reaches the end from any position. Idling the main
        // looper then runs the scroll callbacks that ask for the next page.
        list(root).scrollBy(0, -100000);
        list(root).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextPageLoadsAtTheEndUntilOffsetMinusOne() throws Exception {
        // With 61 loans the count goes 30, then 60, then 61. The short last page stops paging, so
        // when the backend later holds 70 loans, another scroll to the end loads nothing.
        backend.setCityLoanCount("北京", 61);
        View root = openList();
        RecyclerView.Adapter adapter = list(root).getAdapter();
        assertEquals(30, adapter.getItemCount());

        scrollToEnd(root);
        waitFor(() -> adapter.getItemCount() == 60);
        scrollToEnd(root);
        waitFor(() -> adapter.getItemCount() == 61);

        backend.setCityLoanCount("北京", 70);
        scrollToEnd(root);
        // The expected outcome is no change, which waitFor cannot wait on. So the test sleeps to
        // let any request come back, then idles the looper before checking.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(61, adapter.getItemCount());
    }

    @Test
    public void rowWithoutCreditInfoKeepsNoDetailsOfTheRowBefore() throws Exception {
        View root = openList();
        RecyclerView list = list(root);
        assertFalse(text(list.getChildAt(0), R.id.tv_salary).isEmpty());
        ((LoanAdapter) list.getAdapter()).setItems(new JSONArray().put(new JSONObject()
                .put("loan_application_id", 201).put("loan_info", new JSONObject().put("name", "钱女士"))));
        waitFor(() -> "钱女士".equals(text(list.getChildAt(0), R.id.name)));
        for (int id : new int[]{R.id.tv_salary_tip, R.id.tv_salary, R.id.tv_method_tip, R.id.tv_method,
                R.id.tv_card_tip, R.id.tv_card}) {
            assertEquals("", text(list.getChildAt(0), id));
        }
    }
}
