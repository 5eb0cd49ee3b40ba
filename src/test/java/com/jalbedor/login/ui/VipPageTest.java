/*
 * Drives the VIP purchase screens (MemberVipActivity, ExChangeMemberActivity, DtCouponActivity and
 * H5PayActivity) under Robolectric against the backend that AppBackend.start() returns, asserting
 * both on the views and on the server's recorded collections (hits, orders, tickets, userTickets,
 * exchangeCodes, reports). Each test builds an activity, waits with idleUntil for HTTP replies to
 * reach the main looper, then clicks views and checks what the page and the server now hold.
 * Preferences are wiped before each test and tearDown drains running OkHttp calls so that late
 * replies cannot act in the next test. Tests that switch static settings (ApiUrls.aliH5Enabled,
 * ApiUrls.queryTranUrl, server.freeEncry) restore them in finally blocks.
 */
package com.jalbedor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.fendalin.AppBackend;
import com.jalbedor.batterymanager.R;
import com.jalbedor.login.ui.activity.ExChangeMemberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;
import android.content.Intent;
import com.jalbedor.login.ui.activity.DtCouponActivity;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VipPageTest {
    /**
     * Backend for the current test; the tests seed and read its public collections directly
     * instead of going through the app.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Wipes stored login and VIP state so a purchase from an earlier test cannot make a later
        // page start as VIP.
        SPStaticUtils.clear();
        // Written after the clear, which would otherwise remove it, and before any activity is
        // built.
        SPStaticUtils.put("KEY_IS_SHOW_PRIVACYDIALOG", true);
        server = AppBackend.start();
    }

    /** Lets the requests a test left running answer, so that they do not land in the next test. */
    @After
    public void tearDown() throws Exception {
        // Three passes, because a reply handled on the main looper can start another request,
        // which the next pass waits for in turn.
        for (int i = 0; i < 3; i++) {
            idleUntil(() -> com.zhy.http.okhttp.OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Polls the condition up to 100 times with a 30 ms sleep, about three seconds at most, idling
     * the main looper on each pass so callbacks posted from the network threads run. The condition
     * is checked before the first sleep, so one already true returns at once. On timeout it
     * returns quietly; the caller's next assertion is what reports the failure.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void thePageShowsThePricesAndPrivileges() throws Exception {
        // setup() carries the activity through create, start and resume, so its startup requests
        // are already sent.
        MemberVipActivity page = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
        RecyclerView prices = page.findViewById(R.id.recycler_view);
        // The list fills only after the server's price reply has been handled on the main looper,
        // so a direct assertion here could see an empty adapter.
        idleUntil(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 3);
        assertEquals(3, prices.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, prices.getVisibility());
        // With no coupons seeded, the button shows the default level's full price, 15.0.
        assertEquals("立即支付15.0元", ((Button) page.findViewById(R.id.buy_vip_btn)).getText().toString());
        RecyclerView privileges = page.findViewById(R.id.recycler_prerogativeview);
        idleUntil(() -> privileges.getAdapter() != null && privileges.getAdapter().getItemCount() == 2);
        assertEquals(2, privileges.getAdapter().getItemCount());

        page.findViewById(R.id.privacy_img).performClick();
        // getLatestDialog returns the most recently shown dialog, here the one opened by the
        // privacy image.
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anExchangeCodeIsCheckedAndAnUnknownOneRefused() throws Exception {
        ExChangeMemberActivity page = Robolectric.buildActivity(ExChangeMemberActivity.class).setup().get();
        // An empty code field is turned away on the device: a toast appears and the exchange
        // endpoint is never called, which the null hit count confirms.
        page.findViewById(R.id.buy_exmember_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(server.hits.get("/api/Ticket/ExchangeCode"));

        ((EditText) page.findViewById(R.id.edit1_meber)).setText("NOT-A-CODE");
        page.findViewById(R.id.buy_exmember_btn).performClick();
        // The invalid-code toast comes from the server's reply, so the test waits for its text
        // rather than for any toast.
        idleUntil(() -> "兑换码无效".equals(toast()));
        assertEquals("兑换码无效", toast());

        // The returned token is the key under which the server files this user's tickets.
        String token = AppBackend.signIn("13712343333");
        server.tickets.add(Map.of("TicketId", "gift", "TicketName", "兑换券", "TicketValue", 8.0, "TrigerMoney", 20.0,
                "ValidEnd", "20991231 23:59:59", "VIPLevelId", "g-year", "PkgName", "elsewhere"));
        // Maps the code to the seeded ticket; the code is expected to be removed once used.
        server.exchangeCodes.put("GIFT-1", "gift");
        MemberVipActivity vip = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
        vip.findViewById(R.id.ex_members_text).performClick();
        // The started intent is reused so the exchange page opened here carries whatever extras
        // the VIP page passed to it.
        Intent asked = shadowOf(vip).getNextStartedActivityForResult().intent;
        ExChangeMemberActivity signedIn = Robolectric.buildActivity(ExChangeMemberActivity.class, asked).setup().get();
        ((EditText) signedIn.findViewById(R.id.edit1_meber)).setText("GIFT-1");
        signedIn.findViewById(R.id.buy_exmember_btn).performClick();
        // Waits for the server to record the ticket under the token, which marks the exchange as
        // done.
        idleUntil(() -> server.userTickets.containsKey(token));
        // Cleared before the assertions, so a failing assertion cannot leave the template seeded.
        server.tickets.clear();
        // Each user ticket is a map whose TicketInfos map holds the ticket id, the same shape the
        // coupon helper builds.
        assertEquals("gift", ((Map<?, ?>) server.userTickets.get(token).get(0).get("TicketInfos")).get("TicketId"));
        assertEquals(false, server.exchangeCodes.containsKey("GIFT-1"));
        // the confirmation shows its message, and using the coupon hands it back to the VIP page
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog done = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        android.widget.LinearLayout content = done.findViewById(R.id.dialog_content_main);
        // The first child of the dialog body holds the confirmation message; only its being
        // non-empty is checked.
        assertTrue(((android.widget.TextView) content.getChildAt(0)).getText().length() > 0);
        done.findViewById(R.id.dialog_positive_button).performClick();
        // The positive button returns the ticket id as the result and finishes the exchange page.
        assertEquals("gift", shadowOf(signedIn).getResultIntent().getStringExtra("TicketId"));
        assertTrue(signedIn.isFinishing());
    }

    @Test
    public void buyingIsUnpaidUnlessTheTestPaysAndThenTheLifetimeLevelMakesALifetimeVip() throws Exception {
        // Built before any sign-in, so the click on its buy button below comes from a logged-out
        // user.
        MemberVipActivity loggedOut = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
        idleUntil(() -> ((Button) loggedOut.findViewById(R.id.buy_vip_btn)).getText().toString().startsWith("立即支付"));
        // Counted before the logged-out click, so the later check of ordersBefore + 1 proves that
        // click placed no order and only the signed-in purchase did.
        int ordersBefore = server.orders.size();
        loggedOut.findViewById(R.id.buy_vip_btn).performClick();

        String token = AppBackend.signIn("13712345678");
        // A new-user ticket for the month level, filed under this app's own package name.
        server.tickets.add(Map.of("TicketId", "new-user", "TicketName", "新人券", "TicketValue", 5.0, "TrigerMoney", 10.0,
                "ValidEnd", "20991231 23:59:59", "VIPLevelId", "g-month", "PkgName", loggedOut.getPackageName()));
        MemberVipActivity page = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
        RecyclerView prices = page.findViewById(R.id.recycler_view);
        idleUntil(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 3);
        // Chooses the alpay_menu payment option before buying.
        page.findViewById(R.id.alpay_menu).performClick();
        page.findViewById(R.id.buy_vip_btn).performClick();
        // Without a paid order the payment comes back unpaid and the page shows a dialog, which is
        // the signal that the purchase has finished.
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        server.tickets.clear();
        assertEquals(ordersBefore + 1, server.orders.size());
        assertEquals(false, com.jalbedor.login.ui.helper.UserPrefs.isVip(page));
        // The cancelled payment hands the user the new-user coupon, offered in a dialog.
        assertEquals(1, server.userTickets.get(token).size());
        assertEquals(true, org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        // A RecyclerView has no bound rows until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        prices.measure(0, 0);
        prices.layout(0, 0, 3000, 1000);
        // Position 2 is the third price level, the one the assertions below expect to make a
        // lifetime VIP.
        prices.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.month_menu).performClick();
        // The server marks the next order paid, and the client-side payment call receives a canned
        // result instead of opening a payment app.
        server.payNextOrderForTest = true;
        com.weilu.pay.api.RxAliPay.answerForTest(new com.weilu.pay.api.ali.PayResult("9000"));
        page.findViewById(R.id.buy_vip_btn).performClick();
        // Becoming VIP depends on the server's order answer, so the test waits for it before
        // asserting.
        idleUntil(() -> com.jalbedor.login.ui.helper.UserPrefs.isVip(page));
        assertEquals(true, com.jalbedor.login.ui.helper.UserPrefs.isVip(page));
        assertEquals(true, com.jalbedor.login.ui.helper.UserPrefs.isVipLife(page));
    }

    @Test
    public void signingInFromTheBuyButtonLetsTheNextBuyOrderForTheSignedInUser() throws Exception {
        String pkg = org.robolectric.RuntimeEnvironment.getApplication().getPackageName();
        // Sets both flags for this app's package for this test only; the finally block removes the
        // entry.
        server.freeEncry.put(pkg, new boolean[]{true, true});
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4e61");
        try {
            MemberVipActivity page = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
            Button buy = page.findViewById(R.id.buy_vip_btn);
            // Waits for the price, the free-encry check and a logged-in state, so every startup
            // request has been answered before the click.
            idleUntil(() -> buy.getText().toString().startsWith("立即支付") && server.hits.containsKey("/api/WifiTask/getAppUserIsFreeEncry")
                    && com.jalbedor.login.ui.helper.AccountUtils.isLoggedIn());
            idleUntil(() -> com.zhy.http.okhttp.OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            // Each get removes one queued started-for-result intent, so emptying the queue here
            // makes the next get return the intent the buy click starts.
            while (shadowOf(page).getNextStartedActivityForResult() != null) {
                // the hot-start splash
            }
            buy.performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
            assertEquals(UserLoginActivity.class.getName(), login.intent.getComponent().getClassName());
            // The login page is started with request code 10010, which receiveResult below sends
            // back.
            assertEquals(10010, login.requestCode);

            String token = AppBackend.signIn("13712346666");
            // Delivers a RESULT_OK login result with back set to false, as the login page would on
            // returning, after a real sign-in on the server.
            shadowOf(page).receiveResult(login.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("back", false));
            idleUntil(() -> com.zhy.http.okhttp.OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
            shadowOf(Looper.getMainLooper()).idle();
            // a user who never paid is greeted with the basic version, not an expiry
            assertEquals("基础版本", ((android.widget.TextView) page.findViewById(R.id.vip_time)).getText().toString());
            page.findViewById(R.id.alpay_menu).performClick();
            buy.performClick();
            // The order is found by the signed-in user's token, proving the buy after login was
            // made for that user.
            idleUntil(() -> server.orders.values().stream().anyMatch(o -> token.equals(o.get("token"))));
            assertTrue(server.orders.values().stream().anyMatch(o -> token.equals(o.get("token"))));
            assertEquals(false, com.jalbedor.login.ui.helper.UserPrefs.isVip(page));
        } finally {
            // Restored even if an assertion fails, so other tests see the package's default flags.
            server.freeEncry.remove(pkg);
        }
    }

    @Test
    public void theH5PayPageChecksTheOrderWhenLeftAndReportsItUnpaidUnlessTheTestPays() throws Exception {
        AppBackend.signIn("13712342222");
        // Switches buying to the H5 pay page; restored in the finally block.
        com.jalbedor.login.ui.api.ApiUrls.aliH5Enabled = true;
        try {
            MemberVipActivity page = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
            RecyclerView prices = page.findViewById(R.id.recycler_view);
            idleUntil(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 3);
            // The first pass leaves the order unpaid, the second has the server mark it paid, both
            // on the same page.
            for (boolean pay : new boolean[]{false, true}) {
                server.payNextOrderForTest = pay;
                // Empties the started-for-result queue so the next get returns the pay page and
                // not an earlier intent.
                while (shadowOf(page).getNextStartedActivityForResult() != null) {
                    // not the pay page
                }
                page.findViewById(R.id.alpay_menu).performClick();
                page.findViewById(R.id.buy_vip_btn).performClick();
                // peek leaves the intent queued for the get on the next line.
                idleUntil(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
                org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
                assertEquals(888, started.requestCode);
                // The order id carried to the pay page is the trade number the unpaid report must
                // name.
                String tradeNo = started.intent.getStringExtra("orderId");
                com.jalbedor.login.ui.activity.H5PayActivity h5 = Robolectric.buildActivity(
                        com.jalbedor.login.ui.activity.H5PayActivity.class, started.intent).setup().get();
                // Cleared so only a report sent by this close can match the trade number.
                server.reports.clear();
                // The pay page closes through its script interface, which asks the order query first.
                android.webkit.WebView web = h5.findViewById(R.id.webview_pay_menu);
                ((com.jalbedor.login.ui.activity.H5PayActivity.PayJsInterface) shadowOf(web).getJavascriptInterface("AndroidJavaUniScriptInterface")).CloseActivity();
                // The result is set once the order query has been answered, so the test waits for
                // it.
                idleUntil(() -> shadowOf(h5).getResultIntent() != null);
                Intent result = shadowOf(h5).getResultIntent();
                // The default is the opposite of the expected value, so a missing extra fails in
                // both passes: with pay false the default is true.
                assertEquals(pay, result.getBooleanExtra("isSuccess", !pay));
                if (!pay) {
                    // An unpaid close sends a report naming the order's trade number.
                    idleUntil(() -> server.reports.stream().anyMatch(r -> tradeNo.equals(r.get("tradeNo"))));
                    assertTrue(server.reports.stream().anyMatch(r -> tradeNo.equals(r.get("tradeNo"))));
                }
                // Hands the pay page's result back to the VIP page as its onActivityResult.
                shadowOf(page).receiveResult(started.intent, android.app.Activity.RESULT_OK, result);
                if (pay) {
                    idleUntil(() -> com.jalbedor.login.ui.helper.UserPrefs.isVip(page));
                }
                // Unpaid leaves the user not VIP; paid makes them VIP once the server's answer has
                // arrived.
                assertEquals(pay, com.jalbedor.login.ui.helper.UserPrefs.isVip(page));
            }
        } finally {
            // Restored even if an assertion fails, so later tests use the normal payment path.
            com.jalbedor.login.ui.api.ApiUrls.aliH5Enabled = false;
        }
    }

    @Test
    public void aWeChatPaymentIsOrderedAndCancelledSoTheUserStaysNotVip() throws Exception {
        AppBackend.signIn("13712341111");
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers an installed package under that name so the page treats the app as present.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // Passes an app id through the user_WxAppid extra of the starting intent.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MemberVipActivity.class).putExtra("user_WxAppid", "wx-app");
        MemberVipActivity page = Robolectric.buildActivity(MemberVipActivity.class, intent).setup().get();
        RecyclerView prices = page.findViewById(R.id.recycler_view);
        idleUntil(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 3);
        int ordersBefore = server.orders.size();
        // getOrDefault gives 0 when the endpoint has not been called yet in this run.
        int weChatOrders = server.hits.getOrDefault("/api/Pay/WxPay", 0);
        page.findViewById(R.id.wechat_menu).performClick();
        page.findViewById(R.id.buy_vip_btn).performClick();
        // Waits for exactly one new order, placed by the click on wechat_menu and then buy.
        idleUntil(() -> server.orders.size() == ordersBefore + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(weChatOrders + 1, (int) server.hits.get("/api/Pay/WxPay"));
        assertEquals(false, com.jalbedor.login.ui.helper.UserPrefs.isVip(page));
    }

    @Test
    public void aCouponPickedFromTheUsersCouponsLowersThePrice() throws Exception {
        String token = AppBackend.signIn("13712340000");
        // Three coupons: 5 off from 10, 3 off from 5, and 40 off from 100, which the 15.0 price
        // cannot reach.
        server.userTickets.put(token, List.of(coupon("t-5", 5.0, 10.0), coupon("t-3", 3.0, 5.0), coupon("t-40", 40.0, 100.0)));
        MemberVipActivity page = Robolectric.buildActivity(MemberVipActivity.class).setup().get();
        RecyclerView prices = page.findViewById(R.id.recycler_view);
        Button buy = page.findViewById(R.id.buy_vip_btn);
        // The shown price already has a coupon applied: 15.0 minus the 5 off coupon, whose
        // threshold of 10 the price meets, gives 10.0.
        idleUntil(() -> buy.getText().toString().equals("立即支付10.0元"));
        assertEquals("立即支付10.0元", buy.getText().toString());
        page.findViewById(R.id.dt_coupon_menu).performClick();
        // The coupon menu starts the coupon list for a result; its intent is reused to build that
        // list.
        Intent asked = shadowOf(page).getNextStartedActivityForResult().intent;

        DtCouponActivity list = Robolectric.buildActivity(DtCouponActivity.class, asked).setup().get();
        RecyclerView coupons = list.findViewById(R.id.coipon_recycler_view);
        idleUntil(() -> coupons.getAdapter() != null);
        assertEquals(3, coupons.getAdapter().getItemCount());
        // Rows 1 and 2 use different view types, and row 2 shows its title_text_menu, as asserted
        // below.
        assertEquals(0, coupons.getAdapter().getItemViewType(1));
        assertEquals(1, coupons.getAdapter().getItemViewType(2));
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1000, 3000);
        // the first coupon unchecked, then its row tapped: every row is bound again
        View first = coupons.findViewHolderForAdapterPosition(0).itemView;
        // Taps the check icon first, then the row itself.
        first.findViewById(R.id.select_meber_item).performClick();
        first.findViewById(R.id.month_menu).performClick();
        // Laid out again so the rows bound after the taps are the ones read.
        coupons.measure(0, 0);
        coupons.layout(0, 0, 1000, 3000);
        android.widget.ImageView check = coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.select_meber_item);
        // getCreatedFromResId gives the resource the drawable was made from, here the unchecked
        // image.
        assertEquals(R.mipmap.img_check_nor, shadowOf(check.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, coupons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title_text_menu).getVisibility());
        // Row 1 holds the coupon with id t-3, as the result intent shows.
        coupons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_use_meber_menu).performClick();
        assertEquals("t-3", shadowOf(list).getResultIntent().getStringExtra("TicketId"));

        // Applying the 3 off coupon instead of the 5 off one gives 15.0 minus 3, that is 12.0.
        shadowOf(page).receiveResult(asked, android.app.Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("立即支付12.0元", buy.getText().toString());

        page.findViewById(R.id.alpay_menu).performClick();
        buy.performClick();
        // The unpaid purchase ends in a dialog listing what the user gives up.
        idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog giveUp = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(true, giveUp.isShowing());
        assertEquals(false, com.jalbedor.login.ui.helper.UserPrefs.isVip(page));
        // the offer lists the privileges given up
        assertEquals(2, ((RecyclerView) giveUp.findViewById(R.id.recycler_prerogativeview)).getAdapter().getItemCount());
    }

    @Test
    public void theH5PayPageClosesUnpaidWhenTheOrderQueryGivesNoAnswer() throws Exception {
        // Saved so the finally block can put the address back.
        String query = com.jalbedor.login.ui.api.ApiUrls.queryTranUrl;
        try {
            // an order the server does not know, then a server that cannot be reached
            for (String url : new String[]{query, "http://127.0.0.1:1/api/Pay/QueryTransaction"}) {
                com.jalbedor.login.ui.api.ApiUrls.queryTranUrl = url;
                Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.jalbedor.login.ui.activity.H5PayActivity.class)
                        .putExtra("payType", "alih5").putExtra("payUri", "<form></form>").putExtra("orderId", "no-such-order").putExtra("type", "memberVip");
                com.jalbedor.login.ui.activity.H5PayActivity h5 = Robolectric.buildActivity(com.jalbedor.login.ui.activity.H5PayActivity.class, intent).setup().get();
                // Leaving the page starts the order query; the result must still say unpaid when
                // the query fails or finds nothing.
                h5.finish();
                idleUntil(h5::isFinishing);
                assertTrue(h5.isFinishing());
                // The default of true makes a missing extra fail the assertion.
                assertEquals(false, shadowOf(h5).getResultIntent().getBooleanExtra("isSuccess", true));
            }
        } finally {
            com.jalbedor.login.ui.api.ApiUrls.queryTranUrl = query;
        }
    }

    /**
     * Builds one user ticket in the server's shape: the money off, not used, and a TicketInfos map
     * for the month level that expires at the end of 2099.
     */
    private static Map<String, Object> coupon(String id, double money, double triggerMoney) {
        return Map.of("Money", money, "IsUsed", false, "TicketInfos", Map.of("TicketId", id, "TicketName", "满减券",
                "TicketValue", money, "TrigerMoney", triggerMoney, "ValidEnd", "20991231 23:59:59", "VIPLevelId", "g-month"));
    }

    /**
     * Returns the latest toast's text, or null if none was shown; when the shadow holds no text,
     * the text is read from the message view of the toast's own layout.
     */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : ((android.widget.TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
