/*
 * Shows completed orders in a RecyclerView, one row per OrderCompleteModel, binding customer name,
 * order id, amount and date. Each row's product-list icon, customer-details icon and three-dot
 * menu are wired in the view holder, which reads the row's model from the shared list by the
 * holder's position at click time. A product-list action starts OrderProductList with the order
 * id. A customer-details action opens a dialog with the customer's name, address and picture and
 * buttons to send a text, place a call or open TrackingActivity. The list is held by reference, so
 * changes the caller makes to it are read on the next bind or click.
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
import com.admin.www.carepay.model.fragmentmodel.OrderCompleteModel;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.orderproducts.OrderProductList;
import com.admin.www.carepay.tracking.TrackingActivity;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class OrderCompletedAdapter extends RecyclerView.Adapter<OrderCompletedAdapter.OrderCompleteViewHolder> {

    /**
     * Used to start activities and to build the popup menu and dialog.
     */
    private Context context;
    /**
     * Kept as the caller's list, not a copy; getItemCount and every click read it directly.
     */
    private List<OrderCompleteModel> data;

    /**
     * The context must be an Activity, because showProfile casts it to one.
     */
    public OrderCompletedAdapter(Context context, List<OrderCompleteModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public OrderCompletedAdapter.OrderCompleteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_order_completed_list, parent, false);
        return new OrderCompleteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderCompletedAdapter.OrderCompleteViewHolder holder, int position) {
        // The position comes from RecyclerView and lies in 0 to getItemCount() - 1.
        OrderCompleteModel current = data.get(position);

        holder.customerName.setText(current.getCustomerName());
        holder.orderId.setText(current.getOrderId());
        holder.orderAmount.setText(current.getOrderAmount());
        holder.orderDate.setText(current.getOrderDate());

        String imageUrl = current.getCustomerImage();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Inner rather than static so its click handlers can read the adapter's data and context.
     */
    class OrderCompleteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView customerName, orderId, orderDate, orderAmount;
        ImageView productList, customerDetails, actionButton;

        public OrderCompleteViewHolder(View v) {
            super(v);
            customerName = (TextView) v.findViewById(R.id.customer_name);
            orderId = (TextView) v.findViewById(R.id.order_id);
            orderDate = (TextView) v.findViewById(R.id.order_date);
            actionButton = (ImageView) v.findViewById(R.id.action_dots);
            productList = (ImageView) v.findViewById(R.id.product_list);
            customerDetails = (ImageView) v.findViewById(R.id.customer_details);
            orderAmount = (TextView) v.findViewById(R.id.complete_order_amount);

            // All three icons share this holder as listener; onClick tells them apart by view id.
            productList.setOnClickListener(this);
            customerDetails.setOnClickListener(this);
            actionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.product_list:
                    // The position is read at click time, so a recycled holder picks the order it
                    // currently shows.
                    OrderCompleteModel current = data.get(this.getPosition());
                    Intent i = new Intent(context, OrderProductList.class);
                    i.putExtra("orderId", current.getOrderId());
                    context.startActivity(i);
                    break;
                case R.id.customer_details:
                    showProfile();
                    break;
                case R.id.action_dots:
                    // The menu is anchored to the dots icon that was tapped.
                    PopupMenu popupMenu = new PopupMenu(context, view);
                    popupMenu.inflate(R.menu.menu_action_order_complete);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            // R.id.customer_details is matched here as a menu item id as well as a
                            // layout id; the list item repeats the product-list icon's action.
                            switch (menuItem.getItemId()) {
                                case R.id.customer_details:
                                    showProfile();
                                    break;
                                case R.id.list:
                                    OrderCompleteModel current = data.get(getPosition());
                                    Intent i = new Intent(context, OrderProductList.class);
                                    i.putExtra("orderId", current.getOrderId());
                                    context.startActivity(i);
                                    break;
                            }
                            // Every item click is reported as handled, including ids not matched
                            // above.
                            return true;
                        }
                    });
                    popupMenu.show();
                    break;
            }
        }

        public void showProfile() {

            Activity activity = (Activity) context;
            // Captured as final so the dialog's buttons act on the order that was tapped, even if
            // this row is later rebound to another order.
            final OrderCompleteModel current = data.get(this.getPosition());

            final String customerName = current.getCustomerName();
            final String address = current.getDeliveryAddress();
            final String pic = current.getCustomerImage();
            final String contactNumber = current.getCustomerContactNumber();
            final String date = current.getOrderDate();

            //inflating the view
            View view = activity.getLayoutInflater().inflate(R.layout.customer_details_popup, null);
            // The popup layout is inflated without a parent because the dialog supplies its own
            // container.
            ImageView callCustomer = (ImageView) view.findViewById(R.id.call_customer);
            ImageView mail = (ImageView) view.findViewById(R.id.mail);
            ImageView tracking = (ImageView) view.findViewById(R.id.tracking);

            mail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is wrapped in an sms: URI and sent with ACTION_VIEW, so the
                    // system picks the messaging app to open.
                    String contactNumberChild = current.getCustomerContactNumber();
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", contactNumberChild, null)));
                }
            });
            tracking.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderCompleteModel current = data.get(getPosition());
                    Intent intent = new Intent(context, TrackingActivity.class);
                    context.startActivity(intent);
                }
            });
            callCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + current.getCustomerContactNumber()));
                    // Without that permission the click returns without calling and without asking
                    // for it.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    context.startActivity(intent);
                }
            });

            TextView customerAddress = (TextView) view.findViewById(R.id.customer_address);
            TextView name = (TextView) view.findViewById(R.id.customer_name);
            final ImageView profileImage = (ImageView) view.findViewById(R.id.profile_image);

            name.setText(customerName.toString());
            // The picture is only loaded into profileImage after the dialog view is built; the
            // dialog shows once the load finishes or fails.
            customerAddress.setText(address);

            // An empty picture string leaves the layout's default image. The app's shared image
            // loader fetches the picture; a failed load falls back to ic_profile.
            if (!pic.equals("")) {
                VolleySingleton.getsInstance().getImageLoader().get(pic,
                        ImageLoader.getImageListener(profileImage, 0, R.drawable.ic_profile));
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // The inflated layout is the dialog's whole content; no buttons are added, so it
            // closes by back press or an outside touch, which AlertDialog allows by default.
            builder.setView(view);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
