/*
 * Builds the supplier's home screen. onCreate binds the header tiles and summary text views, then
 * queues four independent GET requests on the shared Volley queue, each carrying the session id
 * read from loginPreferences. Each response listener hands its JSON to a matching parse method,
 * which writes strings straight into those views; parseJsonData also saves the supplier name back
 * into the same preferences. The views must be bound before the requests are queued, because the
 * parsers write to these fields when the responses arrive. A line chart with fixed data, the
 * navigation drawer, and click handlers that open the orders, listing, payment, notification and
 * report screens complete the setup.
 */
package com.admin.www.carepay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.admin.www.carepay.customer.CustomerSuggestions;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.notification.SellerNotification;
import com.admin.www.carepay.post.Post;
import com.admin.www.carepay.redesign.Filter;
import com.admin.www.carepay.social.PremiumAccount;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so the six header tiles share one onClick, which chooses a
 * screen by the clicked view's id.
 */
public class Dashboard extends AppCompatActivity implements Keys.LoginKeys, Keys.dashboard, View.OnClickListener {

    /**
     * Summary text views filled from the data, order and payment responses. If a request fails or
     * a key is missing, they keep the text from the layout.
     */
    private TextView inStockView;
    private TextView outOfStock;

    private TextView latestOrderCount;
    private TextView latestOrderCost;

    private TextView lastMonthPayment;

    private LinearLayout my_product_listing_holder;
    private LinearLayout order_holder;

    private  LinearLayout  payments_holder;

    /**
     * Each request method reassigns this to loginPreferences before it queues its request.
     * parseJsonData later writes the supplier name through it, so it is always set by the time
     * that response arrives.
     */
    private SharedPreferences sharedPreferences;


    private Toolbar toolbar;

     /**
      * Count labels inside the header tiles, filled only by parseJsonDataOrderSocial.
      */
     private TextView bookmarksText;   // Volley
     private TextView postText;

     private TextView ratingText;
     private TextView messagesText;

     private TextView neighbpursText;
     private TextView storeText;

     /**
      * The clickable tiles themselves; onClick dispatches on their ids.
      */
     private LinearLayout bookmarks;
     private LinearLayout post;

     private  LinearLayout rating;
     private LinearLayout messages;

     private LinearLayout neighbours;
     private LinearLayout stores;

    private ScrollView scrollView;


    //Line chart on the dashboard
    LineChart chart;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        toolbar  = (Toolbar)findViewById(R.id.toolbar);
        scrollView = (ScrollView)findViewById(R.id.scrollview_dashboard);
        // Hides the scroll bars only; scrolling itself still works.
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        // The toolbar must be installed as the action bar here, because getSupportActionBar is
        // called on the result further down.
        setSupportActionBar(toolbar);

        // Binds the social count labels before getVolleyDataSocial queues the request whose parser
        // writes to them.
        headerNavigation();

        inStockView = (TextView)findViewById(R.id.in_stock);
        outOfStock = (TextView)findViewById(R.id.out_of_stock);

        lastMonthPayment = (TextView)findViewById(R.id.last_month_payment);

        latestOrderCount = (TextView)findViewById(R.id.latest_order_count);
        latestOrderCost = (TextView)findViewById(R.id.latest_order_cost);
        // The four requests go out back to back and can complete in any order. Each parser touches
        // only its own views, so the order of these calls does not change what is finally shown.
        // Volley delivers responses on the main thread, so the parsers run after onCreate has
        // returned.
        getVolleyDataSocial();
        getVolleyData();
        getVolleyDataPayment();
        getVolleyDataOrder();

        //Line chart for the graph
        chart = (LineChart) findViewById(R.id.chart);

        //Function to set the data of the graph and redraw it
        setChartData();


        getSupportActionBar().setDisplayShowHomeEnabled(true);

        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        drawerFragment.setUp(R.id.fragment_navigation_drawer,(DrawerLayout)findViewById(R.id.fragment_navigation_drawer_layout),toolbar);

       //To view all the orders of this particular user
        viewOrders();

