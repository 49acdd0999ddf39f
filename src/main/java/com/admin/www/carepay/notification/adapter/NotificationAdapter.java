/*
 * Binds a list of notification models to rows showing a message, a date and a one-letter icon, and
 * supports reordering and dismissing them. Touching a row's icon reports the holder to the drag
 * listener given at construction. Moves and dismissals change the same list the caller passed in
 * and then notify the RecyclerView. The holder switches its background while a row is selected and
 * clears it afterwards.
 */
package com.admin.www.carepay.notification.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.helper.ItemTouchHelperAdapter;
import com.admin.www.carepay.helper.ItemTouchHelperViewHolder;
import com.admin.www.carepay.helper.OnStartDragListener;
import com.admin.www.carepay.notification.model.NotificationModel;

import java.util.Collections;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyNotificationHolder> implements ItemTouchHelperAdapter {

    Context context;
    LayoutInflater inflater;
    List<NotificationModel> data;
    private final OnStartDragListener mDragStartListener;


    /**
     * The list is kept by reference, so removals and swaps made here also change the caller's
     * list.
     */
    public NotificationAdapter(Context context, List<NotificationModel> data, OnStartDragListener mDragStartListerner) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.mDragStartListener = mDragStartListerner;
    }

    @Override
    public MyNotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customView = inflater.inflate(R.layout.custom_notification_list, parent, false);
        return new MyNotificationHolder(customView);
    }

    @Override
    public void onBindViewHolder(final MyNotificationHolder holder, int position) {
        NotificationModel current = data.get(position);
        holder.notificationMsg.setText(current.getNotification());
        holder.date.setText(current.getDate());
        // The icon shows the model's stored character, turned into a one-character string.
        holder.icon.setText(String.valueOf(current.getFirstChar()));

        // A new touch listener is set on every bind and replaces the one left from the holder's
        // previous row, so it always reports the holder now showing this position.
        holder.icon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the initial press starts a drag. Returning false leaves the event
                // unconsumed, so the view still gets its normal touch handling.
                if (MotionEventCompat.getActionMasked(event) ==
                        MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onItemDismiss(int position) {
        // The item is removed before notifyItemRemoved so that getItemCount already matches when
        // the RecyclerView reacts.
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // swap exchanges just the two items. For adjacent positions such as 0 and 1 this equals a
        // move, but swapping 0 and 2 leaves item 1 in place.
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Holds the three text views looked up once per inflated row. It also serves as the
     * ItemTouchHelperViewHolder whose selected and cleared hooks change the row's background.
     */
    class MyNotificationHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemTouchHelperViewHolder {
        TextView notificationMsg;
        TextView icon, date;

        public MyNotificationHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            notificationMsg = (TextView) itemView.findViewById(R.id.notification_msg);
            icon = (TextView) itemView.findViewById(R.id.char_icon);
            date = (TextView) itemView.findViewById(R.id.notification_date);


        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onItemSelected() {
            // Light gray marks the row while it is selected.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Clearing back to transparent undoes the selected highlight once the interaction
            // ends.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
