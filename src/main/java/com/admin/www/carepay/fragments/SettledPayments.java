/*
 * Shows the supplier's settled payments as monthly summaries in a swipe-to-refresh list.
 * onCreateView reads the session id from "loginPreferences", binds the views and calls
 * showSettledList, which sends one Volley GET for the month-wise payment data. The success
 * callback resets the panels and passes the reply to parseJSONObject, which builds
 * SettledPaymentsModel rows for SettledPaymentAdapter. The error callback swaps the list for a
 * network-error panel. Pull-to-refresh and the try-again button both run showSettledList again.
 */
package com.admin.www.carepay.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.adapter.fragmentadapter.SettledPaymentAdapter;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.fragmentmodel.SettledPaymentsModel;
import com.admin.www.carepay.network.VolleySingleton;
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

public class SettledPayments extends Fragment implements Keys.SettledPaymentKey,SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,Keys.LoginKeys {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private View view;
    private List<SettledPaymentsModel> settledPaymentData;
    private SharedPreferences sharedPreferences;
    private String sessionId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout errorWindow,notification;
    private Button tryAgainButton;


    private OnFragmentInteractionListener mListener;

    public SettledPayments() {
        // Required empty public constructor
    }


    /**
     * param1 is not stored, so the bundle is empty and onCreate reads null for both params.
     */
    public static SettledPayments newInstance(int param1) {
        SettledPayments fragment = new SettledPayments();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_settled_payments, container, false);

        sharedPreferences=getActivity().getSharedPreferences("loginPreferences",Context.MODE_PRIVATE);
        // If no session was saved, the literal string "Null" is sent as the sessionId.
        sessionId=sharedPreferences.getString("sessionID","Null");
        notification=(LinearLayout)view.findViewById(R.id.notification_icon_settled_payment);
        recyclerView=(RecyclerView)view.findViewById(R.id.settled_payment_recycler_view);
        errorWindow=(LinearLayout)view.findViewById(R.id.network_error_message);
        tryAgainButton=(Button)view.findViewById(R.id.try_again_button);
        tryAgainButton.setOnClickListener(this);
        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_settled_payment);
        swipeRefreshLayout.setOnRefreshListener(this);
        showSettledList();
        return view;
    }

    /**
     * Queues the request and then replaces the list with an empty one. The list is still ready in
     * time, because Volley delivers the response on the main thread after this method returns.
     * Because the list is new on every call, refresh and try-again start from no rows.
     */
    private void showSettledList()
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getSettledPaymentDataServer();
        settledPaymentData=new ArrayList<>();

    }



    /**
     * Sends the sessionId to the month-wise payment path. No retry policy is set here, so Volley's
     * default timeout and retry count apply.
     */
    private void getSettledPaymentDataServer()
    {
        final ProgressBar progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        Uri.Builder builder=Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/supplier/payment/monthwise");
        builder.appendQueryParameter("sessionId",sessionId);
        String uri=builder.build().toString();
        Log.v("Payment",""+builder.build().getPath());
        RequestQueue requestQueue=VolleySingleton.getsInstance().getMyRequestQueue();
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, uri, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Once the fragment is no longer added to its activity, the reply is dropped
                // without touching views or the list.
                if (!isAdded()) return;
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.VISIBLE);
                errorWindow.setVisibility(View.GONE);
                notification.setVisibility(View.GONE);
                parseJSONObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("Testing Log","1"+error);
                progressBar.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);

            }
        });
        requestQueue.add(jsonObjectRequest);
    }


    /**
     * An empty reply object shows a "No More payments" toast if rows already exist, or the
     * empty-state icon otherwise. Otherwise each "paymentsList" element becomes one model: "month"
     * as the date, "transactionAmount" as the amount, "orderNos" as the order count and "year" as
     * the payment id. All are kept as the strings received, with no number formatting.
     */
    private void parseJSONObject(JSONObject response) {
        if(response.length()==0||response==null)
        {
            if(settledPaymentData!=null&&settledPaymentData.size()!=0)
            {
                Toast.makeText(getActivity(),"No More payments",Toast.LENGTH_SHORT).show();
            }
            else
            {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            try {
                JSONArray jsonArray = response.getJSONArray("paymentsList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    SettledPaymentsModel object = new SettledPaymentsModel();
                    JSONObject objectJSON = jsonArray.getJSONObject(i);
                    object.setDate(objectJSON.getString("month"));
                    object.setPayMoney(objectJSON.getString("transactionAmount"));
                    object.setOrderCount(objectJSON.getString("orderNos"));
                    object.setPaymentId(objectJSON.getString("year"));
                    settledPaymentData.add(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);
            }
            // Reached when "paymentsList" was empty or its first element failed to parse.
            if(settledPaymentData==null||settledPaymentData.size()==0)
            {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }
            else
            {
                // A new adapter is created on every load over the current list.
                SettledPaymentAdapter adapter=new SettledPaymentAdapter(getContext(),settledPaymentData);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }
        }


    }

    /**
     * Forwards the uri only when a listener is set; onDetach sets it back to null.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Pull-to-refresh does a full reload. The spinner is stopped in either request callback.
     */
    @Override
    public void onRefresh() {
        showSettledList();
    }

    /**
     * Only the try-again button is handled; it reloads the same way as a refresh.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.try_again_button:
                showSettledList();
                break;
        }

    }


    /**
     * Callback a host can implement to receive a uri through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
