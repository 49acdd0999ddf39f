/*
 * Shows orders as a tabbed screen: a ViewPager filled by OrderPagerAdapter, a TabLayout tied to it
 * and a toolbar whose up arrow closes the activity. Fetching and listing orders happen in the
 * adapter's pages, not here.
 */
package com.admin.www.carepay;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.admin.www.carepay.adapter.OrderPagerAdapter;

/**
 * The supplier's orders in three tabs: pending, completed and cancelled (OrderPagerAdapter).
 */
public class Orders extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Orders");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new OrderPagerAdapter(getSupportFragmentManager(), this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Links the tabs to the pager after the adapter is in place; swiping pages and tapping
        // tabs then stay in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes this activity, returning to whatever screen started it rather than
            // a declared parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
