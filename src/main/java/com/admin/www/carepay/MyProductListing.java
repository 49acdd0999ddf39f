/*
 * Hosts the product listing: a toolbar with an up arrow over a ViewPager whose pages come from
 * ProductPagerAdapter, with a TabLayout that follows the pager. No product data is fetched here;
 * each tab's content is the adapter's concern.
 */
package com.admin.www.carepay;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.admin.www.carepay.adapter.ProductPagerAdapter;

/**
 * The supplier's listings in three tabs: in stock, out of stock and blocked (ProductPagerAdapter).
 */
public class MyProductListing extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_product_listing);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar must be installed by setSupportActionBar first so that getSupportActionBar()
        // returns it here.
        getSupportActionBar().setTitle("My Products");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ProductPagerAdapter(getSupportFragmentManager(), this));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Called after the adapter is set, so the tabs are built from the adapter's pages and
        // their titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
