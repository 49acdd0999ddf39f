/*
 * Binds a list of OrderModel entries to order rows in a RecyclerView and handles taps on each row.
 * onBindViewHolder fills the name, address, id, payment text, amount, date and a colour-coded
 * status from the model at that position. The view holder's click handler reads the model at the
 * holder's current position when the tap happens. It then opens the order's product list, shows a
 * customer popup with SMS, tracking and call actions, or opens an OrderActionDialog through the
 * supplied FragmentManager. The context must be an Activity, because the popup casts it to one to
 * reach its layout inflater.
 */
package com.admin.www.carepay.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.dialog.OrderActionDialog;
import com.admin.www.carepay.model.OrderModel;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.orderproducts.OrderProductList;
import com.admin.www.carepay.tracking.TrackingActivity;
import com.android.volley.toolbox.ImageLoader;

import java.util.Collections;
import java.util.List;

public class AdapterOrderData extends RecyclerView.Adapter<AdapterOrderData.MyViewHolder> {

    /**
     * Starts as an immutable empty list. The constructor replaces it with the caller's list and
     * uses that list directly, so the caller's later changes show up after a notify call.
     */
    List<OrderModel> data = Collections.emptyList();
    private Context context;
    private FragmentManager fragmentManager;

    public AdapterOrderData(Context context, List<OrderModel> data, FragmentManager fragmentManager) {
        this.context = context;
        this.data = data;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_order_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        OrderModel model = data.get(position);
        holder.customerName.setText(model.getCustomerName().trim());
        holder.deliveryAddress.setText(model.getDeliveryAddress().trim());
        holder.orderId.setText(model.getOrderId());
        // Payment fields hold the literal text "null" when no value came in, and that case reads
        // as Cash On Delivery; otherwise status and mode are joined without a separator, e.g.
        // "Paid" and "Online" give "PaidOnline".
        if(model.getPaymentMode().equals("null")) holder.paymentModeText.setText("Cash On Delivery");
        else
        {
            holder.paymentModeText.setText(model.getPaymentStatus() + model.getPaymentMode());
        }
        // Both branches build the same text, so the amount looks the same for every payment
        // status, e.g. 250 shows as the rupee sign, a space and 250.
        if (model.getPaymentStatus().equals("null")) {
            holder.orderAmount.setText("\u20b9" + " " + model.getOrderAmount());
        }else
        {
            holder.orderAmount.setText("\u20b9" + " " + model.getOrderAmount());
        }
        holder.orderDate.setText(model.getDateTime());
        String orderStatus = model.getOrderStatus();
        Log.v("status", orderStatus);
        // Only the four known statuses set a background and label; any other value leaves whatever
        // an earlier row set on this recycled holder.
        if (orderStatus.equals("active")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.ad_button);
            holder.status.setBackground(drawable);
            holder.status_text.setText(orderStatus.toUpperCase());
        } else if (orderStatus.equals("outForDelivery")) {
            Drawable drawable = context.getResources().getDrawable(android.R.drawable.presence_away);
            holder.status.setBackground(drawable);
            holder.status_text.setText(orderStatus.toUpperCase());
        } else if (orderStatus.equals("delivered")) {
            Drawable drawable = context.getResources().getDrawable(android.R.drawable.presence_online);
            holder.status.setBackground(drawable);
            holder.status_text.setText(orderStatus.toUpperCase());
        }
        else if (orderStatus.equals("cancelled")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.red_button);
            holder.status.setBackground(drawable);
            holder.status_text.setText(orderStatus.toUpperCase());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner class, not a static one, so it reads the adapter's data, context and
     * fragmentManager.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        TextView customerName;
        TextView deliveryAddress;
        TextView orderId;
        ImageView productPic;
        TextView status;
        TextView orderDate;
        ImageView productList;
        ImageView customerDetails;
        TextView orderAmount;
        TextView paymentModeText;
        TextView status_text;


