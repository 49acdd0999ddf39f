/*
 * Robolectric tests across the signed-in app: sign-out, Home's bottom tabs and back handling, the
 * profile and bookings tabs, the Filter month toggle, the Dashboard counts, drawer and tiles,
 * notification gestures, the premium and survey screens, and the push-token log. setUp starts the
 * StandIn server and keeps the application context. Most tests sign in with StandIn.signIn, build
 * a screen, act on it and poll with StandIn.waitFor until the server's answer shows. The helpers
 * read text, take the next started intent, find Home's current fragment and reach a laid-out list
 * row.
 */
package com.admin.www.carepay;

import static com.admin.www.carepay.StandIn.laidOut;
import static com.admin.www.carepay.StandIn.quiet;
import static com.admin.www.carepay.StandIn.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.admin.www.carepay.customer.CustomerSuggestions;
import com.admin.www.carepay.fragments.InStock;
import com.admin.www.carepay.fragments.PendingOrdersFragment;
import com.admin.www.carepay.notification.SellerNotification;
import com.admin.www.carepay.post.Post;
import com.admin.www.carepay.rating.Review;
import com.admin.www.carepay.redesign.Filter;
import com.admin.www.carepay.redesign.Home;
import com.admin.www.carepay.redesign.StoreProfile;
import com.admin.www.carepay.redesign.doctor.Booking;
import com.admin.www.carepay.social.PremiumAccount;
import com.admin.www.carepay.survey.Survey;
import com.admin.www.carepay.survey.SurveyResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sign out, Home and its tabs, Dashboard, notifications, premium, survey, push token. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        context = org.robolectric.RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The dashboard test sets the "today" property; clearing it after every test keeps it from
        // leaking into later tests.
        System.clearProperty("today");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when nothing was started. It consumes the intent, so a second call returns the
     * next one.
     */
    private static Intent next(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Home shows one tab fragment at a time in frame_layout, and this returns that fragment.
     */
    private static Fragment shown(Home home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static void tab(Home home, int item) {
        home.findViewById(item).performClick();
        // A fragment transaction runs after the click returns, so the main looper is idled before
        // shown() is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // StandIn.laidOut runs first. A position off screen still gives null here.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }


    /**
     * Waits until both stores_text and in_stock have left their initial "0", so callers start from
     * a dashboard that has had those answers.
     */
    private Dashboard dashboard() throws Exception {
        StandIn.signIn(context);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        StandIn.waitFor(() -> !text(dashboard, R.id.stores_text).equals("0")
                && !text(dashboard, R.id.in_stock).equals("0"));
        return dashboard;
    }

    @Test
    public void signOutFromStoreProfileAndFromTheDrawerShowsLogin() throws Exception {
        StandIn.signIn(context);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        tab(home, R.id.navigation_profile);
        // Signing out from the profile tab must clear the session, finish Home and open a Login
        // that shows its form.
        home.findViewById(R.id.logout_button).performClick();
        assertNull(context.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).getString("sessionID", null));
        assertTrue(home.isFinishing());
        Intent login = next(home);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        Login shown = Robolectric.buildActivity(Login.class, login).setup().get();
        assertTrue(shown.findViewById(R.id.login_email).isShown());

        StandIn.signIn(context);
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        RecyclerView drawer = dashboard.findViewById(R.id.drawerList);
        // Drawer row 8 signs out. It clears every entry in loginPreferences, not just the session
        // id.
        row(drawer, 8).performClick();
        assertTrue(context.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(dashboard.isFinishing());
        assertEquals(Login.class.getName(), next(dashboard).getComponent().getClassName());
    }

    @Test
    public void bottomNavigationSwapsTheTabsAndBackTwiceLeaves() throws Exception {
        StandIn.signIn(context);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The orders tab is shown first, and each bottom item below replaces the fragment in
        // frame_layout.
        assertTrue(shown(home) instanceof PendingOrdersFragment);
        tab(home, R.id.navigation_stock);
        assertTrue(shown(home) instanceof InStock);
        tab(home, R.id.navigation_report);
        assertTrue(shown(home) instanceof Booking);
        tab(home, R.id.navigation_profile);
        assertTrue(shown(home) instanceof StoreProfile);
        tab(home, R.id.navigation_orders);
        assertTrue(shown(home) instanceof PendingOrdersFragment);

        // The first back press only shows the hint toast and leaves Home open.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // the second press comes too late
        home.onBackPressed();
        assertFalse(home.isFinishing());
        // This press comes within the window opened by the one before, so Home finishes.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void storeProfileShowsTheSettingsFromTheServer() throws Exception {
        StandIn.signIn(context);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        tab(home, R.id.navigation_profile);
        // The name is awaited first because all the profile fields come from one server reply. The
        // phone gets a " (Store)" suffix, and the hours get an "Opening Time" prefix.
        StandIn.waitFor(() -> text(home, R.id.store_name).equals("Asha General Store"));
        assertEquals("seller@example.com", text(home, R.id.email_address));
        assertEquals("08041234567 (Store)", text(home, R.id.store_phone));
        assertEquals("Grocery Store", text(home, R.id.store_type));
        assertEquals("MON - SUN", text(home, R.id.store_open_days));
        assertEquals("Opening Time 08:00 AM - 09:30 PM", text(home, R.id.open_time));
        assertEquals("14, 100 Feet Road, Indiranagar, Bengaluru 560038", text(home, R.id.store_address));
    }

    @Test
    public void profileAndBookingsRefusedByTheServerShowTheirErrors() {
        // Without a session, the profile shows error text in two fields, and the bookings tab
        // shows its error panel and hides the list.
        Home home = Robolectric.buildActivity(Home.class).setup().get(); // no session
        tab(home, R.id.navigation_profile);
        StandIn.waitFor(() -> text(home, R.id.email_address).equals("Network Error! please try again"));
        assertEquals("No network connection right now!", text(home, R.id.store_name));
        tab(home, R.id.navigation_report);
        StandIn.waitFor(() -> home.findViewById(R.id.network_error_message).isShown());
        assertFalse(home.findViewById(R.id.booking_recycler).isShown());
    }

    @Test
    public void bookingsAreListedOnceAndPullToRefreshReloadsThem() throws Exception {
        StandIn.signIn(context);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        tab(home, R.id.navigation_report);
        RecyclerView list = home.findViewById(R.id.booking_recycler);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Anil Reddy", rowText(list, 0, R.id.doctor_name));
        assertEquals("2026-11-05", rowText(list, 0, R.id.booking_date));
        assertEquals("04:45 PM", rowText(list, 0, R.id.booking_time));
        quiet();
        // The count is checked after StandIn.quiet, so a list filled twice would show more than 11
        // rows.
        assertEquals(11, list.getAdapter().getItemCount());

        SwipeRefreshLayout pull = home.findViewById(R.id.swipe_refresh_booking);
        // Drags down 600 px in ten 60 px steps over 300 ms, which starts the refresh spinner.
        long t = SystemClock.uptimeMillis();
        touch(pull, MotionEvent.ACTION_DOWN, 100, 50, t);
        for (int i = 1; i <= 10; i++) {
            touch(pull, MotionEvent.ACTION_MOVE, 100, 50 + i * 60, t + i * 20);
        }
        touch(pull, MotionEvent.ACTION_UP, 100, 650, t + 300);
        assertTrue(pull.isRefreshing());
        // The layout calls its listener when the spinner's animation ends, which Robolectric does not run
        ((Booking) shown(home)).onRefresh();
        StandIn.waitFor(() -> !pull.isRefreshing());
        // The count is still 11 after the reload, so refreshing replaces the rows rather than
        // appending them.
        assertEquals(11, laidOut(list).getAdapter().getItemCount());
    }

    @Test
    public void bookingsTryAgainAndRefreshRecoverWithoutACrashOrAnEndlessSpinner() throws Exception {
        StandIn.signIn(context);
        // With the network off, the first load fails, and try again is then the only way back to
        // the list.
        StandIn.network(false);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        tab(home, R.id.navigation_report);
        View error = home.findViewById(R.id.network_error_message);
        StandIn.waitFor(error::isShown);
        StandIn.network(true);
        home.findViewById(R.id.try_again_button).performClick();
        RecyclerView list = home.findViewById(R.id.booking_recycler);
        StandIn.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // After the retry the list must be visible and the error panel hidden again.
        assertTrue(list.isShown());
        assertFalse(error.isShown());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600); // a short screen, where the list scrolls
        ((Booking) shown(home)).onRefresh();
        list.scrollBy(0, 3000); // before the reply
        // Getting the reply while the list has been scrolled must not crash, and the count back at
        // 11 means the rows were replaced.
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 11);

        // The pattern matches a bookings array up to its first closing bracket, so it only fits an
        // array with no nested arrays.
        StandIn.startWithSeed("\"bookings\"\\s*:\\s*\\[[^\\]]*\\]", "\"bookings\": []"); // the store has no bookings
        StandIn.signIn(context);
        Home empty = Robolectric.buildActivity(Home.class).setup().get();
        tab(empty, R.id.navigation_report);
        // A store with no bookings shows the empty-notice panel instead of the list.
        StandIn.waitFor(() -> empty.findViewById(R.id.notification_icon_pending_orders).isShown());
        SwipeRefreshLayout pull = empty.findViewById(R.id.swipe_refresh_booking);
        // The spinner is started by hand; the refresh on an empty list must still turn it off, or
        // the wait below never ends.
        pull.setRefreshing(true);
        ((Booking) shown(empty)).onRefresh();
        StandIn.waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void theMonthToggleEndsOnTheMonthsLastDayBelowApi26Too() {
        Filter filter = Robolectric.buildActivity(Filter.class).setup().get();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to N_MR1 (API 25) so setCurrentMonth takes its pre-26 path. The finally
        // block restores it so later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try { // what the month toggle does in February 2026
            ReflectionHelpers.callInstanceMethod(filter, "setCurrentMonth",
                    ReflectionHelpers.ClassParameter.from(Date.class, new GregorianCalendar(2026, Calendar.FEBRUARY, 10).getTime()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // 2026 is not divisible by 4, so February ends on the 28th.
        assertEquals("28", text(filter, R.id.end_date));
    }

    @Test
    public void dashboardShowsTheCountsFromTheServerAndTheChart() throws Exception {
        // Fixes the date the dashboard uses, so its last-month figures are the same on every run.
        System.setProperty("today", "2026-02-15");
        Dashboard dashboard = dashboard();
        // dashboard() waits only for the stores and stock counts, so the order and payment counts
        // are awaited here.
        StandIn.waitFor(() -> !text(dashboard, R.id.latest_order_count).equals("0")
                && !text(dashboard, R.id.last_month_payment).equals("0"));
        assertEquals("14", text(dashboard, R.id.in_stock));
        assertEquals("12", text(dashboard, R.id.out_of_stock));
        // The payment is shown with two decimals.
        assertEquals("14675.65", text(dashboard, R.id.last_month_payment));
        assertEquals("12", text(dashboard, R.id.latest_order_count));
        assertEquals("14", text(dashboard, R.id.bookmark_text));
        assertEquals("13", text(dashboard, R.id.post_text));
        assertEquals("14", text(dashboard, R.id.rating_text));
        assertEquals("5", text(dashboard, R.id.messages_text));
        assertEquals("9", text(dashboard, R.id.neighbours_text));
        assertEquals("2", text(dashboard, R.id.stores_text));
        com.github.mikephil.charting.charts.LineChart chart = dashboard.findViewById(R.id.chart);
        // The chart holds a single data set.
        assertEquals(1, chart.getData().getDataSetCount());
    }

    @Test
    public void dashboardDrawerBellAndTilesOpenTheirScreens() throws Exception {
        Dashboard dashboard = dashboard();
        RecyclerView drawer = dashboard.findViewById(R.id.drawerList);
        // The drawer has 9 rows: rows 0 to 4 open screens, row 5 is a heading, row 6 opens a
        // report, and row 8 signs out.
        assertEquals(9, drawer.getAdapter().getItemCount());
        Class<?>[] rows = {Dashboard.class, Orders.class, MyProductListing.class, Payments.class, SellerNotification.class};
        for (int i = 0; i < rows.length; i++) {
            row(drawer, i).performClick();
            assertEquals(rows[i].getName(), next(dashboard).getComponent().getClassName());
        }
        // A heading row must start no activity at all.
        row(drawer, 5).performClick(); // a heading
        assertNull(next(dashboard));
        row(drawer, 6).performClick();
        // Row 6 passes "Review Report" as the report_type extra.
        assertEquals("Review Report", next(dashboard).getStringExtra("report_type"));

        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // The bell's click target is count_holder inside the menu item's action view, not the item
        // itself.
        toolbar.getMenu().findItem(R.id.notification).getActionView().findViewById(R.id.count_holder).performClick();
        assertEquals(SellerNotification.class.getName(), next(dashboard).getComponent().getClassName());

        dashboard.findViewById(R.id.post).performClick();
        assertEquals(Post.class.getName(), next(dashboard).getComponent().getClassName());
        dashboard.findViewById(R.id.neighbours).performClick();
        assertEquals(CustomerSuggestions.class.getName(), next(dashboard).getComponent().getClassName());
        dashboard.findViewById(R.id.messages).performClick();
        // The messages and stores tiles send a message extra, which is checked here; their target
        // class is not.
        assertEquals("Live chat and product sharing features to improve your sales result.",
                next(dashboard).getStringExtra("message"));
        dashboard.findViewById(R.id.stores).performClick();
        assertEquals("Know your competitor around your business.", next(dashboard).getStringExtra("message"));
        dashboard.findViewById(R.id.bookmarks).performClick();
        Intent filter = next(dashboard);
        assertEquals(Filter.class.getName(), filter.getComponent().getClassName());
        // The bookmarks tile opens Filter with "User Report" as the report type.
        assertEquals("User Report", filter.getStringExtra("report_type"));

        // The rating tile goes through Filter, which gives Review the dates it reads
        dashboard.findViewById(R.id.rating).performClick();
        Filter range = Robolectric.buildActivity(Filter.class, next(dashboard)).setup().get();
        range.findViewById(R.id.search).performClick();
        Intent reviews = next(range);
        assertEquals(Review.class.getName(), reviews.getComponent().getClassName());
        Review review = Robolectric.buildActivity(Review.class, reviews).setup().get();
        // Review counts as loaded once its progress bar is gone, whether its request succeeded or
        // failed.
        StandIn.waitFor(() -> review.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void notificationsAreSwipedAwayAndDraggedIntoOrder() {
        SellerNotification screen = Robolectric.buildActivity(SellerNotification.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.notification);
        // The list starts with three notifications.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Welcome to marketly", rowText(list, 0, R.id.notification_msg));

        // Swipe the first row to the right
        View first = row(list, 0);
        // The touch runs through the middle of the first row, moving from x 100 to 900 in 30 ms.
        float y = first.getTop() + first.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, 100, y, t);
        touch(list, MotionEvent.ACTION_MOVE, 200, y, t + 10);
        touch(list, MotionEvent.ACTION_MOVE, 900, y, t + 20);
        touch(list, MotionEvent.ACTION_UP, 900, y, t + 30);
        // Idling one second lets the swipe-away animation finish and the row be removed, leaving
        // two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("How to use marketly store?", rowText(list, 0, R.id.notification_msg));

        // Drag the first row by its letter below the second
        View icon = row(list, 0).findViewById(R.id.char_icon);
        View second = row(list, 1);
        float x = icon.getLeft() + 5;
        // The drag starts 5 px inside the row's letter icon, which acts as the drag handle.
        float from = row(list, 0).getTop() + icon.getTop() + 5;
        t = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, from, t);
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each a fifth of a row's height, give a drag of two rows. The list is laid
            // out after each move so the drag sees the new positions.
            touch(list, MotionEvent.ACTION_MOVE, x, from + i * second.getHeight() / 5f, t + i * 10);
            laidOut(list);
        }
        touch(list, MotionEvent.ACTION_UP, x, from + 2 * second.getHeight(), t + 200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the release the former second row is first and the dragged row is second.
        assertEquals("24X7 Helpline - 5550100000", rowText(list, 0, R.id.notification_msg));
        assertEquals("How to use marketly store?", rowText(list, 1, R.id.notification_msg));
    }

    @Test
    public void premiumAccountShowsTheMessageItIsGiven() {
        // The screen must show the message passed in, and the close button must finish it.
        Intent intent = new Intent(context, PremiumAccount.class).putExtra("message", "Know your competitor around your business.");
        PremiumAccount screen = Robolectric.buildActivity(PremiumAccount.class, intent).setup().get();
        assertEquals("Know your competitor around your business.", text(screen, R.id.premium_message));
        screen.findViewById(R.id.close_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void surveyAnswersReachTheResultAndAnUnansweredOneShowsNotSelected() {
        Survey survey = Robolectric.buildActivity(Survey.class).setup().get();
        // Each group i gets child i % 3, that is children 0, 1, 2 and 0 for the four questions. No
        // fifth answer is given.
        int[] groups = {R.id.question1_radio_group, R.id.question2_radio_group, R.id.question3_radio_group, R.id.question4_radio_group};
        for (int i = 0; i < groups.length; i++) {
            ((RadioGroup) survey.findViewById(groups[i])).getChildAt(i % 3).performClick();
        }
        survey.findViewById(R.id.fab).performClick();
        Intent sent = next(survey);
        SurveyResult result = Robolectric.buildActivity(SurveyResult.class, sent).setup().get();
        assertEquals("Very easy", text(result, R.id.answers_1));
        assertEquals("A little late", text(result, R.id.answers_2));
        assertEquals("Both", text(result, R.id.answers_3));
        assertEquals("Yes", text(result, R.id.answers_4));
        // The fifth answer was never given, so the result shows "Not Selected".
        assertEquals("Not Selected", text(result, R.id.answers_5));
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Intent event = new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT);
        // The service is started with the token-refresh action, as the system would deliver it.
        Robolectric.buildService(FirebaseInstanceIDService.class, event).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        // The current token must appear as one of the messages logged under Firebase_Token.
        assertTrue(ShadowLog.getLogsForTag("Firebase_Token").stream().anyMatch(l -> l.msg.equals(token)));
    }
}
