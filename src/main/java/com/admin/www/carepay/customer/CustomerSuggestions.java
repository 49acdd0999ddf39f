/*
 * Fetches a list of nearby users for the saved login session and shows them in a three-column
 * grid. onCreate binds the views and attaches the layout manager. It then creates an empty list
 * and sends one GET request. On success the progress bar and error panel are hidden and the JSON
 * goes to parseJSONObject, which fills the list and attaches a CustomerSuggestionAdapter. On
 * failure the error panel is shown, and its try-again button sends the same request again.
 */
package com.admin.www.carepay.customer;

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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.admin.www.carepay.R;
import com.admin.www.carepay.customer.adapter.CustomerSuggestionAdapter;
import com.admin.www.carepay.customer.model.MyCustomerModel;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSuggestions extends AppCompatActivity implements Keys.LoginKeys, Keys.CustomerSuggestions, View.OnClickListener {

    private RecyclerView myCustomerRecycler;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Created once in inflateMyRecycleView and never cleared, so each successful response adds its
     * entries to whatever is already in the list.
     */
    private List<MyCustomerModel> dataModel;
    private SharedPreferences sharedPreferences;
    private LinearLayout notification, errorWindow;
    private Button tryAgainButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_suggestions);
        getAllReference();
        inflateMyRecycleView();
    }

    private void getAllReference() {
        myCustomerRecycler = (RecyclerView) findViewById(R.id.my_customer);
        notification = (LinearLayout) findViewById(R.id.notification_icon_in_stock);
        errorWindow = (LinearLayout) findViewById(R.id.network_error_message);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        tryAgainButton.setOnClickListener(this);
        // Three columns stacked vertically; it is attached to the recycler only in
        // inflateMyRecycleView, so getAllReference must run first.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
    }


    private void inflateMyRecycleView() {
        myCustomerRecycler.setLayoutManager(staggeredGridLayoutManager);
        dataModel = new ArrayList<>();
        // The list must exist before the request goes out, because the response callback adds to
        // it.
        getDataFromServer();
    }


    private void getDataFromServer() {
        final ProgressBar loading = (ProgressBar) findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);
        sharedPreferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);
        // When no session id was stored, the literal text "Null" is sent as the sessionId
        // parameter.
        String sessionID = sharedPreferences.getString("sessionID", "Null");
        Uri.Builder uriBuilder = Uri.parse("http://203.0.113.10/").buildUpon();
        uriBuilder.path("application-json/android/user/supplier/nearest/users/list");
        uriBuilder.appendQueryParameter("sessionId", sessionID);
        // userId is always sent as "0" for this request.
        uriBuilder.appendQueryParameter("userId", "0");
        String url = uriBuilder.build().toString();
        // Only the path is logged so the session id stays out of the log
        Log.v("Debug Testing", ":" + uriBuilder.build().getPath());
        RequestQueue queue = VolleySingleton.getsInstance().getMyRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        loading.setVisibility(View.GONE);
                        errorWindow.setVisibility(View.GONE);
                        // Volley delivers responses on the main thread by default, so the views
                        // can be changed directly here.
                        parseJSONObject(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);
                Log.v("Error", "" + error);
            }
        }
        );
        queue.add(jsonObjectRequest);
        // Timeout of 50000 ms and zero retries, so one attempt can wait up to 50 seconds before
        // the error listener runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void parseJSONObject(JSONObject jsonObject) {
        // A null or key-less response skips parsing and only shows the notification panel.
        if (jsonObject != null && jsonObject.length() != 0) {
            try {
                // A missing "nearestUserList" key or a missing field in any entry throws
                // JSONException and shows the error panel. Entries parsed before the failing one
                // stay in the list.
                JSONArray jsonArray = jsonObject.getJSONArray("nearestUserList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    MyCustomerModel myCustomerModel = new MyCustomerModel();
                    JSONObject customerObject = jsonArray.getJSONObject(i);
                    myCustomerModel.setCustomerId(customerObject.getString("userId"));
                    myCustomerModel.setCustomerName(customerObject.getString("userName"));
                    myCustomerModel.setCustomerImage(customerObject.getString("profileImage"));//imageurl
                    myCustomerModel.setCustomerAddress(customerObject.getString("address"));
                    myCustomerModel.setCustomerEmail(customerObject.getString("email_address"));
                    myCustomerModel.setCustomerNumber(customerObject.getString("contact_number"));
                    myCustomerModel.setCustomerRegisterDate(customerObject.getString("register_date"));

                    dataModel.add(myCustomerModel);
                }
            } catch (JSONException e) {
                errorWindow.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
            // Rows added before a parse error are still displayed; an empty array such as
            // "nearestUserList": [] leaves the list empty and shows the notification panel
            // instead.
            if (dataModel != null && dataModel.size() != 0) {
                RecyclerView.Adapter adapter = new CustomerSuggestionAdapter(CustomerSuggestions.this, dataModel);
                myCustomerRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                notification.setVisibility(View.VISIBLE);
            }
        } else {
            notification.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The id check keeps any other view using this listener from starting a fetch.
        if (v.getId() == R.id.try_again_button) {
            getDataFromServer();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_premium_account, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without doing anything.
            return true;
        }
        if (id == android.R.id.home) {
            // The Up/home item closes the activity and still falls through to the superclass
            // handler.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