        //To view all the MyProductListing of this user
        viewMyProductListing();

         //To view all the payments
        viewPayments();
    }

    /**
     * Binds the six tiles and their count labels, and registers the activity as the click listener
     * of every tile, so each tap reaches onClick.
     */
    private void headerNavigation(){
        bookmarks = (LinearLayout)findViewById(R.id.bookmarks);
        post = (LinearLayout)findViewById(R.id.post);

        rating = (LinearLayout)findViewById(R.id.rating);
        messages = (LinearLayout)findViewById(R.id.messages);

        neighbours = (LinearLayout) findViewById(R.id.neighbours);
        stores = (LinearLayout)findViewById(R.id.stores);

        //To get the Text

        bookmarksText = (TextView)findViewById(R.id.bookmark_text);
        postText = (TextView)findViewById(R.id.post_text);
        ratingText = (TextView)findViewById(R.id.rating_text);
        messagesText = (TextView)findViewById(R.id.messages_text);
        neighbpursText =(TextView)findViewById(R.id.neighbours_text);
        storeText = (TextView)findViewById(R.id.stores_text);


        bookmarks.setOnClickListener(this);
        post.setOnClickListener(this);

        rating.setOnClickListener(this);
        messages.setOnClickListener(this);

        neighbours.setOnClickListener(this);
        stores.setOnClickListener(this);
    }

    //To view the product listed, Inactive and activeproducts
    private void getVolleyData(){
        // Kept in the field, not a local, because parseJsonData writes supplierName through it.
        sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        // If no session id is saved, the literal text Null is sent as the sessionId parameter
        // instead of the parameter being left out.
        String  sessionId = sharedPreferences.getString("sessionID","Null");

        //Build the URL to be pass
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        // path replaces any path on the base URI, and the session id is added as the only query
        // parameter.
        builder.path("application-json/android/user/supplier/dashboard/data");
        builder.appendQueryParameter("sessionId",sessionId);

        String url = builder.build().toString();

        RequestQueue myRequestQueue  = VolleySingleton.getsInstance().getMyRequestQueue();
        // getPath excludes the query string, so the session id does not appear in this log line.
        Log.v("URL",":"+Uri.parse(url).getPath());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A null response is skipped, and the views keep their layout text.
                if(response != null){
                    parseJsonData(response);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. Nothing in the UI changes, and with zero retries there
                // is no second attempt.
                Log.v("URL",":"+error);
            }
        });

        // Sets a 5000 ms timeout with zero retries before the request is queued.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        myRequestQueue.add(jsonObjectRequest);
        // Sets a new policy on the same request object after it has been queued: a 50000 ms
        // timeout, still with zero retries. With zero retries, the backoff multiplier never comes
        // into play.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0 ,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    //Parse the JSON for getVolley Data and it is the supplier detils
    public void parseJsonData(JSONObject jsonObject){

        try {
            // Expects {"data":{"active","inActive","supplierName"}}. getString turns a numeric
            // value into text, so active 12 is shown as "12".
            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
            // active goes to the in-stock view and inActive goes to the out-of-stock view.
            inStockView.setText(jsonObject1.getString("active"));
            outOfStock.setText(jsonObject1.getString("inActive"));

            //Save the Supplier name in the SharedPreferences to use it across the app
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // If supplierName is missing, getString throws here after both counts are already
            // shown, so the name is not saved and apply never runs.
            editor.putString("supplierName",jsonObject1.getString("supplierName"));
            Log.v("SupplierName", ""+jsonObject1.getString("supplierName"));
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so other screens reading supplierName see the new value right away.
            editor.apply();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //To view the payment
    private void getVolleyDataPayment(){
        // Uses the same request pattern as getVolleyData; only the path and the parser differ.
        sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        String  sessionId = sharedPreferences.getString("sessionID","Null");

        //Build the URL to be pass
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("/application-json/android/user/supplier/dashboard/payment/lastmonth");
        builder.appendQueryParameter("sessionId",sessionId);

        String url = builder.build().toString();

        RequestQueue myRequestQueue  = VolleySingleton.getsInstance().getMyRequestQueue();
        Log.v("URL",":"+Uri.parse(url).getPath());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if(response != null){
                    parseJsonDataPayment(response);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("URL",":"+error);
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        myRequestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0 ,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    //Parse the JSON for the last month payment
    public void parseJsonDataPayment(JSONObject jsonObject){

        try {
            // The amount is shown exactly as the server sends it, with no number or currency
            // formatting.
            JSONObject jsonObject1 = jsonObject.getJSONObject("lastMonthTransaction");
            lastMonthPayment.setText(jsonObject1.getString("transactionAmount"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //To View the orders
    private void getVolleyDataOrder(){

        // Uses the same request pattern as getVolleyData; only the path and the parser differ.
        sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        String  sessionId = sharedPreferences.getString("sessionID","Null");

        //Build the URL to be pass
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("/application-json/android/user/supplier/dashboard/order/count");
        builder.appendQueryParameter("sessionId",sessionId);

        String url = builder.build().toString();

        RequestQueue myRequestQueue  = VolleySingleton.getsInstance().getMyRequestQueue();

        Log.v("URL",":"+Uri.parse(url).getPath());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if(response != null){
                    parseJsonDataOrder(response);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("URL",":"+error);
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        myRequestQueue.add(jsonObjectRequest);

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0 ,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }
    //Parse the JSON for the order count and amount
    public void parseJsonDataOrder(JSONObject jsonObject){

        try {
            // The amount is set before the count. If "count" is missing, the cost is already shown
            // while the count keeps its layout text.
            JSONObject jsonObject1 = jsonObject.getJSONObject("orderDetails");
            latestOrderCost.setText(jsonObject1.getString("amount"));
            latestOrderCount.setText(jsonObject1.getString("count"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //To get the social information
    private void getVolleyDataSocial(){
        // Uses the same request pattern as getVolleyData; only the path and the parser differ.
        sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        String  sessionId = sharedPreferences.getString("sessionID","Null");

        //Build the URL to be pass
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/supplier/dashboard/social/count");
        builder.appendQueryParameter("sessionId",sessionId);

        String url = builder.build().toString();

        RequestQueue myRequestQueue  = VolleySingleton.getsInstance().getMyRequestQueue();

        Log.v("URL",":"+Uri.parse(url).getPath());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if(response != null){
                    parseJsonDataOrderSocial(response);

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("URL",":"+error);
            }
        });

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        myRequestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0 ,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    //Parse the JSON for the social counts
    public void parseJsonDataOrderSocial(JSONObject jsonObject){

        try {
            // The keys do not match the tile names. follow fills bookmarks, feeds fills post,
            // users fills neighbours and suppliers fills stores, so keep this mapping when
            // renaming either side. A missing key stops the remaining labels from being filled.
            JSONObject jsonObject1 = jsonObject.getJSONObject("dashboardCountDetails");

            bookmarksText.setText(jsonObject1.getString("follow"));
            postText.setText(jsonObject1.getString("feeds"));
            ratingText.setText(jsonObject1.getString("rating"));
            messagesText.setText(jsonObject1.getString("messages"));
            storeText.setText(jsonObject1.getString("suppliers"));
            neighbpursText.setText(jsonObject1.getString("users"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //Function to set the graph values and other

    public void setChartData(){
        //Create the entries of the graph
        ArrayList<Entry> y = new ArrayList<Entry>();

        // Each Entry pairs a value with an x-index. Here the value is 0 at indexes 0 through 4, so
        // the chart draws a flat line at zero across all five labels.
        y.add(new Entry(0,0));
        y.add(new Entry(0,1));
        y.add(new Entry(0,2));
        y.add(new Entry(0,3));
        y.add(new Entry(0,4));

        //Create the labels for the x-axis
        ArrayList<String> x = new ArrayList<String>();

        // There is one label per x-index, so the label list must reach at least index 4, the
        // highest index used above.
        x.add("1.Q");
        x.add("2.Q");
        x.add("3.Q");
        x.add("4.Q");
        x.add("5.Q");

       /*Line data set with the labels*/
        LineDataSet set = new LineDataSet(y,"Line");
        // Pairs the five labels with the single data set. invalidate then asks the chart to redraw
        // with the new data.
        LineData data = new LineData(x,set);
        chart.setData(data);
        chart.invalidate();

    }

    /* Function to set the listner to the Orders */
    public void viewOrders(){
        // The holder is bound here rather than in onCreate, so this method must run after
        // setContentView.
        order_holder = (LinearLayout)findViewById(R.id.order_holder);

        order_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent  = new Intent(getBaseContext(),Orders.class);
                // overridePendingTransition is called right after startActivity so the custom open
                // and close animations apply to this transition.
                startActivity(intent);

                //custom animation
                overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
            }
        });
    }

    /* Function to set the listner to the MyProuctListing */
    public void viewMyProductListing(){
        my_product_listing_holder = (LinearLayout)findViewById(R.id.my_product_listing_holder);

        my_product_listing_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MyProductListing with the same animation pair used for Orders.
                Intent intent = new Intent(getBaseContext(),MyProductListing.class);
                startActivity(intent);

                //Custom animation
                overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
            }
        });
    }

    /* Function to set the listner to the Payment   */
    public void viewPayments(){
        payments_holder = (LinearLayout)findViewById(R.id.payments_holder);

        payments_holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Payments with the same animation pair used for Orders.
                Intent intent = new Intent(getBaseContext(),Payments.class);
                startActivity(intent);

                //Custom animation
                overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
            }
        });

    }
    /** Function to add the Action items to the ActionBar by inflating the xml layout to the ActionBar
     * and add it to the menu xml file also .
     *
     * This function will work on top the dashboard notification for the seller to get the orders or all other
     * notification reglated to the seller
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);

        // Replaces the notification item's view with the count layout. Taps on a custom action
        // view go to that view's own listeners, which is why a listener is attached to
        // count_holder below.
        MenuItemCompat.setActionView(menu.findItem(R.id.notification),R.layout.notification_count_icon);

       // count_holder must exist inside notification_count_icon; otherwise this lookup returns
       // null and setting the listener throws.
       RelativeLayout relativeLayout = (RelativeLayout) menu.findItem(R.id.notification).getActionView().findViewById(R.id.count_holder);

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Dashboard.this,SellerNotification.class);
                startActivity(intent);
            }
        });


        return super.onCreateOptionsMenu(menu);
    }

    //Opens the Seller Notification Activity from the Notification item
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Handles the notification item when its selection reaches this callback instead of
            // the action view's listener. It opens the same SellerNotification screen.
            case R.id.notification:
                Intent intent = new Intent(this, SellerNotification.class);
                startActivity(intent);
                break;
        }
        // Any item not matched above is passed on to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The single Intent variable declared in the first case stays in scope for the later
        // cases, and each case assigns it before use. bookmarks and rating both open Filter and
        // differ only in the report_type extra. messages and stores both open PremiumAccount and
        // differ only in the message extra. Any other id does nothing.
        switch (v.getId()){
            case R.id.bookmarks:
                Intent intent = new Intent(this,Filter.class);
                intent.putExtra("report_type","User Report");
                startActivity(intent);
                break;

            case R.id.post:
                 intent = new Intent(this,Post.class);
                startActivity(intent);
                break;
            case R.id.rating:
                 intent = new Intent(this,Filter.class);
                intent.putExtra("report_type","Review Report");
                startActivity(intent);
                break;
            case R.id.messages:
                intent = new Intent(this,PremiumAccount.class);
                intent.putExtra("message","Live chat and product sharing features to improve your sales result.");
                startActivity(intent);
                break;
            case R.id.neighbours:
                intent = new Intent(this,CustomerSuggestions.class);
                startActivity(intent);
                break;
            case R.id.stores:
                intent = new Intent(this,PremiumAccount.class);
                intent.putExtra("message","Know your competitor around your business.");
                startActivity(intent);
                break;

        }
    }
}
