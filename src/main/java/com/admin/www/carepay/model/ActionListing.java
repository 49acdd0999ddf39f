package com.admin.www.carepay.model;

/**
 * One row of the navigation drawer: a title and an icon resource id.
 * ViewAdapter reads the icon through isShowNotify(), which returns the drawable id.
 */
public class ActionListing {

    private String title;
    private int showNotify;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int isShowNotify() {
        return showNotify;
    }

    public void setShowNotify(int showNotify) {
        this.showNotify = showNotify;
    }
}
