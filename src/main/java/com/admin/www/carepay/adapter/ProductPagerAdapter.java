/*
 * Supplies a three-page fragment pager for product listings: positions 0, 1 and 2 build an
 * InStock, OutOfStock and Inactive fragment through newInstance with that position, and each page
 * title is read from an array at the same index. As a FragmentStatePagerAdapter it lets the
 * framework destroy and recreate off-screen pages, so getItem builds a fresh fragment on every
 * call.
 */
package com.admin.www.carepay.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.admin.www.carepay.R;
import com.admin.www.carepay.fragments.InStock;
import com.admin.www.carepay.fragments.Inactive;
import com.admin.www.carepay.fragments.OutOfStock;

public class ProductPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the length of tabTitles and the cases in getItem; getPageTitle indexes the array
     * directly, so a larger count would throw ArrayIndexOutOfBoundsException.
     */
    final int PAGE_COUNT = 3;
    private String tabTitles[] = new String[]{"IN STOCK", "OUT OF STOCK", "BLOCKED"};
    private int tabsIcon[] = new int[]{R.drawable.ic_home_white_24dp, R.drawable.ic_shopping_cart_white_24dp,
                                        R.drawable.ic_person_white_24dp};
    private Context context;
    public ProductPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0 to 2 return null; with getCount at 3 the pager asks only for 0 to 2.
        switch (position){
            case 0:
                Log.v("Msg :","position "+position);
                return InStock.newInstance(position);
            case 1:
                Log.v("Msg :","position "+position);
                return OutOfStock.newInstance(position);
            case 2:
                Log.v("Msg :","position "+position);
                return Inactive.newInstance(position);
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
