/*
 * Holds one ordered product as plain strings, filled through the setters and read by
 * OrderProductListAdapter when it binds a row.
 */
package com.admin.www.carepay.orderproducts.model;

public class OrderProductListModel{
    private String productName;
    /**
     * Parsed as a float by the adapter to compute the line total, and also shown unchanged after
     * the rupee sign.
     */
    private String productSellingPrice;
    private String productMeasurementUnit;
    private String productQuantity;
    /**
     * Parsed by the adapter with Integer.parseInt, so it must be a whole number in text form; the
     * adapter also shows it as-is followed by X.
     */
    private String OrderedQuantity;
    private String productMRP;
    /**
     * The adapter treats the text "null" as no picture and otherwise passes the value to Volley as
     * an image URL.
     */
    private String productImage;

    public String getOrderedQuantity() {
        return OrderedQuantity;
    }

    public void setOrderedQuantity(String orderedQuantity) {
        OrderedQuantity = orderedQuantity;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSellingPrice() {
        return productSellingPrice;
    }

    public void setProductSellingPrice(String productSellingPrice) {
        this.productSellingPrice = productSellingPrice;
    }

    public String getProductMeasurementUnit() {
        return productMeasurementUnit;
    }

    public void setProductMeasurementUnit(String productMeasurementUnit) {
        this.productMeasurementUnit = productMeasurementUnit;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getProductMRP() {
        return productMRP;
    }

    public void setProductMRP(String productMRP) {
        this.productMRP = productMRP;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }
}
