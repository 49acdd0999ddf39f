/*
 * Lists subcategories with a name and an image, and opens the add product screen for a tapped row.
 * It reuses the category row layout and works the same way as the category adapter. Binding,
 * counting and the click handler all read the one `data` list, which `setFilter` or `filterList`
 * can replace. A tap passes the row's name and two ids on as intent extras.
 */
package com.admin.www.carepay.store.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.AddNewProduct;
import com.admin.www.carepay.R;
import com.admin.www.carepay.store.model.SubCategoryListingModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.MySubCategoryListHolder> {

    Context context;
    LayoutInflater inflater;
    List<SubCategoryListingModel> data;

    public SubCategoryAdapter(Context context, List<SubCategoryListingModel> data) {
        this.context=context;
        this.data=data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores a new copy of the models and rebinds all rows, so the caller's list can change
     * afterwards without affecting this adapter.
     */
    public void setFilter(List<SubCategoryListingModel> models) {
        data = new ArrayList<>();
        data.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public MySubCategoryListHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Same row layout as the category list, so the holder finds the same `category_image` and
        // `category_name` views.
        View view = inflater.inflate(R.layout.select_category_body, parent, false);
        return new SubCategoryAdapter.MySubCategoryListHolder(view);
    }

    @Override
    public void onBindViewHolder(MySubCategoryListHolder holder, int position)
    {
        //GET CONTENTS AT POSITION
        SubCategoryListingModel current = data.get(position);
        holder.catNameHolder.setText(current.getCategoryName());
        String subCatImgUrl = current.getCategoryImagesUrl();
        // A recycled holder may still show an earlier row's image, so the else branch always sets
        // the fallback drawable.
        if (subCatImgUrl != null) {
            //SET IMAGE USING PICASSO
            Picasso.with(context).load(subCatImgUrl).into(holder.catImageHolder);
        } else {
            holder.catImageHolder.setImageResource(R.drawable.ic_image_not_found);
        }
    }

    @Override
    public int getItemCount()
    {
        return data.size();
    }

    /**
     * Keeps the passed list itself; changes the caller makes to it later show after the next
     * rebind.
     */
    public void filterList(ArrayList<SubCategoryListingModel> filterdNames) {
        this.data = filterdNames;
        notifyDataSetChanged();
    }

    class MySubCategoryListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView catImageHolder;
        private TextView catNameHolder;
        public MySubCategoryListHolder(View itemView){
            super(itemView);
            catImageHolder = (ImageView)itemView.findViewById(R.id.category_image);
            catNameHolder = (TextView)itemView.findViewById(R.id.category_name);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The position is taken when the tap happens, so it indexes the current `data` list.
            SubCategoryListingModel subCategory = data.get(getPosition());
            // Needs the context to be an Activity for the transition call.
            Activity activity = (Activity) context;
            Intent intent = new Intent(context,AddNewProduct.class);
            intent.putExtra("category",subCategory.getCategoryName());
            // The value of `getCategoryID` travels under the key `store_id`, while
            // `getSubCategoryId` goes under `category_id`. The add product screen must read them
            // by these names.
            intent.putExtra("store_id",subCategory.getCategoryID());//GET STORE ID
            intent.putExtra("category_id",subCategory.getSubCategoryId());
            context.startActivity(intent);
            // Must follow `startActivity` to animate the launch just made.
            activity.overridePendingTransition(R.anim.slide_up, R.anim.do_nothing);
        }
    }
}
