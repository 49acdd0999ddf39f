/*
 * Renders each customer in a supplied list as a RecyclerView row with name, address, registration
 * date and a text avatar holding the first character of the name, plus an image that dials the
 * customer when tapped. Binding indexes the caller's list by bind position, and the click handler
 * indexes it by the holder's position when the tap happens.
 */
package com.admin.www.carepay.customer.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.customer.model.MyCustomerModel;

import java.util.List;

public class MyCustomerAdapter extends RecyclerView.Adapter<MyCustomerAdapter.MyViewHolder> {

    private List<MyCustomerModel> myCustomerData;
    private Context context;

    public MyCustomerAdapter(Context context, List<MyCustomerModel> myCustomerData) {
        this.context = context;
        this.myCustomerData = myCustomerData;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * customerProfile is a TextView because the avatar is a single letter, not a picture.
         */
        private TextView customerName, customerProfile, customer_address, customer_register_date;
        private ImageView sendInvitation;

        public MyViewHolder(View itemView) {
            super(itemView);

            customerName = (TextView) itemView.findViewById(R.id.customer_name);
            customerProfile = (TextView) itemView.findViewById(R.id.char_icon);
            customer_register_date = (TextView) itemView.findViewById(R.id.register_date);
            customer_address = (TextView) itemView.findViewById(R.id.address);
            sendInvitation = (ImageView) itemView.findViewById(R.id.call_customer);

            sendInvitation.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.call_customer) {
                // The customer is looked up when the tap happens, so a recycled holder calls the
                // customer it now displays.
                MyCustomerModel myCustomerModel = myCustomerData.get(getPosition());

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + myCustomerModel.getCustomerNumber()));

                // If CALL_PHONE is not granted, the tap is ignored, and this adapter never asks
                // for the permission.
                int checkPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);

                if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(callIntent);
                }

            }
        }
    }


    @Override
    public MyCustomerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_customer_row, parent, false);

        return new MyCustomerAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        MyCustomerModel model = myCustomerData.get(position);

        holder.customerName.setText(model.getCustomerName());
        holder.customer_address.setText(model.getCustomerAddress());
        holder.customer_register_date.setText(model.getCustomerRegisterDate());

        // Only the first char of the name is used, e.g. "Alpha" gives "A". An empty name would
        // throw StringIndexOutOfBoundsException, so names must be non-empty.
        String letter = String.valueOf(model.getCustomerName().charAt(0));

        holder.customerProfile.setText(letter);
    }


    @Override
    public int getItemCount() {
        return myCustomerData.size();
    }
}
