/*
 * Shows the supplier's feed as a paged list, loading one page at a time from the server with
 * Volley. onCreate reads the session id from the loginPreferences store, wires the toolbar and
 * error views, and sets up the list, which issues the first request. Each response is parsed into
 * FeedsModel items appended to one shared list that FeedsAdapter reads, and the id of the last
 * parsed item becomes the cursor sent with the next request. Later pages are requested when
 * scrolling stops with the last row fully visible, or when the try-again button is pressed.
 */
package com.admin.www.carepay.post;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.post.FeedModel.FeedsModel;
import com.admin.www.carepay.post.adapter.FeedsAdapter;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Post extends AppCompatActivity implements Keys.Feeds,Keys.LoginKeys,View.OnClickListener{
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView.Adapter adapter;
    private List<FeedsModel> myPostsList;
    //Volley Related
    RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
    /**
     * Paging cursor sent as feedId: "0" for the first page, then the feedsId of the last item read
     * from the latest response.
     */
    private String nextList="0";

    private SharedPreferences sharedPreferences;
    private String sessionId;

    //Error Handling
    private LinearLayout errorWindow;
    private Button tryAgainButton;

    //Supplier name
    private TextView supplierName;
    private ImageView profile;

    //Notification Empty Result
    private LinearLayout notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        //Getting SharedPreferences
        sharedPreferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);
        // Falls back to the text "Null" when no session is stored, and that text is then sent as
        // the sessionId parameter.
        sessionId = sharedPreferences.getString("sessionID", "Null");
        //Initializing Toolbars
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //Initializing Notification LinerLayout
        notification=(LinearLayout)findViewById(R.id.notification_icon_in_stock);
        // Error Window
        errorWindow = (LinearLayout) findViewById(R.id.network_error_message);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        profile = (ImageView) findViewById(R.id.supplier_profile);
        supplierName = (TextView) findViewById(R.id.supplier_name);
        //Listener
        tryAgainButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        // Builds the list and starts the first load only after every view it touches has been
        // looked up.
        feedsRecycleView();
    }

    private void feedsRecycleView() {
        recyclerView = (RecyclerView) findViewById(R.id.post);
        myPostsList = new ArrayList<>();
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The request is asynchronous and Volley delivers its response on the main thread after
        // onCreate returns, so the adapter set just below is in place before parseJsonFeedObject
        // calls notifyDataSetChanged.
        getData();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list comes to rest with the last item fully visible
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemDisplaying(recyclerView))
                    getData();
            }
        });
        // The adapter reads myPostsList directly, so parsed items appear once notifyDataSetChanged
        // is called.
        adapter=new FeedsAdapter(this,myPostsList,sessionId);
        recyclerView.setAdapter(adapter);


    }
    private void getData() {
        requestQueue.add(getFeedDataFromServer());
    }
    public JsonObjectRequest getFeedDataFromServer(){
        // The spinner is shown for every page request and hidden in both the success and error
        // callbacks.
        final ProgressBar loading = (ProgressBar) findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);
        // Supplier name and picture are reread from the preferences on each page load, with "null"
        // as the fallback for both.
        supplierName.setText(sharedPreferences.getString("supplierName", "null"));
        Picasso.with(this).load(sharedPreferences.getString("profileImage", "null")).into(profile);
        String URL = "http://203.0.113.10/";
        Uri.Builder builder1 = Uri.parse(URL).buildUpon();
        // path replaces any path in the base URL; on the first page the query becomes
        // sessionId=<session>&feedId=0.
        builder1.path("application-json/android/user/supplier/feeds/list");
        builder1.appendQueryParameter("sessionId", sessionId);
        builder1.appendQueryParameter("feedId", nextList);
        URL = builder1.build().toString();

        JsonObjectRequest jsArrayRequest = new JsonObjectRequest(Request.Method.GET, URL, new Response.Listener<JSONObject>(){
            @Override
            public void onResponse(JSONObject response) {
                loading.setVisibility(View.GONE);
                errorWindow.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                parseJsonFeedObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                errorWindow.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });

        // Waits up to 50 seconds with zero retries, so a timeout goes straight to the error
        // window.
        jsArrayRequest.setRetryPolicy(new DefaultRetryPolicy(50000,0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return jsArrayRequest;
    }

    /**
     * Appends one FeedsModel per entry of feedsList, advances the paging cursor, and switches
     * between list and notification to match the list's contents.
     */
    private void parseJsonFeedObject(JSONObject response) {
        if (response.length() != 0 && response!=null) {
            try {
                JSONArray jsonArray = response.getJSONArray("feedsList");
                for (int i =0; i < jsonArray.length(); i++) {
                    FeedsModel feedsModel = new FeedsModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    feedsModel.setUserName(jsonObject.getString("publishedBy"));
                    feedsModel.setUserProfilePicture(jsonObject.getString("postedByUserImage"));
                    feedsModel.setPostTime(jsonObject.getString("feedPublishedTimestamp"));
                    // Overwritten for every item, so after the loop nextList holds the last item's
                    // id, which the next request sends.
                    nextList=jsonObject.getString("feedsId");
                    feedsModel.setFeedText(jsonObject.getString("feedMessage"));
                    feedsModel.setFeedImage(jsonObject.getString("imageCaptionUrl"));
                    feedsModel.setLikeCount(jsonObject.getInt("likesCount"));
                    feedsModel.setCommentCount(jsonObject.getInt("commentCount"));
                    feedsModel.setShareCount(jsonObject.getInt("shareCount"));
                    myPostsList.add(feedsModel);
                }

            } catch (JSONException e) {
                // Items added before the failing entry stay in the list, and nextList keeps the
                // last feedsId read even if that item's later fields failed and it was not added.
                errorWindow.setVisibility(View.VISIBLE);
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
            }
        }else {
            // An empty JSON object is treated as having no feeds.
            notification.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Checked after every page: if nothing has been added yet the notification replaces the
        // list, otherwise the adapter redraws with the appended items.
        if (myPostsList.size()==0||myPostsList==null){
            notification.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else {
            adapter.notifyDataSetChanged();
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_premium_account, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // noinspection SimplifiableIfStatement
        int id = item.getItemId();
        // The settings item is consumed with no further action.
        if (id == R.id.action_settings) {
            return true;
        }else if (id == android.R.id.home) {
            // The toolbar's up arrow closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With 10 items loaded this returns true only when position 9 is completely visible; an empty
     * list or NO_POSITION gives false, and the cast relies on the LinearLayoutManager set in
     * feedsRecycleView.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.try_again_button) {
            // Retries with the current nextList, so the page that failed is requested again
            // instead of restarting from the first page.
            getData();
        }
    }
}
