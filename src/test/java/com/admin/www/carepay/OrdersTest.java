/*
 * Drives the order screens inside Robolectric, with StandIn.start and a StandIn.signIn session run
 * before every test, and checks what the lists, dialogs, started intents and toasts show. The
 * private helpers wrap the steps the tests repeat: waiting for a list's adapter to arrive or be
 * replaced, scrolling to and laying out a row, reading text, taking the next started activity, and
 * walking the date calendar. Robolectric starts no second activity by itself, so each test builds
 * the next screen from the captured intent and hands results and permission answers back by hand.
 * Tests that act on orders read the lists again afterwards and expect the change, so the pending
 * count falls from 12 to 10 after one delivery and one cancel.
 */
package com.admin.www.carepay;

import static com.admin.www.carepay.StandIn.laidOut;
import static com.admin.www.carepay.StandIn.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.customer.CustomerSuggestions;
import com.admin.www.carepay.customer.MyCustomer;
import com.admin.www.carepay.dialog.OrderActionDialog;
import com.admin.www.carepay.fragments.OrderCancelled;
import com.admin.www.carepay.fragments.OrderCompleted;
import com.admin.www.carepay.fragments.PendingOrdersFragment;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.orderproducts.OrderProductList;
import com.admin.www.carepay.orderproducts.adapter.OrderProductListAdapter;
import com.admin.www.carepay.orderproducts.model.OrderProductListModel;
import com.admin.www.carepay.rating.Review;
import com.admin.www.carepay.redesign.DateRange;
import com.admin.www.carepay.redesign.Filter;
import com.admin.www.carepay.redesign.Home;
import com.admin.www.carepay.redesign.OrdersViewer;
import com.admin.www.carepay.reports.OrderReports;
import com.admin.www.carepay.tracking.TrackingActivity;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarCellView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Orders, the pending list and its date filter, acting on an order, its products, the customer card, reports. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Runs before each test, so each one starts signed in; the empty-replies test signs in a
     * second time to switch to an account whose lists are empty.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start();
        StandIn.signIn(RuntimeEnvironment.getApplication());
    }

    // ---- helpers ----

    /** The list once the server has answered, laid out so that its rows exist. */
    private static RecyclerView list(Activity screen, int id, RecyclerView.Adapter<?> old) {
        // waitFor polls until the adapter is set and is not old. Passing null accepts the first
        // adapter, while passing the adapter seen before a refresh or filter waits for the one
        // built from the new reply. The layout pass then creates the visible rows.
        RecyclerView list = screen.findViewById(id);
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter() != old);
        laidOut(list);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position with no bound view, so the
        // list is scrolled there and laid out again first; without that, a row below the fold
        // would throw on itemView.
        list.scrollToPosition(position);
        laidOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(Object root, int id) {
        // Looks the id up on an activity, a dialog or a view; any other root fails the cast to
        // View.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id)
                : root instanceof Dialog ? ((Dialog) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static Intent next(Activity screen, Class<?> expected) {
        // Takes the oldest start not yet read from the shadow's queue and removes it, so two calls
        // in a row see two different starts; with nothing started it returns null and getComponent
        // throws.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * setup runs create through resume, so Home has already begun loading its pending list when it
     * is returned.
     */
    private static Home home() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    private static Date day(int year, int month, int dayOfMonth) {
        // GregorianCalendar counts months from zero, so month 12 becomes 11; the time is midnight
        // of that day in the default zone.
        return new GregorianCalendar(year, month - 1, dayOfMonth).getTime();
    }

    /** Taps the start tile of Filter, picks the two days in DateRange's calendar and hands the range back. */
    private static void pickRange(Filter filter, Date from, Date to) {
        // Filter starts DateRange for a result. Its intent is taken from the shadow, the activity
        // is built from it by hand, and its result is delivered back through receiveResult at the
        // end.
        filter.findViewById(R.id.date_picker_start).performClick();
        ShadowActivity.IntentForResult toRange = shadowOf(filter).getNextStartedActivityForResult();
        assertEquals(DateRange.class.getName(), toRange.intent.getComponent().getClassName());
        DateRange range = Robolectric.buildActivity(DateRange.class, toRange.intent).setup().get();
        CalendarPickerView calendar = range.findViewById(R.id.calendar_view);
        for (Date day : new Date[] {from, to}) {
            // scrollToDate only moves the list; idling the main looper runs the posted work and
            // laidOut binds the month views, and without both cell finds nothing for the date.
            calendar.scrollToDate(day);
            shadowOf(Looper.getMainLooper()).idle();
            laidOut(calendar);
            View cell = cell(calendar, day);
            assertNotNull("no cell for " + day, cell);
            cell.performClick();
        }
        // Done must finish DateRange with its result; receiveResult then calls Filter's
        // onActivityResult with that code and intent, which fills the start and end tiles the
        // tests read.
        range.findViewById(R.id.done_button).performClick();
        assertTrue(range.isFinishing());
        shadowOf(filter).receiveResult(toRange.intent, shadowOf(range).getResultCode(), shadowOf(range).getResultIntent());
    }

    /** The day's cell in the month shown under the title "December 2026". */
    private static View cell(CalendarPickerView calendar, Date day) {
        // Months are matched by their title text, a month name and year, and days by "d", which
        // has no leading zero, so the seventh is "7". Both use the default locale, so the lookup
        // holds only while the calendar formats its titles the same way.
        String title = new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(day);
        String dayOfMonth = new SimpleDateFormat("d", Locale.getDefault()).format(day);
        for (int i = 0; i < calendar.getChildCount(); i++) {
            ViewGroup month = (ViewGroup) calendar.getChildAt(i);
            // The first child of each month view is read as its title; the rest of that view is
            // then searched for the day.
            if (title.equals(((TextView) month.getChildAt(0)).getText().toString())) {
                return cell(month, dayOfMonth);
            }
        }
        return null;
    }

    private static View cell(View view, String dayOfMonth) {
        if (view instanceof CalendarCellView) {
            CalendarCellView cell = (CalendarCellView) view;
            // A month grid can also show days of the months around it; isCurrentMonth rejects
            // those, so a "1" from the next month's trailing days is never taken for this month's
            // first.
            return cell.isCurrentMonth() && cell.getDayOfMonthTextView().getText().toString().equals(dayOfMonth) ? cell : null;
        }
        // Depth-first through nested groups; the first match in child order wins, and null means
        // the day is not in this view.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), dayOfMonth);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps a pending row and returns its action dialog once shown. */
    private static View openActions(Home home, RecyclerView list, int position) {
        // The tap shows an OrderActionDialog under the tag looked up below; idling the main looper
        // lets the fragment transaction run so the dialog exists before it is read.
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        OrderActionDialog dialog = (OrderActionDialog) home.getSupportFragmentManager().findFragmentByTag("fragment_edit_name");
        assertTrue(dialog.getDialog().isShowing());
        // Clears toasts from loading and from earlier actions, so the toast check that follows
        // sees only what the next tap shows.
        ShadowToast.reset();
        return dialog.getView();
    }

    private static void grantCalls() {
        // A permission granted on the application shadow makes permission checks pass, so call
        // buttons start ACTION_CALL without asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
    }

    private static <T> T fragment(FragmentActivity screen, Class<T> type) {
        // Returns the first attached fragment of the type, or null when that page has not been
        // created yet.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static boolean visible(View root, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Pulls the list down as a finger does and waits for the reply, after which the spinner has stopped. */
    private static void pull(View root, int swipe, SwipeRefreshLayout.OnRefreshListener screen) {
        SwipeRefreshLayout layout = root.findViewById(swipe);
        // onRefresh is called directly rather than through a drag, so the spinner a drag would
        // start is set by hand; the final check then shows that the reply handler cleared it.
        layout.setRefreshing(true);
        screen.onRefresh();
        StandIn.waitFor(() -> !visible(root, R.id.progressBar));
        assertFalse(layout.isRefreshing());
    }

    /** Waits for the error panel of a load made with the network down, brings it back, reloads, and takes it down again. */
    private static void reload(View root, int list, Runnable again) {
        // The caller turns the network off before the screen loads, so the first load fails and
        // the error panel must show before recovery starts. The network goes off again at the end,
        // so the next reload in the same test also starts from a failure.
        StandIn.waitFor(() -> visible(root, R.id.network_error_message));
        StandIn.network(true);
        again.run();
        StandIn.waitFor(() -> !visible(root, R.id.progressBar));
        assertTrue(visible(root, list));
        assertFalse(visible(root, R.id.network_error_message));
        StandIn.network(false);
    }

    // ---- orders ----

    @Test
    public void ordersScreenHasPendingCompletedAndCancelledTabs() {
        // Laying out the decor view after setup builds the tab pages' views, so the first lists
        // can be found by id.
        Orders orders = Robolectric.buildActivity(Orders.class).setup().get();
        laidOut(orders.getWindow().getDecorView());
        TabLayout tabs = orders.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Pending", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals(12, list(orders, R.id.order_recycler_view, null).getAdapter().getItemCount());

        tabs.getTabAt(1).select();
        assertEquals("Completed", String.valueOf(tabs.getTabAt(1).getText()));
        RecyclerView completed = list(orders, R.id.order_completed, null);
        assertEquals(12, completed.getAdapter().getItemCount());
        assertEquals("1029", text(row(completed, 0), R.id.order_id)); // latest first
        assertEquals("Joseph Khan", text(row(completed, 0), R.id.customer_name));

        tabs.getTabAt(2).select();
        // The cancelled list is found only after its own layout pass following the tab switch,
        // while the completed list is found without one.
        laidOut(orders.getWindow().getDecorView());
        assertEquals("Cancelled", String.valueOf(tabs.getTabAt(2).getText()));
        RecyclerView cancelled = list(orders, R.id.order_cancelled, null);
        assertEquals(11, cancelled.getAdapter().getItemCount());
        assertEquals("1002", text(row(cancelled, 0), R.id.order_id));
    }

    // ---- pending orders ----

    @Test
    public void pendingOrdersShowTheTotalsAndFilterByDates() {
        Home home = home();
        RecyclerView list = list(home, R.id.order_recycler_view, null);
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("1035", text(row(list, 0), R.id.order_id));
        assertEquals("OUTFORDELIVERY", text(row(list, 0), R.id.status_text));
        assertEquals("Fatima Das", text(row(list, 0), R.id.customer_name));
        // The totals fields are polled rather than read at once, and the cost is read only after
        // the count shows all twelve orders.
        StandIn.waitFor(() -> text(home, R.id.latest_order_count).equals("12"));
        assertEquals("7465.00", text(home, R.id.latest_order_cost));

        home.findViewById(R.id.filter).performClick();
        // The filter button starts Filter for a result; its intent is kept so the result can be
        // delivered back to Home under the same request.
        ShadowActivity.IntentForResult toFilter = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Filter.class.getName(), toFilter.intent.getComponent().getClassName());
        Filter filter = Robolectric.buildActivity(Filter.class, toFilter.intent).setup().get();
        assertEquals("Find Orders Between Dates", text(filter, R.id.report_type));
        // An eleven-day range in which four of the twelve pending orders fall.
        pickRange(filter, day(2026, 12, 1), day(2026, 12, 11));
        assertEquals("1 December 2026", text(filter, R.id.start_date) + " " + text(filter, R.id.start_month) + " " + text(filter, R.id.start_year));
        assertEquals("11 December 2026", text(filter, R.id.end_date) + " " + text(filter, R.id.end_month) + " " + text(filter, R.id.end_year));
        filter.findViewById(R.id.search).performClick();
        assertTrue(filter.isFinishing());

        // Kept so that list waits for the adapter built from the filtered reply rather than the
        // one already shown.
        RecyclerView.Adapter<?> before = list.getAdapter();
        shadowOf(home).receiveResult(toFilter.intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        list(home, R.id.order_recycler_view, before);
        // The local list is the same RecyclerView, whose adapter has now been replaced.
        assertEquals(4, list.getAdapter().getItemCount());
        String[] ids = {"1034", "1033", "1032", "1031"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], text(row(list, i), R.id.order_id));
        }
    }

    /**
     * Every list screen must show its rows after a retry that follows a failed load, rather than
     * keep its error panel.
     */
    @Test
    public void listsLoadedAfterAFailedLoadAreShown() {
        // The network is down before any screen is built, so every first load in this test fails.
        StandIn.network(false);
        Orders orders = Robolectric.buildActivity(Orders.class).setup().get();
        laidOut(orders.getWindow().getDecorView());
        View pending = fragment(orders, PendingOrdersFragment.class).getView();
        OrderCompleted completed = fragment(orders, OrderCompleted.class);
        // The pending and completed pages load at once, so both error panels must be up before
        // recovery begins.
        StandIn.waitFor(() -> visible(pending, R.id.network_error_message) && visible(completed.getView(), R.id.network_error_message));
        // Pending recovers through its try-again button, completed through onRefresh, and the
        // cancelled page through its button once its tab is selected.
        reload(pending, R.id.order_recycler_view, () -> pending.findViewById(R.id.try_again_button).performClick());
        reload(completed.getView(), R.id.order_completed, completed::onRefresh);
        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(2).select();
        laidOut(orders.getWindow().getDecorView());
        View cancelled = fragment(orders, OrderCancelled.class).getView();
        reload(cancelled, R.id.order_cancelled, () -> cancelled.findViewById(R.id.try_again_button).performClick());

        // Each OrdersViewer type is built while the network is down again, and each must recover
        // in the same way.
        for (String type : new String[] {"Pending Orders", "Delivered Orders", "Cancelled Orders"}) {
            View viewer = Robolectric.buildActivity(OrdersViewer.class,
                    new Intent().putExtra("order_type", type)).setup().get().getWindow().getDecorView();
            reload(viewer, R.id.order_holder_list, () -> viewer.findViewById(R.id.try_again_button).performClick());
        }
    }

    @Test
    public void emptyRepliesShowTheirViewsAndStopTheSpinner() throws Exception {
        // Signs in over setUp's session, so every list reply in this test comes back empty.
        StandIn.signIn(RuntimeEnvironment.getApplication(), "rahul.store@example.com", "rahul4567"); // no orders
        Orders orders = Robolectric.buildActivity(Orders.class).setup().get();
        laidOut(orders.getWindow().getDecorView());
        PendingOrdersFragment pending = fragment(orders, PendingOrdersFragment.class);
        OrderCompleted completed = fragment(orders, OrderCompleted.class);
        // Each page shows its own empty icon instead of rows, and a pull on each afterwards must
        // still stop its spinner.
        StandIn.waitFor(() -> visible(pending.getView(), R.id.notification_icon_pending_orders)
                && visible(completed.getView(), R.id.notification_icon_order_completed));
        pull(pending.getView(), R.id.swipe_refresh_pending_order, pending);
        pull(completed.getView(), R.id.swipe_refresh_complete_order, completed);
        ((TabLayout) orders.findViewById(R.id.tabs)).getTabAt(2).select();
        laidOut(orders.getWindow().getDecorView());
        OrderCancelled cancelled = fragment(orders, OrderCancelled.class);
        StandIn.waitFor(() -> visible(cancelled.getView(), R.id.notification_icon_order_cancelled));
        pull(cancelled.getView(), R.id.swipe_refresh_cancelled_order, cancelled);
        // For this account the delivered viewer shows the network error panel rather than an empty
        // icon, and a pull there must still stop the spinner.
        OrdersViewer viewer = Robolectric.buildActivity(OrdersViewer.class,
                new Intent().putExtra("order_type", "Delivered Orders")).setup().get();
        StandIn.waitFor(() -> visible(viewer.getWindow().getDecorView(), R.id.network_error_message));
        pull(viewer.getWindow().getDecorView(), R.id.swipe_refresh_order, viewer);

        pending.parseJsonDataOrder(new JSONObject("{\"orderDetails\": {\"amount\": \"\", \"count\": \"0\"}}")); // no crash
        // Once every reply is an empty object, each viewer type must show its empty icon.
        StandIn.answerAll("{}"); // a server with nothing loaded yet
        for (String type : new String[] {"Pending Orders", "Delivered Orders", "Cancelled Orders"}) {
            View empty = Robolectric.buildActivity(OrdersViewer.class,
                    new Intent().putExtra("order_type", type)).setup().get().getWindow().getDecorView();
            StandIn.waitFor(() -> visible(empty, R.id.notification_icon_orders));
        }
    }

    // ---- acting on an order ----

    @Test
    public void actingOnOrdersChangesTheirStatusAndTheListsShowIt() {
        // Calls are granted before Home starts, so the call button dials at once.
        grantCalls();
        Home home = home();
        RecyclerView list = list(home, R.id.order_recycler_view, null);
        // Row 1 is order 1034, still ACTIVE and so open to acceptance.
        assertEquals("1034", text(row(list, 1), R.id.order_id));
        assertEquals("ACTIVE", text(row(list, 1), R.id.status_text));

        View actions = openActions(home, list, 1);
        // Choosing self delivery shows the delivery time field that the Done button reads.
        actions.findViewById(R.id.self_delivery).performClick();
        assertEquals(View.VISIBLE, actions.findViewById(R.id.delivery_time).getVisibility());
        ((EditText) actions.findViewById(R.id.delivery_time_txt)).setText("  ");
        actions.findViewById(R.id.time_button).performClick();
        toast("Please Enter Delivery Time"); // and nothing is sent: the next Done accepts
        ShadowToast.reset();
        ((EditText) actions.findViewById(R.id.delivery_time_txt)).setText("6 PM");
        actions.findViewById(R.id.time_button).performClick();
        toast("Order Accepted ");

        openActions(home, list, 3).findViewById(R.id.delivery_boy).performClick(); // 1032
        toast("Congratulations ");
        openActions(home, list, 4).findViewById(R.id.cancel_order).performClick(); // 1031
        toast("Order Cancelled ");

        openActions(home, list, 0).findViewById(R.id.call_customer).performClick(); // 1035
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9845018671", call.getDataString());

        // The pending list sits in Home's frame layout; refreshing replaces its adapter, so the
        // old one is kept to wait for the new one.
        PendingOrdersFragment pending = (PendingOrdersFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        RecyclerView.Adapter<?> before = list.getAdapter();
        pending.onRefresh(); // pull to refresh
        list(home, R.id.order_recycler_view, before);
        // 12 rows less 1032, now delivered, and 1031, now cancelled, leaves 10; 1034 stays at row
        // 1 but shows its new status, and 1016 is the last row.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("1034", text(row(list, 1), R.id.order_id));
        assertEquals("OUTFORDELIVERY", text(row(list, 1), R.id.status_text));
        assertEquals("1016", text(row(list, 9), R.id.order_id));

        OrdersViewer delivered = Robolectric.buildActivity(OrdersViewer.class,
                new Intent().putExtra("order_type", "Delivered Orders")).setup().get();
        // The order handed over above heads the Delivered Orders viewer.
        assertEquals("1032", text(row(list(delivered, R.id.order_holder_list, null), 0), R.id.order_id));
    }

    /**
     * Refused actions show their own toasts, a call without permission asks first and dials only
     * once allowed, and a cancel reply that comes after its dialog has closed is dropped.
     */
    @Test
    public void refusedActionsAndACallWithoutPermission() {
        grantCalls(); // so that the start asks for nothing; the permission is withdrawn before the call below
        Home home = home();
        RecyclerView list = list(home, R.id.order_recycler_view, null);

        // Accepting 1035 again is refused, since its status is already past acceptance.
        View actions = openActions(home, list, 0); // 1035 is out for delivery already
        actions.findViewById(R.id.self_delivery).performClick();
        ((EditText) actions.findViewById(R.id.delivery_time_txt)).setText("6 PM");
        actions.findViewById(R.id.time_button).performClick();
        toast("Order Already Accepted ");

        // 1034 is handed over with the delivery_boy button; the list is not refreshed, so row 1
        // still holds it when cancel is tried on it next.
        openActions(home, list, 1).findViewById(R.id.delivery_boy).performClick(); // 1034
        toast("Congratulations ");
        openActions(home, list, 1).findViewById(R.id.cancel_order).performClick(); // the same row, not refreshed
        toast("Already Delivered!");

        // Withdrawn only now, after Home has started with the permission, so the request seen
        // below comes from the call button alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        openActions(home, list, 2).findViewById(R.id.call_customer).performClick(); // 1033
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // FragmentActivity puts the asking fragment's index in the upper 16 bits of the code, so
        // only the low 16 bits are compared with the dialog's own code, 23.
        assertEquals(23, asked.requestCode & 0xffff); // asked, no call
        // Drains every start in the queue; none may be a call while the permission is denied.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        grantCalls(); // allowed: the answer reaches the dialog, which calls
        // The full request code is passed back so FragmentActivity can route the answer to the
        // dialog fragment, which then dials 1033's customer.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9845011508", call.getDataString());

        AtomicBoolean replied = new AtomicBoolean(); // a reply after the dialog was closed is dropped
        // compareAndSet turns the flag true on the first finished request whose URL contains
        // order/cancel; once it is true no later request changes it, and any other request leaves
        // it false.
        RequestQueue.RequestFinishedListener<Object> cancel = r -> replied.compareAndSet(false, r.getUrl().contains("order/cancel"));
        VolleySingleton.getsInstance().getMyRequestQueue().addRequestFinishedListener(cancel);
        openActions(home, list, 4).findViewById(R.id.cancel_order).performClick(); // 1031
        ((OrderActionDialog) home.getSupportFragmentManager().findFragmentByTag("fragment_edit_name")).dismiss();
        StandIn.waitFor(replied::get);
        // Removed because the queue comes from VolleySingleton and is not rebuilt between tests.
        VolleySingleton.getsInstance().getMyRequestQueue().removeRequestFinishedListener(cancel);
    }

    // ---- an order's products ----

    @Test
    public void productListShowsAnOrdersProductsWithQuantitiesAndPrices() {
        Home home = home();
        RecyclerView list = list(home, R.id.order_recycler_view, null);
        // The product_list button on row 4, order 1031, starts OrderProductList with the order id
        // as an extra.
        row(list, 4).findViewById(R.id.product_list).performClick(); // 1031
        Intent intent = next(home, OrderProductList.class);
        assertEquals("1031", intent.getStringExtra("orderId"));

        OrderProductList products = Robolectric.buildActivity(OrderProductList.class, intent).setup().get();
        RecyclerView items = list(products, R.id.order_list, null);
        assertEquals(4, items.getAdapter().getItemCount());
        View first = row(items, 0);
        assertEquals("Aloe Vera Soap", text(first, R.id.product_name_order_list));
        assertEquals("(75 g)", text(first, R.id.order_unit));
        assertEquals("2X", text(first, R.id.quantity));
        assertEquals("₹37", text(first, R.id.selling_price));
        assertEquals("[MRP ₹40]", text(first, R.id.mrp));
        // Two soaps at ₹37 cost ₹74.0, shown with one decimal, while the MRP is shown in brackets.
        assertEquals("₹74.0", text(first, R.id.product_cost_order));
        assertEquals("Omega 3", text(row(items, 1), R.id.product_name_order_list));
    }

    /**
     * Builds a product of two units of 75 g with an MRP of 40; only the price and the picture
     * vary, and the string "null" is passed as a picture.
     */
    private static OrderProductListModel product(String price, String picture) {
        OrderProductListModel product = new OrderProductListModel();
        product.setProductName("Aloe Vera Soap");
        product.setProductSellingPrice(price);
        product.setOrderedQuantity("2");
        product.setProductQuantity("75");
        product.setProductMeasurementUnit("g");
        product.setProductMRP("40");
        product.setProductImage(picture);
        return product;
    }

    @Test
    public void aProductRowShowsItsExactCostAndOnlyItsOwnPicture() {
        Context app = RuntimeEnvironment.getApplication();
        String picture = "http://203.0.113.10/images/product-143.png";
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        // The raw adapter type lets createViewHolder and bindViewHolder take the holder without
        // generic casts; the first product has a picture and the second does not.
        RecyclerView.Adapter adapter = new OrderProductListAdapter(app, Arrays.asList(product("37.1", picture), product("0.29", "null")));
        // One holder is bound twice, as recycling does when a row scrolls out and another product
        // takes its place.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        ImageLoader loader = VolleySingleton.getsInstance().getImageLoader();
        ReflectionHelpers.setField(loader, "mRunnable", null); // a hand-over cut off by an earlier test's end holds back the rest
        adapter.bindViewHolder(row, 0);
        // The cost is quantity times price. Worked in float and cut to two places, 2 × 37.1 would
        // give 74.19 and 2 × 0.29 would give 0.57, which the two checks rule out.
        assertEquals("₹74.2", text(row.itemView, R.id.product_cost_order)); // 2 × 37.1, not 74.19
        Bitmap[] fetched = new Bitmap[1];
        // Volley's ImageLoader shares one in-flight request between callers for the same URL, so
        // this listener tells the test when the first bind's picture has been delivered.
        loader.get(picture, new ImageLoader.ImageListener() { // shown elsewhere too
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                fetched[0] = response.getBitmap();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        adapter.bindViewHolder(row, 1); // recycled for a product without a picture before the first picture came
        assertEquals("₹0.58", text(row.itemView, R.id.product_cost_order)); // not 0.57
        StandIn.waitFor(() -> { // the loader hands pictures over in batches
            // idleFor moves the main looper's clock 50 ms per poll, so a delayed batch hand-over
            // gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return fetched[0] != null;
        });
        // The row is now bound to the product without a picture, so the picture asked for by its
        // earlier bind must not reach it.
        assertNotSame(fetched[0], ((BitmapDrawable) ((ImageView) row.itemView.findViewById(R.id.product_image_order)).getDrawable()).getBitmap());
    }

    // ---- customer card ----

    @Test
    public void customerCardCallsTextsAndTracksTheCustomer() {
        grantCalls();
        Home home = home();
        RecyclerView list = list(home, R.id.order_recycler_view, null);
        // Row 1's customer_details opens a card dialog; ShadowDialog returns the one shown most
        // recently.
        row(list, 1).findViewById(R.id.customer_details).performClick(); // 1034, Vikram Nair
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals("Vikram Nair", text(card, R.id.customer_name));
        assertEquals("90, 2 Cross, Ulsoor, Bengaluru", text(card, R.id.customer_address));

        card.findViewById(R.id.call_customer).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9845016032", call.getDataString());
        // The text button opens an sms: URI with the same number through ACTION_VIEW rather than
        // sending anything.
        card.findViewById(R.id.mail).performClick();
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:9845016032", sms.getDataString());

        // Tracking starts TrackingActivity with the order's location, which it shows as text and
        // centres the map on.
        card.findViewById(R.id.tracking).performClick();
        Intent track = next(home, TrackingActivity.class);
        TrackingActivity tracking = Robolectric.buildActivity(TrackingActivity.class, track).setup().get();
        assertEquals("12.989041, 77.616255", text(tracking, R.id.tracking_location));
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tracking.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync answers through a callback, so the map is polled until it has been handed
        // over; the centre is then compared to within 1e-9 degrees.
        StandIn.waitFor(() -> map[0] != null);
        assertEquals(12.989041, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(77.616255, map[0].getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void completedAndCancelledCardsTrackWithoutALocation() {
        // For completed and cancelled orders the tracking intent carries no extras at all, and
        // TrackingActivity falls back to its no-location text.
        Orders orders = Robolectric.buildActivity(Orders.class).setup().get();
        laidOut(orders.getWindow().getDecorView());
        TabLayout tabs = orders.findViewById(R.id.tabs);
        // Each pair is a tab index and the id of the list on that page.
        int[][] tabsAndLists = {{1, R.id.order_completed}, {2, R.id.order_cancelled}};
        for (int[] tabAndList : tabsAndLists) {
            tabs.getTabAt(tabAndList[0]).select();
            laidOut(orders.getWindow().getDecorView());
            row(list(orders, tabAndList[1], null), 0).findViewById(R.id.customer_details).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tracking).performClick();
            Intent track = next(orders, TrackingActivity.class);
            assertNull(track.getExtras());
            TrackingActivity tracking = Robolectric.buildActivity(TrackingActivity.class, track).setup().get();
            assertEquals("Location not available", text(tracking, R.id.tracking_location));
        }
    }

    @Test
    public void customerCardsLoadPicturesWithTheAppsOneLoader() {
        Orders orders = Robolectric.buildActivity(Orders.class).setup().get();
        laidOut(orders.getWindow().getDecorView());
        RecyclerView pending = list(orders, R.id.order_recycler_view, null), completed = list(orders, R.id.order_completed, null);
        // Picasso names its dispatcher thread so; equal counts before and after opening the four
        // cards show that no card started a loader of its own.
        long loaders = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
        // Each list is opened twice, alternating, so a loader made per card or per list would add
        // threads.
        for (RecyclerView list : new RecyclerView[] {pending, completed, pending, completed}) {
            row(list, 0).findViewById(R.id.customer_details).performClick();
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals(loaders, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count());
    }

    // ---- orders by type ----

    @Test
    public void ordersViewerListsEachOrderType() {
        // Each case is a viewer type, its expected row count and its first order id.
        String[][] cases = {{"Pending Orders", "12", "1035"}, {"Delivered Orders", "12", "1029"}, {"Cancelled Orders", "11", "1002"}};
        for (String[] c : cases) {
            OrdersViewer viewer = Robolectric.buildActivity(OrdersViewer.class,
                    new Intent().putExtra("order_type", c[0])).setup().get();
            assertEquals(c[0], text(viewer, R.id.tool_main_heading));
            RecyclerView list = list(viewer, R.id.order_holder_list, null);
            // The type is the assert message, so a failure names its case.
            assertEquals(c[0], Integer.parseInt(c[1]), list.getAdapter().getItemCount());
            assertEquals(c[0], c[2], text(row(list, 0), R.id.order_id));
        }
    }

    // ---- reports ----

    @Test
    public void filterOpensEachReportWithTheSixDatesAndTheOrderReportListsTheRange() {
        // Today is read once, so the checks assume the day does not change while the test runs.
        Calendar today = Calendar.getInstance();
        String[] months = {"January", "February", "March", "April", "May", "June", "July", "August",
                "September", "October", "November", "December"};
        // Each report title is paired with the screen that Filter's Search must start for it.
        Object[][] reports = {{"Order Report", OrderReports.class}, {"Sales Report", CustomerSuggestions.class},
                {"User Report", MyCustomer.class}, {"Review Report", Review.class}};
        for (Object[] report : reports) {
            Filter filter = Robolectric.buildActivity(Filter.class,
                    new Intent().putExtra("report_type", (String) report[0])).setup().get();
            assertEquals(report[0], text(filter, R.id.report_type));
            // Searching without picking sends today as both the start and the end of the range.
            filter.findViewById(R.id.search).performClick();
            Intent opened = next(filter, (Class<?>) report[1]);
            for (String end : new String[] {"START", "END"}) {
                assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), opened.getStringExtra(end + "_DATE"));
                // Months are sent as full English names, indexed by Calendar.MONTH, which counts
                // from zero.
                assertEquals(months[today.get(Calendar.MONTH)], opened.getStringExtra(end + "_MONTH"));
                assertEquals(String.valueOf(today.get(Calendar.YEAR)), opened.getStringExtra(end + "_YEAR"));
            }
        }

        Filter filter = Robolectric.buildActivity(Filter.class,
                new Intent().putExtra("report_type", "Order Report")).setup().get();
        // A seven-day range in which two orders fall, listed latest first.
        pickRange(filter, day(2026, 12, 1), day(2026, 12, 7));
        filter.findViewById(R.id.search).performClick();
        OrderReports report = Robolectric.buildActivity(OrderReports.class, next(filter, OrderReports.class)).setup().get();
        // The range text joins the start and end with " - ".
        assertEquals("1 December 2026 - 7 December 2026", text(report, R.id.order_report_range));
        RecyclerView list = list(report, R.id.order_report_list, null);
        assertEquals("2", text(report, R.id.order_count));
        assertEquals("1032", text(row(list, 0), R.id.order_id));
        assertEquals("1031", text(row(list, 1), R.id.order_id));

        // today can end a range, and a toggle tapped after a pick is the range that Search sends
        Calendar yesterday = (Calendar) today.clone();
        // Cloned so today is not moved; adding -1 to DATE rolls back across month and year, so the
        // first of a month gives the last day of the month before.
        yesterday.add(Calendar.DATE, -1);
        pickRange(filter, yesterday.getTime(), today.getTime());
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), text(filter, R.id.end_date));
        filter.findViewById(R.id.today_toggle).performClick();
        filter.findViewById(R.id.search).performClick();
        // START_DATE equals today rather than yesterday, so the toggle's range replaced the one
        // picked.
        assertEquals(String.valueOf(today.get(Calendar.DAY_OF_MONTH)), next(filter, OrderReports.class).getStringExtra("START_DATE"));
    }
}
