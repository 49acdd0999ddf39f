/*
 * Shows the supplier's out-of-stock products in a RecyclerView that pages through the server's
 * list as the user scrolls. getOutOfStockListing resets the data list, the layout manager and the
 * adapter, installs a scroll listener and requests the first page. Each page request sends the
 * session id and the cursor nextList. On success, parseJSONObject appends the products and moves
 * nextList to the last product's seller id. The isLoading flag is set before each request and
 * cleared in both callbacks, so the scroll listener sends only one page request at a time. Refresh
 * and try-again reset the cursor to "0" and rebuild the list.
 */
package com.admin.www.carepay.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.admin.www.carepay.adapter.fragmentadapter.OutOfStockAdapter;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.fragmentmodel.OutOfStockModel;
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
 * Lists the supplier's out-of-stock products, loading further pages on scroll.
 * Use the {@link OutOfStock#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OutOfStock extends Fragment implements Keys.OutOfStockKeys,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Keys.LoginKeys {
    /**
     * Bundle key under which newInstance stores the page number, which onCreate reads back into
     * mPage.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;
    /**
     * Read from the arguments in onCreate.
     */
    private int mPage;
    /**
     * Paging cursor sent as the "index" query parameter. It starts at "0" and is replaced by the
     * seller product id of the last product parsed, so the next request continues after it.
     */
    private String nextList="0";
    // A page request is on its way
    private boolean isLoading;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private OnFragmentInteractionListener mListener;
    private View view;
    private LinearLayout notification,errorWindow;
    private Button tryAgainButton;
    private SharedPreferences sharedPreferences;
    private List<OutOfStockModel> outOfStocks;
    /**
     * Created with the fragment from the shared Volley singleton, and used by getData for every
     * page request.
     */
    RequestQueue requestQueue= VolleySingleton.getsInstance().getMyRequestQueue();

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.Adapter adapter;

    public OutOfStock() {
        // Required empty public constructor
    }

    /**
     * Stores page in the arguments bundle, which the framework keeps across fragment recreation.
     */
    public static OutOfStock newInstance(int page) {
        Bundle arg=new Bundle();
        arg.putInt(ARG_PARAM1,page);
        OutOfStock fragment = new OutOfStock();
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null unless arguments were set, so the fragment must be created
        // through newInstance or this line fails.
        mPage=getArguments().getInt(ARG_PARAM1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_out_of_stock, container, false);

        notification = (LinearLayout)view.findViewById(R.id.notification_icon_out_of_stock);
        recyclerView = (RecyclerView) view.findViewById(R.id.out_of_stock_recycler_view);
        errorWindow = (LinearLayout) view.findViewById(R.id.network_error_message);
        tryAgainButton = (Button)view.findViewById(R.id.try_again_button);
        tryAgainButton.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_out_stock);
        swipeRefreshLayout.setOnRefreshListener(this);


        // The first load starts only after all view fields are bound, because the callbacks and
        // parseJSONObject use them.
        getOutOfStockListing();
        return view;
    }
    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            // Hides every panel while retrying and resets the cursor to "0", so the retry fetches
            // the first page again into a fresh list.
            case R.id.try_again_button:
                recyclerView.setVisibility(View.GONE);
                errorWindow.setVisibility(View.GONE);
                notification.setVisibility(View.GONE);
                nextList="0";
                getOutOfStockListing();
                break;
            default:break;

        }
    }

    /**
     * This method does not reset nextList itself, so callers that want the first page set it to
     * "0" before calling, as onRefresh and onClick do.
     */
    private void getOutOfStockListing()
    {
        // Reloaded here because getOutOfStockServerData reads the session id from these
        // preferences on every page request.
        sharedPreferences = getActivity().getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);


        // A fresh list, paired below with a fresh adapter, so a reload drops the products from any
        // earlier pages.
        outOfStocks=new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getData();
        // Removing earlier listeners keeps one scroll listener even when refresh or try-again call
        // this method repeatedly.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // Requests the next page only when no request is in flight and the last row is
                // fully on screen; scrolling further while a page loads sends nothing new.
                if (!isLoading && isLastItemDisplaying(recyclerView))
                {
                    getData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new OutOfStockAdapter(getActivity(), outOfStocks);
        recyclerView.setAdapter(adapter);

    }
    /**
     * Marks a request as in flight before queuing it, which blocks the scroll listener from
     * sending duplicates until a callback clears the flag.
     */
    private void getData()
    {
        isLoading=true;
        requestQueue.add(getOutOfStockServerData());
    }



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
        mListener = null;
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor before reloading makes a refresh start again from the first page.
        nextList="0";
        getOutOfStockListing();
    }

    /**
     * Lets the hosting activity receive interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Returns true only when the list has rows and the last row is completely visible. For
     * example, with 10 rows it is true when position 9 is the last fully visible position. With 0
     * rows it is false, so an empty list never triggers a page load.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView)
    {
        if (recyclerView.getAdapter().getItemCount() != 0)
        {
            // The cast requires the RecyclerView to use a LinearLayoutManager, which
            // getOutOfStockListing installs.
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount()-1)
                return true;
        }
        return false;
    }

    /**
     * Only builds the request; getData queues it. The progress bar is shown at build time and
     * hidden in both callbacks.
     */
    private JsonObjectRequest getOutOfStockServerData()
    {
        final ProgressBar loading = (ProgressBar) view.findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);
        // Read for every page, with the literal string "Null" used when no session id was saved.
        String sessionId=sharedPreferences.getString("sessionID","Null");
        Uri uri=Uri.parse("http://203.0.113.10/");
        Uri.Builder builder=uri.buildUpon();
        builder.path("application-json/android/user/supplier/products/listing/outofstock");
        builder.appendQueryParameter("sessionId",sessionId);
        // The cursor nextList is sent as "index": "0" for the first page, and afterwards the last
        // seller product id received.
        builder.appendQueryParameter("index",nextList);

        String url=builder.build().toString();
        // Log only the path so the session id stays out of the log
        Log.d("URL", ":" + builder.build().getPath());
        Toast.makeText(getActivity(), "" + builder.build().getPath(), Toast.LENGTH_SHORT).show();

        JsonObjectRequest objectRequest=new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // If the fragment is no longer added to an activity, the response is
                        // dropped before any view is touched.
                        if (!isAdded()) return;
                        // Process the JSON
                        loading.setVisibility(View.GONE);
                        // Clearing isLoading here allows the scroll listener to request the next
                        // page.
                        isLoading=false;
                        swipeRefreshLayout.setRefreshing(false);
                        recyclerView.setVisibility(View.VISIBLE);
                        errorWindow.setVisibility(View.GONE);
                        notification.setVisibility(View.GONE);
                        parseJSONObject(response);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Handle error
                Log.v("Error",""+error);
                loading.setVisibility(View.GONE);
                // isLoading is cleared on failure too; the list is hidden and the error panel
                // shown, and try-again resets the cursor.
                isLoading=false;
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);

            }
        });

        // A 50,000 ms timeout with 0 retries gives each page one attempt, ending in the error
        // listener after at most about 50 seconds.
        objectRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return objectRequest;
    }

    private void parseJSONObject(JSONObject jsonObject) {

        // An empty response after earlier pages means the end of the list, so only a toast
        // appears. An empty response with no products yet shows the empty notice instead.
        if (jsonObject == null || jsonObject.length() == 0) {
            if (outOfStocks != null && outOfStocks.size() != 0) {
                Toast.makeText(getActivity(), "No More Products", Toast.LENGTH_SHORT).show();
            } else {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }

        }else
        {
            try {
                // Each product must carry every string key read below; a missing key throws
                // JSONException and stops parsing at that product.
                JSONArray jsonArray=jsonObject.getJSONArray("outOfStockProducts");
                for (int i=0;i<jsonArray.length();i++)
                {
                    OutOfStockModel outOfStockModel=new OutOfStockModel();
                    JSONObject object=jsonArray.getJSONObject(i);
                    outOfStockModel.setProductName(object.getString("productName"));
                    outOfStockModel.setPrice(object.getString("productMrp"));
                    outOfStockModel.setSellingPrice(object.getString("sellingPrice"));
                    outOfStockModel.setProductCode(object.getString("sellerProductId"));
                    outOfStockModel.setProductDescription(object.getString("productDescription"));
                    // The cursor moves with every product parsed. For example, ids 101, 102 and
                    // 103 leave nextList at "103", and the next scroll requests index 103.
                    nextList=object.getString("sellerProductId");
                    Uri imageUri=Uri.parse(object.getString("imageUrl"));
                    // Parses the image URL and rebuilds it into a string before storing it in the
                    // model.
                    outOfStockModel.setImageResource(imageUri.buildUpon().build().toString());
                    outOfStocks.add(outOfStockModel);
                }

            }catch (JSONException e)
            {
                // Products parsed before the failure stay in the list and the cursor keeps its
                // last value, but the list is hidden and the empty notice is shown.
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }

            if (outOfStocks!=null&&outOfStocks.size()!=0)
            {
                // The adapter was built over outOfStocks in getOutOfStockListing;
                // notifyDataSetChanged redraws it so the appended page appears.
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }else {
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }

        }
    }
}
