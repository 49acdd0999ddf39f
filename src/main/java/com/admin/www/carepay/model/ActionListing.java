package com.admin.www.carepay.model;

/**
 * One row of the navigation drawer: a title and an icon resource id.
 */
public class ActionListing {

    private String title;
    private int icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
