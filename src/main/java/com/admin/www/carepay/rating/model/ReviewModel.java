/*
 * Holds one customer review: the reviewer's name and image, the review text and its time, all as
 * strings. The values are set and read back unchanged.
 */
package com.admin.www.carepay.rating.model;

public class ReviewModel {

    private String customerName;
    private String customerImage;
    private String reviewText;
    /**
     * The time is kept as the text given, with no parsing or formatting.
     */
    private String reviewITime;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerImage() {
        return customerImage;
    }

    public void setCustomerImage(String customerImage) {
        this.customerImage = customerImage;
    }

    public String getReviewText() {
        return reviewText;
    }

    public void setReviewText(String reviewText) {
        this.reviewText = reviewText;
    }

    public String getReviewITime() {
        return reviewITime;
    }

    public void setReviewITime(String reviewITime) {
        this.reviewITime = reviewITime;
    }
}
