/*
 * Fetches from the server the orders between two dates and lists them with their count. onCreate
 * reads the stored session id and the six date extras, shows the range, then calls
 * getOrderReportDataServer. That method queues a GET on the shared Volley queue. Its success path
 * passes the JSON to parseJSONObject, and its failure path shows the error panel. parseJSONObject
 * turns each orderList entry into an OrderModel in orderData, then shows one of three views: the
 * list, the empty-notice panel or the error panel. The try-again button reruns the whole request.
 */
package com.admin.www.carepay.reports;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.adapter.AdapterOrderData;
import com.admin.www.carepay.model.OrderModel;
import com.admin.www.carepay.utils.Converter;
import com.admin.www.carepay.network.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "Order Report" from Filter: the orders placed between the two dates of the six extras
 * (START_DATE/END_DATE day number, START_MONTH/END_MONTH English month name, START_YEAR/END_YEAR),
 * and their count.
 */
public class OrderReports extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private TextView orderCount;
    private LinearLayout networkError, notification;
    /**
     * Filled by parseJSONObject and given to the adapter. It is cleared at the start of every
     * fetch, so a retry never appends to an earlier result.
     */
    private List<OrderModel> orderData;
    private String sessionId;
    /**
     * The day number, English month name and year of each end of the range, as strings. They are
     * used for the header text and, through Converter, for the query dates.
     */
    private String mStartDate, mEndDate, mStartMonth, mEndMonth, mStartYear, mEndYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_reports);
        SharedPreferences sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        // Read once here and reused by every retry. With no stored session, the literal text
        // "Null" is sent as the sessionId parameter.
        sessionId = sharedPreferences.getString("sessionID", "Null");

        ImageView close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.order_report_list);
        orderCount = (TextView) findViewById(R.id.order_count);
        networkError = (LinearLayout) findViewById(R.id.network_error_message);
        notification = (LinearLayout) findViewById(R.id.notification_icon_order_report);
        findViewById(R.id.try_again_button).setOnClickListener(this);

        // The launching intent must carry extras: getExtras returns null when it has none, and the
        // getString calls below would then throw.
        Bundle bundle = getIntent().getExtras();
        mStartDate = bundle.getString("START_DATE");
        mStartMonth = bundle.getString("START_MONTH");
        mStartYear = bundle.getString("START_YEAR");
        mEndDate = bundle.getString("END_DATE");
        mEndMonth = bundle.getString("END_MONTH");
        mEndYear = bundle.getString("END_YEAR");
        TextView range = (TextView) findViewById(R.id.order_report_range);
        // For example, the header reads "5 March 2026 - 20 March 2026".
        range.setText(mStartDate + " " + mStartMonth + " " + mStartYear
                + " - " + mEndDate + " " + mEndMonth + " " + mEndYear);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        orderData = new ArrayList<>();
        // The fetch starts at once. It must stay after the findViewById calls above, because it
        // toggles those views.
        getOrderReportDataServer();
    }

    private void getOrderReportDataServer() {
        // Looked up on every call and captured by both listeners, so whichever reply arrives can
        // hide it.
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        // Sets every panel back to the loading state and drops earlier rows, so a retry after an
        // error or an empty result starts clean.
        networkError.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        orderData.clear();

        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        // path replaces the base URI's whole path rather than adding to it.
        builder.path("/application-json/android/user/supplier/order/filter/active");
        builder.appendQueryParameter("sessionId", sessionId);
        // Converter gives the month number without a leading zero, so 5 March 2026 becomes
        // "2026-3-5". An unknown month name puts the text "null" in the month's place.
        builder.appendQueryParameter("startDate", mStartYear + "-" + new Converter().getMonth(mStartMonth) + "-" + mStartDate);
        // The end date carries 23:59:59, so orders from the whole last day fall inside the range.
        // appendQueryParameter percent-encodes the space and the colons.
        builder.appendQueryParameter("endDate", mEndYear + "-" + new Converter().getMonth(mEndMonth) + "-" + mEndDate + " 23:59:59");
        String uri = builder.build().toString();
        // Logs only the path, without the query string.
        Log.d("Order Report", builder.build().getPath());
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        // Volley delivers both callbacks on the main thread, so they can change the views
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, uri, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                parseJSONObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Error", "" + error);
                progressBar.setVisibility(View.GONE);
                // The list is hidden and the error panel shown, and this stays so until try again
                // starts a new fetch.
                recyclerView.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
            }
        });
        // A 50000 ms timeout with 0 retries gives a slow server one long attempt, and a failure
        // goes straight to the error panel. The backoff multiplier has no effect with no retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }

    private void parseJSONObject(JSONObject response) {
        // A missing or empty JSON object counts as "no orders", not as an error.
        if (response == null || response.length() == 0) {
            orderCount.setText("0");
            recyclerView.setVisibility(View.GONE);
            notification.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // A reply without an orderList array throws here and ends in the error panel, not the
            // empty-notice panel.
            JSONArray jsonArray = response.getJSONArray("orderList");
            for (int i = 0; i < jsonArray.length(); i++) {
                OrderModel orderModel = new OrderModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Every key is required: getString throws on a missing one, and that discards the
                // whole list.
                orderModel.setCustomerName(jsonObject.getString("user"));
                orderModel.setCustomerImageUrl(jsonObject.getString("userImage"));
                orderModel.setCustomerContact(jsonObject.getString("userContact"));
                orderModel.setOrderId(jsonObject.getString("orderId"));
                orderModel.setOrderStatus(jsonObject.getString("status"));
                // The amount string is parsed as a float and formatted with two decimals. "1234.5"
                // shows as "1234.50", and "0.5" as ".50" because the pattern needs no integer
                // digit. Text that is not a number throws NumberFormatException.
                orderModel.setOrderAmount(new DecimalFormat("##.00").format(Float.parseFloat(jsonObject.getString("amount"))));
                orderModel.setDeliveryAddress(jsonObject.getString("deliveryAddress"));
                orderModel.setDateTime(jsonObject.getString("orderDate"));
                orderModel.setDeliveryDate(jsonObject.getString("userRequiredDate"));
                orderModel.setDeliveryTime(jsonObject.getString("userRequiredTime"));
                orderModel.setStoreLatitude(jsonObject.getString("latitude"));
                orderModel.setStoreLongitude(jsonObject.getString("longitude"));
                orderModel.setPaymentStatus(jsonObject.getString("paymentStatus"));
                orderModel.setPaymentMode(jsonObject.getString("paymentMode"));
                orderData.add(orderModel);
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            // Rows parsed before the failure are dropped, so the count and list never show a
            // partial result.
            orderData.clear();
            recyclerView.setVisibility(View.GONE);
            networkError.setVisibility(View.VISIBLE);
            return;
        }
        // The count is set before the empty check, so an empty orderList shows "0" together with
        // the empty-notice panel.
        orderCount.setText(String.valueOf(orderData.size()));
        if (orderData.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            notification.setVisibility(View.VISIBLE);
        } else {
            // latest order on top, as in the pending orders list
            Collections.reverse(orderData);
            // A new adapter is made on every successful fetch and replaces the earlier one.
            AdapterOrderData adapterOrderData = new AdapterOrderData(this, orderData, getSupportFragmentManager());
            recyclerView.setAdapter(adapterOrderData);
            adapterOrderData.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close and try-again buttons register this listener; any other id does nothing.
        switch (v.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.try_again_button:
                // Repeats the full request with the same dates and session.
                getOrderReportDataServer();
                break;
        }
    }
}
