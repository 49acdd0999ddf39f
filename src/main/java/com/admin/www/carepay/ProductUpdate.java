/*
 * Shows one seller listing passed in through the launching intent's extras, lets the user edit its
 * selling price, MRP, available quantity and minimum selling quantity, and posts those values to
 * the server. onCreate binds views and listeners first and then fills them from the extras, so
 * getFieldsRef must run before setIntentData. The click handler routes the close button, the
 * product image and the update button. The touch handler on the minimum-quantity field opens a
 * help dialog. updateStock swaps the button for a progress bar during the request, then either
 * closes the screen on a "success" reply or restores the button.
 */
package com.admin.www.carepay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

public class ProductUpdate extends AppCompatActivity implements View.OnTouchListener,View.OnClickListener, Keys.inStock,Keys.LoginKeys {

    /**
     * Values copied from the extras as text; productName and productImage are passed on again when
     * the details screen is opened.
     */
    private String quantity,productName,productPrice,minimumSellingQuantity,mrp,productImage;
    private TextView productNameText;
    private EditText productPriceEdit;
    private EditText productQuantityEdit;
    private EditText productMRP;
    private EditText productMinimumSellingQuantity;
    private ImageView close_button,productImageView;
    private Toolbar toolbar;
    private EditText help;
    private Button stockUpdate;
    /**
     * Seller listing id from the extras; it is shown with a KRE prefix, sent as
     * hidSellerProductListingId when saving and passed on to the details screen.
     */
    private String SKUId;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_update);
        // Views must be bound before setIntentData writes into them.
        getFieldsRef();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            setIntentData(extras);
        }
    }

    private void getFieldsRef() {
        close_button = (ImageView) findViewById(R.id.close_button);
        productNameText = (TextView) findViewById(R.id.product_name_update);
        productPriceEdit = (EditText) findViewById(R.id.selling_price);
        productQuantityEdit = (EditText) findViewById(R.id.input_quantity);
        productMRP = (EditText) findViewById(R.id.input_mrp);
        productMinimumSellingQuantity = (EditText) findViewById(R.id.minimum_selling_quantity);
        stockUpdate = (Button) findViewById(R.id.update_stock);
        productImageView = (ImageView) findViewById(R.id.product_image);
        // help and productMinimumSellingQuantity refer to the same view, so the help icon's touch
        // handling sits on the minimum selling quantity field.
        help = (EditText) findViewById(R.id.minimum_selling_quantity);

        productNameText.setOnClickListener(this);
        productImageView.setOnClickListener(this);
        stockUpdate.setOnClickListener(this);
        close_button.setOnClickListener(this);
        help.setOnTouchListener(this);
    }

    private void setIntentData(Bundle extras) {
        if (extras != null) {
            productName = extras.getString("productName");
            productNameText.setText(productName);
            // Bundle.getInt returns 0 for a missing key, so an absent numeric extra appears as "0"
            // in its field rather than as an empty field.
            productPrice =String.valueOf( extras.getInt("sellingPrice"));
            Log.d("Product Price",""+productPrice);
            productPriceEdit.setText(productPrice);
            mrp =String.valueOf( extras.getInt("productMrp"));
            productMRP.setText(mrp);
            minimumSellingQuantity = String.valueOf(extras.getInt("minimumSellingQty"));
            productMinimumSellingQuantity.setText(minimumSellingQuantity);
            quantity = String.valueOf(extras.getInt("availableQty"));
            productQuantityEdit.setText(quantity);
            SKUId = extras.getString("sellerProductId");
            TextView productIdText = (TextView)findViewById(R.id.sku_Id);
            productIdText.setText("KRE"+SKUId);
            productImage = extras.getString("imageUrl");
            // An empty image URL shows the not-found drawable instead of starting a Picasso load.
            if(!productImage.equals(""))
            {
                Picasso.with(this).load(productImage).into(productImageView);
            }
            else{
                productImageView.setImageResource(R.drawable.ic_image_not_found);
            }
        } else {
            Toast.makeText(this, "Unknown Error ! Try Again", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_product_update, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index of the right drawable in the left, top, right, bottom array that
        // getCompoundDrawables returns.
        final int DRAWABLE_RIGHT = 2;

        // Only the release of a touch is tested; the hit strip is as wide as the right drawable,
        // measured in from the view's right edge, e.g. right 600 and drawable width 48 match x
        // values of 552 or more.
        if(event.getAction() == MotionEvent.ACTION_UP) {
            // touch released on the right-hand drawable shows the help dialog
            if(event.getRawX() >= help.getRight() - help.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
                final View view = getLayoutInflater().inflate(R.layout.custom_selling_price_help,null);
                AlertDialog.Builder helpBuilder = new AlertDialog.Builder(this);
                helpBuilder.setView(view);
                // The Ok listener is empty; the dialog dismisses itself when a button is clicked.
                helpBuilder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                helpBuilder.create().show();
                // Returning true consumes the release on the icon; every other touch returns false
                // so the EditText still takes focus and input.
                return true;
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.close_button:
                finish();
                break;
            case R.id.product_image:
                Intent intent = new Intent(ProductUpdate.this, ProductDetails.class);
                intent.putExtra("productName",productName);
                intent.putExtra("imageUrl",productImage);
                intent.putExtra("sellerProductId",SKUId);
                startActivity(intent);
                // Slide-up animation for the details screen while this screen stays in place.
                overridePendingTransition(R.anim.slide_up,R.anim.do_nothing);
                break;
            case R.id.update_stock:
                updateStock();
                break;
        }
    }

    private void updateStock() {
        // Hiding the button while the request is in flight keeps the same update from being sent
        // twice; both failure paths show it again.
        stockUpdate.setVisibility(View.GONE);
        final ProgressBar loading = (ProgressBar)findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);
        sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        // Falls back to the literal string "Null" when no session id has been stored.
        String sessionId = sharedPreferences.getString("sessionID","Null");
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        // path replaces any path of the parsed base, so the base contributes only scheme and host.
        builder.path("/application-json/android/user/supplier/product/list/modify");
        builder.appendQueryParameter("sessionId",sessionId);
        builder.appendQueryParameter("hidSellerProductListingId",SKUId);
        // Field text goes into the query exactly as typed, with no parsing or range check, so
        // empty or non-numeric entries are sent unchanged.
        builder.appendQueryParameter("mrp", productMRP.getText().toString());
        builder.appendQueryParameter("sellingPrice", productPriceEdit.getText().toString());
        builder.appendQueryParameter("availableQty",productQuantityEdit.getText().toString());
        builder.appendQueryParameter("minimumSellingQty",productMinimumSellingQuantity.getText().toString());
        String url = builder.build().toString();
        RequestQueue myRequestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        Log.d("URL",":"+builder.build().getPath());
        // The method is POST, but every value travels in the URL query; no body parameters are
        // set.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only the exact body "success" counts; any other reply, including one with
                // surrounding whitespace, takes the failure path.
                if(response.equals("success"))
                {
                    Toast.makeText(ProductUpdate.this, "Price Updated", Toast.LENGTH_SHORT).show();
                    // The fade is set right after finish so that it applies to this screen
                    // closing.
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
                else{
                    loading.setVisibility(View.GONE);
                    stockUpdate.setVisibility(View.VISIBLE);
                    Toast.makeText(ProductUpdate.this, "Unknown Error", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                stockUpdate.setVisibility(View.VISIBLE);
                Toast.makeText(ProductUpdate.this, "Network Error ! Please try again", Toast.LENGTH_SHORT).show();
            }
        });
        // The request runs asynchronously on the shared queue; Volley delivers both callbacks on
        // the main thread, so they can change views directly.
        myRequestQueue.add(stringRequest);
    }
}
