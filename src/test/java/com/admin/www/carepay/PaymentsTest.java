/*
 * Checks the settled payments list, the subscription tab, error recovery, refresh on an empty
 * list, leaving the screen early, and the payout request form, all under Robolectric. Before each
 * test, setUp starts StandIn and signs the application in. Each test builds an activity, lays out
 * its views, waits with StandIn.waitFor until the asynchronous replies show on screen, and then
 * reads views by id. The early-leave test adds a finished-request listener to the shared Volley
 * queue and stops the queue, so the replies arrive only after the activity is destroyed.
 */
package com.admin.www.carepay;

import static com.admin.www.carepay.StandIn.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.admin.www.carepay.fragments.SettledPayments;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.redesign.Home;
import com.admin.www.carepay.redesign.PaymentTransfer;
import com.android.volley.RequestQueue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Payments (settled months and the subscription) and the payout request form. */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    /**
     * Runs before every test, so each one starts from a fresh StandIn and a signed-in application;
     * a test that needs other seed data restarts StandIn itself.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn(RuntimeEnvironment.getApplication());
    }

    /**
     * Finds a view by id under either an Activity or a View, so the same helper reads whole
     * screens and single list rows. It throws a ClassCastException if the id resolves to something
     * other than a TextView.
     */
    private static String text(Object root, int id) {
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    @Test
    public void paymentsShowMonthlySettlementsAndTheSubscriptionStatus() {
        Payments payments = Robolectric.buildActivity(Payments.class).setup().get();
        // A RecyclerView creates view holders only during layout, so the screen is laid out before
        // any row is looked up.
        laidOut(payments.getWindow().getDecorView());
        TabLayout tabs = payments.findViewById(R.id.tabs);
        assertEquals("MY PAYMENT", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("SUBSCRIPTION", String.valueOf(tabs.getTabAt(1).getText()));

        RecyclerView settled = payments.findViewById(R.id.settled_payment_recycler_view);
        // The test treats a set adapter as the sign that the settled list has loaded; a second
        // layout is then needed to bind the rows.
        StandIn.waitFor(() -> settled.getAdapter() != null);
        laidOut(settled);
        // Row 0 is expected to be the newest month, so this also checks the order of the settled
        // list, not just its contents.
        assertEquals(11, settled.getAdapter().getItemCount());
        View latest = settled.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("November 2026", text(latest, R.id.payment_id));
        assertEquals("52", text(latest, R.id.item_code));
        assertEquals("₹22800.44", text(latest, R.id.pay_money));

        tabs.getTabAt(1).select();
        // The cost shows "--" until the subscription reply fills it in, so the test waits for that
        // text to change rather than for a fixed time.
        StandIn.waitFor(() -> !text(payments, R.id.package_cost).equals("--"));
        assertEquals("999", text(payments, R.id.package_cost));
        assertEquals("12 Month - 999 Plan", text(payments, R.id.sub_type));
        assertEquals("ACTIVE", text(payments, R.id.status)); // ends 2027-06-30
    }

    @Test
    public void failedLoadsSayWhatWentWrongAndTryAgainShowsTheList() {
        // The network is off before the screen is built, so both first loads fail: the settled
        // list shows the error view and the subscription tab raises the toast.
        StandIn.network(false);
        Payments payments = Robolectric.buildActivity(Payments.class).setup().get();
        laidOut(payments.getWindow().getDecorView());
        View error = payments.findViewById(R.id.network_error_message);
        // isShown is true only when the view and all its ancestors are visible, so this waits
        // until the error view is really on screen.
        StandIn.waitFor(error::isShown);
        StandIn.toast("Network not found! please try again"); // the subscription tab
        StandIn.network(true);
        // The network is back on before the tap, so the reload succeeds; the list must then show
        // and the error view must hide.
        payments.findViewById(R.id.try_again_button).performClick();
        RecyclerView settled = payments.findViewById(R.id.settled_payment_recycler_view);
        StandIn.waitFor(() -> settled.getAdapter() != null);
        assertTrue(settled.isShown());
        assertFalse(error.isShown());
    }

    @Test
    public void refreshingAnEmptyPaymentListStopsTheSpinner() throws Exception {
        StandIn.startWithSeed("\"payments\"\\s*:\\s*\\[[^\\]]*\\]", "\"payments\": []"); // the store has no settled payments
        // StandIn has just been restarted, so the sign-in from setUp is repeated.
        StandIn.signIn(RuntimeEnvironment.getApplication());
        Payments payments = Robolectric.buildActivity(Payments.class).setup().get();
        laidOut(payments.getWindow().getDecorView());
        // The empty-list icon showing marks the end of the first, empty load.
        StandIn.waitFor(() -> payments.findViewById(R.id.notification_icon_settled_payment).isShown());
        SwipeRefreshLayout pull = payments.findViewById(R.id.swipe_refresh_settled_payment);
        // The spinner is switched on by hand because onRefresh is called directly, with no
        // gesture; the wait passes only if the empty reply switches it off.
        pull.setRefreshing(true);
        // Calls onRefresh on each attached SettledPayments fragment, since the pull gesture itself
        // is not simulated.
        payments.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SettledPayments)
                .forEach(f -> ((SettledPayments) f).onRefresh());
        StandIn.waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void leavingPaymentsBeforeTheRepliesComeIsQuiet() {
        AtomicInteger replies = new AtomicInteger();
        // Counts the finished requests whose URL contains "payment"; the counter is read later
        // from the waitFor condition.
        RequestQueue.RequestFinishedListener<Object> done = r -> {
            if (r.getUrl().contains("payment")) replies.incrementAndGet();
        };
        RequestQueue queue = VolleySingleton.getsInstance().getMyRequestQueue();
        queue.addRequestFinishedListener(done);
        queue.stop(); // the replies come after the screen has gone
        ActivityController<Payments> screen = Robolectric.buildActivity(Payments.class).setup();
        laidOut(screen.get().getWindow().getDecorView());
        // The activity is torn down while both requests sit in the stopped queue, so their replies
        // arrive after destruction; the test passes if handling them throws nothing.
        screen.pause().stop().destroy();
        queue.start();
        StandIn.waitFor(() -> replies.get() == 2); // the settled list and the subscription
        // The singleton queue outlives this test, so the listener is removed to keep it from
        // counting in later tests.
        queue.removeRequestFinishedListener(done);
    }

    @Test
    public void payoutRequestFromThePendingOrdersCard() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.orders_pending).performClick();
        // Robolectric records the started intent without launching it, so PaymentTransfer is built
        // by hand from that intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentTransfer.class.getName(), intent.getComponent().getClassName());

        PaymentTransfer transfer = Robolectric.buildActivity(PaymentTransfer.class, intent).setup().get();
        ((EditText) transfer.findViewById(R.id.transfer_request_amount)).setText("1500");
        ((EditText) transfer.findViewById(R.id.account_number)).setText("001234567890");
        ((EditText) transfer.findViewById(R.id.ifsc_code)).setText("SBIN0001234");
        ((EditText) transfer.findViewById(R.id.account_holder_name)).setText("Asha Verma");
        transfer.findViewById(R.id.proceed_button).performClick();
        // The snackbar_text view exists only once a Snackbar is showing, so a non-null lookup
        // marks that the transfer reply has come back.
        StandIn.waitFor(() -> transfer.findViewById(R.id.snackbar_text) != null);
        assertEquals("TRANSFER REQUEST SEND", text(transfer, R.id.snackbar_text));
    }
}
