/*
 * Collects the second page of a store registration and saves it to the "register" preferences: an
 * address found by reverse-geocoding the map centre, a choice from each of two server-fed
 * spinners, opening and closing times, and acceptance of the terms. Success then opens the success
 * screen. Location setup follows two asynchronous paths that can finish in either order: the Play
 * Services client connecting and the map fragment delivering its map. Each of them re-enters
 * onMapReady until currentPoint is set. Each camera move geocodes the new centre in a background
 * task, and Next only proceeds once a lookup has produced an address. The category_type list is
 * loaded once, and the store_type list is reloaded each time a real category_type entry is chosen.
 */
package com.admin.www.carepay.register;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.alerts.WifiCheck;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, connection, map-ready and spinner listener, so every listener
 * registered here points back to this instance and tells its sources apart by view id.
 */
public class RegisterAddressStepTwo extends AppCompatActivity implements
        View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback,
        AdapterView.OnItemSelectedListener {
    private ImageView next, close_button;
    private TextView terms, openTimeText, closeTimeText;
    private Geocoder geocoder;
    /**
     * Holds the latest geocoder result; it is written from the background thread of
     * GetLocationAsync.
     */
    private List<Address> addresses;
    /**
     * addressLine and myAddress are set together from the first address line of a successful
     * lookup. myAddress stays null until one succeeds, and Next refuses to continue while it is
     * null.
     */
    private String addressLine, addressLine1, addressLine2, myAddress, pin,
            streetAddress;
    private Spinner storeTypeSpinner, storeCategorySpinner;
    /**
     * These are the live backing lists of the two spinner adapters. They are changed in place and
     * the adapter is then notified, so replacing either list object would detach it from its
     * spinner. Index 0 of each holds a placeholder text that the validators compare against.
     */
    private List<String> stores, categoryType;
    /**
     * Name of the preferences file that every value from this screen is written to.
     */
    private String REGISTER_DATA = "register";
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private EditText pinCodeEditText, streetAddressEditText;
    private String storeTypeText, categoryTypeText;
    private CheckBox termsCheck;
    private Location LastLocation;
    /**
     * currentPoint stays null until the loaded map has been positioned, and the retries in
     * onConnected and onRequestPermissionsResult read that null as "setup not done yet".
     * supplierLocation is the camera centre most recently sent for geocoding.
     */
    private LatLng currentPoint, supplierLocation;
    private Double lat, lang;
    private GoogleApiClient mGoogleApiClient;
    private TextView location;
    private LocationManager mLocationManager;
    private boolean isGPSEnabled, isNetworkEnabled;
    private GoogleMap mMap;
    private String closeTime, openTime;
    /**
     * Request code that ties the requestPermissions call to its answer in
     * onRequestPermissionsResult.
     */
    private static final int READ_LOCATION_PERMISSIONS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_address_step_two);
        sharedPreferences = getSharedPreferences(REGISTER_DATA, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The permission prompt and the Play Services client are prepared here in onCreate, which
        // runs before onStart, so the client already exists when onStart connects it.
        getPermissionToReadUserLocation();
        findGPServicesStatus();
        next = (ImageView) findViewById(R.id.next);
        next.setOnClickListener(this);
        setDynamicData();

    }

    private void setDynamicData() {
        close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
        openTimeText = (TextView) findViewById(R.id.open_time);
        closeTimeText = (TextView) findViewById(R.id.close_time);
        pinCodeEditText = (EditText) findViewById(R.id.pin_code);
        streetAddressEditText = (EditText) findViewById(R.id.street_address);
        openTimeText.setOnClickListener(this);
        closeTimeText.setOnClickListener(this);

        sharedPreferences = getSharedPreferences(REGISTER_DATA, MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Both lists must exist before addAdapterSpinner hands them to the adapters. The network
        // responses arrive later and append to those same list objects; the sub-categories are
        // asked for once a store type is picked.
        getDataFromServer();
        addDataToLists();
        addAdapterSpinner();

        terms = (TextView) findViewById(R.id.terms_conditions);
        terms.setOnClickListener(this);
        termsCheck = (CheckBox) findViewById(R.id.accept);

    }

    /**
     * Binding an adapter makes each spinner select position 0 once it is laid out, and that
     * reports the placeholder text through onItemSelected. This gives storeTypeText and
     * categoryTypeText their first values.
     */
    public void addAdapterSpinner() {
        storeTypeSpinner = (Spinner) findViewById(R.id.store_type);
        storeTypeSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, stores);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        storeTypeSpinner.setAdapter(adapter);
        storeCategorySpinner = (Spinner) findViewById(R.id.category_type);
        storeCategorySpinner.setOnItemSelectedListener(this);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, categoryType);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        storeCategorySpinner.setAdapter(adapter1);
    }

    /**
     * Starts the category_type list with its placeholder and asks the server for all entries,
     * which parseSubCategoryJSONObject appends when the response arrives. The placeholder literal,
     * including the two spaces before the closing dashes, must stay identical to the one in
     * validateCategoryType.
     */
    public void addDataToLists() {
        categoryType = new ArrayList<String>();
        categoryType.add("-- Empanelment Type  -- ");
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/get/allStoreType");
        String myUrl = builder.build().toString();
        Log.d("Vendor Testing", ":" + myUrl);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        // Create the request
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, myUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseSubCategoryJSONObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RegisterAddressStepTwo.this,"Network Error",Toast.LENGTH_SHORT).show();
                Log.v("Error", "" + error);
            }
        });
        // The policy allows 50000 ms per attempt and 0 retries, so one slow or failed attempt goes
        // straight to the error toast. The backoff multiplier has no effect when there are no
        // retries.
        requestQueue.add(request);
        // Set retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * The first call, from setDynamicData, only creates the list with its placeholder and sends
     * nothing, because no category has been chosen yet. Later calls come from onItemSelected: they
     * keep index 0, drop every older entry and request the entries for categoryTypeText.
     */
    private void getDataFromServer() {
        if (stores == null) {
            stores = new ArrayList<String>();
            stores.add("-- Empanelment Category -- ");
            return;
        }
        // A newly picked store type replaces the previous one's sub-categories
        stores.subList(1, stores.size()).clear();
        ((ArrayAdapter) storeTypeSpinner.getAdapter()).notifyDataSetChanged();
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/get/sub");
        // The builder URL-encodes the value, so a chosen text such as "A B" is sent as
        // categoryName=A%20B.
        builder.appendQueryParameter("categoryName", categoryTypeText);
        String myUrl = builder.build().toString();
        Log.d("Vendor Testing", ":" + myUrl);
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        // Create the request
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, myUrl, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                parseJSONObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(RegisterAddressStepTwo.this,"Network Error",Toast.LENGTH_SHORT).show();
                Log.v("Error", "" + error);
            }
        });
        requestQueue.add(request);
        // Set retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Appends the categoryName of each object in the storeTypeList array to stores, after the
     * placeholder. A null or empty response leaves the list untouched. If parsing fails partway,
     * the entries read before the failure stay in the list and the adapter is still notified.
     */
    private void parseJSONObject(JSONObject response) {
        if (response == null || response.length() == 0) {
            return;
        }
        try {
            JSONArray jsonArray = response
                    .getJSONArray("storeTypeList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject currentObject1 = jsonArray.getJSONObject(i);
                String storeType = currentObject1.getString("categoryName");
                stores.add(storeType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ArrayAdapter) storeTypeSpinner.getAdapter()).notifyDataSetChanged();
        if (stores == null) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Uses the same response layout as parseJSONObject, but fills the category_type list that
     * addDataToLists requested.
     */
    private void parseSubCategoryJSONObject(JSONObject response) {
        if (response == null || response.length() == 0) {
            return;
        }
        try {
            JSONArray jsonArray = response
                    .getJSONArray("storeTypeList");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject currentObject1 = jsonArray.getJSONObject(i);
                String storeType = currentObject1.getString("categoryName");
                categoryType.add(storeType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ArrayAdapter) storeCategorySpinner.getAdapter()).notifyDataSetChanged();
        if (categoryType == null) {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        String item = parent.getItemAtPosition(position).toString();

        int spinner_id = parent.getId();

        if (spinner_id == R.id.store_type) {
            storeTypeText = item;
        }

        if (spinner_id == R.id.category_type) {
            categoryTypeText = item;
            if (position > 0) {
                getDataFromServer();
            }
        }
    }
    /*Location permission*/
    @TargetApi(Build.VERSION_CODES.M)
    public void getPermissionToReadUserLocation() {
        int fine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (fine != PackageManager.PERMISSION_GRANTED) {
            shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, READ_LOCATION_PERMISSIONS_REQUEST);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The map may have become ready before the answer; onMapReady checks the permission again.
        if (requestCode == READ_LOCATION_PERMISSIONS_REQUEST && mMap != null && currentPoint == null) {
            onMapReady(mMap);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Builds the client once, and only when Play Services report success. Otherwise a dialog is
     * shown and mGoogleApiClient stays null, so onStart and onStop skip it and onMapLoaded always
     * stops at its connection check.
     */
    private void findGPServicesStatus() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.getApplicationContext()) == ConnectionResult.SUCCESS) {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
        } else {
            showPlayServicesDialog();
        }
    }

    /***********************************
     * Connect to Google Play Service Start
     ***********************************/
    @Override

    protected void onStart() {
        // connect pairs with disconnect in onStop, so every return to the foreground reconnects
        // and onConnected runs again.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

        super.onStop();
    }

    /***********************************
     * Connect to Google Play Service Ends
     ***********************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_address_step_two, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /*Map Initiate*/
    private void setUpMapIfNeeded() {
        // mMap stays null until onMapReady runs, so calls from onResume and onConnected made
        // before then can each ask the fragment again. Every answer goes to onMapReady, which
        // simply reassigns the map.
        if (mMap == null) {

            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        }
    }

    /*SetUp Map*/
    private void setUpMap() {

        // When neither the GPS nor the network provider is on, the map is left unpositioned and
        // the settings dialog is offered instead.
        if (isLocationServicesEnabled()) {
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    // Either fine or coarse permission is enough to continue, matching the check
                    // in onMapReady.
                    if (ContextCompat.checkSelfPermission(RegisterAddressStepTwo.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(RegisterAddressStepTwo.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        return;
                    }
                    // This needs the client connected; until it is, onConnected sets the map up again.
                    if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
                        return;
                    }
                    // The last cached fix can be null when the device has none; in that case fixed
                    // fallback coordinates are used.
                    LastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
                    if (LastLocation == null) {
                        lat = 28.613939;
                        lang = 77.209021;
                    } else {
                        lat = LastLocation.getLatitude();
                        lang = LastLocation.getLongitude();

                    }

                    // Setting currentPoint marks setup as done, whichever source the point came
                    // from, so the retries stop calling onMapReady.
                    currentPoint = new LatLng(lat, lang);
                    // Move the camera to last position with a zoom level
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(currentPoint).zoom(18).build();

                    mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    mMap.clear();

                    // Each camera change makes the new centre supplierLocation and starts a fresh
                    // geocoding task for it, so dragging the map re-picks the address. Tasks
                    // started with execute() run one at a time on AsyncTask's default serial
                    // executor, so the text shown comes from the last position processed.
                    mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                        @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            supplierLocation = mMap.getCameraPosition().target;
                            mMap.clear();
                            try {
                                new GetLocationAsync(supplierLocation.latitude, supplierLocation.longitude).execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            });
        } else {
            showSettingsAlert();
        }
    }


    /*Method For Track Current Location*/
    public boolean isLocationServicesEnabled() {
        // Reports true when the GPS or the network provider is enabled. If the location service
        // cannot be queried, it shows a toast and reports false.
        try {
            mLocationManager = (LocationManager) this
                    .getSystemService(LOCATION_SERVICE);
            isGPSEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = mLocationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Impossible to connect to Server", Toast.LENGTH_SHORT).show();
            return false;
        }
        return isGPSEnabled || isNetworkEnabled;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map fragment calls this, and so do the retries. It does nothing more when neither
        // location permission is held.
        mMap = googleMap;
        if (mMap != null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(RegisterAddressStepTwo.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            setUpMap();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the map again on every resume until one has been delivered.
        setUpMapIfNeeded();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The settings action is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /*View Click Listener*/
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.open_time:
                // Both pickers share the tag "timePicker". Validation only checks that the label
                // no longer shows its prompt text.
                OpenTimePicker dialog = new OpenTimePicker();
                dialog.show(getSupportFragmentManager(), "timePicker");
                break;

            case R.id.close_time:
                CloseTimePicker closeTimePicker = new CloseTimePicker();
                closeTimePicker.show(getSupportFragmentManager(), "timePicker");
                break;
            case R.id.next:
                // An address from reverse geocoding is required before any field is checked.
                if(myAddress!=null) {
                    boolean check = submitFrom();
                    openTime = openTimeText.getText().toString();
                    closeTime = closeTimeText.getText().toString();
                    pin = pinCodeEditText.getText().toString();
                    streetAddress = streetAddressEditText.getText().toString();
                    if (check) {
                        // Writes storeType from storeTypeText and packageType from
                        // categoryTypeText. apply() saves in the background, and the success
                        // screen opens on top without finishing this one.
                        editor.putString("storeType", storeTypeText);
                        editor.putString("openTime", openTime);
                        editor.putString("closeTime", closeTime);
                        editor.putString("packageType", categoryTypeText);
                        editor.putString("storePin", pin);
                        editor.putString("storeAddressUserInput", streetAddress);
                        editor.apply();
                        startActivity(new Intent(this, RegisterSuccessful.class));

                    } else
                        Toast.makeText(RegisterAddressStepTwo.this, "Please Select Required Fields", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(RegisterAddressStepTwo.this, "Unable to find your location...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.close_button:
                finish();
                break;
            case R.id.terms_conditions:
                startActivity(new Intent(this, TermAndCondition.class));
                break;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Map setup is requested again on connection, because getLastLocation in setUpMap depends
        // on the connected client; a map that is ready but has no location yet is set up again.
        setUpMapIfNeeded();
        if (mMap != null && currentPoint == null) {
            onMapReady(mMap);
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A failed connection sends the user to the WifiCheck screen.
        Toast.makeText(this, "Connection Failed..", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, WifiCheck.class);
        startActivity(intent);

    }

    public void showPlayServicesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is informational only: Ok just dismisses it, and the screen stays open
        // without location.
        builder.setMessage("Google Play Services are not available in your device. Please Download from google play store");
        builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        AlertDialog alertDialog = builder.create();
        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Function to show settings alert dialog On pressing Settings button will
     * lauch Settings Options
     */

    public void showSettingsAlert() {
        // Skips the dialog when the activity is already finishing, since a new dialog could not be
        // shown for it.
        if (RegisterAddressStepTwo.this.isFinishing()) {
            return;
        }

        // The dialog is always built and shown on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(RegisterAddressStepTwo.this);
                // Setting Dialog Title
                alertDialog.setTitle("GPS is settings");
                // Setting Dialog Message
                alertDialog.setMessage("Your GPS is disabled, Enable GPS in settings or continue with approximate location");
                // On pressing Settings button
                alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Leaving for the settings screen stops this activity, which disconnects
                        // the client. On return, onStart reconnects and onConnected re-runs
                        // onMapReady while currentPoint is still null, so the providers are
                        // checked again.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
                // on pressing cancel button
                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                // Showing Alert Message
                alertDialog.create().show();
            }
        });
    }


    /**
     * Function to fetch the details of the current location
     */

    private class GetLocationAsync extends AsyncTask<String, Void, String> {

        /**
         * The coordinates are fixed at construction, so each task geocodes the camera position
         * from the moment it was created.
         */
        double latitude;
        double longitude;

        public GetLocationAsync(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected void onPreExecute() {

            // The address_bar text shows that a lookup is in progress until onPostExecute replaces
            // it.
            location = (TextView) findViewById(R.id.address_bar);
            location.setText("Loading Location...");

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The lookup uses English text and asks for at most one result.
                geocoder = new Geocoder(RegisterAddressStepTwo.this,
                        Locale.ENGLISH);
                addresses = geocoder.getFromLocation(latitude, longitude,
                        1);
                // Only a non-empty result changes the fields. When there is no result or an
                // IOException, myAddress keeps its previous value, which may still be null.
                if (Geocoder.isPresent() && addresses != null && !addresses.isEmpty()) {
                    Address returnAddress = addresses.get(0);
                    addressLine = returnAddress.getAddressLine(0);
                    myAddress = addressLine;
                }
            } catch (IOException e) {
                Log.e("tag", e.getMessage());
            }
            // The return value is unused, because onPostExecute reads the activity fields instead
            // of its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String addressText) {
            // Runs on the UI thread and saves even after a failed lookup, writing whatever the
            // fields hold at that moment.
            location.setText(myAddress);
            editor.putString("addressComplete", myAddress);
            // The preference keys are shifted from the field names: key addressLine1 gets
            // addressLine, addressLine2 gets addressLine1, and addressLine3 gets addressLine2.
            editor.putString("addressLine1", addressLine);
            editor.putString("addressLine2", addressLine1);
            editor.putString("addressLine3", addressLine2);
            // SharedPreferences has no double type, so the raw IEEE 754 bits are stored as a long.
            // For example, 1.0 is stored as 0x3FF0000000000000L, and a reader must use
            // Double.longBitsToDouble to get the value back.
            editor.putLong("latitude", Double.doubleToLongBits(latitude));
            editor.putLong("longitude", Double.doubleToLongBits(longitude));
            editor.apply();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

    /*Validation For Submit Form*/
    private boolean submitFrom() {
        // The && chain stops at the first failing check, so only that field shows an error. The
        // order is category_type, store_type, open time, close time, then terms.
        return validateCategoryType() && validateStoreType() && validateOpeningTime() && validateClosingTime() && termsAndCondition();

    }

    private boolean termsAndCondition() {

        // An unchecked box shows a dialog that Ok only dismisses, and the submit is refused.
        if (termsCheck.isChecked()) {
            return true;
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Accept terms and condition to proceed.");
            builder.setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                }
            });
            AlertDialog alertDialog = builder.create();
            // Showing Alert Message
            alertDialog.show();
            return false;
        }
    }

    /*Validate CategoryType*/
    private boolean validateCategoryType() {
        // Matches the exact placeholder from addDataToLists. On a match, the error goes onto the
        // spinner's selected row view, which the simple_spinner_dropdown_item layout supplies as a
        // TextView.
        if (categoryTypeText.equals("-- Empanelment Type  -- ")) {

            TextView errorText = (TextView) storeCategorySpinner.getSelectedView();
            errorText.setError(getResources().getString(R.string.error_message_store_type_select));
            errorText.setTextColor(getResources().getColor(R.color.color_q));
            return false;

        }
        return true;
    }

    private boolean validateStoreType() {
        // Same test as validateCategoryType, against the placeholder that getDataFromServer puts
        // at index 0 of stores.
        if (storeTypeText.equals("-- Empanelment Category -- ")) {

            TextView errorText = (TextView) storeTypeSpinner.getSelectedView();
            errorText.setError(getResources().getString(R.string.error_message_store_type_select));
            errorText.setTextColor(getResources().getColor(R.color.color_q));
            return false;

        }
        return true;
    }

    private boolean validateOpeningTime() {
        // A time counts as unchosen while the label still reads exactly this prompt, so a picker
        // must replace the label text for this check to pass.
        if (openTimeText.getText().toString().equals(
                "Select Store Open Time")) {
            openTimeText.setError(getResources().getString(
                    R.string.error_message_store_type_select));
            openTimeText.setTextColor(getResources().getColor(R.color.color_q));
            return false;
        }
        return true;
    }

    private boolean validateClosingTime() {
        // Same rule for the closing time, and it reuses the same error string resource as every
        // other check on this screen.
        if (closeTimeText.getText().toString().equals(
                "Select Store Close Time")) {
            closeTimeText.setError(getResources().getString(
                    R.string.error_message_store_type_select));
            closeTimeText.setTextColor(getResources().getColor(R.color.color_q));
            return false;
        }
        return true;
    }
}
