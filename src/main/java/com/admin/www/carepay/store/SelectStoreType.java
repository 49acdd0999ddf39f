/*
 * Lists the top-level store categories from the server in a three-column grid, with a search box
 * that narrows them by name. getSubCategoryListing looks up the grid, the empty-state panel, the
 * network-error panel and its retry button, then starts a fresh catData list and requests the
 * listing. The reply is parsed into catData, and an adapter is built only when at least one
 * category arrives. A network or parse failure shows the error panel and an empty result shows the
 * empty-state panel; the retry button hides both and repeats the whole setup.
 */
package com.admin.www.carepay.store;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.store.adapter.CategoryListingAdapter;
import com.admin.www.carepay.store.model.CategoryListingModel;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectStoreType extends AppCompatActivity implements Keys.SubCategoryListing, Keys.LoginKeys, View.OnClickListener {

    private RecyclerView categoryListing;
    private CategoryListingAdapter catAdapter;
    private StaggeredGridLayoutManager myCategoryGridLayoutManager;
    private SharedPreferences sharedPreferences;
    private List<CategoryListingModel> catData;
    /**
     * errorWindow is revealed on network or parse failure, notification when the server returns no
     * categories.
     */
    private LinearLayout errorWindow, notification;
    private ImageView close_button;
    private EditText searchBox;
    private Button tryAgainButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_store_type);
        close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
        getSubCategoryListing();
        // search attaches after getSubCategoryListing so catData already exists when the first
        // edit triggers filter.
        search();
    }

    private void search() {
        searchBox = (EditText) findViewById(R.id.search);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(searchBox.getText().toString());
            }
        });
    }

    /**
     * Case-insensitive substring match against the full catData; an empty box matches every
     * category.
     */
    private void filter(String text) {
        ArrayList<CategoryListingModel> filterdNames = new ArrayList<>();
        for (CategoryListingModel s : catData) {
            if (s.getCategoryName().toLowerCase().contains(text.toLowerCase())) {
                filterdNames.add(s);
            }
        }

        // The adapter exists only once the listing has loaded
        if (catAdapter != null) {
            catAdapter.filterList(filterdNames);
        }
    }

    /**
     * Getting the store category listing
     */
    public void getSubCategoryListing() {
        // String concatenation runs left to right from the empty string, so this logs 11, not 2.
        Log.v("GetSubCategoryListing", "" + 1 + 1);

        notification = (LinearLayout) findViewById(R.id.notification_icon_in_stock);
        errorWindow = (LinearLayout) findViewById(R.id.network_error_message);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        // setOnClickListener replaces any earlier listener, so repeating this setup on retry does
        // not stack click handlers.
        tryAgainButton.setOnClickListener(this);

        categoryListing = (RecyclerView) findViewById(R.id.select_store_category_recycler);
        // A new empty list on each call, so a retry does not append to entries from an earlier
        // partial parse.
        catData = new ArrayList<>();
        myCategoryGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        categoryListing.setLayoutManager(myCategoryGridLayoutManager);
        getDataFromServer();
    }

    /**
     * Loading the category listing from the server
     */
    public void getDataFromServer() {
        final ProgressBar loading = (ProgressBar) findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);
        sharedPreferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);
        // When no session id is stored, the literal text Null is sent in the query.
        String sessionId = sharedPreferences.getString("sessionID", "Null");
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/supplier/store/category/list");
        builder.appendQueryParameter("sessionId", sessionId);

        String URL = builder.build().toString();
        // The query carries the session id, so only the path is logged
        Log.v("Store URL", " : " + builder.build().getPath());
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();

        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, URL, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                loading.setVisibility(View.GONE);
                parseSubCatJsonObject(response);
            }

        }, new Response.ErrorListener() {

            // A failure hides the progress bar and the grid and shows the error panel, whose
            // try-again button restarts the load.
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                categoryListing.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);
            }

        });
        requestQueue.add(jsonObjRequest);
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Parsing Data
     */
    private void parseSubCatJsonObject(JSONObject response) {
        // A null or empty reply is treated as no categories and shows the empty-state panel.
        if (response == null || response.length() == 0) {
            categoryListing.setVisibility(View.GONE);
            notification.setVisibility(View.VISIBLE);
            return;
        }

        try {
            // A missing key or wrong type ends parsing and shows the error panel; entries already
            // added stay in catData, but no adapter is built.
            JSONArray categoryArray = response.getJSONArray("categoryList");

            for (int i = 0; i < categoryArray.length(); i++) {
                CategoryListingModel category = new CategoryListingModel();
                JSONObject resultObject = categoryArray.getJSONObject(i);
                category.setCategoryImageUrl(resultObject.getString("imageUrl"));
                category.setDescription(resultObject.getString("description"));
                category.setCategoryName(resultObject.getString("categoryName"));
                category.setCategoryId(resultObject.getString("categoryId"));
                this.catData.add(category);
            }

        } catch (Exception e) {
            categoryListing.setVisibility(View.GONE);
            errorWindow.setVisibility(View.VISIBLE);
            e.printStackTrace();
            return;
        }

        // Only a non-empty list gets an adapter, and the grid is made visible again after any
        // earlier hide.
        if (catData != null && catData.size() != 0) {
            catAdapter = new CategoryListingAdapter(this, catData);
            categoryListing.setAdapter(catAdapter);
            categoryListing.setVisibility(View.VISIBLE);
        } else {
            // A present but empty array shows the empty-state panel.
            categoryListing.setVisibility(View.GONE);
            notification.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_button:
                finish();
                break;
            case R.id.try_again_button:
                // All three views are hidden first, so only the progress bar shows until the new
                // reply decides which one to reveal.
                categoryListing.setVisibility(View.GONE);
                errorWindow.setVisibility(View.GONE);
                notification.setVisibility(View.GONE);
                getSubCategoryListing();
                break;
        }
    }
}
