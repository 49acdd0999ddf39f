/*
 * Lists cancelled orders in a RecyclerView with customer name, order id, cancellation date and
 * amount, plus two icon buttons per row. The product-list icon opens OrderProductList with the
 * order id. The customer icon opens a dialog built from customer_details_popup that shows address,
 * name and a profile image fetched by the Volley image loader, with buttons to text, call or open
 * tracking. Handlers look up the row's model by its current position in the shared data list at
 * click time, and the dialog casts the context to Activity, so the adapter needs an Activity
 * context.
 */
package com.admin.www.carepay.adapter.fragmentadapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.model.fragmentmodel.OrderCancelledModel;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.orderproducts.OrderProductList;
import com.admin.www.carepay.tracking.TrackingActivity;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class OrderCancelledAdapter extends RecyclerView.Adapter<OrderCancelledAdapter.OrderCancelledViewHolder> {
    /**
     * Package-private so the inner holder reads context and data directly.
     */
    Context context;
    List<OrderCancelledModel> data;

    public OrderCancelledAdapter(Context context, List<OrderCancelledModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public OrderCancelledViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cancelled_list,parent,false);
        return new OrderCancelledViewHolder(view);
    }

    @Override
    public void onBindViewHolder( OrderCancelledViewHolder holder, int position) {
        OrderCancelledModel model = data.get(position);
        holder.customerName.setText(model.getCustomerName());
        holder.orderId.setText(model.getOrderId());
        holder.cancelDate.setText(model.getCancelDate());
        holder.orderAmount.setText(model.getOrderAmount());
        String imageUrl = model.getCustomerImage();

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class OrderCancelledViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView customerName;
        TextView orderId;
        TextView cancelDate;
        ImageView productList;
        ImageView customerDetails;
        TextView orderAmount;
        public OrderCancelledViewHolder(View itemView) {
            super(itemView);
            customerName = (TextView) itemView.findViewById(R.id.product_name);
            orderId = (TextView) itemView.findViewById(R.id.order_id);
            cancelDate = (TextView) itemView.findViewById(R.id.cancelled_date);
            productList = (ImageView) itemView.findViewById(R.id.product_list);
            customerDetails = (ImageView) itemView.findViewById(R.id.customer_details);
            orderAmount = (TextView) itemView.findViewById(R.id.cancel_order_amount);
            // Only these two icons are registered, so onClick receives only their ids.
            productList.setOnClickListener(this);
            customerDetails.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Dispatches on the id of the clicked view.
            switch (v.getId()){
                case R.id.action_dots:
                    final PopupMenu popupMenu = new PopupMenu(context,v);
                    popupMenu.inflate(R.menu.menu_action_order_complete);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.customer_details:
                                    showProfile();
                                    break;
                                case R.id.list:
                                    // The position is read when the menu item is chosen, not when
                                    // the menu opened.
                                    OrderCancelledModel model = data.get(getPosition());
                                    Intent intent = new Intent(context, OrderProductList.class);
                                    intent.putExtra("orderId",model.getOrderId());
                                    context.startActivity(intent);
                                    break;
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                    break;

                case R.id.customer_details:
                    showProfile();
                    break;

                case R.id.product_list:
                    // Looking up the model at click time matches the order id to the row currently
                    // shown; it is passed under the key "orderId".
                    OrderCancelledModel model = data.get(getPosition());
                    Intent intent = new Intent(context, OrderProductList.class);
                    intent.putExtra("orderId",model.getOrderId());
                    context.startActivity(intent);
                    break;
            }
        }

        /**
         * Builds and shows a new dialog on each call; the layout is inflated with a null parent
         * because the dialog becomes its parent.
         */
        public void showProfile(){
            Activity activity = (Activity) context;
            // The final reference keeps the dialog buttons tied to this customer even if the row
            // is later rebound.
            final OrderCancelledModel current = data.get(getPosition());
            final String customerName = current.getCustomerName();
            String customerAddress = current.getDeliveryAddress();
            String customerImage =  current.getCustomerImage();
            String customerContact = current.getCustomerContactNumber();

            View view = activity.getLayoutInflater().inflate(R.layout.customer_details_popup,null);

            ImageView callCustomer = (ImageView) view.findViewById(R.id.call_customer);
            ImageView tracking = (ImageView) view.findViewById(R.id.tracking);
            ImageView mail = (ImageView) view.findViewById(R.id.mail);

            mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String customerContact = current.getCustomerContactNumber();
                    // Uri.fromParts("sms", number, null) builds an sms: URI that ACTION_VIEW hands
                    // to a messaging app; nothing is sent by this code.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", customerContact,null)));
                }
            });
            tracking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderCancelledModel model = data.get(getPosition());
                    Intent intent = new Intent(context, TrackingActivity.class);
                    // The tracking screen is started with no extras.
                    context.startActivity(intent);
                }
            });

            callCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_CALL dials directly and needs the CALL_PHONE runtime permission;
                    // without it the click returns silently and no permission prompt is shown.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + current.getCustomerContactNumber()));
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(intent);
                }
            });


            TextView address = (TextView) view.findViewById(R.id.customer_address);
            TextView name = (TextView) view.findViewById(R.id.customer_name);
            final ImageView profileImage = (ImageView) view.findViewById(R.id.profile_image);

            address.setText(customerAddress);
            // toString returns the same string and throws NullPointerException if the name is
            // null.
            name.setText(customerName.toString());
            // A null image string throws here; an empty one skips loading, so the layout's own
            // image stays.
            if (!customerImage.equals("")){
                // Resource 0 means no image while loading; ic_profile is shown if the fetch fails.
                VolleySingleton.getsInstance().getImageLoader().get(customerImage,
                        ImageLoader.getImageListener(profileImage, 0, R.drawable.ic_profile));
            }
            // The dialog is built on the adapter's context and shown at once.
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setView(view);
            AlertDialog dialog = alert.create();
            dialog.show();
        }
    }
}
