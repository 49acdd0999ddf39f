/*
 * Supplies two payment tabs to a ViewPager: position 0 builds SettledPayments under the title MY
 * PAYMENT, and position 1 builds UnsettledPayments under SUBSCRIPTION. Each fragment is created on
 * demand with its position as argument.
 */
package com.admin.www.carepay.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.admin.www.carepay.fragments.SettledPayments;
import com.admin.www.carepay.fragments.UnsettledPayments;

public class PaymentPagerAdapter extends FragmentStatePagerAdapter {
    final int PAGE_COUNT = 2;
    /**
     * Index i here labels the fragment that getItem returns for i, so the two must stay in step.
     */
    private String tabTitles[] = new String[] { "MY PAYMENT", "SUBSCRIPTION" };
    private Context context;

    public PaymentPagerAdapter(FragmentManager fm, Context context) {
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
                        return SettledPayments.newInstance(position);
                    case 1:
                         return UnsettledPayments.newInstance(position);
                }
        // Reached only for positions other than 0 and 1, which the pager does not ask for while
        // getCount returns 2.
        return null;
        }

    @Override
    public CharSequence getPageTitle(int position) {

        return tabTitles[position];
    }
}
