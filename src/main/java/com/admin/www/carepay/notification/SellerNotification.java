/*
 * Shows a screen of notifications built from fixed in-code arrays, in a vertical list whose rows
 * can be dragged and dismissed. onCreate sets up the toolbar and then builds the list. The adapter
 * gets this activity as its drag listener. When a row's icon is pressed, the adapter calls back
 * into onStartDrag, which hands the row to the ItemTouchHelper created alongside the adapter. That
 * helper must exist before any touch arrives, which holds because both are built in the same setup
 * method.
 */
package com.admin.www.carepay.notification;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;

import com.admin.www.carepay.R;
import com.admin.www.carepay.helper.OnStartDragListener;
import com.admin.www.carepay.helper.SimpleItemTouchHelperCallback;
import com.admin.www.carepay.notification.adapter.NotificationAdapter;
import com.admin.www.carepay.notification.model.NotificationModel;

import java.util.ArrayList;
import java.util.List;

public class SellerNotification extends AppCompatActivity implements OnStartDragListener {

    private RecyclerView recyclerView;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_notification);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only after setSupportActionBar has run, so these
        // calls must stay after it.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Notification");

        showRecyclerViewNotification();
    }

    private void showRecyclerViewNotification() {

        recyclerView = (RecyclerView) findViewById(R.id.notification);
        // The activity is passed twice: once as the Context for inflating rows and once as the
        // OnStartDragListener the adapter calls on touch.
        final NotificationAdapter adapter = new NotificationAdapter(this, getNotifyData(), this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The callback receives the adapter, which implements onItemMove and onItemDismiss from
        // ItemTouchHelperAdapter, so gestures handled by the helper end up changing the adapter's
        // list.
        SimpleItemTouchHelperCallback callback =
                new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Reached from the adapter's icon touch listener on ACTION_DOWN, so a drag starts from the
        // icon without a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_seller_notification, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow enabled in onCreate closes this screen and returns to whatever activity is
        // beneath it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private List<NotificationModel> getNotifyData() {
        List<NotificationModel> modeList = new ArrayList<>();
        String[] notification = {"Welcome to marketly", "How to use marketly store?", "24X7 Helpline - 5550100000"};
        String[] date = {"12/02/2016", "12/02/2016", "12/02/2016"};
        int[] color = {R.color.color_q, R.color.color_w, R.color.color_e, R.color.color_r,
                R.color.color_t, R.color.color_y, R.color.color_q, R.color.color_w,
                R.color.color_e, R.color.color_r, R.color.color_t, R.color.color_w,
                R.color.color_r};
        // The loop length comes from the message array, and date and color are read at the same
        // index, so those arrays must have at least as many entries; with three messages, only the
        // first three colors are used.
        for (int i = 0; i < notification.length; i++) {
            NotificationModel model = new NotificationModel();
            model.setNotification(notification[i]);
            model.setDate(date[i]);
            // The first character becomes the row's letter icon; for example, "Welcome to
            // marketly" gives 'W'.
            model.setFirstChar(notification[i].toCharArray()[0]);
            model.setColor(color[i]);
            modeList.add(model);
        }
        return modeList;
    }

}
