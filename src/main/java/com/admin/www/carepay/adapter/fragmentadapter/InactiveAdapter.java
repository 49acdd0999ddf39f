/*
 * Binds inactive product models into RecyclerView rows showing name, code, price, description and
 * image. Rows are display-only: each row registers a click listener, but its handler does nothing.
 * The image loads through Picasso when the URL is non-null and non-empty; otherwise a not-found
 * drawable is set.
 */
package com.admin.www.carepay.adapter.fragmentadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.model.fragmentmodel.InactiveModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InactiveAdapter  extends RecyclerView.Adapter<InactiveAdapter.InactiveViewHolder>{
    private Context context;
    /**
     * No default list, so a null list from the constructor makes getItemCount throw
     * NullPointerException.
     */
    private List<InactiveModel> data;

    public InactiveAdapter(Context context, List<InactiveModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public InactiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_inactive_list,parent,false);
        return new InactiveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InactiveViewHolder holder, int position) {
        InactiveModel current =  data.get(position);
        holder.productName.setText(current.getProductName());
        holder.productCode.setText(current.getProductCode());
        String imageUrl = current.getImageResource();
        // Setting the placeholder in the else branch matters because holders are recycled; without
        // it a row could keep the previous product's image.
        if (imageUrl != null && !imageUrl.isEmpty())
            Picasso.with(context).load(imageUrl).into(holder.productImage);
        else
            holder.productImage.setImageResource(R.drawable.ic_image_not_found);
        // If getPrice returns a number, String.valueOf keeps setText from taking it as a string
        // resource id.
        holder.price.setText(String.valueOf(current.getPrice()));
        holder.productDescription.setText(String.valueOf(current.getDescription()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    class InactiveViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView productName;
        TextView productCode;
        TextView price;
        ImageView productImage;
        TextView productDescription;

        public InactiveViewHolder(View itemView) {
            super(itemView);
            // The whole row is registered as clickable, but onClick below has no body.
            itemView.setOnClickListener(this);
            productName =  (TextView) itemView.findViewById(R.id.inactive_product_name);
            productCode = (TextView) itemView.findViewById(R.id.inactive_product_code);
            price = (TextView) itemView.findViewById(R.id.inactive_product_price);
            productImage = (ImageView) itemView.findViewById(R.id.inactive_product_image);
            productDescription = (TextView) itemView.findViewById(R.id.description);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
