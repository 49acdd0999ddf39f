/*
 * Fragment that lists the logged-in user's bookings in a RecyclerView and reloads them on
 * pull-to-refresh or a try-again button. onCreateView binds the views and calls
 * inStockRecyclerViewListing, which creates the booking list, reads the session id, queues the
 * first request and attaches an adapter built from that list. The request's success listener
 * passes the JSON to parseJSONObject, which appends one BookingListModel per entry and then
 * notifies the adapter, while its error listener swaps the list for an error panel. onRefresh
 * empties the list before fetching again, because parsing appends to it.
 */
package com.admin.www.carepay.redesign.doctor;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.redesign.doctor.adapter.BookingListAdapter;
import com.admin.www.carepay.redesign.doctor.model.BookingListModel;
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

public class Booking extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String sessionId, nextList = "0";
    private TextView mInStockCount, mOutOfStockCount, mInActiveCount;

    private View view;
    private SharedPreferences sharedPreferences;
    private CardView in_stock_holder, out_of_stock_holder, in_active_holder, add_new_product;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Passed to BookingListAdapter when it is created and filled by parseJSONObject; onRefresh
     * clears it and calls notifyDataSetChanged.
     */
    private List<BookingListModel> inStockData;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Obtained from the Volley singleton when the fragment object is constructed.
     */
    RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private LinearLayout notification, errorWindow;
    private Button tryAgainButton;


    public Booking() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Booking.
     */
    public static Booking newInstance(String param1, String param2) {
        Booking fragment = new Booking();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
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
        View view = inflater.inflate(R.layout.fragment_booking, container, false);
        // Every view the request callbacks touch is bound before inStockRecyclerViewListing queues
        // the first request.
        recyclerView = view.findViewById(R.id.booking_recycler);
        notification = view.findViewById(R.id.notification_icon_pending_orders);
        errorWindow = view.findViewById(R.id.network_error_message);
        tryAgainButton = view.findViewById(R.id.try_again_button);

        in_stock_holder = view.findViewById(R.id.in_stock_holder);
        in_stock_holder.setOnClickListener(this);
        out_of_stock_holder = view.findViewById(R.id.out_of_stock_holder);
        out_of_stock_holder.setOnClickListener(this);
        in_active_holder = view.findViewById(R.id.inactive_holder);
        in_active_holder.setOnClickListener(this);

        tryAgainButton.setOnClickListener(this);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_booking);
        swipeRefreshLayout.setOnRefreshListener(this);

        inStockRecyclerViewListing();


        return view;
    }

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
    public void onRefresh() {
        // Clearing first matters because parseJSONObject appends; without it a refresh would show
        // each booking twice. The adapter is notified at once so the old rows disappear while the
        // new request is in flight.
        nextList = "0";
        inStockData.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.try_again_button) {
            // Try again reuses the refresh path, so the list is emptied and a fresh request is
            // sent.
            onRefresh();
        }
    }

    private void inStockRecyclerViewListing() {
        // Created before getData so the list exists by the time a response is parsed.
        inStockData = new ArrayList<>();
        sharedPreferences = getActivity().getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        // Falls back to the string "Null" when no session is stored, and that value is still sent
        // to the server.
        sessionId = sharedPreferences.getString("sessionID", "Null");

        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // getData only queues the request; the adapter is created later in this method.
        getData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new BookingListAdapter(getActivity(), inStockData);
        recyclerView.setAdapter(adapter);

    }

    private void getData() {
        // Each call queues a new request built with the current sessionId.
        requestQueue.add(getInStockDataServer());
    }


    private JsonObjectRequest getInStockDataServer() {
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        // path replaces the base URI's path rather than appending to it.
        builder.path("application-json/android/user/booking/list/by/user");
        builder.appendQueryParameter("sessionId", sessionId);
        String url = builder.build().toString();
        // Log the URL without its query so the session id stays out of the log
        Log.d("In Stock Product List", ":" + Uri.parse(url).buildUpon().clearQuery().build());
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success resets the screen to the list view before parsing;
                        // parseJSONObject may then switch to the empty notification or the error
                        // panel.
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setVisibility(View.VISIBLE);
                        errorWindow.setVisibility(View.GONE);
                        notification.setVisibility(View.GONE);
                        parseJSONObject(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any failure, a timeout included, hides the list and shows the error
                        // panel, whose try-again button calls onRefresh.
                        Log.v("Error", "" + error);
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setVisibility(View.GONE);
                        errorWindow.setVisibility(View.VISIBLE);
                    }
                }
        );
        // 50000 ms timeout with 0 retries gives one attempt, and the error listener fires if it
        // takes longer than 50 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return request;
    }


    private void parseJSONObject(JSONObject response) {
        // A null response or one with no keys counts as no more data. With an empty list the
        // empty-state notification shows; otherwise a toast reports no more products and the
        // current rows stay.
        if (response == null || response.length() == 0) {
            if (inStockData == null || inStockData.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(getActivity(), "No More Products", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        try {
            // A missing "data" array throws here and ends up in the same catch as a malformed
            // entry.
            JSONArray dataObject = response.getJSONArray("data");
            Log.d("Response data level 2", "" + dataObject.length());
            JSONObject obj;

            for (int index = 0; index < dataObject.length(); index++) {
                BookingListModel booking = new BookingListModel();
                obj = dataObject.getJSONObject(index);
                // Server keys map onto setters under different names, such as "userName" for the
                // supplier name and "userConatct" for the supplier contact; each getString throws
                // if its key is absent.
                booking.setSupplierName(obj.getString("userName"));
                booking.setBookingDate(obj.getString("bookingDate"));
                booking.setBookingTime(obj.getString("bookingTime"));
                booking.setBookingId(obj.getString("bookingId"));
                booking.setSupplierConatct(obj.getString("userConatct"));
                booking.setSupplierEmail(obj.getString("supplierEmail"));

                inStockData.add(booking);
            }


        } catch (JSONException e) {
            // A failure stops the loop, and entries parsed before it stay in the list. With three
            // entries where the second lacks "bookingTime", one booking is kept, the error panel
            // is shown, and the check below still notifies the adapter because the list size is 1.
            e.printStackTrace();
            recyclerView.setVisibility(View.GONE);
            errorWindow.setVisibility(View.VISIBLE);
        }

        // Runs whether or not parsing failed: an empty list shows the notification, otherwise the
        // adapter redraws and the refresh spinner stops.
        if (inStockData == null || inStockData.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            notification.setVisibility(View.VISIBLE);
        } else {
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Returns true only when the adapter has items and the last completely visible position is the
     * final index. With 10 items it is true at position 9 and false at 8 or at NO_POSITION. The
     * cast fails unless the layout manager is a LinearLayoutManager.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }


    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
