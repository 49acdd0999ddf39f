/*
 * Binds a list of ReviewModel items to RecyclerView rows. Each row is inflated from
 * custom_review_row, and MyViewHolder looks up its four views once. onBindViewHolder then fills
 * them from the item at that position. The avatar is loaded by Picasso from the image string the
 * model gives. The list is kept by reference, so counts and binds always read its current
 * contents.
 */
package com.admin.www.carepay.rating.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.rating.model.ReviewModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {

    /**
     * Kept exactly as passed in and read directly by getItemCount and onBindViewHolder, so it must
     * not be null when the RecyclerView first asks for a count.
     */
    private List<ReviewModel> data;
    /**
     * Used only to get the Picasso instance that loads each avatar.
     */
    private Context context;

    public ReviewAdapter(Context context, List<ReviewModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        LayoutInflater inflater   = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params are resolved against it.
        View view                 = inflater.inflate(R.layout.custom_review_row,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

       // position runs from 0 to getItemCount() - 1, so it indexes the list directly.
       ReviewModel currentObj = data.get(position);

      holder.customerName.setText(currentObj.getCustomerName());
      holder.reviewText.setText(currentObj.getReviewText());
      holder.review_time.setText(currentObj.getReviewITime());

        String customerImage = currentObj.getCustomerImage();
        // The app's one Picasso. If the image fails to load, the avatar falls back to the
        // ic_profile drawable.
        Picasso.with(this.context).load(customerImage).error(R.drawable.ic_profile).into(holder.customerImage);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the row's view lookups so a recycled row is rebound without calling findViewById
     * again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView customerName;
        private ImageView customerImage;
        private TextView reviewText;
        private TextView review_time;


        public MyViewHolder(View itemView) {
            super(itemView);

            customerName        = (TextView) itemView.findViewById(R.id.customer_name);
            customerImage       = (ImageView) itemView.findViewById(R.id.customer_image);
            reviewText          = (TextView) itemView.findViewById(R.id.review_text);
            review_time         = (TextView) itemView.findViewById(R.id.review_time);

        }

        @Override
        public void onClick(View v) {

        }
    }




}
