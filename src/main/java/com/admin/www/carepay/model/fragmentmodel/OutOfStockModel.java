/*
 * Holds one out-of-stock product's code, name, description, image and two prices, all as Strings
 * that read null until set.
 */
package com.admin.www.carepay.model.fragmentmodel;

public class OutOfStockModel {

    private String productCode;
    private String productName;
    private String productDescription;
    private String imageResource;
    /**
     * Unlike InStockModel, price and selling price are text here, so a value like "12.50" is kept
     * exactly but needs parsing before any arithmetic.
     */
    private String price;
    /**
     * Nothing links sellingPrice to price; either may be set alone.
     */
    private String sellingPrice;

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

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getImageResource() {
        return imageResource;
    }

    public void setImageResource(String imageResource) {
        this.imageResource = imageResource;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }
}
