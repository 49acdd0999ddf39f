/*
 * Holds one product's catalogue details as Strings, including the quantity, so values pass through
 * as text and unset fields read back as null.
 */
package com.admin.www.carepay.model;

public class AddNewProductModel {

    private String packagedQty;
    private String productBrand;
    private String productDescription;
    private String productId;
    private String productImageURl;
    private String productName;

    /**
     * Packaged quantity can be set but has no getter in this class.
     */
    public void setPackagedQty(String packagedQty) {
        this.packagedQty = packagedQty;
    }

    public String getProductBrand() {
        return productBrand;
    }

    public void setProductBrand(String productBrand) {
        this.productBrand = productBrand;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * The image URL is stored as given; an empty or malformed string is kept as is.
     */
    public String getProductImageURl() {
        return productImageURl;
    }

    public void setProductImageURl(String productImageURl) {
        this.productImageURl = productImageURl;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
