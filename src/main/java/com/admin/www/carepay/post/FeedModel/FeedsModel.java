/*
 * Holds one feed post: the author's name and picture, the text, the image, the post time and three
 * engagement counters. Its fields are plain values with no checks, so what the views show is
 * exactly what the caller set.
 */
package com.admin.www.carepay.post.FeedModel;

public class FeedsModel {

    private String feedId;
    private String userName;
    private String userProfilePicture;
    private String feedText;
    private String feedImage;
    /**
     * The post time is stored as the text given and is never parsed, so no ordering or time-zone
     * handling happens here.
     */
    private String postTime;
    /**
     * The counters are plain ints, so a post that is never set shows 0 likes, 0 comments and 0
     * shares. Nothing here keeps them non-negative.
     */
    private int likeCount;
    private int commentCount;
    private int shareCount;

    public String getFeedId() {
        return feedId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserProfilePicture() {
        return userProfilePicture;
    }

    public void setUserProfilePicture(String userProfilePicture) {
        this.userProfilePicture = userProfilePicture;
    }

    public String getFeedText() {
        return feedText;
    }

    public void setFeedText(String feedText) {
        this.feedText = feedText;
    }

    public String getFeedImage() {
        return feedImage;
    }

    public void setFeedImage(String feedImage) {
        this.feedImage = feedImage;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }
}
