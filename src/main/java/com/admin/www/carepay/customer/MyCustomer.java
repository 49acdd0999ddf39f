/*
 * Lists the users the server returns for a date range passed in the launching intent, with their
 * count shown above a single-column list. onCreate binds the views and requests CALL_PHONE if it
 * is not granted. getAllReference then reads six date parts from the extras, creates the converter
 * and starts one GET request. On success the recycler is shown and the JSON is parsed into rows
 * for MyCustomerAdapter. On failure the recycler is hidden and an error panel with a try-again
 * button appears. The date fields and converter must be set before getDataFromServer builds its
 * query.
 */
package com.admin.www.carepay.customer;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.customer.adapter.MyCustomerAdapter;
import com.admin.www.carepay.customer.model.MyCustomerModel;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.utils.Converter;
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

public class MyCustomer extends AppCompatActivity implements Keys.LoginKeys, Keys.MyCustomer, View.OnClickListener {

    private RecyclerView myCustomerRecycler;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Created once and never cleared, so a retry after a partly successful parse adds its rows
     * after the earlier ones.
     */
    private List<MyCustomerModel> dataModel;
    private SharedPreferences sharedPreferences;
    private LinearLayout notification, errorWindow;
    private Button tryAgainButton;
    /**
     * Assigned only in getAllReference, so onCreate can attach its click listener only after that
     * call.
     */
    private ImageView close_button;
    private TextView customer_count;
    /**
     * Request code that tags the CALL_PHONE permission request.
     */
    private static final int REQUEST_CALL_PHONE = 1;
    /**
     * Day, month and year of each end of the range, copied as strings from the intent extras;
     * months pass through the converter before use.
     */
    private String mStartDate, mEndDate, mStartMonth, mEndMonth, mStartYear, mEndYear;
    private Converter converter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer);
        notification = (LinearLayout) findViewById(R.id.notification_icon_in_stock);
        errorWindow = (LinearLayout) findViewById(R.id.network_error_message);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        customer_count = (TextView) findViewById(R.id.customer_count);
        tryAgainButton.setOnClickListener(this);
        // The permission request is asynchronous, so the data fetch below starts without waiting
        // for the user's answer.
        getCallingPermission();
        getAllReference();
        // close_button is null until getAllReference runs, so this line must stay after that call.
        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    private void getAllReference() {
        close_button = (ImageView) findViewById(R.id.close_button);
        myCustomerRecycler = (RecyclerView) findViewById(R.id.my_customer);
        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, so a launcher must supply
        // START_DATE, START_MONTH, START_YEAR, END_DATE, END_MONTH and END_YEAR.
        Bundle bundle = intent.getExtras();
        mStartDate = bundle.getString("START_DATE");
        mStartMonth = bundle.getString("START_MONTH");
        mStartYear = bundle.getString("START_YEAR");
        mEndDate = bundle.getString("END_DATE");
        mEndMonth = bundle.getString("END_MONTH");
        mEndYear = bundle.getString("END_YEAR");
        // The converter must exist before inflateMyRecycleView, because getDataFromServer uses it
        // to format both months.
        converter = new Converter();
        inflateMyRecycleView();
    }


    private void inflateMyRecycleView() {
        // A plain vertical list with one item per row.
        myCustomerRecycler.setLayoutManager(new LinearLayoutManager(this));
        dataModel = new ArrayList<>();
        getDataFromServer();
    }

    /**
     * Only asks when CALL_PHONE is not yet granted, so no dialog appears if the permission is
     * already held.
     */
    public void getCallingPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    REQUEST_CALL_PHONE);
        }
    }


    private void getDataFromServer() {
        final ProgressBar loading = (ProgressBar) findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);
        sharedPreferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);
        // When no session id was stored, the literal text "Null" is sent as the sessionId
        // parameter.
        String sessionID = sharedPreferences.getString("sessionID", "Null");
        Uri.Builder uriBuilder = Uri.parse("http://203.0.113.10/").buildUpon();
        uriBuilder.path("application-json/android/user/supplier/subscribers/list");
        uriBuilder.appendQueryParameter("sessionId", sessionID);
        // Each bound is built as year, converted month and day joined by dashes, giving a value
        // shaped like <year>-<month>-<day>.
        uriBuilder.appendQueryParameter("startDate", mStartYear + "-" + converter.getMonth(mStartMonth) + "-" + mStartDate);
        uriBuilder.appendQueryParameter("endDate", mEndYear + "-" + converter.getMonth(mEndMonth) + "-" + mEndDate);
        String url = uriBuilder.build().toString();
        // Only the path is logged so the session id stays out of the log
        Log.d("Debug Testing", ":" + uriBuilder.build().getPath());

        RequestQueue queue = VolleySingleton.getsInstance().getMyRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        loading.setVisibility(View.GONE);
                        // The recycler is made visible again here because a failed attempt hides
                        // it.
                        myCustomerRecycler.setVisibility(View.VISIBLE);
                        errorWindow.setVisibility(View.GONE);
                        parseJSONObject(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                myCustomerRecycler.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);
                Log.v("Error", "" + error);
            }
        }
        );
        queue.add(jsonObjectRequest);
        // Timeout of 50000 ms and zero retries, so a single attempt waits up to 50 seconds before
        // onErrorResponse runs.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    private void parseJSONObject(JSONObject jsonObject) {
        // A null or key-less response skips parsing and shows only the notification panel, leaving
        // the count text unchanged.
        if (jsonObject != null && jsonObject.length() != 0) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("usersList");
                // The count is set from the array length before any entry is parsed. If entry 3 of
                // 5 fails, it shows 5 while only 2 rows are added.
                customer_count.setText(String.valueOf(jsonArray.length()));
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
                // Logs how many top-level keys the response had, to help tell a missing
                // "usersList" apart from a bad entry.
                Log.d("Error", "" + jsonObject.length());
                errorWindow.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
            // Rows added before a parse error are still shown; an empty "usersList" shows the
            // count 0 and the notification panel.
            if (dataModel != null && dataModel.size() != 0) {
                RecyclerView.Adapter adapter = new MyCustomerAdapter(MyCustomer.this, dataModel);
                myCustomerRecycler.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                // dataModel is created in inflateMyRecycleView before any request, so it is not
                // null here and the log prints 0.
                Log.d("Error", "" + dataModel.size());

                notification.setVisibility(View.VISIBLE);
            }
        } else {
            notification.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the try-again button is registered with this listener; it repeats the request with
        // the same date range.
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
            // The settings item is consumed without any action.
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
