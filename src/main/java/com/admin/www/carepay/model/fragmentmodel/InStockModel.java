/*
 * Describes one in-stock product. Names, codes, description, image and package details are
 * Strings, while price, MRP, unit and minimum selling quantity are ints that read 0 until set;
 * productId has a setter only.
 */
package com.admin.www.carepay.model.fragmentmodel;

public class InStockModel {

    private String productId;
    private String productCode;
    private String productName;
    private String productDescription;
    private String imageResource;
    /**
     * int prices hold whole numbers only: a price of 12.50 can't be stored without rounding or a
     * change of unit.
     */
    private int price;
    private int mrp;
    /**
     * unit is a number here, separate from the productUnit String below; the two are set
     * independently.
     */
    private int unit;
    /**
     * Not tied to unit or package quantity by anything in this class; defaults to 0 when never
     * set.
     */
    private int minimumSellingQuantity;
    /**
     * Package quantity stays text, unlike the int fields above, so a value with a unit written
     * into it can be kept.
     */
    private String packageQnt;
    private String productUnit;

    public void setProductId(String productId) {
        this.productId = productId;
    }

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getMRP() {
        return mrp;
    }

    public void setMRP(int mrp) {
        this.mrp = mrp;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getMinimumSellingQuantity() {
        return minimumSellingQuantity;
    }

    public void setMinimumSellingQuantity(int minimumSellingQuantity) {
        this.minimumSellingQuantity = minimumSellingQuantity;
    }

    public String getPackageQnt() {
        return packageQnt;
    }

    public void setPackageQnt(String packageQnt) {
        this.packageQnt = packageQnt;
    }

    public String getProductUnit() {
        return productUnit;
    }

    public void setProductUnit(String productUnit) {
        this.productUnit = productUnit;
    }
}
