/*
 * Shows each customer from a supplied list as a RecyclerView row with name, address, registration
 * date and a profile image, and lets the row's button phone that customer. Binding and click
 * handling both read the caller's list, the first by bind position and the second by the holder's
 * position when the tap happens. getItemCount follows the list's size.
 */
package com.admin.www.carepay.customer.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.customer.model.MyCustomerModel;
import com.admin.www.carepay.jkeys.Keys;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomerSuggestionAdapter extends RecyclerView.Adapter<CustomerSuggestionAdapter.MyViewHolder> implements Keys.LoginKeys {

    /**
     * Holds the caller's list by reference, so changes the caller makes show up once the
     * RecyclerView rebinds.
     */
    private List<MyCustomerModel> myCustomerData;
    private Context context;
    private SharedPreferences sharedPreferences;

    public CustomerSuggestionAdapter(Context context, List<MyCustomerModel> myCustomerData) {
        this.context = context;
        this.myCustomerData = myCustomerData;

        sharedPreferences=context.getSharedPreferences("loginPreferences",Context.MODE_PRIVATE);
    }

    /**
     * Looks up the row's views once per inflated row, so rebinding only sets values; it also
     * handles clicks on the row's call button.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView customerName, customer_address, customer_register_date;
        private ImageView customerProfile;
        private Button sendInvitation;

        public MyViewHolder(View itemView) {
            super(itemView);

            customerName = (TextView) itemView.findViewById(R.id.customer_name);
            customerProfile = (ImageView) itemView.findViewById(R.id.customer_image);
            customer_register_date = (TextView) itemView.findViewById(R.id.register_date);
            customer_address = (TextView) itemView.findViewById(R.id.customer_address);
            sendInvitation = (Button) itemView.findViewById(R.id.call_customer);

            sendInvitation.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.call_customer) {
                // The position is read when the tap happens rather than captured at bind time, so
                // a recycled holder dials the customer it currently shows.
                MyCustomerModel myCustomerModel = myCustomerData.get(getPosition());

                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + myCustomerModel.getCustomerNumber()));

                // If CALL_PHONE is not granted, the tap does nothing: no call starts and no
                // permission request is made.
                int checkPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);

                if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(callIntent);
                }
            }
        }
    }


    @Override
    public CustomerSuggestionAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_suggestion_row, parent, false);

        return new CustomerSuggestionAdapter.MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        MyCustomerModel model = myCustomerData.get(position);

        holder.customerName.setText(model.getCustomerName());
        holder.customer_address.setText(model.getCustomerAddress());
        holder.customer_register_date.setText(model.getCustomerRegisterDate());

        String imageUrl=model.getCustomerImage();

        // A customer with no picture carries the literal text "null" here, and that row gets the
        // bundled placeholder drawable. Setting the drawable explicitly also replaces an image
        // left over from the row's previous customer.
        if(!imageUrl.equals("null")){
            Picasso.with(context).load(imageUrl).into(holder.customerProfile);
        }else{
            holder.customerProfile.setImageResource(R.drawable.slide_1);
        }
    }


    @Override
    public int getItemCount() {
        return myCustomerData.size();
    }
}
