/*
 * Shows categories as a scrolling list, each row with a name and an image, and opens the category
 * type screen for a tapped row. The single `data` list is read by binding, counting and the row
 * click handler. So after `setFilter` or `filterList` swaps it, both the shown rows and the
 * category a tap sends come from the new list. The holder is an inner class so its click handler
 * can reach that list and the adapter's context.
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

import com.admin.www.carepay.R;
import com.admin.www.carepay.store.SelectCategoryType;
import com.admin.www.carepay.store.model.CategoryListingModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CategoryListingAdapter extends RecyclerView.Adapter<CategoryListingAdapter.MyCategoryListingHolder>{

    private Context context;
    private LayoutInflater inflater;
    private List<CategoryListingModel> data;

    public CategoryListingAdapter(Context context, List<CategoryListingModel> data) {
        this.context=context;
        this.data=data;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the models into a fresh list, so later edits to the caller's list don't change the
     * rows, then `notifyDataSetChanged` rebinds every visible row from the copy.
     */
    public void setFilter(List<CategoryListingModel> models) {
        data = new ArrayList<>();
        data.addAll(models);
        notifyDataSetChanged();
    }

    @Override
    public MyCategoryListingHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // `attachToRoot` is false because the RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.select_category_body, parent, false);
        return new MyCategoryListingHolder(view);
    }

    @Override
    public void onBindViewHolder(MyCategoryListingHolder holder, int position)
    {
        //GET CONTENTS AT POSITION
        CategoryListingModel current = data.get(position);
        holder.catNameHolder.setText(current.getCategoryName());
        String catImgUrl = current.getCategoryImageUrl();
        // Holders are recycled, so a row with no URL must get the not-found drawable set
        // explicitly.
        if (catImgUrl != null) {
            //SET IMAGE USING PICASSO
            Picasso.with(context).load(catImgUrl).into(holder.catImageHolder);
        } else {
            holder.catImageHolder.setImageResource(R.drawable.ic_image_not_found);
        }
    }

    @Override
    public int getItemCount()
    {
        // Drives how many rows exist; an empty list shows no rows.
        return data.size();
    }

    /**
     * Unlike `setFilter`, this keeps the caller's list object itself rather than a copy.
     */
    public void filterList(ArrayList<CategoryListingModel> filterdNames) {
        this.data = filterdNames;
        notifyDataSetChanged();
    }

    class MyCategoryListingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView catImageHolder;
        private TextView catNameHolder;
        public MyCategoryListingHolder(View itemView){
            super(itemView);
            catImageHolder = (ImageView)itemView.findViewById(R.id.category_image);
            catNameHolder = (TextView)itemView.findViewById(R.id.category_name);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // `getPosition` is read at tap time, so the category comes from whatever list `data`
            // holds now, even after a filter.
            CategoryListingModel category = data.get(getPosition());
            // The cast needs the adapter to be built with an Activity as its context, for the
            // transition call below.
            Activity activity = (Activity) context;
            Intent intent = new Intent(context,SelectCategoryType.class);
            //SEND CATEGORY DATA TO THE CATEGORY TYPE SCREEN
            intent.putExtra("category",category.getCategoryName());
            // The category type screen must read these same extra names.
            intent.putExtra("category_Id",category.getCategoryId());
            intent.putExtra("sub_category_image",category.getCategoryImageUrl());
            context.startActivity(intent);
            // Called right after `startActivity` so the slide up animation applies to this launch.
            activity.overridePendingTransition(R.anim.slide_up, R.anim.do_nothing);
        }
    }
}
