/*
 * Shows the sub-categories of one category in a three-column grid and lets the user narrow them by
 * name. The category comes from the launching intent's category_Id extra. onCreate sets up the
 * grid and starts a GET request whose JSON reply is parsed into catData; the adapter is created
 * only when at least one entry arrives. Two filters read catData, the search box on the page and
 * the toolbar SearchView, and each keeps entries whose name contains the typed text regardless of
 * case. Until the reply has been parsed the adapter is null, and both filters skip updating it.
 */
package com.admin.www.carepay.store;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.store.adapter.SubCategoryAdapter;
import com.admin.www.carepay.store.model.SubCategoryListingModel;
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

public class SelectCategoryType extends AppCompatActivity implements SearchView.OnQueryTextListener, Keys.SubSubCategoryListing, Keys.LoginKeys,View.OnClickListener {

    private RecyclerView categoryListing;
    private SubCategoryAdapter catAdapter;
    private StaggeredGridLayoutManager myCategoryGridLayoutManager;
    private SharedPreferences sharedPreferences;
    /**
     * The full parsed list, never narrowed; both filters build new lists from it, so clearing the
     * search restores every entry.
     */
    private List<SubCategoryListingModel> catData;
    private ImageView close_button;
    private String categoryId, bannerImageUrl;
    private EditText searchBox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category_type);
        Bundle extra = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this screen has to be
        // launched with the category id in place.
        categoryId = extra.getString("category_Id");
        bannerImageUrl = extra.getString("sub_category_image");
        close_button = (ImageView)findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
        // The listing must be set up before search attaches its watcher, because filter iterates
        // catData and needs the list to exist.
        getSubCategoryListing();
        search();
    }
    private void search(){
        searchBox = (EditText)findViewById(R.id.search);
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
     * Matching is case-insensitive substring search, so typing ca keeps Cables and Organic Care;
     * an empty text matches every entry and brings back the full list.
     */
    private void filter(String text) {
        ArrayList<SubCategoryListingModel> filterdNames = new ArrayList<>();
        for (SubCategoryListingModel s : catData) {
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
     * Getting sub categories of the selected category
     *
     */
    public void getSubCategoryListing(){
        // Each call gives catData a new empty list, so a reload does not append to earlier
        // results.
        categoryListing = (RecyclerView)findViewById(R.id.select_store_category_recycler);
        catData = new ArrayList<>();
        // Three columns, filled top to bottom; staggered rows allow cells of different heights.
        myCategoryGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        categoryListing.setLayoutManager(myCategoryGridLayoutManager);
        getDataFromServer();
    }

    /**
     * Loading the sub category listing from the server
     */
    public void getDataFromServer(){
        final ProgressBar loading = (ProgressBar)findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);
        sharedPreferences = getSharedPreferences("loginPreferences", MODE_PRIVATE);
        // When no session id is stored, the literal text Null is sent in the query.
        String sessionId = sharedPreferences.getString("sessionID","Null");
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/supplier/store/subcategory/list");
        builder.appendQueryParameter("sessionId",sessionId);
        builder.appendQueryParameter("categoryId",categoryId);

        String URL = builder.build().toString();
        // The query carries the session id, so only the path is logged
        Log.v("URL",builder.build().getPath());
        RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();

        // The progress bar is hidden on a reply; on a network error only a toast is shown.
        JsonObjectRequest jsonObjRequest = new JsonObjectRequest(Request.Method.GET, URL, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                loading.setVisibility(View.GONE);
                parseSubCatJsonObject(response);
            }

        }, new Response.ErrorListener() {

            public void onErrorResponse(VolleyError error) {
                Toast.makeText(SelectCategoryType.this,"Network Error",Toast.LENGTH_SHORT).show();
            }

        });
        requestQueue.add(jsonObjRequest);
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /** Parsing Data
     */
    private void parseSubCatJsonObject(JSONObject response) {
        // A null or empty reply leaves the grid without an adapter and shows no message.
        if (response == null || response.length() == 0) {
            return;
        }

        try {
            // A missing key or wrong type throws and is caught below; entries parsed before the
            // failure stay in catData, but no adapter is created, so nothing is shown.
            JSONArray subCategoryArray = response.getJSONArray("subCategoryList");

            for (int i = 0; i < subCategoryArray.length(); i++) {
                SubCategoryListingModel subCategory = new SubCategoryListingModel();
                JSONObject resultObject = subCategoryArray.getJSONObject(i);
                subCategory.setDescription(resultObject.getString("description"));
                subCategory.setCategoryName(resultObject.getString("subCategoryName"));
                subCategory.setCategoryID(resultObject.getString("categoryId"));
                subCategory.setSubCategoryId(resultObject.getString("subCategoryId"));
                this.catData.add(subCategory);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // An empty array also leaves the grid without an adapter, which is the case the filters'
        // null checks guard against.
        if (catData != null && catData.size() != 0 ) {
            catAdapter = new SubCategoryAdapter(this, catData);
            categoryListing.setAdapter(catAdapter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a toolbar SearchView as a second filter beside the search box, feeding
        // onQueryTextChange.
        getMenuInflater().inflate(R.menu.menu_add_new_product, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                // Collapsing the search action hands the adapter the whole catData list again.
                if (catAdapter != null) {
                    catAdapter.setFilter(catData);
                }
                return true;
            }
        });


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit to the SearchView's default handling; filtering already
        // happens on every change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (catAdapter != null) {
            // Builds a filtered copy from the full list on each keystroke, so deleting characters
            // widens the result again.
            catAdapter.setFilter(filter(catData, newText));
        }
        return false;
    }

    /**
     * Uses the same rule as the search-box filter, but returns the new list instead of updating
     * the adapter, and never changes catData.
     */
    private List<SubCategoryListingModel> filter(List<SubCategoryListingModel> catData, String query) {
        query = query.toLowerCase();
        final List<SubCategoryListingModel> filteredModelList = new ArrayList<>();

        for (SubCategoryListingModel model : catData) {
            final String text = model.getCategoryName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled, and it simply ends the screen.
        switch (view.getId()){
            case R.id.close_button:
                finish();
                break;
        }
    }
}
