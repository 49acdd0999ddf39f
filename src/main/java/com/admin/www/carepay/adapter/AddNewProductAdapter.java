/*
 * Lists catalogue products in a RecyclerView so a seller can pick ones to add to their store.
 * onBindViewHolder fills the name, brand, description and image for each row, and setFilter swaps
 * in a new list such as search results. Taps on the add icon open AddToStore with the product's
 * details. Taps whose view id is product_holder open ProductDetails.
 */
package com.admin.www.carepay.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.ProductDetails;
import com.admin.www.carepay.R;
import com.admin.www.carepay.jkeys.Keys;
import com.admin.www.carepay.model.AddNewProductModel;
import com.admin.www.carepay.store.AddToStore;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AddNewProductAdapter extends RecyclerView.Adapter<AddNewProductAdapter.MyAddNewProductHolder>
{
    private Context context;
    /**
     * setFilter replaces this list as a whole, and holders always read through this field, so
     * clicks use the current list.
     */
    private List<AddNewProductModel> data;
    private LayoutInflater layoutInflater;
    public AddNewProductAdapter(Context context,List<AddNewProductModel> data)
    {
        this.data = data;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public MyAddNewProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.custom_add_new_product_row,parent,false);
        return new MyAddNewProductHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAddNewProductHolder holder, int position) {
        AddNewProductModel model = data.get(position);
        holder.productName.setText(model.getProductName());
        holder.productBrand.setText(model.getProductBrand());
        // The qnt view shows the product description.
        holder.qntText.setText(model.getProductDescription());
        String url = model.getProductImageURl();
        // Only null falls back to the not-found image; an empty string is still handed to Picasso.
        if(url!=null) {
            Picasso.with(context).load(url).into(holder.productImage);
        }
        else
        {
            holder.productImage.setImageResource(R.drawable.ic_image_not_found);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Copies the given entries into a fresh ArrayList, so later edits to the caller's list don't
     * reach the adapter, then redraws every row; an empty list clears the view.
     */
    public void setFilter(List<AddNewProductModel> model)
    {
        data = new ArrayList<>();
        data.addAll(model);
        notifyDataSetChanged();
    }

    class MyAddNewProductHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Keys.AddNewProduct {
        TextView productName;
        TextView productBrand;
        TextView qntText;
        ImageView productImage;
        ImageView addToStore;
        public MyAddNewProductHolder(View itemView) {
            super(itemView);
            // Row clicks arrive in onClick with the root view's id, which reaches the
            // product_holder case when the row layout's root has that id.
            itemView.setOnClickListener(this);
            productName  = (TextView)itemView.findViewById(R.id.product_name);
            productImage = (ImageView)itemView.findViewById(R.id.product_image);
            productBrand = (TextView)itemView.findViewById(R.id.brand);
            addToStore = (ImageView)itemView.findViewById(R.id.add_to_store);
            qntText = (TextView)itemView.findViewById(R.id.qnt);
            addToStore.setOnClickListener(this);
            productImage.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.add_to_store:
                    setIntentData(getPosition());

                    break;
                // Image taps are registered but take no action.
                case R.id.product_image:

                    break;
                case R.id.product_holder:
                    // The cast needs an Activity context, which the transition animation below
                    // depends on.
                    Activity activity = (Activity)context;
                    AddNewProductModel model = data.get(getPosition());
                    Intent intent = new Intent(context, ProductDetails.class);
                    intent.putExtra("productName",model.getProductName());
                    intent.putExtra("imageUrl",model.getProductImageURl());
                    intent.putExtra("productId",model.getProductId());
                    intent.putExtra("brand",model.getProductBrand());
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_up,R.anim.do_nothing);

                    break;
            }

        }

        public void setIntentData(int position) {
            AddNewProductModel model = data.get(position);
            Intent intent = new Intent(context,AddToStore.class);
            intent.putExtra("productName",model.getProductName());
            intent.putExtra("imageUrl",model.getProductImageURl());
            intent.putExtra("productId",model.getProductId());
            // Price and MRP are passed as the literal string "null", as String extras rather than
            // ints.
            intent.putExtra("sellingPrice","null");
            intent.putExtra("productMrp","null");
            intent.putExtra("productDescription",model.getProductDescription());
            context.startActivity(intent);
        }
    }
}
