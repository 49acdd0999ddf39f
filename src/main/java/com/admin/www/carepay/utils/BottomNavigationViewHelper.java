/*
 * Makes every item of a BottomNavigationView show its label and stops items shifting when
 * selected. It does this by reaching into the view's internal menu view and changing it once, at
 * the menu level and on each item.
 */
package com.admin.www.carepay.utils;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

/** Turns off the shifting animation of a BottomNavigationView and always shows the labels. */
public class BottomNavigationViewHelper {

    private BottomNavigationViewHelper() {
    }

    public static void removeShiftMode(BottomNavigationView view) {
        // Assumes the menu view is the first child of the navigation view; any other child makes
        // this cast throw.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        // The label mode is set once on the menu view, but shifting has to be turned off on each
        // item view.
        menuView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setShifting(false);
        }
    }
}
