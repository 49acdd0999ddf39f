/*
 * Collects price and stock details for one product and posts them to the server to add that
 * product to the supplier's store. onCreate binds the views and fills the product name, image and
 * SKU label from the launching intent's extras. It then builds the three-entry status list and
 * attaches it to the spinner, which writes the chosen entry into statusText through
 * onItemSelected. Pressing submit runs the validators in a fixed order and stops at the first
 * failure; otherwise it copies the field texts and the checked radio button's label into fields
 * that sendDataToServer reads to build the request. The server's plain-text reply decides which
 * toast is shown and whether the screen closes.
 */
package com.admin.www.carepay.store;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own spinner listener and its own click listener, so onItemSelected and
 * onClick receive events from the status spinner, the close button, the product image and the
 * product name text.
 */
public class AddToStore extends AppCompatActivity implements  AdapterView.OnItemSelectedListener,View.OnClickListener, Keys.LoginKeys,Keys.AddNewProduct{

    /**
     * The four input boxes, looked up by getReferenceTextField; the validators read them directly,
     * and submitFrom copies their text once every check passes.
     */
    private EditText mrp, sellingPrice, availableQty, minimumSellingQty;
    /**
     * Text snapshots filled by submitFrom after validation, or by onItemSelected for statusText,
     * and read by sendDataToServer as query parameter values.
     */
    private String mrpText, sellingPriceText, availableQtyText, minimumSellingQntText, supplierType, statusText;
    private SharedPreferences sharedPreferences;
    private List<String> status;
    private Spinner statusTypeSpinner;
    private RadioGroup supplierTypeGroup;
    private RadioButton storeType;
    private ImageView close_button,productImageHolder;
    /**
     * Values taken from the intent extras; productId is sent with the request and also shown after
     * the prefix in the SKU label.
     */
    private String productName, productId, productImageUrl;
    private TextView productSKUId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_store);

        // Must run before setIntentData, which writes into productImageHolder and productSKUId,
        // both found here.
        getReferenceTextField();
        Bundle bundle = getIntent().getExtras();
        setIntentData(bundle);
        // The list has to exist before addAdapterSpinner hands it to the adapter.
        addDataToList();
        addAdapterSpinner();
        close_button = (ImageView)findViewById(R.id.close_button);
        close_button.setOnClickListener(this);

        Button submit = (Button)findViewById(R.id.add_new_product_to_store);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitFrom();
            }
        });
    }


    /**
     * Filling the product details passed with the intent
     **/
    private void setIntentData(Bundle bundle) {
        // With no extras, the name, image and SKU views keep their layout content and productId
        // stays null.
        if (bundle != null){
             productName = bundle.getString("productName");
            TextView productNameTextField = (TextView)findViewById(R.id.product_name);
             productImageUrl = bundle.getString("imageUrl");
            // A missing image URL falls back to the bundled placeholder drawable rather than
            // asking Picasso to load nothing.
            if (productImageUrl != null) {
                Picasso.with(this)
                        .load(productImageUrl)
                        .into(productImageHolder);
            } else {
               productImageHolder.setImageResource(R.drawable.product_image);
            }
            // Clicks on the image and the name are routed to onClick, whose switch acts on the
            // close button alone.
            productImageHolder.setOnClickListener(this);
            productNameTextField.setOnClickListener(this);
            productNameTextField.setText(productName);
            productId = bundle.getString("productId");
            // The SKU label is a fixed prefix joined to the product id, so an id of 42 is shown as
            // KRE42.
            productSKUId.setText("KRE"+productId);
        }
    }

    private void getReferenceTextField() {
        mrp = (EditText) findViewById(R.id.input_mrp);
        sellingPrice = (EditText) findViewById(R.id.selling_price);
        availableQty = (EditText) findViewById(R.id.input_quantity);
        minimumSellingQty = (EditText) findViewById(R.id.minimum_selling_quantity);
        supplierTypeGroup = (RadioGroup) findViewById(R.id.supplier_type_group);
        productImageHolder = (ImageView)findViewById(R.id.product_image);
        productSKUId = (TextView)findViewById(R.id.sku_Id);
    }

    /**
     * Submitting form
     */
    private boolean submitFrom() {
        if (!validateStatusType()) {
            return false;
        }

        if (!validateMRP()) {
            return false;
        }

        if (!validateSellingPrice()) {
            return false;
        }

        if (!validateAvailableQty()) {
            return false;
        }

        if (!validateMinimumSellingQty()) {
            return false;
        }

        // The text is read untrimmed here; the validators trimmed it only to test for blankness,
        // so surrounding spaces are sent as typed.
        mrpText = mrp.getText().toString();
        sellingPriceText = sellingPrice.getText().toString();
        availableQtyText = availableQty.getText().toString();
        minimumSellingQntText = minimumSellingQty.getText().toString();
        // The checked button's visible label, not its id, is what the server receives as
        // tradeType.
        storeType = (RadioButton) findViewById(supplierTypeGroup.getCheckedRadioButtonId());
        supplierType = storeType.getText().toString();

        sendDataToServer();

        return false;

    }

    /**
     * Only blankness after trimming is tested, so any non-blank text passes, numeric or not; on
     * failure the field shows the error and takes focus.
     */
    private boolean validateMRP() {
        if (mrp.getText().toString().trim().isEmpty()) {
            mrp.setError(getString(R.string.error_message_mrp));
            requestFocus(mrp);
            return false;
        }

        return true;
    }

    /**
     * Same blank check as validateMRP, applied to the selling price field.
     */
    private boolean validateSellingPrice() {
        if (sellingPrice.getText().toString().trim().isEmpty()) {
            sellingPrice.setError(getString(R.string.error_message_selling_price));
            requestFocus(sellingPrice);
            return false;
        }

        return true;
    }

       /**
        * Same blank check, applied to the available quantity field.
        */
       private boolean validateAvailableQty() {
        if (availableQty.getText().toString().trim().isEmpty()) {
            availableQty.setError(getString(R.string.error_message_avalible_qnt));
            requestFocus(availableQty);
            return false;
        }

        return true;
    }

       /**
        * Same blank check, applied to the minimum selling quantity field.
        */
       private boolean validateMinimumSellingQty() {
        if (minimumSellingQty.getText().toString().trim().isEmpty()) {
            minimumSellingQty.setError(getString(R.string.error_message_minimum_selling_qny));
            requestFocus(minimumSellingQty);
            return false;
        }

        return true;
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sending the product to the server to add it to the store
     */
    private void sendDataToServer() {
        // The session id comes from the login preferences; when none is stored, the literal text
        // Null is sent in its place.
        sharedPreferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);
        String sessionId = sharedPreferences.getString("sessionID","Null");
        // Every value goes into the query string of the POST URL, each encoded by Uri.Builder,
        // rather than into a form body.
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("/application-json/android/user/supplier/product/add");
        builder.appendQueryParameter("sessionId",sessionId);
        builder.appendQueryParameter("mrp",mrpText);
        builder.appendQueryParameter("sellingPrice",sellingPriceText);
        builder.appendQueryParameter("availableQty",availableQtyText);
        builder.appendQueryParameter("minimumSellingQty",minimumSellingQntText);
        builder.appendQueryParameter("productId",productId);
        builder.appendQueryParameter("tradeType",supplierType);
        // statusText holds the spinner entry last selected; once validation passes it is either
        // active or inactive.
        builder.appendQueryParameter("statusId",statusText);


        String URL = builder.build().toString();
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();

        // The query carries the session id, so only the path is logged
        Log.v("URL", ":" + builder.build().getPath());

        // The reply is compared against three exact strings; any other text, including a
        // difference in case or spacing, shows nothing and leaves the screen open.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if(response.equals("success")){
                    Toast.makeText(AddToStore.this,"Product successfully added to store",Toast.LENGTH_SHORT).show();
                    // Only a success reply closes the screen; the other outcomes keep the entered
                    // values so the user can try again.
                    finish();
                } else if (response.equals("already exists in your selling list with active status")){
                    Toast.makeText(AddToStore.this,"already exists in your selling list with active status",Toast.LENGTH_SHORT).show();
                } else if (response.equals("failed")) {
                    Toast.makeText(AddToStore.this,"failed",Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {

            // Every Volley failure, timeouts included, shows the same generic message, and the
            // form stays filled.
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(AddToStore.this,"Network Error ! Please Try Again",Toast.LENGTH_SHORT).show();

            }

        });
        requestQueue.add(stringRequest);
        // The policy gives a 50000 ms timeout with zero retries, so a slow server gets one attempt
        // before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Status type validating
     */
    private boolean validateStatusType() {
        // Entry 0 of the spinner is a prompt, and choosing it fails validation; the error is
        // placed on the spinner's visible TextView, whose text is also recoloured.
        if (statusText.equals("-- Select Product Status --")) {
            TextView stateText = (TextView) statusTypeSpinner.getSelectedView();
            stateText.setError(getResources().getString(R.string.error_message_store_type_select));
            stateText.setTextColor(getResources().getColor(R.color.color_q));
            return false;
        }
        return true;
    }

    /************************************************************************************************************
     * Spinner section
     ************************************************************************************************************/
    /**
     * Adapter data for spinner to select product status
     */
    private void addAdapterSpinner() {

        statusTypeSpinner = (Spinner) findViewById(R.id.status_type);
        // Registering the listener makes onItemSelected keep statusText in step with the spinner.
        statusTypeSpinner.setOnItemSelectedListener(this);

        // Both the closed spinner and its dropdown rows use the same platform dropdown layout.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, status);

        dataAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        statusTypeSpinner.setAdapter(dataAdapter);
    }

    /**
     * add data for spinner
     **/
    private void addDataToList() {
        // Order matters: index 0 is the prompt that validateStatusType rejects by its exact text,
        // so changing this string means changing that check too.
        status = new ArrayList<>();
        status.add("-- Select Product Status --");
        status.add("active");
        status.add("inactive");

    }


    /**
     * Selecting product status from spinner
     */
    @Override
    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        // The switch on the parent's id lets this listener serve several spinners; only the status
        // spinner is handled.
        String item = parentView.getItemAtPosition(position).toString();
        switch (parentView.getId()) {
            case R.id.status_type:
                statusText = item;
                break;

        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parentView) {

    }

    /**
     * Re-runs one field's validator after each edit, choosing it by the id of the view passed to
     * the constructor.
     */
    private class MyTextChangeListener implements TextWatcher {
        private View view;

         MyTextChangeListener(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            // The ids are paired with validators as written here, for example supplier_name runs
            // the MRP check; any other id runs nothing.
            switch (view.getId()) {
                case R.id.store_name:
                    validateMinimumSellingQty();
                    break;
                case R.id.email_address:
                    validateSellingPrice();
                    break;
                case R.id.supplier_phone:
                    validateAvailableQty();
                    break;
                case R.id.supplier_name:
                    validateMRP();
                    break;

            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button acts; clicks on the product image and name fall through the
        // switch.
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;
        }
    }
}