        public MyViewHolder(View itemView) {
            super(itemView);
            // The whole row is clickable as well; its clicks arrive in onClick carrying the root
            // view's id.
            itemView.setOnClickListener(this);
            customerName = (TextView) itemView.findViewById(R.id.customer_name);
            deliveryAddress = (TextView) itemView.findViewById(R.id.product_price);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            productPic = (ImageView) itemView.findViewById(R.id.product_image);
            status = (TextView) itemView.findViewById(R.id.status);
            orderDate = (TextView) itemView.findViewById(R.id.date);
            productList = (ImageView) itemView.findViewById(R.id.product_list);
            customerDetails = (ImageView) itemView.findViewById(R.id.customer_details);
            orderAmount = (TextView) itemView.findViewById(R.id.order_amount);
            paymentModeText = (TextView) itemView.findViewById(R.id.payment_mode);
            status_text = (TextView)itemView.findViewById(R.id.status_text);
            productList.setOnClickListener(this);
            customerDetails.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // getPosition is read at click time, so the model matches whatever row this holder
            // shows now.
            switch (v.getId()) {
                case R.id.product_list:
                    OrderModel model = data.get(getPosition());
                    Intent intent = new Intent(context, OrderProductList.class);
                    intent.putExtra("orderId",model.getOrderId());
                    context.startActivity(intent);


                    break;
                case R.id.customer_details:
                    showProfile();
                    break;
                // Row clicks reach this case when the root of the row layout carries this id.
                case R.id.custom_order_list:
                    showEditDialog();
                    break;

            }
        }

        private void showEditDialog() {
            OrderModel model = data.get(getPosition());
            // The dialog gets the customer's contact, order id and name and is shown through the
            // adapter's fragment manager under a fixed tag.
            OrderActionDialog orderActionDialog = OrderActionDialog.newInstance("Select Your Choice");


            orderActionDialog.setData(model.getCustomerContact(),model.getOrderId(),model.getCustomerName());
            orderActionDialog.show(fragmentManager, "fragment_edit_name");
        }
        public void showProfile() {
            // The cast requires the adapter's context to be an Activity; any other Context throws
            // ClassCastException here.
            Activity activity = (Activity) context;
            // current is captured once, so the SMS and call buttons act on this order even if the
            // list changes while the popup is open. The tracking button looks up the position
            // again when clicked.
            final OrderModel current = data.get(getPosition());
            String customerName = current.getCustomerName();
            String customerAddress = current.getDeliveryAddress();
            final String customerImageUrl = current.getCustomerImageUrl();
            final String mobileNumber = current.getCustomerContact();
            String infoDate = current.getDateTime();
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.customer_details_popup, null);
            final ImageView callCustomerView = (ImageView) view.findViewById(R.id.call_customer);
            ImageView trackingView =(ImageView)view.findViewById(R.id.tracking);
            ImageView mailView = (ImageView)view.findViewById(R.id.mail);
            mailView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = current.getCustomerContact();
                    // fromParts builds an sms: URI around the number, and ACTION_VIEW lets a
                    // messaging app open a conversation with it.
                    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null));
                    context.startActivity(sendIntent);
                }
            });

            trackingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderModel model = data.get(getPosition());
                    Intent tracking_Intent = new Intent(context,TrackingActivity.class);

                    // Store coordinates go under the keys "lat" and "lang", and the tracking
                    // screen has to read them under the same names.
                    tracking_Intent.putExtra("lat",model.getStoreLatitude());
                    tracking_Intent.putExtra("lang",model.getStoreLongitude());
                    context.startActivity(tracking_Intent);

                }
            });

            callCustomerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL places the call directly instead of opening the dialer, which is
                    // why CALL_PHONE is checked before starting it.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + current.getCustomerContact()));
                    // without the call permission the click does nothing
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(intent);
                }
            });

            TextView customer_name = (TextView) view.findViewById(R.id.customer_name);
            TextView customer_address = (TextView) view.findViewById(R.id.customer_address);
            final ImageView profileImage = (ImageView) view.findViewById(R.id.profile_image);

            customer_address.setText(customerAddress);
            customer_name.setText(customerName.toString());
            // An empty URL skips the load and keeps the layout's image. Otherwise the default
            // image id 0 sets no placeholder, and ic_profile is shown if the load fails.
            if (!customerImageUrl.equals("")) {
                VolleySingleton.getsInstance().getImageLoader().get(customerImageUrl,
                        ImageLoader.getImageListener(profileImage, 0, R.drawable.ic_profile));

            }
            // No buttons are set on this dialog; it stays cancelable by default, so back closes
            // it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(view);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
