/*
 * Shows one list of a supplier's orders (pending, delivered or cancelled), chosen by the
 * order_type extra on the launching intent. BundleData reads that extra, binds the views, makes
 * fresh lists and starts the matching Volley GET. The success listener passes the JSON to the
 * matching parse method, which fills the list, installs a new adapter and switches between the
 * list, a network error panel and an empty-state notification panel. The session id saved in the
 * login preferences goes out as a query parameter on every request. Swipe-to-refresh and the try
 * again button clear the lists and run BundleData again, and the close button finishes the
 * activity.
 */
package com.admin.www.carepay.redesign;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.adapter.AdapterOrderData;
import com.admin.www.carepay.adapter.fragmentadapter.OrderCancelledAdapter;
import com.admin.www.carepay.adapter.fragmentadapter.OrderCompletedAdapter;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.OrderModel;
import com.admin.www.carepay.model.fragmentmodel.OrderCancelledModel;
import com.admin.www.carepay.model.fragmentmodel.OrderCompleteModel;
import com.admin.www.carepay.network.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersViewer extends AppCompatActivity implements Keys.PendingOrders, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private List<OrderModel> pendingOrderData;
    private List<OrderCompleteModel> orderCompleteData;
    private List<OrderCancelledModel> cancelledData;

    private LinearLayout notification;
    private RecyclerView.Adapter adapter;
    private SharedPreferences sharedPreferences;
    /**
     * Read once in onCreate. If no login was stored, it falls back to the literal string Null, and
     * the requests still go out carrying that value.
     */
    private String sessionId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Request code passed with the CALL_PHONE permission request, so that a permission result can
     * be matched to it.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    private String nextList = "0";
    private TextView tollBarHeadingSub;
    private TextView toolBarHeadingMain;
    private Button tryAgainButton;
    private ImageView close_button;
    private LinearLayout networkError;
    private FragmentManager fm;
    private LinearLayoutManager linearLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_viewer);
        sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionID", "Null");

        close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);


        // The permission prompt is asynchronous, so BundleData starts loading orders right away
        // without waiting for the user's answer.
        getCallingPermission();
        BundleData();
    }


    /**
     * Asks for CALL_PHONE only while it is not granted. Once granted, later launches skip the
     * prompt entirely.
     */
    public void getCallingPermission() {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PHONE);
        }
    }


    /**
     * Re-entered on every refresh and retry, so it re-binds views and listeners and replaces the
     * three lists with new empty ones before fetching again. The intent must carry extras with an
     * order_type string. Missing extras, or a null string, make the code below throw. A value
     * other than the three labels matches no case, so no request is sent.
     */
    private void BundleData() {
        Bundle data = getIntent().getExtras();

        toolBarHeadingMain = (TextView) findViewById(R.id.tool_main_heading);
        toolBarHeadingMain.setText(data.getString("order_type"));

        //get order data on the following basis
        String orderStatus = data.getString("order_type");

        recyclerView = (RecyclerView) findViewById(R.id.order_holder_list);
        networkError = (LinearLayout) findViewById(R.id.network_error_message);
        notification = (LinearLayout) findViewById(R.id.notification_icon_orders);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        tryAgainButton.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_order);
        swipeRefreshLayout.setOnRefreshListener(this);

        fm = getSupportFragmentManager();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Because the lists are new on every call, a reload never appends to the previous fetch.
        // The parse methods add to whichever list is current when the response arrives.
        pendingOrderData = new ArrayList<OrderModel>();
        orderCompleteData = new ArrayList<OrderCompleteModel>();
        cancelledData = new ArrayList<OrderCancelledModel>();

        // The cases match the exact display labels, the same text shown in the toolbar heading.
        // The caller must therefore pass one of these three strings exactly.
        switch (orderStatus) {
            case "Pending Orders":
                getPendingOrderDataServer();
                break;
            case "Delivered Orders":
                getOrderCompleteServer();
                break;
            case "Cancelled Orders":
                getOrderCancelledDataServer();
                break;
        }
    }

    /**
     * Fetches active orders. It shows the progress bar, builds the GET URL from the server base,
     * the active-orders path and the session id, then queues the request on the shared Volley
     * queue. Success passes the body to parseJSONObject; failure hides the list and shows the
     * network error panel.
     */
    private void getPendingOrderDataServer() {

        final ProgressBar loading = findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);

        Uri.Builder builtUrl = Uri.parse("http://203.0.113.10/").buildUpon();
        builtUrl.path("application-json/android/user/supplier/order/active");
        builtUrl.appendQueryParameter("sessionId", sessionId);
        String UrlBuild = builtUrl.build().toString();
        // log the URL without the session id
        Log.d("pending orders", Uri.parse(UrlBuild).buildUpon().clearQuery().build().toString());
        RequestQueue inRequestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        JsonObjectRequest inRequest = new JsonObjectRequest(Request.Method.GET, UrlBuild,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.setVisibility(View.GONE);
                        parseJSONObject(response);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loading.setVisibility(View.GONE);
                        // Also stops the pull-to-refresh spinner, since onRefresh may have started
                        // this request.
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setVisibility(View.GONE);
                        networkError.setVisibility(View.VISIBLE);


                    }
                });

        // A 50000 ms timeout with zero retries, so each fetch is a single attempt. A timeout lands
        // in the error listener above.
        inRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        inRequestQueue.add(inRequest);

    }

    /**
     * Starts by undoing any earlier error or empty state, so a success after a failed attempt
     * shows the list again.
     */
    private void parseJSONObject(JSONObject response) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);

        // A response object with no keys counts as empty and goes to the else branch. Otherwise
        // orderList must be present, or the JSONException path shows the error panel.
        if (response != null && response.length() != 0) {
            try {
                JSONArray orderList = response.getJSONArray("orderList");

                OrderModel order;

                // Every key is read with getString, which throws if the key is missing. The loop
                // then stops at that element, and the orders already added stay in the list.
                for (int i = 0; i < orderList.length(); i++) {
                    order = new OrderModel();
                    JSONObject jsonObject = orderList.getJSONObject(i);
                    order.setCustomerName(jsonObject.getString("user"));
                    order.setCustomerImageUrl(jsonObject.getString("userImage"));
                    order.setCustomerContact(jsonObject.getString("userContact"));

                    order.setOrderId(jsonObject.getString("orderId"));
                    order.setOrderStatus(jsonObject.getString("status"));
                    order.setOrderAmount(jsonObject.getString("amount"));

                    order.setDeliveryAddress(jsonObject.getString("deliveryAddress"));
                    order.setDateTime(jsonObject.getString("orderDate"));
                    order.setStoreLatitude(jsonObject.getString("latitude"));
                    order.setStoreLongitude(jsonObject.getString("longitude"));
                    order.setPaymentStatus(jsonObject.getString("paymentStatus"));
                    order.setPaymentMode(jsonObject.getString("paymentMode"));

                    pendingOrderData.add(order);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);

            }

            // An orderList array of length zero reaches this point with an empty list and shows
            // the network error panel. The empty notification appears only for an empty response
            // object.
            if (pendingOrderData == null || pendingOrderData.size() == 0) {

                recyclerView.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
            } else if (pendingOrderData != null && pendingOrderData.size() != 0) {
                // Reversed so the last order in the server's list is shown first: orders A, B, C
                // arrive and display as C, B, A. A new adapter is built each time rather than the
                // previous one being updated.
                Collections.reverse(pendingOrderData);
                AdapterOrderData adapterOrderData = new AdapterOrderData(this, pendingOrderData, fm);
                recyclerView.setAdapter(adapterOrderData);
                adapterOrderData.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            // If earlier orders are already in the list, an empty response only shows a toast and
            // keeps them. If there are none, the empty notification replaces the list.
            if (pendingOrderData !=null && pendingOrderData.size() !=0) {
                Toast.makeText(this, "No More Orders", Toast.LENGTH_SHORT).show();
            } else {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }
        }

    }


    /**
     * Same request flow as the pending fetch, but against the completed-orders path, with success
     * handed to parseJSONOrderCompletedObject.
     */
    private void getOrderCompleteServer() {
        final ProgressBar loading = findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);

        Uri.Builder builtUrl = Uri.parse("http://203.0.113.10/").buildUpon();
        builtUrl.path("application-json/android/user/supplier/order/completed");
        builtUrl.appendQueryParameter("sessionId", sessionId);
        String UrlBuild = builtUrl.build().toString();
        // log the URL without the session id
        Log.v("Pending Order", "" + Uri.parse(UrlBuild).buildUpon().clearQuery().build().toString());
        RequestQueue inRequestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        JsonObjectRequest inRequest = new JsonObjectRequest(Request.Method.GET, UrlBuild,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.setVisibility(View.GONE);
                        parseJSONOrderCompletedObject(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Krenai", "test 1" + error);

                        loading.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setVisibility(View.GONE);
                        networkError.setVisibility(View.VISIBLE);


                    }
                });

        inRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        inRequestQueue.add(inRequest);


    }

    /**
     * Parses delivered orders like parseJSONObject but reads fewer fields. Its empty-list check
     * sits after the response branch, so it runs whether or not the response had content.
     */
    private void parseJSONOrderCompletedObject(JSONObject response) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);

        if (response != null && response.length() != 0) {

            try {
                JSONArray jsonArray = response.getJSONArray("orderList");
                OrderCompleteModel model;
                for (int i = 0; i < jsonArray.length(); i++) {

                    model = new OrderCompleteModel();
                    JSONObject orderDetail = jsonArray.getJSONObject(i);
                    model.setCustomerName(orderDetail.getString("user"));
                    model.setOrderId(orderDetail.getString("orderId"));

                    model.setOrderAmount(orderDetail.getString("amount"));
                    model.setOrderDate(orderDetail.getString("orderDate"));
                    model.setCustomerImage(orderDetail.getString("userImage"));
                    model.setCustomerContactNumber(orderDetail.getString("userContact"));
                    model.setDeliveryAddress(orderDetail.getString("deliveryAddress"));
                    orderCompleteData.add(model);
                }
            } catch (JSONException e) {
                Log.v("Krenai", "test 3");
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);

            }
        } else {
            if (orderCompleteData !=null && orderCompleteData.size() !=0) {
                Toast.makeText(this, "No More Orders", Toast.LENGTH_SHORT).show();
            } else {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }

        }

        // Reached on every call. A non-empty list is reversed, putting the last-listed order
        // first, and bound to a new OrderCompletedAdapter.
        if (orderCompleteData == null || orderCompleteData.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            networkError.setVisibility(View.VISIBLE);
        } else if (orderCompleteData != null && orderCompleteData.size() != 0) {
            Collections.reverse(orderCompleteData);
            OrderCompletedAdapter orderCompletedAdapter = new OrderCompletedAdapter(this, orderCompleteData);
            recyclerView.setAdapter(orderCompletedAdapter);
            orderCompletedAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Same request flow again, for the cancelled-orders path, with success going to
     * parseJSONCancelledObject.
     */
    private void getOrderCancelledDataServer() {
        final ProgressBar loading = findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);

        Uri.Builder builtUrl = Uri.parse("http://203.0.113.10/").buildUpon();
        builtUrl.path("application-json/android/user/supplier/order/cancelled");
        builtUrl.appendQueryParameter("sessionId", sessionId);
        String UrlBuild = builtUrl.build().toString();
        // log the URL without the session id
        Log.v("Pending Order", "" + Uri.parse(UrlBuild).buildUpon().clearQuery().build().toString());
        RequestQueue inRequestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        JsonObjectRequest inRequest = new JsonObjectRequest(Request.Method.GET, UrlBuild,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.setVisibility(View.GONE);
                        parseJSONCancelledObject(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("Pending Order Test", "1");

                        loading.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setVisibility(View.GONE);
                        networkError.setVisibility(View.VISIBLE);

                    }
                });

        inRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        inRequestQueue.add(inRequest);
    }

    /**
     * Mirrors parseJSONObject but tests for the empty response first. The orders are not reversed
     * here, so they keep the server's order.
     */
    private void parseJSONCancelledObject(JSONObject response) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);

        if (response == null || response.length() == 0) {
            if (cancelledData !=null && cancelledData.size() !=0) {
                Toast.makeText(this, "No More Orders", Toast.LENGTH_SHORT).show();
            } else {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }

        } else {

            try {
                JSONArray jsonArray = response.getJSONArray("orderList");

                OrderCancelledModel model;
                for (int i = 0; i < jsonArray.length(); i++) {

                    model = new OrderCancelledModel();
                    JSONObject orderDetail = jsonArray.getJSONObject(i);
                    model.setCustomerName(orderDetail.getString("user"));
                    model.setOrderId(orderDetail.getString("orderId"));
                    model.setCustomerImage(orderDetail.getString("userImage"));
                    // The server's orderDate field is stored as the cancel date.
                    model.setCancelDate(orderDetail.getString("orderDate"));
                    model.setOrderAmount(orderDetail.getString("amount"));
                    model.setDeliveryAddress(orderDetail.getString("deliveryAddress"));
                    model.setCustomerContactNumber(orderDetail.getString("userContact"));

                    cancelledData.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);

            }

            // As with pending orders, an empty orderList array shows the network error panel
            // rather than the empty notification.
            if (cancelledData == null || cancelledData.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
            } else if (cancelledData != null && cancelledData.size() != 0) {
                OrderCancelledAdapter cancelledAdapter = new OrderCancelledAdapter(this, cancelledData);
                recyclerView.setAdapter(cancelledAdapter);
                cancelledAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }


    /**
     * Handles only the close and try again buttons, the two views this activity registers as a
     * click listener. Any other id falls through and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.close_button:
                finish();
                break;
            case R.id.try_again_button:
                // Reloads from scratch: all three lists are emptied, and BundleData re-reads
                // order_type and issues the same request again.
                pendingOrderData.clear();
                orderCompleteData.clear();
                cancelledData.clear();
                BundleData();
                break;


        }

    }

    /**
     * Pull-to-refresh takes the same path as the try again button. The spinner is turned off by
     * the parse method or the error listener once the response arrives.
     */
    @Override
    public void onRefresh() {
        pendingOrderData.clear();
        orderCompleteData.clear();
        cancelledData.clear();
        BundleData();
    }


}
