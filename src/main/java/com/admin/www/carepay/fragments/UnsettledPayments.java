/*
 * Fetches the supplier's subscription payment record over HTTP and shows its amount, a plan label
 * and an ACTIVE or INACTIVE status. onCreateView binds the views, then starts one Volley GET whose
 * URL carries the session token saved in shared preferences. On success parseJsonData turns the
 * first element of the response's "data" array into a model in paymentData, and addDataToView
 * renders it. A failed or null response only shows a toast. Both callbacks return early once the
 * fragment is no longer added, because the toast and the view updates need an attached activity.
 */
package com.admin.www.carepay.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.fragmentmodel.UnSettledPaymentModel;
import com.admin.www.carepay.network.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the supplier's current subscription package, its cost and
 * whether it is still active.
 * Use the {@link UnsettledPayments#newInstance} factory method to
 * create instances of this fragment.
 */
public class UnsettledPayments extends Fragment implements Keys.UnSettledPaymentKey,
        View.OnClickListener,Keys.LoginKeys,
        Keys.SubscriptionKeys{

    //SharedPreferences
    private SharedPreferences sharedPreferences;
    /**
     * onCreate reads these two bundle keys, but newInstance stores nothing under them, so
     * fragments built through it keep mParam1 and mParam2 null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;


    //TextView
    private TextView packageCostText,packageType;
    //Button
    private Button statusButton;
    //textView
    private TextView statusText;

    //error handler window view
    private LinearLayout errorWindow,notification;
    private Button tryAgainButton;

    /**
     * Filled by parseJsonData and read at index 0 by addDataToView; onCreateView replaces it, so
     * each new view starts from an empty list and shows only its own response.
     */
    private List<UnSettledPaymentModel> paymentData;

    /**
     * onButtonPressed forwards only while this is set, and onDetach clears it so the detached host
     * is no longer referenced.
     */
    private OnFragmentInteractionListener mListener;

    public UnsettledPayments() {
                // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The position is not used.
     *
     * @return A new instance of fragment UnsettledPayments.
     */
    public static UnsettledPayments newInstance(int position) {
        // The position argument is dropped and the bundle stays empty, so every instance is set up
        // the same way.
        UnsettledPayments fragment = new UnsettledPayments();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_unsettled_payments, container, false);

        // Views are bound before the request starts, so the fields addDataToView writes into are
        // set by the time the asynchronous response arrives.
        paymentData = new ArrayList<>();
        //get id's
        getReferenceIds(view);
        //get Data
        getDataFromServer(view);

        return view;
    }

    private void getReferenceIds(View view) {
        packageCostText = (TextView)view.findViewById(R.id.package_cost);
        packageType = (TextView)view.findViewById(R.id.sub_type);
        statusButton = (Button)view.findViewById(R.id.status_button);
        statusText = (TextView)view.findViewById(R.id.status);
    }

    private void getDataFromServer(View view) {

        // If no session id was saved, the literal string "Null" is sent as the sessionId value.
        sharedPreferences = getActivity().getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
        String token = sharedPreferences.getString(TOKEN, "Null");
        // Uri.Builder.path replaces whatever path LoginKeys.URL carries with
        // SubscriptionKeys.DATA_URL, and the token is added as the sessionId query parameter. The
        // final URL is the base scheme and host, then the subscription path, then
        // ?sessionId=<token>.
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        builder.path(DATA_URL);
        builder.appendQueryParameter("sessionId", token);
        String my_url = builder.build().toString();
        RequestQueue queue = VolleySingleton.getsInstance().getMyRequestQueue();
        // the session id is left out of the log
        Log.v("Sub Type URL", ":" + builder.build().buildUpon().clearQuery().build().toString());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, my_url, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // A response that arrives after the fragment was detached is dropped,
                        // since the toast and the view updates need an attached activity.
                        if (!isAdded()) return;
                        if (response != null) {
                            parseJsonData(response);
                        }
                        else {
                            Toast.makeText(getActivity(), "Network not found! please try again", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "Network not found! please try again", Toast.LENGTH_SHORT).show();
                    }
                });

        // single attempt, no retries
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // With the policy above, a server slower than 5000 ms gives one error toast after that
        // timeout and no second attempt.
        queue.add(jsonObjectRequest);

    }

    /**
     * An empty object shows a toast, but parsing still goes on. getJSONArray then throws
     * JSONException, which is caught and printed, and the view keeps its layout defaults.
     */
    public void parseJsonData(JSONObject response){
        if(response.length() == 0 || response == null){
            Toast.makeText(getActivity(),"Please Try Again",Toast.LENGTH_SHORT).show();
        }

        try {
            // An empty array makes getJSONObject(0) throw, and so does any field missing for
            // getString, so a model is added only when all seven fields are present.
            JSONArray array = response.getJSONArray(DATA_NAME);
            // only the first payment is read
            for (int i=0;i<1;i++){
                UnSettledPaymentModel model = new UnSettledPaymentModel();
                JSONObject jsonObject = array.getJSONObject(i);
                // getString coerces a numeric JSON value to its string form, so a paidAmount of
                // 999 becomes "999", which addDataToView parses back into a float.
                model.setPaidAmount(jsonObject.getString(PACKAGE_COST));
                model.setStartDate(jsonObject.getString(PACKAGE_START_DATE));
                model.setEndDate(jsonObject.getString(PACKAGE_END_DATE));
                model.setInvoice(jsonObject.getString(INVOICE_ID));
                model.setPaymentMode(jsonObject.getString(PAYMENT_MODE));
                model.setPaymentDate(jsonObject.getString(PACKAGE_PAYMENT_DATE));
                model.setPaymentId(jsonObject.getString(PACKAGE_PAYMENT_ID));

                paymentData.add(model);

                addDataToView();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void addDataToView() {
        for (int i=0;i<1;i++){
            // parseJsonData calls this right after adding that entry, so index 0 always exists
            // here.
            UnSettledPaymentModel payment = paymentData.get(i);

            packageCostText.setText(payment.getPaidAmount());
            // Any amount above 599 gets the 12-month label. "999" parses to 999, which is greater
            // than 599, while "599" is not greater and gets the 6-month label. A non-numeric
            // amount makes parseFloat throw NumberFormatException, which nothing here catches.
            if(Float.parseFloat(payment.getPaidAmount()) > 599){
                packageType.setText("12 Month - 999 Plan");
            }
            else {
                packageType.setText("6 Month - 599 Plan");

            }

            // the package is active while its end date lies after today
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // Formatting today and parsing it back drops the time of day, so both dates fall at
            // midnight local time and compare by calendar day. An end date equal to today gives
            // compareTo 0 and shows INACTIVE.
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            try {
                // parse reads only a leading yyyy-MM-dd match, so a trailing time part is ignored.
                // An end date that does not start with that pattern throws ParseException, which
                // is printed and leaves the status unchanged.
                Date endDate = dateFormat.parse(payment.getEndDate());
                Date today =  dateFormat.parse(date);
                if(endDate.compareTo(today)> 0){
                    statusText.setText("ACTIVE");
                   statusButton.setBackground(getResources().getDrawable(R.drawable.green_button));
                }
                else {
                    statusText.setText("INACTIVE");
                     statusButton.setBackground(getResources().getDrawable(R.drawable.border_radius_orange));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * This overload only calls super; it does not assign mListener.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // The try-again case only breaks, so a click on that view has no effect.
        switch (view.getId()){
            case R.id.try_again_button:
                break;
        }
    }

    /**
     * Lets this fragment pass interaction events on to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
