/*
 * Holds one subcategory entry: the parent's categoryID, its own subCategoryId, a name, an image
 * location and a description. Keeping both ids in one object lets a caller tell which category a
 * subcategory belongs to without another lookup.
 */
package com.admin.www.carepay.store.model;

public class SubCategoryListingModel {

    private String categoryID;
    private String subCategoryId;
    private String categoryName;
    /**
     * Kept as plain text and returned by getCategoryImagesUrl unchanged.
     */
    private String categoryImagesUrl;
    private String description;

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImagesUrl() {
        return categoryImagesUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
