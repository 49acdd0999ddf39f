package com.admin.www.carepay;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.admin.www.carepay.adapter.AddNewProductAdapter;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.AddNewProductModel;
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

//AddNewProduct for Adding into existing store by displaying the list of product

public class AddNewProduct extends AppCompatActivity implements SearchView.OnQueryTextListener, Keys.LoginKeys, Keys.AddNewProduct,View.OnClickListener {
     private  SharedPreferences sharedPreferences;

    private AddNewProductAdapter addProduct;      // Object for the Adpater of AddNewProduct
    private List<AddNewProductModel> productList;   //List of products set in the adapter

    //Data passed from the previous activity
    private String categoryName;
    private String categoryId;
    private String subCategoryId;
    private LinearLayout notification;
    private ImageView close_button;

    private LinearLayout errorWindow;

    //Recycler view for the Recycler adapter
    private RecyclerView recyclerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_product);
        setIntentData(getIntent().getExtras());

        close_button  = (ImageView)findViewById(R.id.close_button);
        close_button.setOnClickListener(this);

        //Notification layout if there are no product list
        notification = (LinearLayout)findViewById(R.id.notification_icon);

        //Error window shown when the request fails
        errorWindow =  (LinearLayout)findViewById(R.id.network_error_message);


        //Inflating the recyclerView with the resources
        recyclerView  = (RecyclerView)findViewById(R.id.add_new_product);

        addNewProductListing();

    }

    /* Function to set the Linear Layout Manager for the vertical product list on the Recycler View
    and fetch the products from the server. */
    private void addNewProductListing(){
         recyclerView.setLayoutManager(new LinearLayoutManager(this));

         productList = new ArrayList<>();

        //Function to get the product list from the server
        getNewProductFromDataServer();

    }




    /** Function to fetch to data from the server  and store it in the Adapter to display the data in the
     *  Recycler View */
    private void getNewProductFromDataServer(){
        final ProgressBar progressBar = (ProgressBar)findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        //Preference to get the User Session id
        sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        String sessionId  = sharedPreferences.getString("sessionID","Null");

        //Building the URL to fetch the Data from the server
        Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("/application-json/android/user/supplier/productsoncategoryandsubcategory");
        builder.appendQueryParameter("sessionId",sessionId);
        builder.appendQueryParameter("categoryId",categoryId);
        builder.appendQueryParameter("subCategoryId",subCategoryId);

        String url =  builder.build().toString();
        Log.v("URL",Uri.parse(url).getPath());

        RequestQueue myRequestQueue =  VolleySingleton.getsInstance().getMyRequestQueue();

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject jsonObject) {

                                progressBar.setVisibility(View.GONE);
                                parseJSONObject(jsonObject);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);

            }
        });

        myRequestQueue.add(jsonObjectRequest);

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000,
                0 ,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    // Function to create the menu and display the Search View over to the menu using the Support version of the Action Bar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_product_to_store, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView)MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                if (addProduct != null) {
                    addProduct.setFilter(productList);
                }
                return true;
            }
        });
        return true;
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    //Function to get the data pass from the previous activity
    public void setIntentData(Bundle bundle){
        if(bundle != null){
            categoryName = bundle.getString("category");
            categoryId   = bundle.getString("store_id");
            subCategoryId   = bundle.getString("category_id");
        }
        else{
            Toast.makeText(this,"Error ! Please try again..",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    // Function to parse the JSON Object and store it the array list and pass the array list to the adapter.
    private void parseJSONObject(JSONObject jsonObject){

        if((jsonObject != null) && (jsonObject.length() != 0)){
            try{
                JSONArray jsonArray = jsonObject.getJSONArray("productList");
                AddNewProductModel addNewProductModel;

                for(int i=0; i<jsonArray.length(); i++){
                    addNewProductModel = new AddNewProductModel();
                    JSONObject innerObject = jsonArray.getJSONObject(i);
                    addNewProductModel.setProductName(innerObject.getString("productName"));
                    addNewProductModel.setProductId(innerObject.getString("productId"));
                    addNewProductModel.setProductDescription(innerObject.getString("productDescription"));
                    addNewProductModel.setPackagedQty(innerObject.getString("packagedQty"));
                    addNewProductModel.setProductImageURl(innerObject.getString("image"));
                    addNewProductModel.setProductBrand(innerObject.getString("brand"));
                    productList.add(addNewProductModel);
                }

            }

         catch(JSONException e){
                e.printStackTrace();
                recyclerView.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);
            }

            if((productList != null) && (productList.size() != 0)){
                addProduct = new AddNewProductAdapter(AddNewProduct.this,productList);
                recyclerView.setAdapter(addProduct);
                addProduct.notifyDataSetChanged();
            }
            else{
                recyclerView.setVisibility(View.GONE);
                notification.setVisibility(View.VISIBLE);
            }
        }
        else{
            recyclerView.setVisibility(View.GONE);
            notification.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        final List<AddNewProductModel> filteredList = filter(productList, newText);
        if (addProduct != null) {
            addProduct.setFilter(filteredList);
        }
        return true;
    }


    private List<AddNewProductModel> filter(List<AddNewProductModel> modelProducts, String query) {
        query = query.toLowerCase();
        final List<AddNewProductModel> filteredModelList = new ArrayList<>();
        for (AddNewProductModel model : modelProducts) {
            final String text = model.getProductName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.close_button:
                finish();
                break;
        }

    }
}
