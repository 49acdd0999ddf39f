/*
 * Holds one store category: its id, name, image location and description, all as strings set by
 * the caller. Nothing here checks or loads them.
 */
package com.admin.www.carepay.store.model;

public class CategoryListingModel {

    private String categoryId;
    private String categoryName;
    /**
     * The image location is kept as plain text. Loading it is left to whatever displays the
     * category.
     */
    private String categoryImageUrl;
    private String description;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }

    public void setCategoryImageUrl(String categoryImageUrl) {
        this.categoryImageUrl = categoryImageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
