/*
 * Lists out-of-stock products in a RecyclerView, binding each OutOfStockModel's name, prefixed
 * code, prices and image. Tapping the image, or choosing the detail item from the row's update
 * menu, opens ProductDetails with the product's fields as strings. Choosing the update item opens
 * ProductUpdate with restock values. Both paths look up the model by getLayoutPosition at click
 * time and start the activity through the adapter's context.
 */
package com.admin.www.carepay.adapter.fragmentadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.admin.www.carepay.ProductDetails;
import com.admin.www.carepay.ProductUpdate;
import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.fragmentmodel.OutOfStockModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OutOfStockAdapter extends RecyclerView.Adapter<OutOfStockAdapter.OutOfStockViewHolder> {

    /**
     * Package-private and held by reference; the view holder reads it on each click.
     */
    List<OutOfStockModel> data;
    private Context context;

    public OutOfStockAdapter(Context context, List<OutOfStockModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public OutOfStockViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_out_of_stock_list, parent, false);
        return new OutOfStockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OutOfStockViewHolder holder, int position) {
        final OutOfStockModel current = data.get(position);

        holder.productName.setText(current.getProductName());
        // The product code is shown after a fixed text prefix.
        holder.productCode.setText("KRE001" + current.getProductCode());
        holder.price.setText("\u20B9" + current.getPrice());
        holder.sellingPrice.setText("\u20B9 " + current.getSellingPrice());

        String imageResource = current.getImageResource();

        // The literal is on the left so a null URL does not throw here; only an exact empty string
        // shows ic_image_not_found.
        if (!"".equals(imageResource))
            Picasso.with(context).load(imageResource).into(holder.productImage);
        else
            holder.productImage.setImageResource(R.drawable.ic_image_not_found);

        holder.price.setText(String.valueOf(current.getPrice()));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class OutOfStockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Keys.OutOfStockKeys {

        TextView productName;
        TextView productCode;
        TextView price;
        TextView sellingPrice;
        LinearLayout updateDropDown;
        ImageView productImage;

        public OutOfStockViewHolder(View itemView) {
            super(itemView);
            // The whole row listens, but onClick matches only the image and update ids, so taps
            // elsewhere on the row do nothing.
            itemView.setOnClickListener(this);

            productName = (TextView) itemView.findViewById(R.id.out_of_stock_product_name);
            productCode = (TextView) itemView.findViewById(R.id.out_of_stock_product_code);
            price = (TextView) itemView.findViewById(R.id.out_of_stock_product_price);
            sellingPrice = (TextView) itemView.findViewById(R.id.out_of_stock_product_selling_price);
            productImage = (ImageView) itemView.findViewById(R.id.out_of_stock_product_image);
            updateDropDown = (LinearLayout) itemView.findViewById(R.id.update);

            productImage.setOnClickListener(this);
            updateDropDown.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.out_of_stock_product_image:
                    // getLayoutPosition gives the row's position in the current layout, matching
                    // what the user sees.
                    viewProductDetails(getLayoutPosition());
                    break;
                case R.id.update:
                    PopupMenu popupMenu = new PopupMenu(context, v);
                    popupMenu.inflate(R.menu.menu_action_out_of_stock);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.detail:
                                    viewProductDetails(getLayoutPosition());
                                    break;
                                // Here R.id.update is a menu item id, the same id the update
                                // layout uses in the outer switch.
                                case R.id.update:
                                    setIntentData(getLayoutPosition());
                                    break;
                            }
                            // Returning true marks every menu click as handled, including
                            // unmatched items.
                            return true;
                        }
                    });

                    popupMenu.show();
                    break;
            }
        }

        /**
         * Opens ProductUpdate filled in for restocking: quantity and MRP are sent as 0, the
         * minimum selling quantity as 1, and the price as the selling price.
         */
        private void setIntentData(int position) {
            OutOfStockModel current = data.get(position);
            Intent i = new Intent(context, ProductUpdate.class);
            i.putExtra("productName", current.getProductName());
            i.putExtra("availableQty", 0);
            // The price string is parsed and truncated toward zero, so "149.99" is sent as 149. A
            // non-numeric price throws NumberFormatException, and a null one throws
            // NullPointerException.
            i.putExtra("sellingPrice", (int) Double.parseDouble(current.getPrice()));
            i.putExtra("productMrp", 0);
            // Quantity and MRP go as 0 and the minimum as 1, all as int extras, unlike
            // viewProductDetails, which sends strings.
            i.putExtra("minimumSellingQty", 1);
            i.putExtra("sellerProductId", current.getProductCode());
            i.putExtra("imageUrl", current.getImageResource());
            context.startActivity(i);
        }

        private void viewProductDetails(int position) {
            OutOfStockModel current = data.get(position);
            Intent i = new Intent(context, ProductDetails.class);
            i.putExtra("productName", current.getProductName());
            i.putExtra("sellerProductId", current.getProductCode());
            i.putExtra("imageUrl", current.getImageResource());
            // Both the selling price and the MRP extras carry the same price value.
            i.putExtra("sellingPrice", String.valueOf(current.getPrice()));
            i.putExtra("productMrp", String.valueOf(current.getPrice()));
            i.putExtra("productDescription", current.getProductDescription());
            context.startActivity(i);
        }
    }
}
