/*
 * Binds a list of ordered products to rows of a RecyclerView, one row per OrderProductListModel in
 * the list given to the constructor. Each bind fills the text fields from the model's strings,
 * computes the line total from selling price and ordered quantity, and fetches the product picture
 * through the shared Volley ImageLoader. The holder keeps the row's views and its pending image
 * load, so a row reused for another product can cancel the earlier load first.
 */
package com.admin.www.carepay.orderproducts.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.network.VolleySingleton;
import com.admin.www.carepay.orderproducts.model.OrderProductListModel;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import java.util.List;

public class OrderProductListAdapter  extends RecyclerView.Adapter<OrderProductListAdapter.MyOrderProductListHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Kept by reference, not copied; getItemCount and onBindViewHolder read it live, so the owner
     * must call the notify methods after changing it.
     */
    List<OrderProductListModel> data;
    private VolleySingleton volleySingleton;
    private ImageLoader imageLoader;
    public OrderProductListAdapter(Context context,List<OrderProductListModel> data){
        this.context=context;
        this.data = data;
        inflater=LayoutInflater.from(context);
        volleySingleton = VolleySingleton.getsInstance();
        imageLoader = volleySingleton.getImageLoader();
    }


    @Override
    public MyOrderProductListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.custom_order_list_products,parent,false);
        return new MyOrderProductListHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyOrderProductListHolder holder, int position) {
        OrderProductListModel model =data.get(position);
        holder.productNameText.setText(model.getProductName());
        // Price and quantity arrive as strings and are parsed on every bind, so both must hold
        // numbers in text form.
        Float sellingPrice =Float.parseFloat(model.getProductSellingPrice());
        int orderedQuantity =Integer.parseInt(model.getOrderedQuantity());
        // The float product is widened to double and rounded to two decimals: "19.99" times "3"
        // gives about 59.9699993, 100 times that rounds to 5997, and dividing by 100.0 shows
        // ₹59.97; a whole total such as 40 prints as ₹40.0.
        double cost = sellingPrice*orderedQuantity;
        cost=Math.round(100*cost) / 100.0;
        holder.priceText.setText("₹"+String.valueOf(cost));
        holder.unitText.setText("("+model.getProductQuantity()+" "+model.getProductMeasurementUnit()+")");
        holder.quantityText.setText(model.getOrderedQuantity()+"X");
        holder.sellingPriceText.setText("₹"+model.getProductSellingPrice());
        holder.mrpText.setText("[MRP ₹" +model.getProductMRP()+"]");
        String imageLink =model.getProductImage();
        // a recycled row drops the picture and the pending load of the product it showed before
        if (holder.imageRequest != null) holder.imageRequest.cancelRequest();
        // The placeholder is set before any load, so the row does not show the previous product's
        // picture while the new one downloads.
        holder.productImage.setImageResource(R.drawable.product_image);
        // The literal text "null", not a null reference, marks a product with no picture, and such
        // a row keeps the placeholder.
        if (!(imageLink.equals("null"))){
            // The returned container is stored so the next bind of this holder can cancel it.
            holder.imageRequest = imageLoader.get(imageLink, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's ImageLoader calls this right away, with a null bitmap if the image
                    // is not cached, and again once the download completes.
                    holder.productImage.setImageBitmap(response.getBitmap());
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed download replaces the placeholder with the not-found drawable.
                    holder.productImage.setImageResource(R.drawable.ic_image_not_found);
                }
            });
        }

    }



    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated row and registers itself as the click listener
     * for the whole row.
     */
    class MyOrderProductListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView productNameText;
        TextView unitText;
        TextView priceText;
        ImageView productImage;
        TextView quantityText;
        TextView sellingPriceText;
        TextView mrpText;
        /**
         * Image load for the product this row last showed; null until the first load for this
         * holder starts.
         */
        ImageLoader.ImageContainer imageRequest;
        public MyOrderProductListHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            productNameText=(TextView)itemView.findViewById(R.id.product_name_order_list);
            unitText=(TextView)itemView.findViewById(R.id.order_unit);
            priceText=(TextView)itemView.findViewById(R.id.product_cost_order);
            productImage =(ImageView)itemView.findViewById(R.id.product_image_order);
            quantityText =(TextView)itemView.findViewById(R.id.quantity);
            sellingPriceText =(TextView)itemView.findViewById(R.id.selling_price);
            mrpText =(TextView)itemView.findViewById(R.id.mrp);

        }

        @Override
        public void onClick(View v) {
        }
    }
}
