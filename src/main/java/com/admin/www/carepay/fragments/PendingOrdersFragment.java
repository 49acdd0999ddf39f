/*
 * Shows the supplier's active orders in a swipe-to-refresh list, under a header card with the
 * latest order amount and count. onCreateView reads the session id from the "loginPreferences"
 * preferences and asks for the phone-call permission. It then fires two separate Volley GET
 * requests: one for the header totals, read by parseJsonDataOrder, and one for the order list,
 * read by parseJSONObject into OrderModel rows shown through AdapterOrderData. Pull-to-refresh and
 * the try-again button rebuild the list from scratch. The filter icon opens a date-picking screen,
 * and its result starts a date-ranged request that goes through the same parser. All callbacks
 * share the session id, the view references and pendingOrderData, so onCreateView must run before
 * any request is sent.
 */
package com.admin.www.carepay.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.adapter.AdapterOrderData;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.OrderModel;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.redesign.Filter;
import com.admin.www.carepay.redesign.PaymentTransfer;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingOrdersFragment extends Fragment  implements Keys.PendingOrders,SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,Keys.LoginKeys,Keys.dashboard{
    private String nextList="0";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private View view;
    /**
     * Holds the parsed orders. parseJSONObject only ever appends to it, so it is replaced in
     * recyclerViewListing and cleared before a filtered load; otherwise rows from the previous
     * load would repeat.
     */
    private List<OrderModel> pendingOrderData;
    private CardView mOrderPendingHolder;
    private LinearLayout networkError,notification;
    private TextView mLatestOrderCost,mLatestOrderCount;
    private SharedPreferences sharedPreferences;
    private ImageView filter;
    private String sessionId;
    /**
     * Parts of the chosen date range as strings from the filter screen. The months arrive as
     * English month names and are turned into numbers by getMonth when the filtered URL is built.
     */
    private String mStartDate,mEndDate,mStartMonth,mEndMonth,mStartYear,mEndYear;
    private FragmentManager fm;
    /**
     * Request code passed with the CALL_PHONE permission request.
     */
    private static final int REQUEST_CALL_PHONE=1;
    private Button tryAgainButton;

    public PendingOrdersFragment() {
        // Required empty public constructor
    }


    /**
     * Stores param1 as an int under ARG_PARAM1; onCreate does not read it back.
     */
    public static PendingOrdersFragment newInstance(int param1) {
        PendingOrdersFragment fragment = new PendingOrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1,param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_pending_orders, container, false);
        // If no session was saved, the literal string "Null" becomes sessionId and is sent as the
        // query parameter.
        sharedPreferences=getActivity().getSharedPreferences("loginPreferences",Context.MODE_PRIVATE);
        sessionId=sharedPreferences.getString("sessionID","Null");
        notification=(LinearLayout)view.findViewById(R.id.notification_icon_pending_orders);
        recyclerView=(RecyclerView)view.findViewById(R.id.order_recycler_view);
        networkError=(LinearLayout)view.findViewById(R.id.network_error_message);
        tryAgainButton=(Button)view.findViewById(R.id.try_again_button);
        filter = (ImageView)view.findViewById(R.id.filter);
        filter.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);

        swipeRefreshLayout=(SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_pending_order);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The permission result is delivered to the host activity, because
        // ActivityCompat.requestPermissions is given the activity rather than this fragment.
        getCallingPermission();
        // Needs recyclerView and view to be bound already, since the listing sets the layout
        // manager and looks up the progress bar inside view.
        recyclerViewListing();
        headerData(view);

        return view;
    }

    private void headerData(View view)
    {
        mLatestOrderCost= (TextView) view.findViewById(R.id.latest_order_cost);
        mLatestOrderCount= (TextView) view.findViewById(R.id.latest_order_count);
        // The two header TextViews are bound just above. The response arrives later through the
        // request queue, so both views are set by the time parseJsonDataOrder runs.
        getLatestDataFromServer();
        mOrderPendingHolder=(CardView)view.findViewById(R.id.orders_pending);

        mOrderPendingHolder.setOnClickListener(this);
    }

    public void getCallingPermission()
    {
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(getActivity(),new String[]{Manifest.permission.CALL_PHONE},REQUEST_CALL_PHONE);

        }
    }


    /**
     * Sends the sessionId as a query parameter to the order-count path. A non-null reply goes to
     * parseJsonDataOrder. A failure is only logged, so the header keeps whatever text it already
     * showed.
     */
    private void getLatestDataFromServer() {
        Uri.Builder builder= Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("/application-json/android/user/supplier/dashboard/order/count");
        builder.appendQueryParameter("sessionId",sessionId);
        String uri=builder.build().toString();
        RequestQueue requestQueue=VolleySingleton.getsInstance().getMyRequestQueue();
        Log.d("COUNT",":"+builder.build().getPath());
        JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, uri, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if(response!=null)
                {
                    parseJsonDataOrder(response);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.v("URL",":"+error);
            }
        });
        // 5000 ms timeout with zero retries, so the header request is attempted only once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }



    /**
     * Expects {"orderDetails":{"amount":...,"count":...}}. The amount is parsed as a float and
     * formatted with "##.00", so "1234.5" shows as "1234.50" and "0.5" as ".50", because that
     * pattern needs no integer digit. A missing key or a non-numeric amount is caught and printed.
     * If the amount fails, the count line is skipped as well.
     */
    public void parseJsonDataOrder(JSONObject response)
    {
        try {
            JSONObject jsonObject= response.getJSONObject("orderDetails");
            DecimalFormat dcf=new DecimalFormat("##.00");
            mLatestOrderCost.setText(dcf.format(Float.parseFloat(jsonObject.getString("amount"))));
            mLatestOrderCount.setText(jsonObject.getString("count"));
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a full reload. It keeps the fragment manager for the adapter, and gives
     * pendingOrderData a fresh empty list before fetching, so refresh and try-again never add onto
     * old rows.
     */
    private void recyclerViewListing()
    {
        fm=getActivity().getSupportFragmentManager();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        pendingOrderData=new ArrayList<>();
        getPendingOrderDataServer();
    }


    /**
     * Shows the progress bar, then GETs the active orders for the session. On success the bar is
     * hidden and the reply goes to parseJSONObject. On failure the bar and refresh spinner stop,
     * and the list is swapped for the network-error panel, whose button calls recyclerViewListing
     * again.
     */
    private void getPendingOrderDataServer()
    {
        final ProgressBar progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    Uri.Builder builder=Uri.parse("http://203.0.113.10/").buildUpon();
    builder.path("application-json/android/user/supplier/order/active");
    builder.appendQueryParameter("sessionId",sessionId);
    String uri=builder.build().toString();
        Log.d("pending orders",builder.build().getPath());
    RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, uri, new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            progressBar.setVisibility(View.GONE);

            parseJSONObject(response);

        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            progressBar.setVisibility(View.GONE);

            swipeRefreshLayout.setRefreshing(false);
            recyclerView.setVisibility(View.GONE);
            networkError.setVisibility(View.VISIBLE);

        }
    });
        // 50000 ms timeout with zero retries: one long attempt, then the error handler.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
       requestQueue.add(jsonObjectRequest);
    }


    /**
     * Same flow and handlers as getPendingOrderDataServer, but on the filter path with a date
     * range. It relies on onActivityResult having set all six date fields first, because a switch
     * on a null month string throws NullPointerException.
     */
    private void getPendingOrderFilterDataServer()
    {
        final ProgressBar progressBar=(ProgressBar)view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
        Uri.Builder builder=Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("/application-json/android/user/supplier/order/filter/active");
        builder.appendQueryParameter("sessionId",sessionId);
        // Dates are built as year-month-day without zero padding; a start month of "March" with
        // day "7" becomes "...-3-7".
        builder.appendQueryParameter("startDate",mStartYear+"-"+getMonth(mStartMonth)+"-"+mStartDate);
        // Appending " 23:59:59" stretches the range to the end of the chosen last day, so that
        // day's orders are included.
        builder.appendQueryParameter("endDate",mEndYear+"-"+getMonth(mEndMonth)+"-"+mEndDate+" 23:59:59");
        String uri=builder.build().toString();
        Log.d("pending orders",builder.build().getPath());
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, uri, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);

                parseJSONObject(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);

                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);

            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonObjectRequest);
    }





    /**
     * Resets the panels first, so a spinner or error panel left over from an earlier attempt is
     * cleared. An empty or null reply shows a "No More Orders" toast if rows already exist, or the
     * empty-state icon otherwise. A non-empty reply is read from its "orderList" array, one
     * OrderModel per element, with amounts formatted "##.00" as in the header.
     */
    private void parseJSONObject(JSONObject response)
    {
        swipeRefreshLayout.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        networkError.setVisibility(View.GONE);
        notification.setVisibility(View.GONE);

        // The null check comes first, so length() is never called on a null reply.
        if(response==null||response.length()==0)
        {
            if(pendingOrderData!=null&&pendingOrderData.size()!=0)
            {
                Toast.makeText(getActivity(),"No More Orders",Toast.LENGTH_SHORT).show();
            }
            else
            {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }

        }
        else {
            try {
                JSONArray jsonArray = response.getJSONArray("orderList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    OrderModel orderModel=new OrderModel();
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    orderModel.setCustomerName(jsonObject.getString("user"));
                    orderModel.setCustomerImageUrl(jsonObject.getString("userImage"));
                    orderModel.setCustomerContact(jsonObject.getString("userContact"));
                    orderModel.setOrderId(jsonObject.getString("orderId"));
                    orderModel.setOrderStatus(jsonObject.getString("status"));
                    orderModel.setOrderAmount(new DecimalFormat("##.00").format(Float.parseFloat(jsonObject.getString("amount"))));
                    orderModel.setDeliveryAddress(jsonObject.getString("deliveryAddress"));
                    orderModel.setDateTime(jsonObject.getString("orderDate"));
                    orderModel.setDeliveryDate(jsonObject.getString("userRequiredDate"));
                    orderModel.setDeliveryTime(jsonObject.getString("userRequiredTime"));
                    orderModel.setStoreLatitude(jsonObject.getString("latitude"));
                    orderModel.setStoreLongitude(jsonObject.getString("longitude"));
                    orderModel.setPaymentStatus(jsonObject.getString("paymentStatus"));
                    orderModel.setPaymentMode(jsonObject.getString("paymentMode"));

                    pendingOrderData.add(orderModel);
                }

            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                networkError.setVisibility(View.VISIBLE);
            }
            // Reached when "orderList" was empty or its first element failed to parse.
            if (pendingOrderData == null || pendingOrderData.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);

            } else {

                // reverses the list so the latest order is on top
                Collections.reverse(pendingOrderData);
                // A new adapter is built on each load over the reversed list, and fm from
                // recyclerViewListing is passed through to it.
                AdapterOrderData adapterOrderData = new AdapterOrderData(getActivity(), pendingOrderData,fm);
                recyclerView.setAdapter(adapterOrderData);
                adapterOrderData.notifyDataSetChanged();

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
     * Pull-to-refresh does a full reload. The spinner is stopped later, either in parseJSONObject
     * or in the request's error handler.
     */
    @Override
    public void onRefresh() {
        recyclerViewListing();
    }

    /**
     * The header card opens PaymentTransfer, the try-again button reloads the list, and the filter
     * icon opens Filter with request code 1, which onActivityResult matches.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.orders_pending:
                startActivity(new Intent(getActivity(),PaymentTransfer.class));
                break;

            case R.id.try_again_button:
                recyclerViewListing();
                break;
            case R.id.filter:
                Intent intent = new Intent(getActivity(),Filter.class);
                intent.putExtra("report_type","Find Orders Between Dates");
                startActivityForResult(intent,1);
                break;
        }
    }


    /**
     * Acts only on request code 1 with non-null data; resultCode is not checked. It copies the six
     * date extras, clears the list, resets the panels and sends the filtered request. The reply
     * then flows through parseJSONObject like a normal load.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data!=null){
                mStartDate = data.getStringExtra("START_DATE");
                mStartMonth = data.getStringExtra("START_MONTH");
                mStartYear = data.getStringExtra("START_YEAR");
                mEndDate = data.getStringExtra("END_DATE");
                mEndMonth = data.getStringExtra("END_MONTH");
                mEndYear = data.getStringExtra("END_YEAR");
                if(pendingOrderData!=null)
                {
                    notification.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    networkError.setVisibility(View.GONE);
                    pendingOrderData.clear();
                    getPendingOrderFilterDataServer();
                }
            }


        }
    }


    /**
     * Maps a full English month name with exact capitalisation to an unpadded number from "1" to
     * "12". Any other text, such as "Mar" or "march", returns the string "null", which then goes
     * into the date query unchanged.
     */
    private String getMonth(String month) {
        String monthResult = "null";
        switch (month) {
            case "January":
                monthResult = "1";
                break;
            case "February":
                monthResult = "2";
                break;
            case "March":
                monthResult = "3";
                break;
            case "April":
                monthResult = "4";
                break;
            case "May":
                monthResult = "5";
                break;
            case "June":
                monthResult = "6";
                break;
            case "July":
                monthResult = "7";
                break;
            case "August":
                monthResult = "8";
                break;
            case "September":
                monthResult = "9";
                break;
            case "October":
                monthResult = "10";
                break;
            case "November":
                monthResult = "11";
                break;
            case "December":
                monthResult = "12";
                break;
        }
        return monthResult;
    }


    /**
     * Callback a host can implement to receive a uri through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
