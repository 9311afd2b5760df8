/*
 * Robolectric tests of the membership screens: the product list with its agreement tick, the pay
 * sheet and its payment methods, a failed payment, a completed one, and the paged order history.
 * Each test logs a user in through AcyAccountTest.loggedIn and lets TestSupport's server answer
 * the product and order requests. Some tests replace a single server handler with register. The
 * completed-payment test puts the original handler back in a finally block. Payment outcomes are
 * observed on two channels: the app's EventBus, which carries the paid event, and a CommandBus
 * listener, which records commands. Each observer is removed from the bus at the end of its test.
 */
package com.meldano.putonghua.main;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.common.CommandBus;
import app.common.ResponseListener;
import app.data.entity.Product;
import app.data.entity.StateInfo;
import app.eval.result.ViewUtils;
import app.recycler.EventBus;
import app.ui.FinishDialog;
import com.meldano.putonghua.R;
import com.meldano.putonghua.TestSupport;
import com.meldano.putonghua.layer.DialogPay;
import stubs.server.Store;
import stubs.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AcyMemberTest {

    @After
    public void tearDown() {
        TestSupport.resetProcess();
    }

    private static AcyMember openProducts() {
        AcyMember member = Robolectric.buildActivity(AcyMember.class).setup().get();
        // The screen is ready once the four product rows have loaded and the pay methods are
        // known. Both come from separate data, so the test waits for both.
        TestSupport.await(() -> member.itemList.size() == 4 && !member.payItems.isEmpty());
        return member;
    }

    /** The buy button of the product row titled [title] (scrolled into view). */
    private static View buy(AcyMember member, String title) {
        RecyclerView list = member.findViewById(R.id.recycler);
        for (int i = 0; i < member.itemList.size(); i++) {
            if (member.itemList.get(i) instanceof Product && title.equals(((Product) member.itemList.get(i)).title)) {
                // Scrolling alone binds no rows. Measuring and laying the list out at a 1080×1920
                // screen creates the view holder for position i, so its buy button exists.
                list.scrollToPosition(i);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.button_buy);
            }
        }
        // Reached only when no loaded product row has that title.
        throw new AssertionError("no product " + title);
    }

    /** Buys [title] with the pay method at [method] in the pay sheet. */
    private static void payWith(AcyMember member, String title, int method) {
        buy(member, title).performClick();
        DialogPay pay = (DialogPay) ShadowDialog.getLatestDialog();
        LinearLayout methods = pay.findViewById(R.id.flLayer);
        // method is the child index inside the pay sheet: 0 is the first listed method and 1 the
        // second.
        methods.getChildAt(method).performClick();
        pay.findViewById(R.id.btn_go).performClick();
        // Idling the main looper lets the click's work posted to the main thread run before the
        // caller checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The products, the protocol tick, and the pay sheet with the product's price and the pay methods. */
    @Test
    public void productsOpenThePaySheet() {
        AcyAccountTest.loggedIn(TestSupport.server(), "13300005555", "");
        AcyMember member = openProducts();
        assertEquals("季度会员", ((Product) member.itemList.get(2)).title);

        // The agreement starts ticked, so this first tap unticks it and the buy tap below is
        // refused with a toast and no sheet.
        member.findViewById(R.id.btn_protocol).performClick();
        buy(member, "季度会员").performClick();
        assertEquals("请先阅读并勾选同意会员服务协议", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // Ticks the agreement again, so the same buy tap now opens the pay sheet.
        member.findViewById(R.id.btn_protocol).performClick();
        buy(member, "季度会员").performClick();
        DialogPay pay = (DialogPay) ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals("确认支付 ¥49.9", ((TextView) pay.findViewById(R.id.btn_go)).getText().toString());
        LinearLayout methods = pay.findViewById(R.id.flLayer);
        assertEquals(2, methods.getChildCount());
        assertEquals("微信支付", ((TextView) methods.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        // The first method is selected by default. Choosing the second deselects it and marks
        // payItems entry 1 as selected, so only one method is selected at a time.
        assertTrue(methods.getChildAt(0).findViewById(R.id.v_check).isSelected());
        methods.getChildAt(1).performClick();
        assertFalse(methods.getChildAt(0).findViewById(R.id.v_check).isSelected());
        assertTrue(member.payItems.get(1).uiSelect);
    }

    /** A product that names no colours shows in the row's own colours. */
    @Test
    public void aProductWithoutColoursStillShows() throws Exception {
        // Replaces the product list with one row that has a style, id, title and price but no
        // colour fields.
        TestSupport.server().register("member_product", call -> new JSONObject().put("content", new org.json.JSONArray()
                .put(new JSONObject().put("style", "buy_item").put("id", "101").put("title", "月度会员").put("price", "19.9"))));
        AcyMember member = Robolectric.buildActivity(AcyMember.class).setup().get();
        TestSupport.await(() -> member.itemList.size() == 1);
        View row = (View) buy(member, "月度会员").getParent();
        // Without colours from the server, the description keeps the row's own colour, opaque
        // 0xFF222222.
        assertEquals(0xFF222222, ((TextView) row.findViewById(R.id.textView_desc)).getCurrentTextColor());
    }

    /**
     * WeChat pay needs WeChat, absent here: no order is placed. Alipay places the order and the
     * Alipay stand-in answers "cancelled": the user stays unpaid, the order waits unpaid.
     */
    @Test
    public void anAlipayAttemptEndsUnpaid() {
        StubServer server = TestSupport.server();
        Store.User user = AcyAccountTest.loggedIn(server, "13300006666", "");
        List<Object> paid = new ArrayList<>();
        AcyMember member = openProducts();
        // Any value posted under PaySuc for this screen is collected. The list must stay empty, as
        // the attempt below never completes.
        EventBus.observers.put(new EventBus.ObserverKey(member, "PaySuc"), value -> {
            paid.add(value);
            return kotlin.Unit.INSTANCE;
        });

        payWith(member, "年度会员", 0);
        // The first method needs WeChat, which is not installed, so only a dialog appears and no
        // order is placed.
        assertEquals("亲~请安装微信客户端先", ((FinishDialog) ShadowDialog.getLatestDialog()).message);

        payWith(member, "年度会员", 1);
        TestSupport.await(() -> "交易失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(paid.isEmpty());
        assertFalse(member.isFinishing());

        ((com.meldano.putonghua.widget.NavigationBar) member.findViewById(R.id.head_bar)).rightView.performClick();
        Intent next = shadowOf(member).getNextStartedActivity();
        AcyMemberRecord record = Robolectric.buildActivity(AcyMemberRecord.class, next).setup().get();
        TestSupport.await(() -> record.recordList != null && record.recordList.size() == 1);
        StateInfo order = (StateInfo) record.recordList.get(0);
        assertEquals("年度会员 ¥128", order.title);
        assertEquals("待支付", order.stateName);
        // Removes this screen's observers so they don't stay on the static bus for later tests.
        EventBus.remove(member);
    }

    /** Twenty orders a page: the list asks for the next page when its end shows. */
    @Test
    public void theOrderHistoryPages() throws Exception {
        AcyAccountTest.loggedIn(TestSupport.server(), "13300007777", "");
        // A one-element array because the anonymous listener can only change a field of an
        // effectively final local.
        int[] placed = {0};
        // Twenty-one orders: one more than a page holds, so the history needs a second page for
        // the last one.
        for (int i = 0; i < 21; i++) {
            ViewUtils.request("order_update", new JSONObject().put("product_id", "101").put("pay_type", "1"), new ResponseListener() {
                @Override
                public void onSuccess(byte[] body) {
                    placed[0]++;
                }

                @Override
                public void onError(String message) {
                }
            });
        }
        TestSupport.await(() -> placed[0] == 21);

        AcyMemberRecord record = Robolectric.buildActivity(AcyMemberRecord.class).setup().get();
        TestSupport.await(() -> record.recordList != null && record.recordList.size() == 20);
        // With a full page of 20 the adapter expects more and shows its load-more row.
        assertTrue(record.adapter.loadMore);
        RecyclerView list = record.findViewById(R.id.recycler);
        // Position 20 is the load-more row after the 20 orders. Laying the list out with it in
        // view triggers the request for the next page.
        list.scrollToPosition(20);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TestSupport.await(() -> record.recordList.size() == 21);
        // The second page brings only one order, fewer than a full page, so load-more turns off.
        assertFalse(record.adapter.loadMore);
        assertTrue(((StateInfo) record.recordList.get(20)).describe.contains("支付宝"));
    }

    /**
     * Nothing pays here; this test alone makes the server answer one order as paid (a free order),
     * to check what a completed payment does: the products close and the paid event goes out on
     * the app's event bus (the real-test result page reloads on it).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void aCompletedPaymentClosesTheProductsAndPostsThePaidEvent() throws Exception {
        StubServer server = TestSupport.server();
        AcyAccountTest.loggedIn(server, "13300008888", "");
        // The server's handler map is read through reflection because it is not publicly
        // accessible. The original order handler is kept so the finally block can put it back.
        java.lang.reflect.Field field = StubServer.class.getDeclaredField("apis");
        field.setAccessible(true);
        java.util.Map<String, StubServer.Api> apis = (java.util.Map<String, StubServer.Api>) field.get(server);
        StubServer.Api unpaid = apis.get("order_update");
        // The replacement answers every order as free, which the app treats as a completed
        // payment.
        server.register("order_update", call -> new JSONObject().put("id", "T1").put("pay_type", "1").put("free", true));
        try {
            List<Object> paid = new ArrayList<>();
            List<String> sent = new ArrayList<>();
            AcyMember member = openProducts();
            EventBus.observers.put(new EventBus.ObserverKey(member, "PaySuc"), value -> {
                paid.add("PaySuc");
                return kotlin.Unit.INSTANCE;
            });
            // Records every command this screen receives, to check for the commands a completed
            // payment sends.
            new CommandBus() {
                @Override
                public void onCommand(String command, android.os.Bundle params) {
                    sent.add(command);
                }
            }.register(member, "cmd_pay_success", "cmd_check_in");
            payWith(member, "月度会员", 1);
            // Waiting on cmd_check_in means the payment handling has finished, so the toast, the
            // paid event and the closing screen can be checked.
            TestSupport.await(() -> sent.contains("cmd_check_in"));
            assertEquals("交易成功", ShadowToast.getTextOfLatestToast());
            assertEquals(1, paid.size());
            assertTrue(member.isFinishing());
            EventBus.remove(member);
        } finally {
            // Runs even if an assertion fails, so the free-order answer never outlasts this test.
            server.register("order_update", unpaid);
        }
    }
}
