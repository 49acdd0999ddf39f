/*
 * Shows a paged list of a supplier's products in one of three stock categories, chosen by the
 * "stock_type" intent extra, and fetches each page as JSON through Volley. onCreate loads the
 * stored session id, then getBundleData binds the views and routes to one of three setup methods.
 * Each setup method creates its list, attaches a scroll listener and an adapter, and requests the
 * first page. Every response is parsed into model objects appended to that list, and the last
 * product's seller id becomes the index sent with the next request. The isLoading flag is set
 * before a request is queued and cleared by either callback, so the scroll listener cannot stack
 * requests. Swipe-to-refresh and the try-again button reset the index to "0" and reload from the
 * first page.
 */
package com.admin.www.carepay.redesign;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.adapter.fragmentadapter.InStockAdapter;
import com.admin.www.carepay.adapter.fragmentadapter.InactiveAdapter;
import com.admin.www.carepay.adapter.fragmentadapter.OutOfStockAdapter;
import com.admin.www.carepay.fragments.InStock;
import com.admin.www.carepay.model.fragmentmodel.InStockModel;
import com.admin.www.carepay.model.fragmentmodel.InactiveModel;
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
 * Acts as both the click handler for close and try-again and the swipe-to-refresh listener, so the
 * button and the swipe share one reload path through onRefresh.
 */
