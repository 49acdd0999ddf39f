/*
 * Shows a supplier's inactive products as a paged, pull-to-refresh list. onCreateView binds the
 * views and calls getInactiveRecyclerViewList, which sets up the list and requests the first page.
 * Each request reads the session id from preferences and sends the last product id received as its
 * index. Scrolling to the last fully visible row requests the next page while none is pending, and
 * responses are appended to inActiveData, which the adapter shares.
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
import com.admin.www.carepay.adapter.fragmentadapter.InactiveAdapter;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.fragmentmodel.InactiveModel;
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

public class Inactive extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        Keys.LoginKeys,Keys.InActive{

    /**
     * Paging cursor: "0" for the first page, then the sellerProductId of the last item parsed.
     */
    private String nextList = "0";
    // A page request is on its way
    private boolean isLoading;
    RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();

    private SharedPreferences sharedPreferences;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private List<InactiveModel>inActiveData;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout errorWindow,notification;
    private Button tryAgainButton;

    /**
     * Bundle key for the page number that newInstance writes and onCreate reads.
     */
    private static final String ARG_PARAM1 = "param1";

    private OnFragmentInteractionListener mListener;

    private String mParam1;
    private String mParam2;
    private int mPage;
    private View view;


    public Inactive(){

    }

    /**
     * Creates the fragment with the page number in its arguments.
     */
    public static Inactive newInstance(int page){
        Inactive fragment = new Inactive();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1,page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null unless the fragment was created through newInstance, so this line
        // would throw with the bare constructor.
        mPage = getArguments().getInt(ARG_PARAM1);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_inactive, container, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.inactive_recycler_view);
        notification = (LinearLayout)view.findViewById(R.id.notification_icon_inactive);
        errorWindow = (LinearLayout)view.findViewById(R.id.network_error_message);
        tryAgainButton = (Button)view.findViewById(R.id.try_again_button);
        tryAgainButton.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_refresh_in_active_stock);
        swipeRefreshLayout.setOnRefreshListener(this);
        getInactiveRecyclerViewList();

        return view;
    }

    /**
     * Makes a new list on each call, so the retry button starts empty. The first request is queued
     * before the adapter is set; Volley delivers the response later on the main thread, after the
     * adapter exists.
     */
    private void getInactiveRecyclerViewList(){
        sharedPreferences = getActivity().
                getSharedPreferences("loginPreferences",
                        Context.MODE_PRIVATE);

        inActiveData = new ArrayList<InactiveModel>();

        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager
                .setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        getData();
        // Drops listeners from earlier calls so retries do not add duplicates.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The isLoading check keeps repeated scroll events from requesting the same page
                // twice.
                if(!isLoading && isLastItemDisplaying(recyclerView)){
                    getData();
                }
            }
        });

        // Shares inActiveData with the adapter, so appends show up after notifyDataSetChanged.
        adapter = new InactiveAdapter(getActivity(),inActiveData);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Set here and cleared by both listeners of the request.
     */
    private void getData(){
        isLoading = true;
        requestQueue.add(getInActiveDataServer());
    }

    /**
     * Reads the session id on every request, falling back to "Null" when none is stored, and adds
     * the current cursor as index.
     */
    private JsonObjectRequest getInActiveDataServer(){
        final ProgressBar loading = (ProgressBar)view.findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);

        String sessionID = sharedPreferences.getString("sessionID","Null");
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/supplier/products/listing/blockedByKrenai");
        builder.appendQueryParameter("sessionId",sessionID);
        builder.appendQueryParameter("index",nextList);

        String url = builder.build().toString();
        // Log the address without the session id
        Log.v("Vendor Testing",":"+Uri.parse(url).buildUpon().clearQuery().build());


        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Skips updating views when the fragment is detached.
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
                Log.v("Error" , ""+error);
                loading.setVisibility(View.GONE);
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                // Replaces the list with the error window, whose retry button reloads.
                errorWindow.setVisibility(View.VISIBLE);
            }
        });

        // 50-second timeout, zero retries.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        return jsonObjectRequest;
    }

    /**
     * A non-empty response is parsed from its "inActiveProducts" array; an empty or null one ends
     * paging.
     */
    private void parseJSONObject(JSONObject jsonObject){
        InactiveModel model;

        if ((jsonObject != null) && (jsonObject.length() != 0)
                ) {

            try {
                JSONArray jsonArray = jsonObject.getJSONArray("inActiveProducts");
                for(int i = 0; i < jsonArray.length();i++){
                    model = new InactiveModel();

                    JSONObject inActiveObj = jsonArray.getJSONObject(i);
                    model.setProductName(inActiveObj.getString("productName"));
                    model.setDescription(inActiveObj.getString("productDescription"));
                    model.setPrice(inActiveObj.getInt("sellingPrice"));
                    model.setProductCode(inActiveObj.getString("sellerProductId"));
                    // Overwritten for each item, so the next request continues after the last
                    // product of this page.
                    nextList = inActiveObj.getString("sellerProductId");
                    model.setImageResource(inActiveObj.getString("imageUrl"));
                    inActiveData.add(model);
                }
            } catch (JSONException e) {
                // On a malformed element only the list is hidden; items parsed before it stay in
                // inActiveData.
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
            }

            if((inActiveData != null) &&(inActiveData.size() != 0)){
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
            }else{
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }
        } else {
            // With items already loaded, an empty page only shows a toast; otherwise the
            // empty-state notification appears.
            if((inActiveData != null) && (inActiveData.size() != 0)){
                Toast.makeText(getActivity(),"No More Products",Toast.LENGTH_SHORT).show();
            }else{
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }
        }
    }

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
     * Resets the cursor and clears the list, notifying the adapter before fetching so it does not
     * show removed rows.
     */
    @Override
    public void onRefresh() {
        nextList = "0";
        inActiveData.clear();
        adapter.notifyDataSetChanged();
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Hides all three areas and reruns the full setup from the first page.
            case R.id.try_again_button:
                recyclerView.setVisibility(View.GONE);
                errorWindow.setVisibility(View.GONE);
                notification.setVisibility(View.GONE);
                nextList = "0";
                getInactiveRecyclerViewList();
                break;
            default: break;
        }
    }

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Same check as the in-stock list: true only when the last fully visible position equals
     * itemCount - 1, for example 4 of 5 items. An empty list returns false.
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

}
