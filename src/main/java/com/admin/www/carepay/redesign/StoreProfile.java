/*
 * Fragment that fetches the logged-in supplier's profile settings from the server, fills a set of
 * text views with them, and logs the user out on demand. onCreateView inflates the layout, binds
 * the views, then sends one GET request carrying the stored session id. The response listener
 * hands the JSON to parseJsonData, while the error listener writes network-error text into the
 * same views. Both the request and logout use the "loginPreferences" shared preferences, where the
 * session id is kept under "sessionID", and logout clears that file before returning to the Login
 * activity.
 */
package com.admin.www.carepay.redesign;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.Login;
import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the supplier's store profile loaded from the server and handles logout.
 * Use the {@link StoreProfile#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StoreProfile extends Fragment implements View.OnClickListener, Keys.LoginKeys, Keys.Setting {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Bound by getReferenceIds and written later by the request callbacks, so they must be bound
     * before getDataFromServer runs.
     */
    TextView emailAddress, supplierPhone, storeName, storePhone, mapAddress, storeType, openingDays, openingTime, user_profile_name, user_profile_short_bio;

    private SharedPreferences sharedPreferences;

    private LinearLayout logoutButton, networkError;

    /**
     * Login preferences that onClick clears on logout; assigned in onCreateView.
     */
    private SharedPreferences sharedPreferencesLogin;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public StoreProfile() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment StoreProfile.
     */
    public static StoreProfile newInstance(String param1, String param2) {
        StoreProfile fragment = new StoreProfile();
        // Arguments go into a Bundle because the system recreates fragments through the empty
        // constructor, and onCreate reads the values back from it.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_store_profile, container, false);

        // Assigned before the click listener is attached, so onClick never sees it unset.
        sharedPreferencesLogin = getActivity().getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        logoutButton = (LinearLayout)view.findViewById(R.id.logout_button);
        logoutButton.setOnClickListener(this);

        // Views are bound before the request is queued because both callbacks write to them.
        getReferenceIds(view);
        getDataFromServer();
        return view;
    }

    private void getReferenceIds(View view) {
        emailAddress = view.findViewById(R.id.email_address);
        supplierPhone = view.findViewById(R.id.supplier_phone);
        storeName =  view.findViewById(R.id.store_name);
        storePhone =  view.findViewById(R.id.store_phone);
        mapAddress =  view.findViewById(R.id.store_address);
        storeType =  view.findViewById(R.id.store_type);
        openingDays =  view.findViewById(R.id.store_open_days);
        openingTime =  view.findViewById(R.id.open_time);
        user_profile_name =  view.findViewById(R.id.user_profile_name);
        user_profile_short_bio =  view.findViewById(R.id.user_profile_short_bio);
        networkError =  view.findViewById(R.id.network_error_message);
    }

    private void getDataFromServer() {
        sharedPreferences = getActivity().getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        // When no session is stored this falls back to the literal string "Null", which is still
        // sent as the query value.
        String sessionId = sharedPreferences.getString("sessionID", "Null");

        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();

        // path replaces any path on the base URI rather than appending to it.
        builder.path("application-json/android/user/supplier/profile/setting");
        builder.appendQueryParameter("sessionId", sessionId);

        String url = builder.build().toString();
        RequestQueue myRequestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        // Log the URL without its query so the session id stays out of the log
        Log.v("URL", ":" + Uri.parse(url).buildUpon().clearQuery().build());

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            parseJsonData(response);
                        } else {
                            Toast.makeText(getActivity(), "Network not found! please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the eight detail fields get error text; the name and short-bio
                        // headers keep whatever they already showed.
                        emailAddress.setText("Network Error! please try again");
                        supplierPhone.setText("No network connection right now!");
                        storeName.setText("No network connection right now!");
                        storePhone.setText("No network connection right now!");
                        mapAddress.setText("No network connection right now!");
                        storeType.setText("No network connection right now!");
                        openingDays.setText("No network connection right now!");
                        openingTime.setText("No network connection right now!");
                    }
                }
        );
        // 5000 ms timeout with 0 retries, so a slow server gets exactly one attempt before the
        // error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        myRequestQueue.add(request);
    }

    /**
     * Reads every value from the nested "settingData" object. getString throws when a key is
     * missing, so fields set before that key keep their new text and later ones stay untouched;
     * the exception is only printed. For example, a "storeOpeningDays" of "mon - sat" shows as
     * "MON - SAT", and a "storeContactNo" of "12345" shows as "12345 (Store)".
     */
    public void parseJsonData(JSONObject jsonObject) {
        try {

            JSONObject jobj = jsonObject.getJSONObject("settingData");
            user_profile_name.setText(jobj.getString("supplierName"));

            emailAddress.setText(jobj.getString("emailId"));
            supplierPhone.setText(jobj.getString("contactNo")+" (Supplier)");

            storeName.setText(jobj.getString("storeName"));
            storePhone.setText(jobj.getString("storeContactNo")+" (Store)");

            mapAddress.setText(jobj.getString("storeAddress"));

            storeType.setText(jobj.getString("storeType"));
            openingDays.setText(jobj.getString("storeOpeningDays").toUpperCase());
            openingTime.setText("Opening Time "+jobj.getString("storeOpenTiming"));
            // The store address also fills the header's short-bio line.
            user_profile_short_bio.setText(jobj.getString("storeAddress"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the URI only while a listener is set; onDetach resets it to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logout_button) {
            // clear removes every key in loginPreferences, the session id included; apply writes
            // asynchronously, so the Login screen starts without waiting for the disk write.
            SharedPreferences.Editor editor = sharedPreferencesLogin.edit();
            editor.clear();
            editor.apply();
            Intent intent = new Intent(getActivity(), Login.class);
            // If a Login activity is already in the task, CLEAR_TOP drops the activities above it;
            // finishing the host removes this screen from the back stack in either case.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
