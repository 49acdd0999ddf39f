/*
 * Shows a supplier's in-stock products as a paged, pull-to-refresh list under a header of three
 * stock counts. onCreateView binds the views and calls inStockRecyclerViewListing, which reads the
 * stored session id, sets up the list and requests the first page. Only then does headerData fetch
 * the counts, and it reuses that session id. Each page request sends the last product id received
 * as its index. Scrolling to the last fully visible row requests the next page unless one is
 * already pending, and each response is appended to the shared inStockData list behind the
 * adapter.
 */
package com.admin.www.carepay.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.adapter.fragmentadapter.InStockAdapter;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.fragmentmodel.InStockModel;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.redesign.StockViewer;
import com.admin.www.carepay.store.SelectStoreType;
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
 * Acts as the click listener for the add-product card, the three count cards and the retry button,
 * and as the swipe-refresh listener.
 */
public class InStock extends Fragment implements
        View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,
        Keys.inStock,Keys.LoginKeys{

    /**
     * Header counters, looked up in headerData and filled by parseJsonData from the dashboard
     * response.
     */
    private TextView mInStockCount;
    private TextView mOutOfStockCount;
    private TextView mInActiveCount;

    /**
     * Paging cursor sent as the index query parameter. "0" asks for the first page; after a page
     * is parsed it holds the last item's sellerProductId, so the next request continues after the
     * last product shown.
     */
    private String nextList = "0";
    // A page request is on its way
    private boolean isLoading;
    // Network Communication
    RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();

    // User Session Id
    private String sessionId;
    // Shared Preferences data
    private SharedPreferences sharedPreferences;
    // Main RecyclerView
    private RecyclerView recyclerView;
    // RecyclerView Adapter
    private RecyclerView.Adapter adapter;
    // LinearLayout Manager
    private LinearLayoutManager linearLayoutManager;
    // List of Model
    private List<InStockModel>inStockData;
    // Swipe Refresh layout
    private SwipeRefreshLayout swipeRefreshLayout;

    private CardView add_new_product;
    private CardView in_stock_holder;
    private CardView out_of_stock_holder;
    private CardView in_active_holder;
    private LinearLayout errorWindow,notification;
    private Button tryAgainButton;

    /**
     * Bundle key under which newInstance stores the page number.
     */
    private static final String ARG_PARAM1 = "param1";

    private OnFragmentInteractionListener mListener;
    private int mPage;
    private View view;

    public InStock(){

    }

    /**
     * Creates the fragment with the given page number stored in its arguments under ARG_PARAM1.
     */
    public static InStock newInstance(int page){
        InStock fragment = new InStock();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1,page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_in_stock,container,false);
        recyclerView = (RecyclerView)view.findViewById(R.id.in_stock_recycler_view);
        notification = (LinearLayout)view.findViewById(R.id.notification_icon_pending_orders);
        errorWindow = (LinearLayout)view.findViewById(R.id.network_error_message);
        tryAgainButton = (Button)view.findViewById(R.id.try_again_button);
        add_new_product = (CardView)view.findViewById(R.id.add_product);
        add_new_product.setOnClickListener(this);

        in_stock_holder = (CardView)view.findViewById(R.id.in_stock_holder);
        in_stock_holder.setOnClickListener(this);

        out_of_stock_holder = (CardView)view.findViewById(R.id.out_of_stock_holder);
        out_of_stock_holder.setOnClickListener(this);

        in_active_holder = (CardView)view.findViewById(R.id.inactive_holder);
        in_active_holder.setOnClickListener(this);

        tryAgainButton.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_in_stock);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The listing must be set up before headerData runs, because it loads sessionId from
        // preferences and the dashboard URL built next appends that value.
        inStockRecyclerViewListing();

        headerData(view);
        return view;
    }

    /**
     * Binds the three counters before sending the request, so parseJsonData always has views to
     * write into when the response arrives.
     */
    private void headerData(View view){
        mInStockCount = (TextView)view.findViewById(R.id.active_order);
        mOutOfStockCount = (TextView)view.findViewById(R.id.out_of_stock_order);
        mInActiveCount = (TextView)view.findViewById(R.id.in_active_order);

        getStockDataFromServer();
    }

    /**
     * Builds a GET request to the dashboard endpoint with the session id and hands a non-null
     * response to parseJsonData. On failure the error is only logged, and the counters keep
     * whatever text the layout gave them.
     */
    private void getStockDataFromServer(){
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/supplier/dashboard/data");
        builder.appendQueryParameter("sessionId", sessionId);

        final String url = builder.build().toString();

        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
        // Log the address without the session id
        Log.v("URL" , ":"+Uri.parse(url).buildUpon().clearQuery().build());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if(response != null){
                    parseJsonData(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.v("URL" , ":"+error);
            }
        });

        // 5-second timeout and zero retries, so a slow server produces one failure instead of
        // repeated requests.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(jsonObjectRequest);
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Expects a "data" object whose "active" value goes to the in-stock counter, "inActive" to the
     * out-of-stock counter and the third key to the inactive counter. getString throws at the
     * first missing key, so counters set before it show new values and the rest keep their old
     * text.
     */
    public void parseJsonData(JSONObject data)  {
        try{
            JSONObject dataOBj = data.getJSONObject("data");
            mInStockCount.setText(dataOBj.getString("active"));
            mOutOfStockCount.setText(dataOBj.getString("inActive"));
            mInActiveCount.setText(dataOBj.getString("blockedByKrenai"));

        }catch (JSONException e){
            e.printStackTrace();
        }
    }


    /**
     * Builds a fresh inStockData list on every call, so a retry starts from an empty list. The
     * session id falls back to the string "Null" when none is stored. The first page is queued
     * before the adapter is attached; Volley delivers its response later on the main thread, so
     * the adapter is in place by the time parseJSONObject uses it.
     */
    private void inStockRecyclerViewListing(){
        inStockData = new ArrayList<InStockModel>();

        sharedPreferences = getActivity()
                .getSharedPreferences("loginPreferences",
                        Context.MODE_PRIVATE);

        sessionId = sharedPreferences
                .getString("sessionID","Null");


        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager
                .setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getData();

        // Removes any listener from an earlier call, so repeated retries do not stack listeners
        // that would each fire getData on the same scroll.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // isLoading stops the many scroll events during one fling from queuing duplicate
                // requests for the same index.
                if(!isLoading && isLastItemDisplaying(recyclerView)){
                    getData();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // The adapter holds the same list object, so appending to inStockData and calling
        // notifyDataSetChanged updates the rows without building a new adapter.
        adapter = new InStockAdapter(getActivity(),inStockData, sessionId);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets the flag before queuing; both the response and the error listener clear it, so paging
     * resumes whichever way the request ends.
     */
    private void getData(){
        isLoading = true;
        requestQueue.add(getInStockDataServer());
    }

    /**
     * Forwards the URI to mListener only when one is set; onDetach resets it to null.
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
     * The add-product card opens SelectStoreType. Each count card opens StockViewer with a
     * "stock_type" extra naming the list to show, and the retry button reloads the listing.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()){
            case R.id.add_product :
                intent = new Intent(getActivity(), SelectStoreType.class);
                getActivity().startActivity(intent);
                break;

            case R.id.in_stock_holder:
                intent = new Intent(getActivity(), StockViewer.class);
                intent.putExtra("stock_type","In Stock");
                getActivity().startActivity(intent);
                break;

            case R.id.out_of_stock_holder:
                intent = new Intent(getActivity(), StockViewer.class);
                intent.putExtra("stock_type","Out of Stock");
                startActivity(intent);
                break;
            case R.id.inactive_holder:
                intent = new Intent(getActivity(), StockViewer.class);
                intent.putExtra("stock_type","In Active Stock");
                startActivity(intent);

                break;
            // Hides everything, resets the cursor and reruns the whole setup, which makes a new
            // list and adapter and rereads the session id. The header counts are not requested
            // again.
            case R.id.try_again_button:
                recyclerView.setVisibility(View.GONE);
                errorWindow.setVisibility(View.GONE);
                notification.setVisibility(View.GONE);
                nextList = "0";
                inStockRecyclerViewListing();

                break;
            default: break;

        }
    }

    /**
     * The list is cleared and the adapter notified before the new request, so the adapter never
     * points at removed rows. The cursor is reset so the server returns the first page.
     */
    @Override
    public void onRefresh() {
        nextList = "0";
        inStockData.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * True only when the list is non-empty and the last fully visible row is the final item. With
     * 10 items, position 9 returns true and position 8 returns false. An empty list always returns
     * false, so scrolling cannot trigger paging before the first page has loaded.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView){
        if(recyclerView.getAdapter().getItemCount() != 0){
            int lastVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();

            if(lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1){
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the progress bar and builds the listing request for the current session and cursor;
     * the listeners hide the bar again either way.
     */
    private JsonObjectRequest getInStockDataServer(){
        final ProgressBar loading = (ProgressBar)view.findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);

        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("/application-json/android/user/supplier/products/listing/instock");
        builder.appendQueryParameter("sessionId",sessionId);
        builder.appendQueryParameter("index",nextList);

        String url = builder.build().toString();
        // Log the address without the session id
        Log.d("In Stock Product List",":"+Uri.parse(url).buildUpon().clearQuery().build());

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Ignores the response if the fragment is no longer attached, so views and
                // getActivity are not touched after it leaves its activity.
                if (!isAdded()) return;
                loading.setVisibility(View.GONE);
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.VISIBLE);
                errorWindow.setVisibility(View.GONE);
                notification.setVisibility(View.GONE);
                parseJSONObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the error window, whose retry button calls onClick, in place of the list.
                Log.v("Error" , ""+error);
                loading.setVisibility(View.GONE);
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);

                errorWindow.setVisibility(View.VISIBLE);
            }
        });

        // 50-second timeout and zero retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return jsonObjectRequest;
    }

    /**
     * Appends one page of products to inStockData, then chooses between the list and the
     * empty-state notification.
     */
    private void parseJSONObject(JSONObject jsonObject){

        if ((jsonObject == null) || (jsonObject.length() == 0)
                ) {

            // An empty response ends paging. With items already loaded it only shows a toast; with
            // none loaded it shows the empty-state notification.
            if((inStockData != null) && (inStockData.size() != 0)){
                Toast.makeText(getActivity(),"No More Products",Toast.LENGTH_SHORT).show();
            }else{
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }
            return;
        }

        InStockModel model;

        try {
            // Each element of the "data" array becomes one InStockModel, with quantities and
            // prices read as integers.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for(int i = 0; i < jsonArray.length();i++){
                model = new InStockModel();

                JSONObject inStockObj = jsonArray.getJSONObject(i);
                model.setProductName(inStockObj.getString("productName"));
                model.setUnit(inStockObj.getInt("availableQty"));
                model.setPrice(inStockObj.getInt("sellingPrice"));
                model.setMRP(inStockObj.getInt("productMrp"));
                model.setMinimumSellingQuantity(inStockObj.getInt("minimumSellingQty"));
                model.setProductCode(inStockObj.getString("sellerProductId"));
                // Overwritten for each item, so after the loop the cursor holds the last item's
                // id.
                nextList = inStockObj.getString("sellerProductId");
                model.setProductDescription(inStockObj.getString("productDescription"));
                model.setProductId(inStockObj.getString("sellerProductId"));
                model.setProductUnit(inStockObj.getString("packageUnit"));
                model.setPackageQnt(inStockObj.getString("packageQty"));

                // The image URL is parsed and rebuilt into a string through Uri.Builder before
                // being stored.
                Uri uri = Uri.parse(inStockObj.getString("imageUrl"));
                model.setImageResource(uri.buildUpon()
                        .build()
                        .toString());
                inStockData.add(model);
            }
        } catch (JSONException e) {
            // Items parsed before the failing element stay in inStockData.
            e.printStackTrace();
            recyclerView.setVisibility(View.GONE);
            errorWindow.setVisibility(View.VISIBLE);
        }

        // A non-empty list, including rows kept from earlier pages, is redrawn; otherwise the
        // empty-state notification is shown.
        if((inStockData != null) && (inStockData.size() != 0)){
            adapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(false);
        }else{
            recyclerView.setVisibility(View.GONE);
            notification.setVisibility(View.VISIBLE);
        }
    }
}
