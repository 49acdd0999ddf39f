/*
 * Shows in-stock products in a RecyclerView and offers actions on each row. Each row binds name,
 * quantity, price, package size, MRP and a Picasso-loaded image; tapping the image opens the
 * details screen, and the action button opens a popup whose items open the details screen, open
 * the update screen, or send a GET request that marks the product out of stock. That request goes
 * through the shared Volley queue with the adapter's session id, and a "success" reply removes the
 * row from the shared data list. The holder is an inner class and reads the adapter's data,
 * context and session id.
 */
package com.admin.www.carepay.adapter.fragmentadapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.admin.www.carepay.ProductDetails;
import com.admin.www.carepay.ProductUpdate;
import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.fragmentmodel.InStockModel;
import com.admin.www.carepay.network.VolleySingleton;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.List;

public class InStockAdapter extends RecyclerView.Adapter<InStockAdapter.InStockViewHolder>
        implements Keys.inStock,Keys.LoginKeys {
    /**
     * The constructor always replaces this default; the list passed in must support remove, since
     * a successful out-of-stock request deletes from it.
     */
    private List<InStockModel> data = Collections.emptyList();
    private Context context;
    private String sessionId;

    /**
     * sessionId is sent as a query parameter on every out-of-stock request this adapter builds.
     */
    public InStockAdapter(Context context, List<InStockModel> data,String sessionId) {
        this.context = context;
        this.sessionId = sessionId;
        this.data = data;
    }

    /**
     * Removes the item and notifies only that slot so neighbours animate; the index must be valid
     * in the current list.
     */
    public void delete(int position){
        data.remove(position);
        notifyItemRemoved(position);
    }
    @Override
    public InStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_my_product_list,parent,false);
        return new InStockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InStockViewHolder holder, int position) {
        InStockModel inStockModel = data.get(position);
        holder.productName.setText(inStockModel.getProductName());

        Log.d("NAME","\n"+inStockModel.getProductName());

        holder.unit.setText(String.valueOf(inStockModel.getUnit()));
        holder.productPrice.setText("\u20B9 "+String.valueOf(inStockModel.getPrice()));
        // Package quantity and unit are joined with a space, e.g. 500 and "g" show "500 g".
        holder.productUnit.setText(inStockModel.getPackageQnt()+" "+inStockModel.getProductUnit());
        holder.productMrp.setText("MRP \u20B9 "+String.valueOf(inStockModel.getMRP()));
        String url =  inStockModel.getImageResource();
        // Only an exactly empty string selects the placeholder; a null URL takes the Picasso
        // branch.
        if (!"".equals(url)){
            Picasso.with(context).load(url).into(holder.productImage);
        }else
            holder.productImage.setImageResource(R.drawable.ic_image_not_found);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class InStockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         TextView productName;
         TextView unit;
         TextView productPrice;
         ImageView productImage;
         TextView update;
        private TextView productUnit;
        private TextView productMrp;

        public InStockViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.in_stock_product_name);
            unit = (TextView) itemView.findViewById(R.id.product_quantity);
            productPrice = (TextView) itemView.findViewById(R.id.in_stock_product_price);
            productImage = (ImageView) itemView.findViewById(R.id.in_stock_product_image);
            update = (TextView) itemView.findViewById(R.id.action_button);
            productUnit = (TextView) itemView.findViewById(R.id.product_qty_unit);
            productMrp = (TextView) itemView.findViewById(R.id.mrp_price);

            // Only the image and the action button listen for clicks; taps elsewhere on the row do
            // nothing.
            productImage.setOnClickListener(this);
            update.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.action_button:
                    // The popup is anchored to the tapped action button.
                    PopupMenu popupMenu = new PopupMenu(context,v);
                    popupMenu.inflate(R.menu.menu_action);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.out_of_stock:
                                    // Passing the row view gives the Snackbar something to attach
                                    // to if the server reply is not "success".
                                    outOfStockRequest(itemView);
                                    break;
                                case R.id.update:
                                    // The layout position is read when the menu item is picked,
                                    // not when the menu opened.
                                    setIntentData(getLayoutPosition());
                                    break;
                                case R.id.view:
                                    viewProductDetails(getLayoutPosition());
                                    break;
                            }
                            // Returning true marks every menu click as handled, including ids with
                            // no case.
                            return true;
                        }
                    });
                    popupMenu.show();
                    break;
                case R.id.in_stock_product_image:
                    viewProductDetails(getLayoutPosition());
                    break;
            }
        }
        /**
         * Prices go out as strings here, while setIntentData puts the raw values, so the two
         * target screens receive different extra types under "sellingPrice" and "productMrp".
         */
        private void viewProductDetails(int position){
            InStockModel  model = data.get(position);
            Intent intent = new Intent(context, ProductDetails.class);
            intent.putExtra("productName",model.getProductName());
            intent.putExtra("sellerProductId",model.getProductCode());
            intent.putExtra("imageUrl",model.getImageResource());
            intent.putExtra("sellingPrice", String.valueOf(model.getPrice()));
            intent.putExtra("productMrp", String.valueOf(model.getMRP()));
            intent.putExtra("productDescription",model.getProductDescription());
            intent.putExtra("packageQty",model.getPackageQnt());
            intent.putExtra("packageUnit",model.getProductUnit());
            context.startActivity(intent);
        }

        private void outOfStockRequest(final View v){
            // The model is captured now so the response handler can find the row again with
            // indexOf, even if rows moved while the request was pending.
            final InStockModel current = data.get(getPosition());
            // path() replaces the base path with this absolute path; the query then carries
            // sessionId and productListingId, which is the product code.
            Uri.Builder builder = Uri.parse("http://203.0.113.10/").buildUpon();
            builder.path("/application-json/android/user/supplier/store/product/outofstock/requested");
            builder.appendQueryParameter("sessionId",sessionId);
            builder.appendQueryParameter("productListingId",current.getProductCode());
            final String request_url = builder.build().toString();
            RequestQueue requestQueue = VolleySingleton.getsInstance().getMyRequestQueue();
            // getPath excludes the query, so this log line leaves out the session id.
            Log.v("URL",":"+builder.build().getPath());
            final StringRequest stringRequest = new StringRequest(Request.Method.GET, request_url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Only the exact body "success" counts; any other body leaves the row in place
                    // and shows a Snackbar.
                    if (response.equals("success")){
                        // The row may have moved or been recycled since the tap: find its product
                        int position = data.indexOf(current);
                        if (position != -1) delete(position);
                        // The toast shows even when the row had already gone from the list.
                        Toast.makeText(context, current.getProductName()+" Added To Out Of Stock", Toast.LENGTH_SHORT).show();
                    }else {
                        Snackbar.make(v, "Server Error ! Please Try Again", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors and timeouts are only logged; the row stays and the user sees
                    // nothing.
                    Log.v("URL",":"+error);
                }
            });
            int socketTimeout = 5000; //5 seconds
            // 5000 ms timeout with 0 retries: a request with no reply within 5 seconds fails once
            // and reaches the error listener, and Volley does not resend it.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            requestQueue.add(stringRequest);
        }
    }
    /**
     * Called from the popup's update item; the extras keep the model getters' own types, and
     * availableQty comes from getUnit.
     */
    private void setIntentData(int position){
        InStockModel inStockModel = data.get(position);
        Intent intent = new Intent(context, ProductUpdate.class);
        intent.putExtra("productName", inStockModel.getProductName());
        intent.putExtra("availableQty", inStockModel.getUnit());
        intent.putExtra("sellingPrice", inStockModel.getPrice());
        intent.putExtra("productMrp", inStockModel.getMRP());
        intent.putExtra("minimumSellingQty", inStockModel.getMinimumSellingQuantity());
        intent.putExtra("sellerProductId", inStockModel.getProductCode());
        intent.putExtra("imageUrl", inStockModel.getImageResource());
        context.startActivity(intent);
    }

}
