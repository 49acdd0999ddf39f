/*
 * Shows reviews for a date range given in the launching intent and loads them page by page from a
 * JSON web service. onCreate wires the close and try-again buttons, getAllReference reads the
 * range and sets up the list and its adapter, and inflateReviewRecycler then queues the first GET
 * request. Each response is parsed into ReviewModel entries appended to dataModel, and the comment
 * id of the last one is kept in nextList and sent with the next request. Further pages are
 * requested when scrolling stops at the last row or when try again is tapped, while the callbacks
 * switch the progress bar, error panel and list on and off.
 */
package com.admin.www.carepay.rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import com.admin.www.carepay.rating.adapter.ReviewAdapter;
import com.admin.www.carepay.rating.model.ReviewModel;
import com.admin.www.carepay.utils.Converter;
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

public class Review extends AppCompatActivity implements Keys.Review, Keys.LoginKeys, View.OnClickListener {

    private LinearLayout notification;
    private LinearLayout errorWindow;
    private SharedPreferences sharedPreferences;
    /**
     * Paging cursor sent as the commentId parameter: "0" for the first page, afterwards the
     * commentid of the last review parsed.
     */
    private String nextList="0";
    private Button tryAgainButton;
    RequestQueue requestQueue=VolleySingleton.getsInstance().getMyRequestQueue();
    private Converter converter;