public class StockViewer extends AppCompatActivity implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	private LinearLayout errorWindow;
	private ImageView close_button;
	private SharedPreferences sharedPreferences;
	private LinearLayoutManager linearLayoutManager;
	private RecyclerView recyclerView;
	/**
	 * Only the list that matches the chosen stock type is created; the other two stay null for the
	 * life of the activity. onRefresh clears whichever one the same extra selects.
	 */
	private List<InStockModel> inStockData;
	private List<OutOfStockModel> outOfStocks;
	private List<InactiveModel> inActiveData;
	/**
	 * Holds whichever adapter the setup method built. The parse methods call notifyDataSetChanged
	 * on it after appending rows to the list it wraps.
	 */
	private RecyclerView.Adapter adapter;
	private String sessionId;
	/**
	 * Paging cursor sent as the index parameter. "0" asks for the first page. After each parsed
	 * item it is overwritten with that item's sellerProductId, so the next request carries the id
	 * of the last product received: a page ending with product id "P42" makes the following
	 * request send index=P42.
	 */
	private String pagination = "0";
	// A page request is on its way
	private boolean isLoading;
	/**
	 * Taken from the shared Volley singleton when the activity instance is constructed, so all
	 * three listing types queue their requests on the same queue.
	 */
	RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
	private TextView tollBarHeadingSub;
	private TextView toolBarHeadingMain;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Button tryAgainButton;
	private InStock.OnFragmentInteractionListener mListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_viewer);
		close_button = findViewById(R.id.close_button);
		close_button.setOnClickListener(this);
		// Preferences must be read before getBundleData, because the first request is built inside
		// it and needs sessionId.
		sharedPreferences = getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
		// When no session is stored, the literal text "Null" becomes the session id and is sent as
		// the sessionId query value.
		sessionId = sharedPreferences.getString("sessionID", "Null");
		getBundleData();
	}
	
	private void getBundleData() {
		// The extras and their "stock_type" string are assumed present. The same key is read again
		// in onRefresh to pick which list to reload, so both places must agree on the label.
		Bundle extras = getIntent().getExtras();
		toolBarHeadingMain = findViewById(R.id.tool_main_heading);
		toolBarHeadingMain.setText(extras.getString("stock_type"));
		String stockType = extras.getString("stock_type");
		Log.d("StockType", "" + stockType);
		recyclerView = findViewById(R.id.stock_holder_list);
		errorWindow = findViewById(R.id.network_error_message);
		tryAgainButton = findViewById(R.id.try_again_button);
		tryAgainButton.setOnClickListener(this);
		
		swipeRefreshLayout = findViewById(R.id.swipe_refresh_stock);
		swipeRefreshLayout.setOnRefreshListener(this);
		
		
		// Matches exact label strings. A non-null label other than these three sets up no layout
		// manager or adapter and sends no request.
		switch (stockType) {
			
			case "In Stock":
				Log.d("StockView", "" + pagination);
				inStockRecyclerViewListing();
				break;
			case "Out of Stock":
				Log.d("Out Of Stock", "" + pagination);
				getOutOfStockListing();
				
				break;
			case "In Active Stock":
				blockedRecyclerViewListing();
				break;
			
		}
		
	}
	
	/**
	 * The first getData call is queued before the adapter is attached. This works because Volley
	 * delivers the response later on the main thread, after this method has returned and the
	 * adapter is in place.
	 */
	private void inStockRecyclerViewListing() {
		inStockData = new ArrayList<>();
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		getData();
		
		/*
		Listener to load more data
		  */
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// onScrolled fires many times during one gesture. The isLoading check stops a
				// second page request while one is still outstanding.
				if (!isLoading && isLastItemDisplaying(recyclerView)) {
					//Calling the method getdata again
					getData();
				}
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		// The adapter wraps inStockData itself, so rows appended later by parseJSONObject appear
		// after notifyDataSetChanged without creating a new adapter.
		adapter = new InStockAdapter(this, inStockData, sessionId);
		recyclerView.setAdapter(adapter);
		
	}
	
	private void getData() {
		// The flag goes up before queuing and is cleared only by the response or error callback of
		// the request built below.
		isLoading = true;
		requestQueue.add(getInStockDataServer());
	}
	
	private JsonObjectRequest getInStockDataServer() {
		// The spinner is shown for every page request, including refreshes and scroll-triggered
		// pages, and each callback hides it again.
		final ProgressBar loading_Animation = findViewById(R.id.progressBar);
		loading_Animation.setVisibility(View.VISIBLE);
		Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
		builder.path("/application-json/android/user/supplier/products/listing/instock");
		builder.appendQueryParameter("sessionId", sessionId);
		builder.appendQueryParameter("index", pagination);
		String getUrl = builder.build().toString();
		// The URL is logged with the encoded session id replaced by "hidden". Uri.encode matches
		// how appendQueryParameter encoded the value into the URL.
		Log.d("In Stock Product List", ":" + getUrl.replace(Uri.encode(sessionId), "hidden"));
		JsonObjectRequest jsonObjectRequest =
				new JsonObjectRequest(Request.Method.GET, getUrl, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Both callbacks reset the loading state and the refresh spinner before
						// anything else, so a later scroll or swipe can start a new request
						// whatever the outcome.
						loading_Animation.setVisibility(View.GONE);
						isLoading = false;
						swipeRefreshLayout.setRefreshing(false);
						recyclerView.setVisibility(View.VISIBLE);
						errorWindow.setVisibility(View.GONE);
						parseJSONObject(response);
						
					}
					
					
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("Error", "" + error);
						loading_Animation.setVisibility(View.GONE);
						isLoading = false;
						swipeRefreshLayout.setRefreshing(false);
						recyclerView.setVisibility(View.GONE);
						errorWindow.setVisibility(View.VISIBLE);
						
						
					}
				});
		
		// A 50000 ms timeout with 0 retries gives each page a single attempt that can wait up to
		// 50 seconds before onErrorResponse runs. The backoff multiplier has no effect when there
		// are no retries.
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy
				(50000,
						0,
				        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return jsonObjectRequest;
		
	}
	
	/**
	 * Appends one page of in-stock rows from the "data" array. A null or empty response means
	 * either that nothing exists (error window) or that paging has ended (toast), judged by
	 * whether rows were already loaded.
	 */
	private void parseJSONObject(JSONObject response) {
		if (response == null || response.length() == 0) {
			if (inStockData == null || inStockData.size() == 0) {
				recyclerView.setVisibility(View.GONE);
				errorWindow.setVisibility(View.VISIBLE);
				
			} else {
				
				Toast.makeText(this, "No More Products", Toast.LENGTH_SHORT).show();
				
			}
			return;
			
		}
		try {
			
			JSONArray jsonArray = response.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				InStockModel inStockModel = new InStockModel();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				inStockModel.setProductName(jsonObject.getString("productName"));
				// availableQty, sellingPrice, productMrp and minimumSellingQty are read as ints. A
				// missing or non-numeric value throws JSONException and ends the loop, leaving the
				// rows already added in the list.
				inStockModel.setUnit(jsonObject.getInt("availableQty"));
				inStockModel.setPrice(jsonObject.getInt("sellingPrice"));
				inStockModel.setMRP(jsonObject.getInt("productMrp"));
				inStockModel.setMinimumSellingQuantity(jsonObject.getInt("minimumSellingQty"));
				inStockModel.setProductCode(jsonObject.getString("sellerProductId"));
				// Advancing the cursor on each item leaves it on the page's last item once the
				// loop ends.
				pagination = jsonObject.getString("sellerProductId");
				inStockModel.setProductDescription(jsonObject.getString("productDescription"));
				inStockModel.setProductId(jsonObject.getString("sellerProductId"));
				inStockModel.setProductUnit(jsonObject.getString("packageUnit"));
				inStockModel.setPackageQnt(jsonObject.getString("packageQty"));
				// The image URL string is parsed and rebuilt through Uri before being stored as
				// text on the model.
				Uri uri = Uri.parse(jsonObject.getString("imageUrl"));
				uri = uri.buildUpon().build();
				inStockModel.setImageResource(uri.toString());
				inStockData.add(inStockModel);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			recyclerView.setVisibility(View.GONE);
			errorWindow.setVisibility(View.VISIBLE);
			
		}
		// Checked after the try block, so a first load that parsed no rows shows the error window,
		// while any loaded rows get redrawn. A response whose "data" array is empty adds nothing
		// and shows no toast.
		if (inStockData == null || inStockData.size() == 0) {
			recyclerView.setVisibility(View.GONE);
			errorWindow.setVisibility(View.VISIBLE);
			
		} else {
			adapter.notifyDataSetChanged();
			swipeRefreshLayout.setRefreshing(false);
			
		}
		
		
	}
	
	/*
	Out Of Stock
	 */
	
	private void getOutOfStockListing() {
		// Out-of-stock setup mirrors the in-stock one: a fresh list, a vertical layout, a first
		// request, then the scroll listener and the adapter.
		outOfStocks = new ArrayList<>();
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		getOutOfStockData();
		
		/*
		Listener to load more data
		  */
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (!isLoading && isLastItemDisplaying(recyclerView)) {
					getOutOfStockData();
				}
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		adapter = new OutOfStockAdapter(this, outOfStocks);
		recyclerView.setAdapter(adapter);
		
		
	}
	
	private void getOutOfStockData() {
		// Same loading guard as getData, paired with the out-of-stock callbacks that clear it.
		isLoading = true;
		requestQueue.add(getOutOfStockServerData());
	}
	
	private JsonObjectRequest getOutOfStockServerData() {
		final ProgressBar loading_Animation = findViewById(R.id.progressBar);
		loading_Animation.setVisibility(View.VISIBLE);
		// Reads the session id from preferences again rather than from the field, with the same
		// "Null" fallback.
		String storedSessionId = sharedPreferences.getString("sessionID", "Null");
		Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
		builder.path("application-json/android/user/supplier/products/listing/outofstock");
		builder.appendQueryParameter("sessionId", storedSessionId);
		builder.appendQueryParameter("index", pagination);
		String getUrl = builder.build().toString();
		Log.d("URL OUT OF STOCK", ":" + getUrl.replace(Uri.encode(storedSessionId), "hidden"));
		
		JsonObjectRequest jsonObjectRequest =
				new JsonObjectRequest(Request.Method.GET, getUrl, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						loading_Animation.setVisibility(View.GONE);
						isLoading = false;
						swipeRefreshLayout.setRefreshing(false);
						recyclerView.setVisibility(View.VISIBLE);
						errorWindow.setVisibility(View.GONE);
						parseOutOfStockJSONObject(response);
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("Error", "" + error);
						loading_Animation.setVisibility(View.GONE);
						isLoading = false;
						swipeRefreshLayout.setRefreshing(false);
						recyclerView.setVisibility(View.GONE);
						errorWindow.setVisibility(View.VISIBLE);
						
						
					}
				});
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy
				(50000,
						0,
				        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return jsonObjectRequest;
		
		
	}
	
	/**
	 * Same flow as parseJSONObject but reads the "outOfStockProducts" array. Prices are kept as
	 * strings here, so non-numeric values do not throw.
	 */
	private void parseOutOfStockJSONObject(JSONObject response) {
		if (response == null || response.length() == 0) {
			if (outOfStocks == null || outOfStocks.size() == 0) {
				recyclerView.setVisibility(View.GONE);
				errorWindow.setVisibility(View.VISIBLE);
				
			} else {
				
				Toast.makeText(this, "No More Products", Toast.LENGTH_SHORT).show();
				
			}
			
		} else {
			
			try {
				
				JSONArray jsonArray = response.getJSONArray("outOfStockProducts");
				for (int i = 0; i < jsonArray.length(); i++) {
					OutOfStockModel outOfStockModel = new OutOfStockModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					outOfStockModel.setProductName(jsonObject.getString("productName"));
					outOfStockModel.setPrice(jsonObject.getString("productMrp"));
					outOfStockModel.setSellingPrice(jsonObject.getString("sellingPrice"));
					outOfStockModel.setProductCode(jsonObject.getString("sellerProductId"));
					outOfStockModel.setProductDescription(jsonObject.getString("productDescription"));
					// Moves the shared cursor to this item's id, so the next scroll-triggered
					// request continues after the last out-of-stock product.
					pagination = jsonObject.getString("sellerProductId");
					Uri uri = Uri.parse(jsonObject.getString("imageUrl"));
					uri = uri.buildUpon().build();
					
					outOfStockModel.setImageResource(uri.toString());
					outOfStocks.add(outOfStockModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				recyclerView.setVisibility(View.GONE);
				errorWindow.setVisibility(View.VISIBLE);
				
			}
			if (outOfStocks == null || outOfStocks.size() == 0) {
				recyclerView.setVisibility(View.GONE);
				errorWindow.setVisibility(View.VISIBLE);
				
			} else {
				adapter.notifyDataSetChanged();
				swipeRefreshLayout.setRefreshing(false);
			}
			
			
		}
		
		
	}
	
	/*
	In Active Stocks
	 */
	
	private void blockedRecyclerViewListing() {
		// Inactive-stock setup follows the same order as the other two, using inActiveData and
		// InactiveAdapter.
		inActiveData = new ArrayList<>();
		recyclerView.setHasFixedSize(true);
		linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		getBlockedData();
		
		/*
		Listener to load more data
		  */
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				if (!isLoading && isLastItemDisplaying(recyclerView)) {
					getBlockedData();
				}
			}
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}
		});
		adapter = new InactiveAdapter(this, inActiveData);
		recyclerView.setAdapter(adapter);
		
	}
	
	private void getBlockedData() {
		// Same loading guard, cleared by the callbacks of getBlockedDataServer.
		isLoading = true;
		requestQueue.add(getBlockedDataServer());
	}
	
	private JsonObjectRequest getBlockedDataServer() {
		final ProgressBar loading_Animation = findViewById(R.id.progressBar);
		loading_Animation.setVisibility(View.VISIBLE);
		Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
		// Inactive products come from the blockedByProvider listing, paged with the same session
		// id and index parameters.
		builder.path("application-json/android/user/supplier/products/listing/blockedByProvider");
		builder.appendQueryParameter("sessionId", sessionId);
		builder.appendQueryParameter("index", pagination);
		String getUrl = builder.build().toString();
		Log.d("In Stock Product List", ":" + getUrl.replace(Uri.encode(sessionId), "hidden"));
		JsonObjectRequest jsonObjectRequest =
				new JsonObjectRequest(Request.Method.GET, getUrl, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						loading_Animation.setVisibility(View.GONE);
						isLoading = false;
						swipeRefreshLayout.setRefreshing(false);
						recyclerView.setVisibility(View.VISIBLE);
						errorWindow.setVisibility(View.GONE);
						parseBlockedJSONObject(response);
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.v("Error", "" + error);
						loading_Animation.setVisibility(View.GONE);
						isLoading = false;
						swipeRefreshLayout.setRefreshing(false);
						recyclerView.setVisibility(View.GONE);
						errorWindow.setVisibility(View.VISIBLE);
						
						
					}
				});
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy
				(50000,
						0,
				        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		return jsonObjectRequest;
		
		
	}
	
	/**
	 * Reads the "inActiveProducts" array. Unlike the other two parsers, an empty response or a
	 * parse failure here only hides the list and does not show the error window.
	 */
	private void parseBlockedJSONObject(JSONObject response) {
		if (response == null || response.length() == 0) {
			if (inActiveData == null || inActiveData.size() == 0) {
				recyclerView.setVisibility(View.GONE);
				
			} else {
				
				Toast.makeText(this, "No More Products", Toast.LENGTH_SHORT).show();
				
			}
			
		} else {
			
			try {
				
				JSONArray jsonArray = response.getJSONArray("inActiveProducts");
				for (int i = 0; i < jsonArray.length(); i++) {
					InactiveModel inactiveModel = new InactiveModel();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					inactiveModel.setProductName(jsonObject.getString("productName"));
					// sellingPrice is read as an int, so a non-numeric value throws and stops the
					// page at that item.
					inactiveModel.setPrice(jsonObject.getInt("sellingPrice"));
					inactiveModel.setProductCode(jsonObject.getString("sellerProductId"));
					pagination = jsonObject.getString("sellerProductId");
					// The image URL is stored as received, without the Uri rebuild that the other
					// two parsers apply.
					inactiveModel.setImageResource(jsonObject.getString("imageUrl"));
					inactiveModel.setDescription(jsonObject.getString("productDescription"));
					inActiveData.add(inactiveModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				recyclerView.setVisibility(View.GONE);
				
			}
			if (inActiveData == null || inActiveData.size() == 0) {
				recyclerView.setVisibility(View.GONE);
				
			} else {
				adapter.notifyDataSetChanged();
				swipeRefreshLayout.setRefreshing(false);
				
			}
			
			
		}
		
		
	}
	
	
	/**
	 * Returns true only when the adapter has items and the last completely visible position is the
	 * final index. With 10 items, a fully visible position 9 gives true, while position 8, or
	 * NO_POSITION when no row is fully visible, gives false. An empty adapter returns false, so an
	 * empty list never triggers paging.
	 */
	private boolean isLastItemDisplaying(RecyclerView recyclerView) {
		if (recyclerView.getAdapter().getItemCount() != 0) {
			int lastVisibleItemPosition =
					((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
			if (lastVisibleItemPosition != RecyclerView.NO_POSITION
					&& lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
				return true;
		}
		
		return false;
	}
	
	@Override
	public void onClick(View v) {
		// Close ends the activity. Try again goes through the same reload as a swipe.
		if (v.getId() == R.id.close_button) {
			finish();
		} else if (v.getId() == R.id.try_again_button) {
			onRefresh();
		}
	}
	
	@Override
	public void onRefresh() {
		// Resetting the cursor to "0" makes the next request fetch the first page again instead of
		// continuing after the last loaded product.
		pagination = "0";
		String stockType = getIntent().getExtras().getString("stock_type");
		// Uses the same "stock_type" extra as getBundleData, so it clears exactly the list that
		// was created there.
		switch (stockType) {
			
			
			case "In Stock":
				// Clearing and notifying before the request empties the screen at once, so the
				// reloaded first page replaces the old rows rather than following them.
				inStockData.clear();
				adapter.notifyDataSetChanged();
				getData();
				break;
			case "Out of Stock":
				outOfStocks.clear();
				adapter.notifyDataSetChanged();
				getOutOfStockData();
				break;
			case "In Active Stock":
				inActiveData.clear();
				adapter.notifyDataSetChanged();
				getBlockedData();
				break;
			
		}
	}
}
