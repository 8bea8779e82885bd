/*
 * Tests the home tab of the main screen. It covers the summary total, the picks-left sentence with
 * its coloured count, the FAQ rows and the links they open, the button that switches to the second
 * tab, and how the count reacts to EmptyHolder events on the EventBus. Each test goes through
 * open, which sets the backend's picks-left count before the activity starts. It also drains
 * already-started intents, so later nextStarted calls return only what a click starts.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralderel.common.EventBus;
import com.ralderel.hjb.data.EmptyHolder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The home tab (HomeFragment) of MainActivity. */
public class HomeTest extends AppTest {

    /** Signs in with picksLeft picks left today and opens the main screen once its summary shows. */
    private MainActivity open(int picksLeft) {
        signIn();
        // This must come before start, so the first summary the screen loads already shows the
        // chosen count.
        backend.setPicksLeft(PHONE, picksLeft);
        MainActivity a = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // tv_total stays empty until the summary has arrived, so a non-empty total marks the
        // screen as loaded.
        waitFor(() -> text(a, R.id.tv_total).length() > 0);
        while (nextStarted() != null) ; // what the start opened, if anything
        return a;
    }

    /**
     * Taps the view and returns the intent that was started, or null if the tap started nothing.
     */
    private static Intent click(View view) {
        tap(view);
        return nextStarted();
    }

    @Test
    public void showsSummaryAndOpensItsPages() {
        MainActivity a = open(3);
        assertEquals("10", text(a, R.id.tv_total));
        TextView left = (TextView) a.findViewById(R.id.tv_left);
        assertEquals("您还剩3次抢单机会", left.getText().toString());
        // The text is a Spanned with exactly one ForegroundColorSpan, in colour c1, covering only
        // the count. For 3 picks left the span covers just "3".
        Spanned span = (Spanned) left.getText();
        ForegroundColorSpan[] colours = span.getSpans(0, span.length(), ForegroundColorSpan.class);
        assertEquals(1, colours.length);
        assertEquals(a.getResources().getColor(R.color.c1), colours[0].getForegroundColor());
        assertEquals("3", span.subSequence(span.getSpanStart(colours[0]), span.getSpanEnd(colours[0])).toString());

        // Three FAQ rows from the backend, with a divider between each two.
        LinearLayout faqs = (LinearLayout) a.findViewById(R.id.ll_qa_container);
        // Three FAQ rows plus two dividers give five children. Rows sit at indexes 0, 2 and 4; the
        // dividers at 1 and 3 have no title view.
        assertEquals(5, faqs.getChildCount());
        assertEquals("如何抢单？", text(faqs.getChildAt(0), R.id.title));
        assertNull(faqs.getChildAt(1).findViewById(R.id.title));
        String faqLink = a.getString(R.string.host) + "/l/faq";
        // Steps by two so only the rows are clicked. Every row, and the "more" link after them,
        // opens the same link: the host string plus the faq path.
        for (int i = 0; i < 5; i += 2) {
            Intent web = click(faqs.getChildAt(i));
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(faqLink, web.getStringExtra("link"));
        }
        assertEquals(faqLink, click(a.findViewById(R.id.tv_more)).getStringExtra("link"));
        assertEquals(OrderListActivity.class.getName(),
                click(a.findViewById(R.id.rl_my_orders)).getComponent().getClassName());

        click(a.findViewById(R.id.bt_take_order));
        // The take-order button switches the tab host to index 1 instead of starting an activity.
        assertEquals(1, a.tabHost.getCurrentTab());
    }

    @Test
    public void takeOrderDisabledWithNoneLeft() {
        MainActivity a = open(0);
        assertEquals("您还剩0次抢单机会", text(a, R.id.tv_left));
        View take = a.findViewById(R.id.bt_take_order);
        // With zero picks left the button stays visible but is not clickable and is drawn at half
        // alpha.
        assertFalse(take.isClickable());
        assertEquals(0.5f, take.getAlpha(), 0f);
    }

    @Test
    public void pickOnTheBusLowersCountNotBelowZero() {
        MainActivity a = open(1);
        // Each EmptyHolder event lowers the shown count by one. The second post checks that the
        // count stays at 0 instead of going negative.
        EventBus.getInstance().post(new EmptyHolder());
        assertEquals("您还剩0次抢单机会", text(a, R.id.tv_left));
        EventBus.getInstance().post(new EmptyHolder());
        assertEquals("您还剩0次抢单机会", text(a, R.id.tv_left));
    }
}
