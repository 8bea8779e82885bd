/*
 * Tests the screen for abandoning a picked order. The first test checks that the submit button
 * follows the reason text. The second test runs the whole path: the detail screen's abort button
 * starts the close screen for a result, a reason is submitted, the backend records the new status
 * and tip, and the result goes back to the detail screen. It subscribes to the EventBus before
 * anything starts, so it counts every event posted during the flow.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ralderel.common.EventBus;
import com.ralderel.hjb.data.JsonPayload;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import rx.Subscription;

/** 放弃 on the detail screen, the reason, and the revoked order going back. */
public class CloseOrderTest extends AppTest {

    @Test
    public void submitIsEnabledOnlyWithAReason() {
        signIn();
        CloseOrderActivity activity = start(CloseOrderActivity.class, new Intent().putExtra("order_id", "5001"));
        View submit = activity.findViewById(R.id.bt);
        EditText reason = (EditText) activity.findViewById(R.id.et_reason);

        // Clearing the text after setting it checks that the button follows every text change, not
        // only the first one.
        assertFalse(submit.isEnabled());
        reason.setText("客户已在别处贷款");
        assertTrue(submit.isEnabled());
        reason.setText("");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void revokeReturnsTheOrderToTheDetailScreenAndTheBus() {
        // Collects every EventBus event from here on, in order. The sizes checked later (1, then
        // 2) hold only if nothing else posts during this test.
        List<Object> bus = new ArrayList<>();
        Subscription subscription = EventBus.getInstance().toObservable().subscribe(bus::add);
        backend.setVerified(PHONE, "张三", "110101199001011234");
        // pick returns the new order's id, which is used both to open the detail screen and to
        // read the backend's record of the order.
        int orderId = backend.pick(PHONE, "101");
        OrderDetailActivity detail = OrderDetailTest.open("{\"order_id\": " + orderId + "}");

        tap(detail.findViewById(R.id.abort));
        // The captured intent is used twice: to start the close screen here, and as the request
        // when the result is handed back to the detail screen.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(CloseOrderActivity.class.getName(), started.intent.getComponent().getClassName());
        CloseOrderActivity close = start(CloseOrderActivity.class, started.intent);
        ((EditText) close.findViewById(R.id.et_reason)).setText("客户已在别处贷款");
        tap(close.findViewById(R.id.bt));

        // Submitting finishes the close screen once the backend has answered, so the backend's
        // status and tip are only checked after that.
        waitFor(close::isFinishing);
        assertEquals("已弃单", backend.order(orderId).optString("status"));
        // The tip is the abandoned status text, a full-width colon, then the reason typed above.
        assertEquals("已弃单：客户已在别处贷款", backend.order(orderId).optString("tip"));
        assertEquals(Activity.RESULT_OK, shadowOf(close).getResultCode());
        // Submitting posts exactly one event: a JsonPayload whose order object carries the revoked
        // order's id.
        assertEquals(1, bus.size());
        assertEquals(orderId, ((JsonPayload) bus.get(0)).payload.optJSONObject("order").optInt("order_id"));

        // Handing RESULT_OK and the close screen's result intent to the detail screen makes it
        // finish and post a second event, this one carrying the abandoned status.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(close).getResultIntent());
        assertTrue(detail.isFinishing());
        assertEquals(2, bus.size());
        assertEquals("已弃单", ((JsonPayload) bus.get(1)).payload.optJSONObject("order").optString("status"));
        // The bus is reached through getInstance, so this subscriber must be removed or it would
        // keep collecting events after the test.
        subscription.unsubscribe();
    }
}
