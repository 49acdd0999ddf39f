/*
 * Loads the supplier's cancelled orders from the server and shows them in a RecyclerView, with a
 * progress bar, an empty-list notice and a network-error panel. Each load starts in
 * orderCancelledRecyclerViewListing, which resets the layout manager and the data list and then
 * sends a Volley GET request carrying the stored session id. On success, parseJSONObject turns the
 * "orderList" array into OrderCancelledModel items and sets a new adapter. On failure, the error
 * listener hides the list and shows the error panel. Creating the view, a swipe refresh and the
 * try-again button all run this same load.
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
import com.admin.www.carepay.adapter.fragmentadapter.OrderCancelledAdapter;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.fragmentmodel.OrderCancelledModel;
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

/**
 * Lists the supplier's cancelled orders.
 * Use the {@link OrderCancelled#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrderCancelled extends Fragment implements Keys.OrderCancelledKeys,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Keys.LoginKeys {
    /**
     * Bundle key under which newInstance stores the page number passed to it.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private LinearLayout notification,errorWindow;
    private Button tryAgainButton;
    private RecyclerView recyclerView;
    private View view;
    private SharedPreferences sharedPreferences;
    private String sessionId;
    /**
     * Replaced with a fresh empty list on every load, so a refresh or retry rebuilds the list
     * instead of adding to the previous result.
     */
    private List<OrderCancelledModel> cancelledData;
    private SwipeRefreshLayout swipeRefreshLayout;

    public OrderCancelled() {
        // Required empty public constructor
    }

    /**
     * Puts pageNo into the fragment's arguments bundle rather than a field, because the framework
     * keeps arguments when it recreates the fragment.
     */
    public static OrderCancelled newInstance(int pageNo) {
        OrderCancelled fragment = new OrderCancelled();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, pageNo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_order_cancelled, container, false);

        // The session id is read once per created view; if none was saved, the literal string
        // "Null" is used and sent to the server unchanged.
        sharedPreferences = getActivity().getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        sessionId = sharedPreferences.getString("sessionID", "Null");
        notification = (LinearLayout)view.findViewById(R.id.notification_icon_order_cancelled);
        recyclerView = (RecyclerView)view.findViewById(R.id.order_cancelled);
        errorWindow = (LinearLayout) view.findViewById(R.id.network_error_message);
        tryAgainButton = (Button)view.findViewById(R.id.try_again_button);
        // The try-again button and the swipe gesture both lead back to
        // orderCancelledRecyclerViewListing, so a retry repeats the whole load.
        tryAgainButton.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_cancelled_order);
        swipeRefreshLayout.setOnRefreshListener(this);


        // The first load starts only after every view field is bound, because both request
        // callbacks and parseJSONObject use these views.
        orderCancelledRecyclerViewListing();
        return view;
    }

    /**
     * Sets a new vertical LinearLayoutManager and an empty cancelledData before requesting, so
     * results from an earlier load never mix with the new ones.
     */
    private void orderCancelledRecyclerViewListing()
    {
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        cancelledData=new ArrayList<>();
        getOrderCancelledDataServer();

    }

    private void getOrderCancelledDataServer()
    {
        // The progress bar is shown here and hidden in both the success and error callbacks, so it
        // disappears whichever way the request ends.
        final ProgressBar loading = (ProgressBar) view.findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);

        Uri uri=Uri.parse("http://203.0.113.10/");

        Uri.Builder builder=uri.buildUpon();
        builder.path("application-json/android/user/supplier/order/cancelled");
        // appendQueryParameter URL-encodes the session id, so characters such as '&' or spaces in
        // it cannot break the query string.
        builder.appendQueryParameter("sessionId", sessionId);
        String url=builder.build().toString();


        // Log only the path so the session id stays out of the log
        Log.v("Pending Order", "" + builder.build().getPath());

        VolleySingleton volleySingleton = VolleySingleton.getsInstance();
        RequestQueue reQueue = volleySingleton.getMyRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        loading.setVisibility(View.GONE);
                        parseJSONObject(response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Besides hiding the spinner, stopping the swipe refresh lets the user
                        // pull again, and showing the error panel exposes the try-again button.
                        Log.v("Pending Order Test", "1");
                        loading.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setVisibility(View.GONE);
                        errorWindow.setVisibility(View.VISIBLE);


                    }
                });

        // A 50,000 ms timeout with 0 retries means a slow or failed request reaches the error
        // listener once, after up to 50 seconds, instead of being sent again.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Add the request to the RequestQueue.
        reQueue.add(jsonObjectRequest);
    }

    /**
     * Resets every panel to "list visible, no notice, no error" first, so each branch below only
     * has to switch on what differs from that state.
     */
    private void parseJSONObject(JSONObject response) {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        errorWindow.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);

        // An empty or null response means there are no orders. The toast is shown only if
        // cancelledData already holds items; otherwise the list is replaced by the empty-orders
        // notice.
        if (response == null || response.length() == 0) {
            if (cancelledData != null && cancelledData.size() != 0) {
                Toast.makeText(getActivity(), "No More Orders", Toast.LENGTH_SHORT).show();
            } else {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }

        }
        else
        {
            try {
                // getJSONArray and each getString throw JSONException when their key is missing,
                // so every order must carry all seven string fields or parsing stops at that
                // element.
                JSONArray jsonArray=response.getJSONArray("orderList");
                for (int i=0;i<jsonArray.length();i++) {
                    OrderCancelledModel model=new OrderCancelledModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    model.setCustomerName(jsonObject.getString("user"));
                    model.setOrderId(jsonObject.getString("orderId"));
                    model.setCustomerImage(jsonObject.getString("userImage"));
                    model.setCancelDate(jsonObject.getString("orderDate"));
                    model.setOrderAmount(jsonObject.getString("amount"));
                    model.setDeliveryAddress(jsonObject.getString("deliveryAddress"));
                    model.setCustomerContactNumber(jsonObject.getString("userContact"));
                    cancelledData.add(model);
                }
            }
            catch (JSONException e)
            {
                // Orders parsed before the failing element stay in cancelledData, and the error
                // panel is shown in place of the list.
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);
            }

            // A new adapter is built on every load. For example, an "orderList" of 3 orders yields
            // 3 models, and the adapter shows 3 rows; an empty array falls to the else branch and
            // shows the notice.
            if (cancelledData!=null&&cancelledData.size()!=0) {
                OrderCancelledAdapter cancelledAdapter = new OrderCancelledAdapter(getActivity(),
                        cancelledData);
                recyclerView.setAdapter(cancelledAdapter);
                cancelledAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            } else {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }

        }

    }


    /**
     * Forwards uri to the hosting activity only when a listener is set; otherwise the call does
     * nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach stops onButtonPressed from calling into an activity the
        // fragment no longer belongs to.
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // A swipe refresh repeats the full load, which replaces cancelledData and the adapter.
        orderCancelledRecyclerViewListing();
    }

    @Override
    public void onClick(View view) {

        // Only the try-again button is handled here; clicks from any other view id fall to the
        // default case and are ignored.
        switch (view.getId())
        {
            case R.id.try_again_button:
                orderCancelledRecyclerViewListing();
                break;
            default:break;

        }
    }

    /**
     * Lets the hosting activity receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
