/*
 * Covers the product screens: the three stock tabs in MyProductListing with paging and refresh,
 * the stock cards on Home that open StockViewer, the menu actions that mark a row out of stock or
 * open ProductUpdate, ProductDetails, and the store, category and catalogue screens that lead to
 * AddToStore. The screens load asynchronously, so each test lays views out with show, locates rows
 * through row (which scrolls and lays out again), and waits for row counts with waitForRows.
 * Intents started by one screen are taken with next and used to build the following screen. The
 * call helper changes server state directly with the signed-in session, letting a test make the
 * app's next request meet a changed store.
 */
package com.admin.www.carepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.admin.www.carepay.fragments.InStock;
import com.admin.www.carepay.fragments.Inactive;
import com.admin.www.carepay.fragments.OutOfStock;
import com.admin.www.carepay.redesign.Home;
import com.admin.www.carepay.redesign.StockViewer;
import com.admin.www.carepay.store.AddToStore;
import com.admin.www.carepay.store.SelectCategoryType;
import com.admin.www.carepay.store.SelectStoreType;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My products, stock overview, out of stock, updating, details and adding a catalogue product. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /**
     * The application context, set in setUp and used for intents, login preferences and repeated
     * sign-ins.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        StandIn.signIn(app);
    }

    @Test
    public void myProductsTabsListRefreshAndLoadTheNextPage() {
        MyProductListing a = Robolectric.buildActivity(MyProductListing.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        // The three tab titles are joined into one string, so a single assertion checks both their
        // text and their order.
        assertEquals("IN STOCK|OUT OF STOCK|BLOCKED",
                tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText());

        RecyclerView inStock = a.findViewById(R.id.in_stock_recycler_view);
        // The first page brings 10 rows.
        waitForRows(inStock, 10);
        assertEquals("Papaya", text(a, inStock, 0, R.id.in_stock_product_name));
        scrollToEnd(a, inStock);
        // Scrolling to the end asks for the next page: 10 + 4 = 14 rows, which is every in-stock
        // listing.
        waitForRows(inStock, 14);
        assertEquals("Banana Robusta", text(a, inStock, 13, R.id.in_stock_product_name));
        pullToRefresh(a, R.id.swipe_refresh_in_stock);
        // A refresh starts the list again from its first page, so the count drops back from 14 to
        // 10.
        waitForRows(inStock, 10);

        // The out-of-stock list is read without selecting its tab first.
        RecyclerView outOfStock = a.findViewById(R.id.out_of_stock_recycler_view);
        waitForRows(outOfStock, 10);
        assertEquals("Carrot", text(a, outOfStock, 0, R.id.out_of_stock_product_name));

        tabs.getTabAt(2).select();
        // Selecting a tab does not lay out the new page, so the screen is laid out before the
        // blocked list is looked up.
        show(a);
        RecyclerView blocked = a.findViewById(R.id.inactive_recycler_view);
        waitForRows(blocked, 10);
        assertEquals("Rava Sooji", text(a, blocked, 0, R.id.inactive_product_name));
        assertEquals("Rava Sooji 1 kg by Fortune", text(a, blocked, 0, R.id.description));
        // the next page, not the first one again; a refresh starts the list afresh
        scrollToEnd(a, blocked);
        // The blocked tab has one more row beyond its first page: 10 + 1 = 11.
        waitForRows(blocked, 11);
        assertEquals("Black Pepper", text(a, blocked, 10, R.id.inactive_product_name));
        pullToRefresh(a, R.id.swipe_refresh_in_active_stock);
        waitForRows(blocked, 10);
    }

    @Test
    public void stockTabCountsAndCardsOpenEachState() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_stock);
        // The count views belong to the stock tab and may not exist yet after the navigation
        // change, so the wait checks for null before reading the text.
        StandIn.waitFor(() -> home.findViewById(R.id.active_order) != null
                && "14".equals(((TextView) home.findViewById(R.id.active_order)).getText().toString()));
        // 12 and 11 match the out-of-stock and blocked totals that the paging tests reach.
        assertEquals("12", ((TextView) home.findViewById(R.id.out_of_stock_order)).getText().toString());
        assertEquals("11", ((TextView) home.findViewById(R.id.in_active_order)).getText().toString());

        // Parallel arrays indexed by i, one entry per card: the card to tap, the expected
        // stock_type extra, the expected first row, and the id of that row's name view.
        int[] cards = {R.id.in_stock_holder, R.id.out_of_stock_holder, R.id.inactive_holder};
        String[] types = {"In Stock", "Out of Stock", "In Active Stock"};
        // StockViewer's blocked list starts with a different product from MyProductListing's
        // blocked tab, so the two screens are checked separately.
        String[] firstRows = {"Papaya", "Carrot", "Coriander Powder"};
        int[] names = {R.id.in_stock_product_name, R.id.out_of_stock_product_name, R.id.inactive_product_name};
        for (int i = 0; i < 3; i++) {
            home.findViewById(cards[i]).performClick();
            // next takes the started intent off the shadow's queue, so each card's click is
            // checked on its own.
            Intent opened = next(home, StockViewer.class);
            assertEquals(types[i], opened.getStringExtra("stock_type"));
            StockViewer viewer = Robolectric.buildActivity(StockViewer.class, opened).setup().get();
            assertEquals(types[i], ((TextView) viewer.findViewById(R.id.tool_main_heading)).getText().toString());
            RecyclerView list = viewer.findViewById(R.id.stock_holder_list);
            waitForRows(list, 10);
            assertEquals(firstRows[i], text(viewer, list, 0, names[i]));
        }
    }

    @Test
    public void outOfStockFromTheMenuMovesTheListingAndARefusalKeepsTheRow() throws Exception {
        MyProductListing a = Robolectric.buildActivity(MyProductListing.class).setup().get();
        RecyclerView inStock = a.findViewById(R.id.in_stock_recycler_view);
        waitForRows(inStock, 10);

        row(a, inStock, 0).findViewById(R.id.action_button).performClick();
        choose("Out of stock");
        // Choosing "Out of stock" removes the tapped row from the in-stock list: 10 becomes 9.
        waitForRows(inStock, 9);
        assertEquals("Papaya Added To Out Of Stock", ShadowToast.getTextOfLatestToast());
        assertEquals("Cow Ghee", text(a, inStock, 0, R.id.in_stock_product_name));
        // The out-of-stock tab is refreshed so the moved listing appears in it, here as its first
        // row.
        pullToRefresh(a, R.id.swipe_refresh_out_stock);
        RecyclerView outOfStock = a.findViewById(R.id.out_of_stock_recycler_view);
        waitForRows(outOfStock, 10);
        assertEquals("Papaya", text(a, outOfStock, 0, R.id.out_of_stock_product_name));

        // moved meanwhile elsewhere: the server refuses and the row stays
        assertEquals("success", call("store/product/outofstock/requested?productListingId=6"));
        row(a, inStock, 0).findViewById(R.id.action_button).performClick();
        choose("Out of stock");
        StandIn.waitFor(() -> a.findViewById(android.support.design.R.id.snackbar_text) != null);
        assertEquals("Server Error ! Please Try Again",
                ((TextView) a.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        // After the refusal the row is kept, and the count stays at 9.
        assertEquals(9, inStock.getAdapter().getItemCount());
    }

    // Each page asked for once; refresh, try again and the rows' own actions keep the lists right
    @Test
    public void stockTabsAskForEachPageOnceAndARefreshEndsCleanly() throws Exception {
        MyProductListing a = Robolectric.buildActivity(MyProductListing.class).setup().get();
        RecyclerView inStock = a.findViewById(R.id.in_stock_recycler_view);
        waitForRows(inStock, 10);
        scrollToEnd(a, inStock);
        // Moving up and down at the end of the list before the page arrives must not start a
        // second request; a duplicate page would push the count past 14.
        waver(inStock);
        waitForRows(inStock, 14);
        StandIn.quiet();
        // Checked again after StandIn.quiet, so a late duplicate page would show as more than 14
        // rows.
        assertEquals(14, inStock.getAdapter().getItemCount());
        pullToRefresh(a, R.id.swipe_refresh_in_stock);
        inStock.scrollBy(0, -300); // before the reply
        // The refresh reply replaces the list with its first 10 rows, even though the list was
        // scrolled while the request was in flight.
        waitForRows(inStock, 10);

        // a refreshed tab still asks for the next page once, and shows no session id
        RecyclerView outOfStock = a.findViewById(R.id.out_of_stock_recycler_view);
        waitForRows(outOfStock, 10);
        pullToRefresh(a, R.id.swipe_refresh_out_stock);
        waitForRows(outOfStock, 10);
        scrollToEnd(a, outOfStock);
        // After a refresh, the out-of-stock tab pages to 10 + 2 = 12 rows, and asks only once.
        waitForRows(outOfStock, 12);
        StandIn.quiet();
        assertEquals(12, outOfStock.getAdapter().getItemCount());
        // showedToast matches a toast whose whole text equals this path, so a toast that also
        // carried the session id would fail.
        assertTrue(ShadowToast.showedToast("/application-json/android/user/supplier/products/listing/outofstock"));

        // nothing left in stock: the refresh ends in the empty view
        for (int id : new int[] {1, 6, 10, 11, 13, 14, 15, 18, 32, 33, 39, 40, 46, 47}) {
            assertEquals("success", call("store/product/outofstock/requested?productListingId=" + id));
        }
        SwipeRefreshLayout pull = a.findViewById(R.id.swipe_refresh_in_stock);
        // The spinner is switched on by hand because pullToRefresh calls onRefresh directly; it
        // must be off once the empty-list icon shows.
        pull.setRefreshing(true);
        pullToRefresh(a, R.id.swipe_refresh_in_stock);
        StandIn.waitFor(() -> a.findViewById(R.id.notification_icon_pending_orders).isShown());
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void tryAgainAfterALostPageListsTheTabFromItsStart() {
        MyProductListing a = Robolectric.buildActivity(MyProductListing.class).setup().get();
        TabLayout tabs = a.findViewById(R.id.tabs);
        int[] lists = {R.id.in_stock_recycler_view, R.id.out_of_stock_recycler_view, R.id.inactive_recycler_view};
        int[] names = {R.id.in_stock_product_name, R.id.out_of_stock_product_name, R.id.inactive_product_name};
        String[] firstRows = {"Papaya", "Carrot", "Rava Sooji"};
        // Repeats the lost-page case for each of the three tabs in turn.
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).select();
            show(a);
            RecyclerView list = a.findViewById(lists[i]);
            waitForRows(list, 10);
            View tab = list;
            // Climbs from the list to the nearest ancestor whose subtree holds a try-again button,
            // so the error view and button used belong to this tab and not to another page with
            // the same ids.
            while (tab.findViewById(R.id.try_again_button) == null) {
                tab = (View) tab.getParent();
            }
            View error = tab.findViewById(R.id.network_error_message);
            StandIn.network(false);
            // With the network off, the request for the next page fails and the tab's error view
            // appears.
            scrollToEnd(a, list);
            StandIn.waitFor(error::isShown);
            StandIn.network(true);
            tab.findViewById(R.id.try_again_button).performClick();
            // Try again lists the tab from its start, so 10 rows and the usual first row are
            // expected, not the rows from before the failure.
            waitForRows(list, 10);
            assertTrue(list.isShown());
            assertFalse(error.isShown());
            assertEquals(firstRows[i], text(a, list, 0, names[i]));
        }
    }

    @Test
    public void stockViewerAsksForEachPageOnceAndTryAgainReloads() throws Exception {
        // The stock_type extra decides which state the viewer lists and what its heading shows.
        StockViewer v = Robolectric.buildActivity(StockViewer.class,
                new Intent(app, StockViewer.class).putExtra("stock_type", "In Stock")).setup().get();
        RecyclerView list = v.findViewById(R.id.stock_holder_list);
        waitForRows(list, 10);
        scrollToEnd(v, list);
        waver(list);
        waitForRows(list, 14);
        StandIn.quiet();
        assertEquals(14, list.getAdapter().getItemCount());
        // StockViewer is its own refresh listener, so onRefresh is called on it directly instead
        // of through pullToRefresh.
        v.onRefresh();
        list.scrollBy(0, -300); // before the reply
        waitForRows(list, 10);

        StandIn.network(false);
        scrollToEnd(v, list);
        StandIn.waitFor(() -> v.findViewById(R.id.network_error_message).isShown());
        StandIn.network(true);
        v.findViewById(R.id.try_again_button).performClick();
        StandIn.waitFor(list::isShown);
        assertFalse(v.findViewById(R.id.network_error_message).isShown());
        // After the reload the list again holds just its first page.
        waitForRows(list, 10);
    }

    @Test
    public void outOfStockRemovesItsOwnRowAfterTheListMovedAndABlockedRowMayLackAPicture() throws Exception {
        MyProductListing a = Robolectric.buildActivity(MyProductListing.class).setup().get();
        RecyclerView inStock = a.findViewById(R.id.in_stock_recycler_view);
        waitForRows(inStock, 10);
        row(a, inStock, 0).findViewById(R.id.action_button).performClick();
        choose("Out of stock");
        // Scrolling to rows 5 and 7 before the reply can rebind the tapped row's holder to another
        // listing; the removal must still take out Papaya, leaving Cow Ghee first.
        row(a, inStock, 5); // scrolled on before the reply: the tapped row's holder is reused
        row(a, inStock, 7);
        waitForRows(inStock, 9);
        assertEquals("Cow Ghee", text(a, inStock, 0, R.id.in_stock_product_name));

        // a blocked listing whose product has no picture
        StandIn.startWithSeed("\"http://203\\.0\\.113\\.10/images/product-121\\.png\"", "\"\"");
        // StandIn restarted with altered seed data, so the sign-in is repeated before the viewer
        // is built.
        StandIn.signIn(app);
        StockViewer v = Robolectric.buildActivity(StockViewer.class,
                new Intent(app, StockViewer.class).putExtra("stock_type", "In Active Stock")).setup().get();
        RecyclerView blocked = v.findViewById(R.id.stock_holder_list);
        waitForRows(blocked, 10);
        // Loading all 10 rows, with the expected first row, shows that a listing without a picture
        // does not stop the blocked list from binding.
        assertEquals("Coriander Powder", text(v, blocked, 0, R.id.inactive_product_name));
    }

    /** The finger wavers at the end of the list before the next page comes. */
    private static void waver(RecyclerView list) {
        // Scrolls 50 pixels up and back down, so the list's scroll handling sees the end of the
        // list twice while a page is still pending.
        list.scrollBy(0, -50);
        list.scrollBy(0, 50);
    }

    @Test
    public void updateFromAnInStockRowAndFromAnOutOfStockRowIsSaved() {
        MyProductListing a = Robolectric.buildActivity(MyProductListing.class).setup().get();
        RecyclerView inStock = a.findViewById(R.id.in_stock_recycler_view);
        waitForRows(inStock, 10);
        row(a, inStock, 0).findViewById(R.id.action_button).performClick();
        choose("Update");
        ProductUpdate form = Robolectric.buildActivity(ProductUpdate.class, next(a, ProductUpdate.class)).setup().get();
        // form() joins name, SKU, selling price, quantity, MRP and minimum quantity with spaces,
        // so here the price is 55, the quantity 59, the MRP 55 and the minimum 1.
        assertEquals("Papaya KRE1 55 59 55 1", form(form));
        field(form, R.id.selling_price).setText("50");
        form.findViewById(R.id.update_stock).performClick();
        // The form finishes itself only after a successful save, so isFinishing marks that the
        // reply came back.
        StandIn.waitFor(form::isFinishing);
        assertEquals("Price Updated", ShadowToast.getTextOfLatestToast());
        pullToRefresh(a, R.id.swipe_refresh_in_stock);
        waitForRows(inStock, 10);
        // The price cell shows the rupee sign, a space and the new price of 50 after the list is
        // refreshed.
        assertEquals("\u20B9 50", text(a, inStock, 0, R.id.in_stock_product_price));

        // restocking an out-of-stock listing: the form as its comment says, then saved
        RecyclerView outOfStock = a.findViewById(R.id.out_of_stock_recycler_view);
        waitForRows(outOfStock, 10);
        // Out-of-stock rows open their menu from the update view, not from action_button.
        row(a, outOfStock, 0).findViewById(R.id.update).performClick();
        choose("Update");
        ProductUpdate restock = Robolectric.buildActivity(ProductUpdate.class, next(a, ProductUpdate.class)).setup().get();
        // An out-of-stock listing opens with quantity 0 and MRP 0.
        assertEquals("Carrot KRE2 36 0 0 1", form(restock));
        field(restock, R.id.input_quantity).setText("");
        restock.findViewById(R.id.update_stock).performClick();
        // An empty quantity makes the save fail with this toast, and the form stays open with its
        // button still shown.
        StandIn.waitFor(() -> "Unknown Error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(restock.isFinishing());
        assertTrue(restock.findViewById(R.id.update_stock).isShown());
        field(restock, R.id.input_quantity).setText("25");
        field(restock, R.id.input_mrp).setText("36");
        field(restock, R.id.selling_price).setText("33");
        restock.findViewById(R.id.update_stock).performClick();
        StandIn.waitFor(restock::isFinishing);
        pullToRefresh(a, R.id.swipe_refresh_in_stock);
        waitForRows(inStock, 10);
        // After the restock, Carrot comes back into the in-stock list at position 1 with its
        // quantity of 25.
        assertEquals("Carrot", text(a, inStock, 1, R.id.in_stock_product_name));
        assertEquals("25", text(a, inStock, 1, R.id.product_quantity));
    }

    @Test
    public void productDetailsShowWhatEachCallerPasses() {
        MyProductListing a = Robolectric.buildActivity(MyProductListing.class).setup().get();
        RecyclerView inStock = a.findViewById(R.id.in_stock_recycler_view);
        waitForRows(inStock, 10);
        row(a, inStock, 0).findViewById(R.id.in_stock_product_image).performClick();
        ProductDetails details = Robolectric.buildActivity(ProductDetails.class, next(a, ProductDetails.class)).setup().get();
        // Nine fields joined with "|"; an empty field leaves two bars side by side. Here the brand
        // and the product id are blank, the seller product id is 1, the price and MRP are both 55,
        // and the package is 1 pc.
        assertEquals("Papaya||1||55|55|1|pc|Papaya 1 pc by Farm Fresh", details(details));

        // AddNewProduct reads the store and category from these extras.
        Intent catalogue = new Intent(app, AddNewProduct.class).putExtra("store_id", "3").putExtra("category_id", "32");
        AddNewProduct products = Robolectric.buildActivity(AddNewProduct.class, catalogue).setup().get();
        RecyclerView list = products.findViewById(R.id.add_new_product);
        waitForRows(list, 6);
        row(products, list, 0).performClick();
        details = Robolectric.buildActivity(ProductDetails.class, next(products, ProductDetails.class)).setup().get();
        // A catalogue caller fills in only the name, the brand and the product id; the other six
        // fields stay empty.
        assertEquals("Herbal Shampoo|Himalaya||143|||||", details(details));
    }

    @Test
    public void addACatalogueProductThroughTheStoreScreens() {
        MyProductListing a = Robolectric.buildActivity(MyProductListing.class).setup().get();
        RecyclerView inStock = a.findViewById(R.id.in_stock_recycler_view);
        waitForRows(inStock, 10);
        // The listing is laid out before the add button is tapped.
        show(a);
        a.findViewById(R.id.add_product).performClick();

        SelectStoreType stores = Robolectric.buildActivity(SelectStoreType.class, next(a, SelectStoreType.class)).setup().get();
        RecyclerView categories = stores.findViewById(R.id.select_store_category_recycler);
        waitForRows(categories, 4);
        field(stores, R.id.search).setText("care");
        // Typing "care" narrows the four categories to one.
        assertEquals(1, categories.getAdapter().getItemCount());
        assertEquals("Personal Care", text(stores, categories, 0, R.id.category_name));
        row(stores, categories, 0).performClick();

        SelectCategoryType subs = Robolectric.buildActivity(SelectCategoryType.class, next(stores, SelectCategoryType.class)).setup().get();
        RecyclerView subList = subs.findViewById(R.id.select_store_category_recycler);
        waitForRows(subList, 3);
        field(subs, R.id.search).setText("hair");
        assertEquals("Hair Care", text(subs, subList, 0, R.id.category_name));
        row(subs, subList, 0).performClick();

        AddNewProduct products = Robolectric.buildActivity(AddNewProduct.class, next(subs, AddNewProduct.class)).setup().get();
        RecyclerView list = products.findViewById(R.id.add_new_product);
        waitForRows(list, 6);
        // Filters the catalogue through the action-bar search box, leaving one match out of six.
        search(products, "gel");
        assertEquals(1, list.getAdapter().getItemCount());
        row(products, list, 0).findViewById(R.id.add_to_store).performClick();

        AddToStore form = Robolectric.buildActivity(AddToStore.class, next(products, AddToStore.class)).setup().get();
        assertEquals("Hair Gel", ((TextView) form.findViewById(R.id.product_name)).getText().toString());
        ((Spinner) form.findViewById(R.id.status_type)).setSelection(1);
        // The spinner's selection is delivered after layout, so the form is laid out and the main
        // looper drained before the fields are filled.
        show(form);
        shadowOf(Looper.getMainLooper()).idle();
        field(form, R.id.input_mrp).setText("120");
        field(form, R.id.input_quantity).setText("20");
        field(form, R.id.minimum_selling_quantity).setText("1");
        form.findViewById(R.id.add_new_product_to_store).performClick();
        // With the selling price left empty, the form flags that field and does not finish.
        assertEquals("Enter the selling price", String.valueOf(field(form, R.id.selling_price).getError()));
        assertFalse(form.isFinishing());

        field(form, R.id.selling_price).setText("110");
        form.findViewById(R.id.add_new_product_to_store).performClick();
        StandIn.waitFor(form::isFinishing);
        assertEquals("Product successfully added to store", ShadowToast.getTextOfLatestToast());

        pullToRefresh(a, R.id.swipe_refresh_in_stock);
        waitForRows(inStock, 10);
        scrollToEnd(a, inStock);
        // The added product joins the in-stock list: 14 + 1 = 15 rows, with the new product last,
        // at position 14.
        waitForRows(inStock, 15);
        assertEquals("Hair Gel", text(a, inStock, 14, R.id.in_stock_product_name));
    }

    @Test
    public void searchingSubCategoriesWhenNoneAreListedKeepsTheScreen() {
        // Removing the stored session makes the server refuse the sub-category listing, so the
        // search runs against an empty list.
        app.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).edit().remove("sessionID").commit();
        SelectCategoryType subs = Robolectric.buildActivity(SelectCategoryType.class,
                new Intent(app, SelectCategoryType.class).putExtra("category_Id", "3")).setup().get();
        StandIn.toast("Network Error"); // the server refuses the listing
        search(subs, "hair");
        // Collapsing the search view runs its close path as well; the screen must still be open
        // afterwards.
        find(subs.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search).collapseActionView();
        assertFalse(subs.isFinishing());
    }

    // ---- helpers: what a person sees and does ----

    /** Lays the screen out at the display's size, as a frame would. */
    private static void show(Activity a) {
        // Measures the decor view exactly at the display's size and then lays it out; a
        // RecyclerView binds its row holders only during layout.
        DisplayMetrics m = a.getResources().getDisplayMetrics();
        View screen = a.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, m.widthPixels, m.heightPixels);
    }

    private static void waitForRows(RecyclerView list, int rows) {
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    private static View row(Activity a, RecyclerView list, int position) {
        // Layout is done before the scroll so the list has a size, and again after it because
        // scrollToPosition takes effect only at the next layout.
        show(a);
        list.scrollToPosition(position);
        show(a);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The assertion message names the position, so a row that never came on screen fails with
        // a clear reason instead of a NullPointerException.
        assertNotNull("row " + position + " on screen", holder);
        return holder.itemView;
    }

    private static String text(Activity a, RecyclerView list, int position, int id) {
        return ((TextView) row(a, list, position).findViewById(id)).getText().toString();
    }

    private static void scrollToEnd(Activity a, RecyclerView list) {
        show(a);
        // 100000 pixels is far more than any list here; RecyclerView stops the scroll at the last
        // row, so this reaches the end.
        list.scrollBy(0, 100000);
    }

    /** The pull-down gesture ends in the layout's refresh listener, which the screen set. */
    private static void pullToRefresh(Activity a, int layoutId) {
        show(a);
        SwipeRefreshLayout layout = a.findViewById(layoutId);
        for (Fragment f : ((AppCompatActivity) a).getSupportFragmentManager().getFragments()) {
            // Looks for the fragment whose view holds this exact layout instance and calls it as
            // the refresh listener; it fails if no attached fragment owns the layout.
            if (f.getView() != null && f.getView().findViewById(layoutId) == layout) {
                ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
                return;
            }
        }
        fail("no screen owns the refresh layout");
    }

    /** Taps the item of the popup menu that is showing. */
    private void choose(String title) {
        // Takes the ListView inside the most recently shown popup window and taps the first item
        // whose title matches, passing null for the view and the position as the id.
        ListView items = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** Types into the search box of the action bar. */
    private static void search(AppCompatActivity a, String query) {
        show(a);
        Toolbar bar = find(a.getWindow().getDecorView(), Toolbar.class);
        MenuItem item = bar.getMenu().findItem(R.id.action_search);
        // The search view exists only after the action view is expanded; the query is set without
        // submitting it.
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(query, false);
    }

    /**
     * Searches depth-first, checking each view before its children, and returns the first view of
     * the given type, or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent next(Activity from, Class<?> screen) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only screens started after it.
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " opened", opened);
        assertEquals(screen.getName(), opened.getComponent().getClassName());
        return opened;
    }

    /**
     * The return type sets the cast, so this throws a ClassCastException if the id is not an
     * EditText.
     */
    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    private static String form(ProductUpdate f) {
        return ((TextView) f.findViewById(R.id.product_name_update)).getText() + " "
                + ((TextView) f.findViewById(R.id.sku_Id)).getText() + " " + field(f, R.id.selling_price).getText() + " "
                + field(f, R.id.input_quantity).getText() + " " + field(f, R.id.input_mrp).getText() + " "
                + field(f, R.id.minimum_selling_quantity).getText();
    }

    private static String details(ProductDetails d) {
        int[] ids = {R.id.product_details_name, R.id.product_details_brand, R.id.product_details_seller_product_id,
                R.id.product_details_product_id, R.id.product_details_selling_price, R.id.product_details_mrp,
                R.id.product_details_package_qty, R.id.product_details_package_unit, R.id.product_details_description};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            // A bar goes before every field except the first; an empty field therefore shows as
            // two bars side by side.
            shown.append(shown.length() == 0 ? "" : "|").append(((TextView) d.findViewById(id)).getText());
        }
        return shown.toString();
    }

    /** A call to the server from elsewhere, with the same session. */
    private String call(String pathAndQuery) throws Exception {
        // Reads the stored session, or an empty string if none is stored, and sends it URL-encoded
        // as sessionId.
        String session = app.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).getString("sessionID", "");
        // The session is appended with "&", so pathAndQuery must already contain its own "?" and
        // query.
        URL url = new URL("http://203.0.113.10/application-json/android/user/supplier/" + pathAndQuery
                + "&sessionId=" + URLEncoder.encode(session, "UTF-8"));
        // Try-with-resources closes the stream, and the whole reply body is returned as UTF-8
        // text.
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
