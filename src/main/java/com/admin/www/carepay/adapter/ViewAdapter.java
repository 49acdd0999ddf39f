/*
 * Binds a list of ActionListing rows, each a title and an icon, into a RecyclerView and turns a
 * tap on a row into navigation. The tapped row's position, not its item, chooses which activity
 * starts, so the order of the list passed in decides what each row opens. The view holder is an
 * inner class and reads the adapter's context and shared preferences directly. Position 8 clears
 * the shared preferences, starts the login screen and finishes the current activity, which
 * requires the context to be an Activity.
 */
package com.admin.www.carepay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.Dashboard;
import com.admin.www.carepay.Login;
import com.admin.www.carepay.MyProductListing;
import com.admin.www.carepay.Orders;
import com.admin.www.carepay.Payments;
import com.admin.www.carepay.R;
import com.admin.www.carepay.model.ActionListing;
import com.admin.www.carepay.notification.SellerNotification;
import com.admin.www.carepay.redesign.Filter;

import java.util.Collections;
import java.util.List;

public class ViewAdapter extends RecyclerView.Adapter<ViewAdapter.MyViewHolder> {
    /**
     * The constructor always replaces this default, so the given list must be mutable for delete
     * to work.
     */
    List<ActionListing> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private SharedPreferences sharedPreferences;

    public ViewAdapter(Context context, List<ActionListing> data, SharedPreferences sharedPreferences) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.sharedPreferences = sharedPreferences;
    }

    /**
     * Notifying only the removed slot lets RecyclerView animate it; every later row moves up one
     * place, which also changes which activity it opens in ActivityStarter.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.custom_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ActionListing actionListing = data.get(position);
        holder.title.setText(actionListing.getTitle());
        holder.icon.setImageResource(actionListing.getIcon());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        ImageView icon;

        public MyViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            title = (TextView) itemView.findViewById(R.id.text_list);
            icon = (ImageView) itemView.findViewById(R.id.image_list);
        }

        @Override
        public void onClick(View v) {
            // The row's position at tap time picks the destination.
            ActivityStarter(getPosition());
        }

        public void ActivityStarter(int i) {
            // Positions 5, 7 and anything above 8 have no case, so tapping those rows does
            // nothing.
            switch (i) {
                case 0:
                    context.startActivity(new Intent(context, Dashboard.class));
                    break;
                case 1:
                    context.startActivity(new Intent(context, Orders.class));
                    break;
                case 2:
                    context.startActivity(new Intent(context, MyProductListing.class));
                    break;
                case 3:
                    context.startActivity(new Intent(context, Payments.class));
                    break;
                case 4:
                    context.startActivity(new Intent(context, SellerNotification.class));
                    break;
                case 6:
                    // The Filter screen is started with the report_type extra set to "Review
                    // Report".
                    context.startActivity(new Intent(context, Filter.class).putExtra("report_type", "Review Report"));
                    break;
                case 8: {
                    // clear() then apply() removes every key in this preferences file, written
                    // asynchronously, before the login screen starts.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.clear();
                    editor.apply();
                    Intent intent = new Intent(context, Login.class);
                    // CLEAR_TOP removes activities above an existing Login instance in the task;
                    // finishing the current activity after that keeps it off the back stack, and
                    // the cast throws ClassCastException if the context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                    break;
                }
            }
        }
    }

}
