/*
 * Collects the second part of a supplier registration: store type, business type, open and close
 * times, and acceptance of the terms. On creation it fills the business-type list locally and
 * starts a Volley GET for store types, which are appended to the store-type spinner's list when
 * the response arrives. Spinner choices are kept in fields by onItemSelected, and taps on the time
 * labels and the terms link open pickers or the terms screen. The validators compare those fields
 * and labels against their placeholder texts and put an inline error on the first one still unset.
 */
package com.admin.www.carepay.register;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.popup.CloseTimePicker;
import com.admin.www.carepay.popup.OpenTimePicker;
import com.admin.www.carepay.termconditions.TermAndCondition;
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

/**
 * One instance is both the item-selected listener for both spinners and the click listener for all
 * three tappable views, so each callback branches on the view id.
 */
public class RegisterFinish extends AppCompatActivity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener, Keys.LoginKeys,Keys.CategoryListing,Keys.SupplierRegisterStep2 {

    /**
     * Same preferences file name as the first registration step, so both screens read and write
     * one shared store.
     */
    private String REGISTER_DATA = "register";
    /**
     * Index 0 holds the placeholder and the rest come from the server; the spinner adapter wraps
     * this same list object, which is why later adds only need a notify.
     */
    private List<String> stores;
    private List<String> categoryType;
    private Spinner storeTypeSpinner;
    private Spinner storeCategorySpinner;
    /**
     * Set from the store-type spinner in onItemSelected and stays null until that spinner reports
     * a selection.
     */
    private String storeTypeText;
    private String categoryTypeText;
    private TextView openTimeText;
    private String openTime;
    private TextView closeTimeText;
    private String closeTime;
    SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private TextView terms;
    private CheckBox termsCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_finish);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");


        openTimeText = (TextView) findViewById(R.id.open_time);
        closeTimeText = (TextView) findViewById(R.id.close_time);

        Log.d("Open Time", "" + openTimeText);
        openTimeText.setOnClickListener(this);
        closeTimeText.setOnClickListener(this);

        // Must run before addAdapterSpinner because it creates the stores list the adapter wraps;
        // the response is delivered later on the main thread, after onCreate has returned and the
        // spinner exists.
        getDataFromServer();

        sharedPreferences = getSharedPreferences(REGISTER_DATA, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        addDataToLists();
        addAdapterSpinner();

        terms = (TextView) findViewById(R.id.terms_conditions);
        terms.setOnClickListener(this);
        termsCheck = (CheckBox) findViewById(R.id.accept);

    }

    /**
     * Binds each spinner to its list with the platform dropdown item layout, whose selected view
     * is a TextView that the validators cast and mark with errors.
     */
    public void addAdapterSpinner() {
        storeTypeSpinner = (Spinner) findViewById(R.id.store_type);
        storeTypeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, stores);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        storeTypeSpinner.setAdapter(dataAdapter);

        storeCategorySpinner = (Spinner) findViewById(R.id.category_type);
        storeCategorySpinner.setOnItemSelectedListener(this);
        ArrayAdapter dataAdapter1 = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, categoryType);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        storeCategorySpinner.setAdapter(dataAdapter1);

    }

    /**
     * Builds the fixed business-type choices; the first entry is the placeholder that
     * validateCategoryType rejects, text and trailing space included.
     */
    public void addDataToLists() {

        categoryType = new ArrayList<>();
        categoryType.add("-- Business Type -- ");
        categoryType.add("Product Base");
        categoryType.add("Service Base");

    }

    private void getDataFromServer() {

        stores = new ArrayList<>();
        stores.add("-- Select Store Type -- ");

        // path() replaces any path on the base URI, so the request URL is the base host plus this
        // one path.
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/get/allStoreType");
        String uri = builder.build().toString();
        Log.d("Example Testing", ":" + uri);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, uri,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        parseJSONObject(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RegisterFinish.this, "Network Error", Toast.LENGTH_SHORT).show();

                Log.v("Error", "" + error);
            }
        });

        requestQueue.add(objectRequest);
        // 50 000 ms timeout with zero retries, so a slow or failed request reaches the error
        // listener once and shows the toast.
        objectRequest.setRetryPolicy(
                new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    /**
     * Expects an object with a "storeTypeList" array whose items each carry "categoryName"; a
     * reply listing two types leaves stores with three entries, placeholder first.
     */
    private void parseJSONObject(JSONObject response){
        // A null or key-less reply leaves the list at just the placeholder and skips the adapter
        // refresh.
        if(response == null|| response.length()== 0)   {
            return;
        }

        // If parsing fails part way, the names added before the failure stay in the list and the
        // adapter is still refreshed below.
        try {
            JSONArray jsonArray =response.getJSONArray("storeTypeList");
            for (int i =0;i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String category = jsonObject.getString("categoryName");
                stores.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ArrayAdapter) storeTypeSpinner.getAdapter()).notifyDataSetChanged();
        if(stores==null)
        {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_register_finish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes this screen and returns to the previous one in the back
        // stack.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The chosen text is routed by the id of the spinner that fired, so the two spinners never
        // overwrite each other's field.
        String item = parent.getItemAtPosition(position).toString();
        int resourceId = parent.getId();
        switch (resourceId) {
            case R.id.store_type:
                storeTypeText = item;
                break;
            case R.id.category_type:
                categoryTypeText = item;

        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.open_time:
                // Each label opens its own picker fragment; both are shown under the same fragment
                // tag.
                DialogFragment openingTime = new OpenTimePicker();
                openingTime.show(getSupportFragmentManager(), "timePicker");
                break;
            case R.id.close_time:
                DialogFragment closeTime = new CloseTimePicker();
                closeTime.show(getSupportFragmentManager(), "timePicker");
                break;
            case R.id.terms_conditions:
                Intent intent = new Intent(this, TermAndCondition.class);
                startActivity(intent);
                break;

        }
    }

    private boolean submitFrom() {
        // Short-circuit order matters: only the first failing check marks its field, and the terms
        // dialog appears only once all four selections pass.
        if (validateCategoryType() && validateStoreType() && validateOpeningTime() && validateClosingTime() && termsAndCondition()) {
            return true;
        }
        return false;
    }

    /**
     * An unchecked box shows a dialog whose single button only closes it, and the form stays
     * blocked.
     */
    private boolean termsAndCondition() {
        if (termsCheck.isChecked()) {
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Accept terms and condition to proceed.");

        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        return false;

    }

    private boolean validateCategoryType() {
        // An exact string compare: leaving the spinner on position 0, "-- Business Type -- ",
        // fails, while any other entry passes.
        if (categoryTypeText.equals("-- Business Type -- ")) {
            // The error goes on the spinner's currently shown row view, because a Spinner has no
            // setError of its own.
            TextView errorText = (TextView) storeCategorySpinner.getSelectedView();
            errorText.setError(getResources().getString(R.string.error_message_store_type_select));
            errorText.setTextColor(getResources().getColor(R.color.color_q));
            return false;
        }
        return true;
    }

    private boolean validateStoreType() {
        // Same placeholder rule as the business type, checked against the first entry added in
        // getDataFromServer.
        if (storeTypeText.equals("-- Select Store Type -- ")) {
            TextView errorText = (TextView) storeTypeSpinner.getSelectedView();
            errorText.setError(getResources().getString(R.string.error_message_store_type_select));
            errorText.setTextColor(getResources().getColor(R.color.color_q));
            return false;
        }
        return true;
    }

    private boolean validateOpeningTime() {
        String openTime = openTimeText.getText().toString();
        // Fails while the label still shows this prompt text; any other text counts as a chosen
        // time.
        if (openTime.equals("Select Store Open Time")) {
            openTimeText.setError(getResources().getString(R.string.error_message_store_type_select));
            openTimeText.setTextColor(getResources().getColor(R.color.color_q));
            return false;
        }
        return true;
    }

    private boolean validateClosingTime() {
        String closingTime = closeTimeText.getText().toString();
        // Same rule as the opening time, checked against the close-time prompt.
        if (closingTime.equals("Select Store Close Time")) {
            closeTimeText.setError(getResources().getString(R.string.error_message_store_type_select));
            closeTimeText.setTextColor(getResources().getColor(R.color.color_q));
            return false;
        }
        return true;
    }
}
