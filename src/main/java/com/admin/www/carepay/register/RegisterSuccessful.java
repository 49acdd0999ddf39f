/*
 * Shows a summary of supplier and store registration data read from the "register" shared
 * preferences, and sends that data to a server. A swipe button dials a fixed help number once
 * CALL_PHONE is granted. Tapping the next image sends the whole record as query parameters of one
 * GET request. onCreate must run getTextHolder before getDataPref, since the latter writes into
 * the TextViews the former looks up, and volleyLogin reuses the fields getDataPref filled at
 * creation. A "success" reply opens Login and finishes this screen; any other reply or a network
 * error restores the button and starts a new instance of this screen.
 */
package com.admin.www.carepay.register;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.Login;
import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ebanx.swipebtn.OnStateChangeListener;
import com.ebanx.swipebtn.SwipeButton;

import java.net.URL;

public class RegisterSuccessful extends AppCompatActivity implements View.OnClickListener,Keys.SupplierRegisterStep2 {

    /**
     * Looked up in getTextHolder and filled by getDataPref; a null here means getDataPref ran
     * before the views were bound.
     */
    private TextView supplierName,supplierPhone,supplierEmail,storeName,storeAddress,storePhone,storeType,storePackageType,storeOpenTime,storeClosingTime;
    /**
     * REGISTER_DATA names the preferences file; the other strings are loaded once by getDataPref
     * and reused unchanged as query parameter values by volleyLogin.
     */
    private String REGISTER_DATA="register",supplierNameText,supplierPhoneText,supplierEmailText,storeNameText,storePhoneText,storeTypeText,storePinText,storeAddressText,storePackageText,storeOpenTimeText,storeCloseTimeText,mapAddressText,noteText,mapAddressLine1Text,mapAddressLine2Text,mapAddressLine3Text;
    /**
     * Decoded coordinates; volleyLogin sends them via toString() as hiddenlat and hiddenlng.
     */
    private Double mapLangText,mapLatText;
    private ImageView nextButton;
    private SharedPreferences sharedPreferences;
    private URL url;
    /**
     * Request code passed to requestPermissions; this class has no permission-result callback that
     * reads it.
     */
    private static final int REQUEST_CALL_PHONE=1;
    private String phone="5550150150";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_successful);
       // Order matters: getDataPref calls setText on the fields assigned here, so swapping these
       // two calls would throw a NullPointerException.
       getTextHolder();
       getDataPref();
        nextButton=(ImageView)findViewById(R.id.next);
        nextButton.setOnClickListener(this);
    }

    private void getTextHolder(){
        supplierName=(TextView)findViewById(R.id.supplier_name);
        supplierPhone=(TextView)findViewById(R.id.supplier_phone);
        supplierEmail=(TextView)findViewById(R.id.email_address);
        storeName=(TextView)findViewById(R.id.store_name);
        storeAddress=(TextView)findViewById(R.id.store_address);
        storePhone=(TextView)findViewById(R.id.store_phone);
        storeType=(TextView)findViewById(R.id.store_type);
        storePackageType=(TextView)findViewById(R.id.package_type);
        storeOpenTime=(TextView)findViewById(R.id.store_open);
        storeClosingTime=(TextView)findViewById(R.id.store_close);

        // The permission request is made as the screen opens, but its answer arrives later, so the
        // swipe handler checks the permission again at call time.
        getCallingPermission();
        final SwipeButton swipeButton = (SwipeButton)findViewById(R.id.help);
         swipeButton.setOnStateChangeListener(new OnStateChangeListener() {
            @Override
            public void onStateChange(boolean isActive) {
                Intent call= new Intent(Intent.ACTION_CALL);
                call.setData(Uri.parse("tel:"+phone));
                if(ActivityCompat.checkSelfPermission(RegisterSuccessful.this,
                        Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                    return;
                }
                startActivity(call);
            }
        });
    }

    /**
     * Asks only when the permission is not already granted, so reopening the screen after a grant
     * shows no dialog.
     */
    public void getCallingPermission(){
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!=PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CALL_PHONE},REQUEST_CALL_PHONE);
        }
    }

    /**
     * Each read falls back to a placeholder when its key is absent, so the labels and the request
     * always get non-null text, and those placeholders are what gets sent if earlier steps saved
     * nothing.
     */
    private void getDataPref(){
        sharedPreferences = getSharedPreferences(REGISTER_DATA, MODE_PRIVATE);
        supplierNameText=sharedPreferences.getString("supplierName","supplierName");
        supplierPhoneText=sharedPreferences.getString("supplierPhone","9595959595");
        supplierEmailText=sharedPreferences.getString("supplierEmailAddress","Email@Address.com");
        storeNameText=sharedPreferences.getString("storeName","Store Name");
        storePhoneText=sharedPreferences.getString("storePhone","5550454488");
        storePinText=sharedPreferences.getString("storePin","220011");
        storeAddressText=sharedPreferences.getString("storeAddressUserInput","Address");
        storeTypeText=sharedPreferences.getString("storeType","Store Type");
        storePackageText=sharedPreferences.getString("packageType","Package Type");
        storeOpenTimeText=sharedPreferences.getString("openTime","8 AM");
        storeCloseTimeText=sharedPreferences.getString("closeTime","9 PM");
        noteText=sharedPreferences.getString("note","Nothing");

        mapAddressText=sharedPreferences.getString("addressComplete","New Delhi");
        mapAddressLine1Text=sharedPreferences.getString("addressLine1","New Delhi");
        mapAddressLine2Text=sharedPreferences.getString("addressLine2","New Delhi");
        mapAddressLine3Text=sharedPreferences.getString("addressLine3","New Delhi");

        // Coordinates are stored as the raw bits of a double
        mapLatText=Double.longBitsToDouble(sharedPreferences.getLong("latitude",1));
        // A missing key yields the raw bits 1 or 2 passed through longBitsToDouble, not the
        // numbers 1.0 or 2.0.
        mapLangText=Double.longBitsToDouble(sharedPreferences.getLong("longitude",2));

        // Only ten of the loaded values are shown; pin, note and the map address strings are used
        // only in the request, and the three address lines are loaded but used by neither.
        supplierName.setText(supplierNameText);
        supplierPhone.setText(supplierPhoneText);
        supplierEmail.setText(supplierEmailText);
        storeName.setText(storeNameText);
        storePhone.setText(storePhoneText);
        storeAddress.setText(storeAddressText);
        storeType.setText(storeTypeText);
        storePackageType.setText(storePackageText);
        storeOpenTime.setText(storeOpenTimeText);
        storeClosingTime.setText(storeCloseTimeText);


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_successful, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Only the next image registers this listener, so this id check is the single route to the
        // request.
        if (view.getId()==R.id.next){
            volleyLogin();
        }
    }

    /**
     * Hides the button and shows progress so the request cannot be resent while pending; both
     * non-success paths make the button visible again.
     */
    private void volleyLogin() {
        final ProgressBar loading =(ProgressBar)findViewById(R.id.progressBar);
        nextButton.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);


        // path replaces the base URI's path, and each appendQueryParameter encodes its value, so a
        // value such as "8 AM" reaches the server with its space escaped.
        Uri.Builder builder=Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/supplier/requested");

        builder.appendQueryParameter("suppliername",supplierNameText);
        builder.appendQueryParameter("email",supplierEmailText);
        builder.appendQueryParameter("contact",supplierPhoneText);
        builder.appendQueryParameter("shopname",storeNameText);
        builder.appendQueryParameter("shopcontact",storePhoneText);
        builder.appendQueryParameter("pincode",storePinText);
        builder.appendQueryParameter("streetaddress",storeAddressText);
        builder.appendQueryParameter("openingtime",storeOpenTimeText);
        builder.appendQueryParameter("closingtime",storeCloseTimeText);
        builder.appendQueryParameter("hiddenlng",mapLangText.toString());
        builder.appendQueryParameter("hiddenlat",mapLatText.toString());
        builder.appendQueryParameter("googleaddress",mapAddressText);
        builder.appendQueryParameter("store",storeTypeText);
        builder.appendQueryParameter("suppliernote",noteText);
        builder.appendQueryParameter("type",storePackageText);



        Uri requestUri = builder.build();
        String mUrl = requestUri.toString();

        // Clears the query before logging, so the supplier's details stay out of logcat and only
        // scheme, host and path appear.
        Log.d("Vendora Request URL",requestUri.buildUpon().clearQuery().build().toString());


        StringRequest registerRequest=new StringRequest(Request.Method.GET, mUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                loading.setVisibility(View.GONE);



                // An exact string match, so a body with extra whitespace or any other text falls
                // to the else branch.
                if(response.equals("success")){
                    Log.d("Vendora",":"+response);
                    // finish after starting Login removes this screen from the back stack, so Back
                    // does not return to the summary.
                    Toast.makeText(RegisterSuccessful.this,"Login id and password is send on phone",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(RegisterSuccessful.this,Login.class));
                    finish();
                }
                else{
                    Log.d("Vendora testing",":"+response);
                    loading.setVisibility(View.GONE);
                    nextButton.setVisibility(View.VISIBLE);
                    // Every body other than "success" produces this message; the new instance is
                    // started without finish, so the current screen stays underneath it.
                    Toast.makeText(RegisterSuccessful.this,"Email already exists",Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(RegisterSuccessful.this,RegisterSuccessful.class));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                // Runs on timeouts and transport or HTTP errors, which, with the retry policy
                // below, means after at most one attempt.
                loading.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                Log.d("Vendora ",""+error);
                Toast.makeText(RegisterSuccessful.this,"Connection Error: Please Try Again",Toast.LENGTH_SHORT).show();
                startActivity(new Intent(RegisterSuccessful.this,RegisterSuccessful.class));
            }
        });
        // A 50000 ms timeout with zero retries: a slow server gets one attempt lasting up to 50
        // seconds before the error listener runs.
        registerRequest.setRetryPolicy(new DefaultRetryPolicy(50000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is built on every click rather than shared across requests.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(registerRequest);
    }

}
