/*
 * Supplies three order tabs to a ViewPager. Positions 0, 1 and 2 map to the pending, completed and
 * cancelled order fragments, each built with its own position, and tabTitles gives the label for
 * the same index. FragmentStatePagerAdapter creates these on demand and may destroy and restore
 * them as the user swipes.
 */
package com.admin.www.carepay.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.admin.www.carepay.fragments.OrderCancelled;
import com.admin.www.carepay.fragments.OrderCompleted;
import com.admin.www.carepay.fragments.PendingOrdersFragment;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {
    final int PAGE_COUNT = 3;
    /**
     * Order must match getItem (0 Pending, 1 Completed, 2 Cancelled), and the length must cover
     * PAGE_COUNT.
     */
    private String tabTitles[] = new String[] { "Pending", "Completed", "Cancelled" };
    private Context context;

    public OrderPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {


                switch (position)
                {
                    case 0:
                        return PendingOrdersFragment.newInstance(position);
                    case 1:
                         return OrderCompleted.newInstance(position);
                    case 2:
                        return OrderCancelled.newInstance(position);
                }
        // Reached only for positions outside 0 to 2, which the pager does not request while
        // getCount returns 3.
        return null;
        }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles[position];
    }
}