    private LinearLayoutManager linearLayoutManager;
    private RecyclerView reviewRecycler;
    private List<ReviewModel> dataModel;
    private RecyclerView.Adapter adapter;
    ImageView close_button;
    private String sessionId;
    private TextView review_count;
    private String mStartDate;
    private String mStartMonth;
    private String mStartYear;
    private String mEndDate;
    private String mEndMonth;
    private String mEndYear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        notification = (LinearLayout) findViewById(R.id.notification_icon_in_stock);
        errorWindow = (LinearLayout) findViewById(R.id.network_error_message);
        tryAgainButton = (Button) findViewById(R.id.try_again_button);
        review_count = (TextView)findViewById(R.id.review_count);
        tryAgainButton.setOnClickListener(this);
        close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);

        // Must run before inflateReviewRecycler, which needs the dates, the converter, dataModel
        // and the adapter set here.
        getAllReference();
        inflateReviewRecycler();
    }

    // Reference of views
    private void getAllReference() {

        // The intent must carry extras holding all six date parts as strings; without extras,
        // getExtras returns null and the next line throws.
        Bundle extras = getIntent().getExtras();
        mStartDate = extras.getString("START_DATE");
        mStartMonth = extras.getString("START_MONTH");
        mStartYear = extras.getString("START_YEAR");
        mEndDate = extras.getString("END_DATE");
        mEndMonth = extras.getString("END_MONTH");
        mEndYear = extras.getString("END_YEAR");

        converter=new Converter();
        reviewRecycler = (RecyclerView)findViewById(R.id.store_reviews);
        dataModel=new ArrayList<>();
        reviewRecycler.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        reviewRecycler.setLayoutManager(linearLayoutManager);
        reviewRecycler.setItemAnimator(new DefaultItemAnimator());
        // Loads the next page only when scrolling has come to rest and the final row is fully on
        // screen, so a fling past the end triggers one request rather than many.
        reviewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemDisplaying(recyclerView)) {
                    getData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The adapter reads the same dataModel list that parseJSONObject appends to, so a notify
        // is enough to show new pages.
        adapter=new ReviewAdapter(this,dataModel);
        reviewRecycler.setAdapter(adapter);
    }

    private void getData()
    {
        // inflateReviewRecycler already queues the request
        inflateReviewRecycler();
    }

    private JsonObjectRequest inflateReviewRecycler()
    {
        // Shown for every request and hidden again in both the success and the error callback.
        final ProgressBar loading = (ProgressBar)findViewById(R.id.progressBar);
        loading.setVisibility(View.VISIBLE);

        sharedPreferences=getSharedPreferences("loginPreferences", Context.MODE_PRIVATE);
        // Falls back to the text "Null" when no session id has been stored.
        String sessionId=sharedPreferences.getString("sessionID","Null");

        Uri.Builder builder=Uri.parse("http://203.0.113.10/").buildUpon();
        builder.path("application-json/android/user/supplier/subscribers/reviews");
        builder.appendQueryParameter("sessionId",sessionId);
        builder.appendQueryParameter("commentId",nextList);
        // Dates are sent as year, converted month and day joined by hyphens; the end date also
        // carries the time 23:59:59, the last second of that day.
        builder.appendQueryParameter("startDate",mStartYear + "-" + converter.getMonth(mStartMonth) + "-" + mStartDate);
        builder.appendQueryParameter("endDate",mEndYear + "-" + converter.getMonth(mEndMonth) + "-" + mEndDate + " 23:59:59");
        Uri reviewUri=builder.build();
        String insertURL=reviewUri.toString();
        Log.v("Vendor Review",":"+reviewUri.getPath());

        RequestQueue myRequestQueue= VolleySingleton.getsInstance().getMyRequestQueue();
        // Volley runs these listeners on the main thread, which is why they can change views
        // directly.
        JsonObjectRequest myRequest=new JsonObjectRequest(Request.Method.GET, insertURL, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loading.setVisibility(View.GONE);
                errorWindow.setVisibility(View.GONE);
                reviewRecycler.setVisibility(View.VISIBLE);
                parseJSONObject(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.setVisibility(View.GONE);
                errorWindow.setVisibility(View.VISIBLE);
                reviewRecycler.setVisibility(View.GONE);
                Log.v("Error",""+error);
            }
        });

        myRequestQueue.add(myRequest);
        // 50000 ms timeout with zero retries, so a failed or slow request goes straight to the
        // error panel.
        myRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        return myRequest;
    }

    private void parseJSONObject(JSONObject response) {
        // An empty or missing body is treated like a failure and shows the error panel.
        if (response == null || response.length() == 0) {
            errorWindow.setVisibility(View.VISIBLE);
        }
        else {
            try {
                JSONArray jsonArray = response.getJSONArray("reviewList");

                // Total after this page is added: with 10 reviews already listed and 5 in the
                // response, the counter shows 15.
                review_count.setText(String.valueOf(dataModel.size() + jsonArray.length()));
                for (int i=0;i<jsonArray.length();i++)
                {
                    ReviewModel model=new ReviewModel();
                    JSONObject jsonObject=jsonArray.getJSONObject(i);

                    // Overwritten on every entry, so after the loop it holds the id of the page's
                    // last review for the next request.
                    nextList=jsonObject.getString("commentid");
                    model.setCustomerName(jsonObject.getString("firstname"));
                    model.setCustomerImage(jsonObject.getString("imageurl"));
                    model.setReviewText(jsonObject.getString("comment"));
                    model.setReviewITime(jsonObject.getString("timestamp"));
                    dataModel.add(model);
                }
            } catch (JSONException e) {
                errorWindow.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            // An empty list after parsing, for example a first page with no reviews, shows the
            // error panel instead of refreshing the adapter.
            if (dataModel == null || dataModel.size() == 0) {
                errorWindow.setVisibility(View.VISIBLE);
            }
            else {
                adapter.notifyDataSetChanged();
            }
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
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Settings is consumed here; home finishes the activity but still passes the item on
            // to the superclass.
            return true;
        }
        else if (id==android.R.id.home)
        {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.close_button) {
            finish();
        }
        else if (v.getId()==R.id.try_again_button) {
            getData();
        }
    }

    /**
     * True only when the adapter has rows and the last completely visible position is the final
     * index: with 10 rows, position 9 fully on screen gives true, while a partly visible row 9
     * gives false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }
}
