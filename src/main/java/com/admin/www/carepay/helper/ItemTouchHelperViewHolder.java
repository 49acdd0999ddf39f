/*
 * Lets a view holder react when a drag or swipe starts and ends.
 */
package com.admin.www.carepay.helper;

public interface ItemTouchHelperViewHolder {
     void onItemSelected();
     void onItemClear();
}
