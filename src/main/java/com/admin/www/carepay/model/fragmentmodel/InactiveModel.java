/*
 * Holds one inactive product: code, name, description and image as Strings that read null until
 * set, and an int price that is 0 until set.
 */
package com.admin.www.carepay.model.fragmentmodel;

public class InactiveModel {

    private String productCode;
    private String productName;
    /**
     * Named description here, where the other product models use productDescription.
     */
    private String description;
    private String imageResource;
    /**
     * Whole numbers only; a fractional price can't be held.
     */
    private int price;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageResource() {
        return imageResource;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
