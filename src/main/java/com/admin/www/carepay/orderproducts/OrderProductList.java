/*
 * Loads and shows the products of one order in a two-column grid. onCreate reads the order id from
 * the intent and the session id from stored login preferences, then wires the close button. It
 * then builds the grid and starts a Volley GET whose URL carries both ids, so the reading step
 * must come first. The response's orderDetails array is turned into product models appended to
 * productList, and the filled list is passed to a new adapter. A failed request, or an empty or
 * null response, hides the list instead.
 */
package com.admin.www.carepay.orderproducts;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.orderproducts.adapter.OrderProductListAdapter;
import com.admin.www.carepay.orderproducts.model.OrderProductListModel;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProductList extends AppCompatActivity implements Keys.LoginKeys, Keys.OrderProductList,
        View.OnClickListener {
    RecyclerView recyclerView;  // order list
    private SharedPreferences sharedPreferences;
    ImageView close_button;

    // store sessionId
    private String sessionId;
    private String orderId;

    // store product list
    private List<OrderProductListModel> productList;

    // grid view layout
    private StaggeredGridLayoutManager myProductGridLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_product_list);

        //getIntent Data
        setExtraData();

        // close button
        toolBar();

        // create an order recycle view
        orderRecycleView();

    }

    // get data from previous activity and the stored session
    private void setExtraData() {
        // The activity must be started with extras holding an "orderId" string.
        orderId = getIntent().getExtras().getString("orderId");

        sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        // If no session was stored, the literal "Null" is used and sent as the sessionId
        // parameter.
        sessionId = sharedPreferences.getString("sessionID", "Null");
    }

    // close button
    private void toolBar() {
        close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
    }

    // create an order recycle view
    private void orderRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.order_list);
        // Two columns laid out vertically, each item keeping its own height.
        myProductGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // The list is created before the request is sent, so the parser only appends to it.
        productList = new ArrayList<>();
        recyclerView.setLayoutManager(myProductGridLayoutManager);
        // get product list data here
        getProductListData();
    }

    // get product list data here
    private void getProductListData() {
        // The spinner stays visible until either the success or the error callback hides it.
        final ProgressBar loading = (ProgressBar) findViewById(R.id.progressBar);

        loading.setVisibility(View.VISIBLE);
        // path replaces any path on the base URI, and each appended query parameter is
        // URL-encoded, giving a URL of the form .../order/details?sessionId=...&orderId=....
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/supplier/order/details");
        builder.appendQueryParameter("sessionId", sessionId);
        builder.appendQueryParameter("orderId", orderId);
        final String myUrl= builder.build().toString();
        Log.v("product list", "" + orderId);

        // The request goes on the shared queue, and Volley delivers both callbacks on the main
        // thread, so they may touch views directly.
        VolleySingleton.getsInstance().getMyRequestQueue().
                add(new JsonObjectRequest(Request.Method.GET, myUrl, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        // The spinner is hidden before parsing, so it is gone even if the response
                        // turns out to be unusable.
                        loading.setVisibility(View.GONE);
                        parseJSONObject(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        Log.v("Marketly", "test 5" + error);
                        // On error, both the spinner and the list are hidden.
                        loading.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }));
    }

    private void parseJSONObject(JSONObject response) {
        OrderProductListModel productListModel;

        // length counts the object's keys, so a response of {} takes the else branch like null.
        if (response != null && response.length() != 0) {
            try {
                // getJSONArray and the getString calls below throw JSONException when a key is
                // missing or has the wrong type. Rows added before the failure stay in
                // productList.
                JSONArray productArray = response.getJSONArray("orderDetails");

                for (int i = 0; i < productArray.length(); i++) {
                    productListModel = new OrderProductListModel();
                    JSONObject productObject = productArray.getJSONObject(i);
                    // Each server field is read as a string, and numbers are converted to their
                    // text form. packagedQty becomes the product quantity, while quantity becomes
                    // the ordered quantity.
                    productListModel.setProductName(productObject.getString("productName"));
                    productListModel.setProductMeasurementUnit(productObject.getString("packagedUnit"));
                    productListModel.setProductImage(productObject.getString("productImage"));
                    productListModel.setProductSellingPrice(productObject.getString("sellingPrice"));
                    productListModel.setProductQuantity(productObject.getString("packagedQty"));
                    productListModel.setOrderedQuantity(productObject.getString("quantity"));
                    productListModel.setProductMRP(productObject.getString("mrp"));


                    productList.add(productListModel);

                }
            } catch (JSONException e) {
                Log.v("Marketly", "test 1");
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
            }

            if (productList == null) {
                Log.v("Marketly", "test 2");
                recyclerView.setVisibility(View.GONE);
            } else {
                Log.v("Marketly", "test 3");

                // The adapter is created only after parsing, so it receives the complete list at
                // once.
                OrderProductListAdapter orderProductListAdapter = new OrderProductListAdapter(getBaseContext(), productList);
                recyclerView.setAdapter(orderProductListAdapter);
            }
        } else {
            Log.v("Marketly", "test 4");
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_order_product_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        // The home item ends the activity, like the close button below.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view given this listener, and it ends the activity.
        switch (v.getId()) {
            case R.id.close_button:
                finish();
                break;
        }

    }
}
