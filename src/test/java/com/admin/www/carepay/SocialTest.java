/*
 * Tests the customer, suggestion, review and feed screens against StandIn on a fixed phone-sized
 * configuration, so each list lays out real rows. In setUp, a listener added to the app's shared
 * Volley queue records the path of every finished request, and tearDown removes it; tests count
 * those paths to check that a page was fetched only once. Helpers build the date-range Intent,
 * scroll a position into view to read its row, and fling a list to its end with synthetic touches
 * to trigger paging. StandIn.network switches connectivity to drive the error view and try-again
 * paths.
 */
package com.admin.www.carepay;

import static com.admin.www.carepay.StandIn.quiet;
import static com.admin.www.carepay.StandIn.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.customer.CustomerSuggestions;
import com.admin.www.carepay.customer.MyCustomer;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.post.Post;
import com.admin.www.carepay.rating.Review;
import com.android.volley.RequestQueue;
import com.squareup.picasso.Picasso;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My customers, customer suggestions, reviews and feeds, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // a phone of 1080 by 1920 pixels
public class SocialTest {

    private Application app;
    /** The paths of the requests the app's queue has finished. */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    /**
     * Keeps only the URL path, so query parameters such as page numbers do not change what
     * askedFor matches.
     */
    private final RequestQueue.RequestFinishedListener<Object> finished = r -> asked.add(Uri.parse(r.getUrl()).getPath());

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        // The queue is a singleton that outlives each test, so the listener is removed in
        // tearDown; otherwise earlier tests' listeners would keep recording.
        VolleySingleton.getsInstance().getMyRequestQueue().addRequestFinishedListener(finished);
    }

    @After
    public void tearDown() {
        VolleySingleton.getsInstance().getMyRequestQueue().removeRequestFinishedListener(finished);
    }

    /**
     * Matches by suffix, so a recorded "/api/subscribers/reviews" counts for
     * "subscribers/reviews".
     */
    private long askedFor(String path) {
        synchronized (asked) {
            return asked.stream().filter(p -> p.endsWith(path)).count();
        }
    }

    /** The six date extras as redesign/Filter passes them: day, English month name, year. */
    private Intent range(Class<?> screen, String startMonth, String endDate, String endMonth, String year) {
        // The start day is always the 1st, and both ends share the one year.
        return new Intent(app, screen).putExtra("START_DATE", "1").putExtra("START_MONTH", startMonth)
                .putExtra("START_YEAR", year).putExtra("END_DATE", endDate).putExtra("END_MONTH", endMonth)
                .putExtra("END_YEAR", year);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int rows(RecyclerView list) {
        // A list with no adapter yet counts as zero rows, so waits can poll before the screen sets
        // one.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Lets the window lay the list out, so that it makes its rows. */
    private static RecyclerView laidOut(RecyclerView list) {
        // Idling runs the pending layout pass, and that pass creates the row views.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Without the scroll and layout, findViewHolderForAdapterPosition returns null for a row
        // that is off screen, and this line would throw.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** A finger drawn quickly up the list until its end shows, and lifted. */
    private static void scrollToTheEnd(RecyclerView list) {
        // Laying out row 0 first makes sure the list has a size before the gesture uses its width
        // and height.
        row(list, 0);
        // The finger lands at the horizontal centre, 10 pixels above the bottom edge.
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        long t = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, x, y, t);
        int i = 0;
        // Each move goes 150 pixels higher and 10 ms later, stopping once the list cannot scroll
        // further down or after 100 moves; with three moves the finger passes y-150, y-300 and
        // y-450 at t+10, t+20 and t+30.
        while (list.canScrollVertically(1) && i < 100) {
            i++;
            touch(list, MotionEvent.ACTION_MOVE, x, y - i * 150, t + i * 10);
        }
        // Lifts at the last move's point 10 ms later, so the gesture ends as a fast upward fling.
        touch(list, MotionEvent.ACTION_UP, x, y - i * 150, t + i * 10 + 10);
    }


    @Test
    public void myCustomersListsTheSubscribersInTheRangeAndCallsThem() throws Exception {
        StandIn.signIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MyCustomer screen = Robolectric.buildActivity(MyCustomer.class,
                range(MyCustomer.class, "January", "31", "March", "2026")).setup().get();
        RecyclerView list = screen.findViewById(R.id.my_customer);
        StandIn.waitFor(() -> rows(list) > 0);
        assertEquals("4", text(screen, R.id.customer_count));
        assertEquals(4, rows(list));
        assertEquals("Meena Nair", rowText(list, 0, R.id.customer_name)); // the latest subscriber first
        assertEquals("2026-03-15", rowText(list, 0, R.id.register_date));

        row(list, 0).findViewById(R.id.call_customer).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9845011131", call.getData().toString());

        // With the permission refused, the call button starts nothing.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        row(list, 0).findViewById(R.id.call_customer).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void rangesWithoutSubscribersOrReviewsShowTheirEmptyViews() throws Exception {
        StandIn.signIn(app);
        // A range in 2025 holds no subscribers, so the count reads zero and the empty icon shows.
        MyCustomer customers = Robolectric.buildActivity(MyCustomer.class,
                range(MyCustomer.class, "January", "31", "December", "2025")).setup().get();
        StandIn.waitFor(() -> customers.findViewById(R.id.notification_icon_in_stock).isShown());
        assertEquals("0", text(customers, R.id.customer_count));

        Review reviews = Robolectric.buildActivity(Review.class,
                range(Review.class, "January", "31", "December", "2025")).setup().get();
        StandIn.waitFor(() -> reviews.findViewById(R.id.network_error_message).isShown());
        assertEquals(0, rows(reviews.findViewById(R.id.store_reviews)));
    }

    @Test
    public void customerSuggestionsListTheNearestUsersAndCallThem() throws Exception {
        StandIn.signIn(app);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomerSuggestions screen = Robolectric.buildActivity(CustomerSuggestions.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.my_customer);
        StandIn.waitFor(() -> rows(list) > 0);
        assertEquals(9, rows(list));
        assertEquals("Kiran Sharma", rowText(list, 0, R.id.customer_name)); // the nearest first
        row(list, 0).findViewById(R.id.call_customer).performClick();
        assertEquals("tel:9845015278", shadowOf(screen).getNextStartedActivity().getData().toString());
    }

    @Test
    public void customerSuggestionsShowTheEmptyViewAndTheErrorWindow() throws Exception {
        // Rewrites the seed with a regular expression that tolerates spacing and any numeric
        // radius, setting the radius to zero before the app signs in.
        StandIn.startWithSeed("\"nearbyRadiusKm\"\\s*:\\s*[0-9.]+", "\"nearbyRadiusKm\": 0"); // nobody lives near the store
        StandIn.signIn(app);
        CustomerSuggestions empty = Robolectric.buildActivity(CustomerSuggestions.class).setup().get();
        StandIn.waitFor(() -> empty.findViewById(R.id.notification_icon_in_stock).isShown());

        app.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).edit().clear().commit(); // the server refuses
        CustomerSuggestions refused = Robolectric.buildActivity(CustomerSuggestions.class).setup().get();
        StandIn.waitFor(() -> refused.findViewById(R.id.network_error_message).isShown());
    }

    @Test
    public void reviewsInTheRangeAreCountedAndTheNextPageComesOnScrolling() throws Exception {
        StandIn.signIn(app);
        Review screen = Robolectric.buildActivity(Review.class,
                range(Review.class, "January", "31", "December", "2026")).setup().get();
        RecyclerView list = screen.findViewById(R.id.store_reviews);
        StandIn.waitFor(() -> rows(list) > 0);
        // The first page holds ten reviews, and the count label matches the rows loaded.
        assertEquals(10, rows(list));
        assertEquals("10", text(screen, R.id.review_count));
        assertEquals("Pooja", rowText(list, 0, R.id.customer_name)); // the newest first
        assertEquals("Great mangoes this season.", rowText(list, 0, R.id.review_text));

        scrollToTheEnd(list);
        // Paging appends to the ten rows already there; quiet then lets any further requests
        // finish before counting.
        StandIn.waitFor(() -> rows(list) > 10);
        quiet();
        assertEquals(14, rows(list));
        assertEquals("14", text(screen, R.id.review_count));
        assertEquals(2, askedFor("subscribers/reviews")); // each page once
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 14; i++) {
            // The key combines text and time, and a row repeated across the two pages would fail
            // the add.
            assertTrue(seen.add(rowText(list, i, R.id.review_text) + rowText(list, i, R.id.review_time)));
        }
    }

    @Test
    public void reviewsComeBackOnTryAgainWithoutAPictureLoaderPerRow() throws Exception {
        StandIn.signIn(app);
        // The app's Picasso is created before the baseline is taken, so its dispatcher thread is
        // already counted.
        Picasso.with(app); // the app's one Picasso, made once
        long loaders = pictureLoaders();
        StandIn.network(false);
        Review screen = Robolectric.buildActivity(Review.class,
                range(Review.class, "January", "31", "December", "2026")).setup().get();
        View error = screen.findViewById(R.id.network_error_message);
        StandIn.waitFor(error::isShown);
        StandIn.network(true);
        screen.findViewById(R.id.try_again_button).performClick();
        RecyclerView list = screen.findViewById(R.id.store_reviews);
        StandIn.waitFor(() -> rows(list) > 0);
        assertTrue(list.isShown());
        assertFalse(error.isShown());
        assertEquals("Pooja", rowText(list, 0, R.id.customer_name));
        // An unchanged thread count shows that binding rows created no further Picasso instances.
        assertEquals(loaders, pictureLoaders());
    }

    @Test
    public void customersAndFeedsComeBackOnTryAgain() throws Exception {
        StandIn.signIn(app);
        StandIn.network(false);
        // All three screens are built while offline, so each shows its error view before the
        // network returns.
        Activity[] screens = {
                Robolectric.buildActivity(MyCustomer.class, range(MyCustomer.class, "January", "31", "March", "2026")).setup().get(),
                Robolectric.buildActivity(CustomerSuggestions.class).setup().get(),
                Robolectric.buildActivity(Post.class).setup().get()};
        // List ids in the same order as screens; both customer screens use the same id.
        int[] lists = {R.id.my_customer, R.id.my_customer, R.id.post};
        for (Activity screen : screens) {
            StandIn.waitFor(screen.findViewById(R.id.network_error_message)::isShown);
        }
        StandIn.network(true);
        for (int i = 0; i < screens.length; i++) {
            screens[i].findViewById(R.id.try_again_button).performClick();
            RecyclerView list = screens[i].findViewById(lists[i]);
            StandIn.waitFor(() -> rows(list) > 0);
            assertTrue(list.isShown());
            assertFalse(screens[i].findViewById(R.id.network_error_message).isShown());
        }
        StandIn.waitFor(() -> { // the supplier's picture too, before the next test
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ((ImageView) screens[2].findViewById(R.id.supplier_profile)).getDrawable() != null;
        });
    }

    private static long pictureLoaders() {
        // Counts live threads carrying the name Picasso gives its dispatcher thread, one per
        // Picasso instance.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    @Test
    public void feedsShowTheSupplierAndEachFeedOnceWithTheNextPageOnScrolling() throws Exception {
        StandIn.signIn(app);
        Post screen = Robolectric.buildActivity(Post.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.post);
        // The supplier's name is already shown before any feed has arrived.
        assertEquals("Asha Verma", text(screen, R.id.supplier_name));
        StandIn.waitFor(() -> rows(list) > 0);
        StandIn.waitFor(() -> { // Picasso hands its pictures over in batches, 200 ms apart
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ((ImageView) screen.findViewById(R.id.supplier_profile)).getDrawable() != null;
        });
        quiet();
        // The first page holds ten feeds, and quiet ensures no further page was fetched before the
        // count.
        assertEquals(10, rows(list));
        assertEquals("Thank you for 100 subscribers!", rowText(list, 0, R.id.feed_text));

        scrollToTheEnd(list);
        StandIn.waitFor(() -> rows(list) > 10);
        quiet();
        // Paging brings the total to thirteen, and the oldest feed ends up in the last row.
        assertEquals(13, rows(list));
        assertEquals(2, askedFor("feeds/list")); // each page once
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 13; i++) {
            assertTrue(seen.add(rowText(list, i, R.id.feed_text)));
        }
        assertEquals("New stock of Alphonso mangoes has arrived!", rowText(list, 12, R.id.feed_text));
    }
}
