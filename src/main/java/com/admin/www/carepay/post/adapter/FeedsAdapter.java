/*
 * Binds a list of feed posts to RecyclerView rows built from custom_post_row, one row per list
 * entry. onCreateViewHolder inflates a row, the view holder looks up its views once, and
 * onBindViewHolder fills them from the FeedsModel at that position, loading remote pictures with
 * Picasso or falling back to bundled drawables. The adapter keeps the caller's list by reference,
 * so delete changes that same list and then tells the RecyclerView which row went away.
 */
package com.admin.www.carepay.post.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.admin.www.carepay.post.FeedModel.FeedsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.MyFeedsViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so changes made by delete are seen by whoever passed the list
     * in.
     */
    private List<FeedsModel> feedsModel;
    private static int count=0;
    private String sessionId;
    public FeedsAdapter(Context context, List<FeedsModel> feedsModel,String sessionId) {
        this.context = context;
        this.feedsModel = feedsModel;
        this.sessionId=sessionId;
    }

    @Override
    public FeedsAdapter.MyFeedsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is given so the row gets proper layout params, but attachToRoot is false
        // because RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_post_row, parent, false);

        return new FeedsAdapter.MyFeedsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyFeedsViewHolder holder, int position) {
        // Counts are numbers in the model and are turned into their decimal text, so a like count
        // of 12 shows as "12".
        FeedsModel model = feedsModel.get(position);
        holder.userName.setText(model.getUserName());
        holder.feedText.setText(model.getFeedText());

        holder.commentCount.setText(String.valueOf(model.getCommentCount()));
        holder.likeCount.setText(String.valueOf(model.getLikeCount()));
        holder.shareCount.setText(String.valueOf(model.getShareCount()));
        holder.postTime.setText(model.getPostTime());

        String userPicture=model.getUserProfilePicture();
        String feedImage = model.getFeedImage();
        Log.v("Image Url",":" + feedImage);

        // A missing profile picture is expected as the literal text "null", not a Java null; the
        // placeholder is then set explicitly, which also replaces any picture left from a recycled
        // row.
        if (!userPicture.equals("null")) {
            Picasso.with(context).load(userPicture).into(holder.userProfilePicture);
        }
        else {
            holder.userProfilePicture.setImageResource(R.drawable.ic_profile);
        }
        // The same "null" text marks a post with no image; both branches make the view visible, so
        // every row shows either the loaded picture or the book store placeholder.
        if (!feedImage.equals("null")) {
            holder.feedImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(feedImage).into(holder.feedImage);
        }
        else {
            holder.feedImage.setVisibility(View.VISIBLE);
            holder.feedImage.setImageResource(R.drawable.ic_book_store_big);
        }
    }

    @Override
    public int getItemCount() {
        return feedsModel.size();
    }

    /**
     * Registers itself as the click listener for the action, like, comment and share icons, the
     * profile picture and the user name, so one onClick handles all of them by view id.
     */
    class MyFeedsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView userName, feedText,commentCount,likeCount,shareCount,postType,postTime;
        ImageView userProfilePicture, feedImage,likeButton,commentButton,shareButton,actionButton;
        public MyFeedsViewHolder(View itemView) {
            super(itemView);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            feedText = (TextView) itemView.findViewById(R.id.feed_text);
            userProfilePicture = (ImageView) itemView.findViewById(R.id.profile_image);
            feedImage = (ImageView) itemView.findViewById(R.id.feed_image);
            commentCount=(TextView)itemView.findViewById(R.id.comment_count);
            likeCount=(TextView)itemView.findViewById(R.id.like_count);
            shareCount=(TextView)itemView.findViewById(R.id.share_count);
            likeButton=(ImageView)itemView.findViewById(R.id.do_like);
            commentButton=(ImageView)itemView.findViewById(R.id.do_comment);
            shareButton=(ImageView)itemView.findViewById(R.id.do_share);
            postType=(TextView)itemView.findViewById(R.id.post_type);
            postTime=(TextView)itemView.findViewById(R.id.post_time);
            actionButton=(ImageView)itemView.findViewById(R.id.dots);
            actionButton.setOnClickListener(this);
            likeButton.setOnClickListener(this);
            commentButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            userProfilePicture.setOnClickListener(this);
            userName.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId()==R.id.do_like) {
                if (count==0)
                {
                    String postId=feedsModel.get(getPosition()).getFeedId();
                }
                else
                {
                    String postId=feedsModel.get(getPosition()).getFeedId();
                }

            }
        }
    }

    /**
     * Removes the entry from the shared list first and only then notifies, so the RecyclerView
     * animates out the row at that index; an index outside 0 to size minus one makes List.remove
     * throw IndexOutOfBoundsException.
     */
    public void delete(int position) {
        feedsModel.remove(position);
        notifyItemRemoved(position);
    }
}
