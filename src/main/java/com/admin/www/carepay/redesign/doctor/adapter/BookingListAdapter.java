/*
 * Shows a list of booking records in a RecyclerView, one row per record. onCreateViewHolder
 * inflates the row layout, the holder looks up its views once, and onBindViewHolder fills in the
 * supplier name, booking time and booking date for each position.
 */
package com.admin.www.carepay.redesign.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.redesign.doctor.model.BookingListModel;

import java.util.List;

public class BookingListAdapter extends RecyclerView.Adapter<BookingListAdapter.BookingListViewHolder> {
    private LayoutInflater inflater;
    /**
     * The caller's list is stored as given, not copied, and both getItemCount and onBindViewHolder
     * read it on every call. If the caller changes the list, it must notify the adapter so the
     * rows match the new contents.
     */
    private List<BookingListModel> data;
    private Context context;

    public BookingListAdapter(Context context,List<BookingListModel>data){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }
    @Override
    public BookingListAdapter.BookingListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the row's root layout params be resolved against it.
        View view = inflater.inflate(R.layout.row_booking_list,parent,false);
        return new BookingListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BookingListAdapter.BookingListViewHolder holder, int position) {
        // position ranges from 0 to getItemCount() - 1, so with three bookings the positions are
        // 0, 1 and 2.
        BookingListModel model = data.get(position);

        holder.doctorNameText.setText(model.getSupplierName());
        holder.bookingTimeText.setText(model.getBookingTime());
        holder.bookingDateText.setText(model.getBookingDate());
    }

    @Override
    public int getItemCount() {

        return data.size();
    }


    public class BookingListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView doctorNameText, bookingTimeText, bookingDateText;
        private ImageView doctorLogo;



        public BookingListViewHolder(View view){

            super(view);

            // The views are looked up once per holder, so rebinding a recycled row only calls
            // setText and does not search the view tree again.
            doctorNameText = (TextView)view.findViewById(R.id.doctor_name);
            bookingTimeText = (TextView)view.findViewById(R.id.booking_time);
            bookingDateText = (TextView)view.findViewById(R.id.booking_date);
            doctorLogo = (ImageView)view.findViewById(R.id.doctor_logo);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
