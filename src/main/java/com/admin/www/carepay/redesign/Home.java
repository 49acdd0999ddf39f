/*
 * Hosts the store's main screen: an app bar plus a bottom navigation bar that puts one fragment at
 * a time into the frame_layout container. onCreate shows the pending orders fragment first and
 * wires up the navigation listener. From then on, each tab tap replaces that container with a new
 * fragment instance. Back presses pass through a two-press exit guard that a delayed Handler
 * resets.
 */
package com.admin.www.carepay.redesign;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.Toast;

import com.admin.www.carepay.R;
import com.admin.www.carepay.fragments.InStock;
import com.admin.www.carepay.fragments.PendingOrdersFragment;
import com.admin.www.carepay.redesign.doctor.Booking;
import com.admin.www.carepay.utils.BottomNavigationViewHelper;

public class Home extends AppCompatActivity {
    FragmentTransaction ft;
    /**
     * Holds the fragment most recently placed in the container. onCreate and every tab tap
     * overwrite it with a newly built instance, so tapping the same tab again starts that fragment
     * fresh.
     */
    Fragment currentFragment = null;
    /**
     * Set by the first back press and cleared 2000 ms later. A second press while it is still true
     * leaves the activity.
     */
    boolean doubleBackToExitPressedOnce = false;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the tapped item as selected. An id outside the four cases falls
            // through to false, and the selection stays where it was.
            switch (item.getItemId()) {
                case R.id.navigation_stock:
                    currentFragment = new InStock();
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, currentFragment);
                    ft.commit();
                    return true;

                case R.id.navigation_orders:

                    currentFragment = new PendingOrdersFragment();
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, currentFragment);
                    ft.commit();
                    return true;


                case R.id.navigation_report:
                    currentFragment = new Booking();
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, currentFragment);
                    ft.commit();
                    return true;

                case R.id.navigation_profile:
                    currentFragment = new StoreProfile();
                    ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, currentFragment);
                    ft.commit();
                    return true;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("CarePay");
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        // Runs on every creation, including recreation after a configuration change, because
        // savedInstanceState is not checked. So the screen always opens on pending orders.
        currentFragment = new PendingOrdersFragment();
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_layout, currentFragment);
        ft.commit();


        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);

        // remove bg color of icon..
        navigation.setItemIconTintList(null);

        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        BottomNavigationViewHelper.removeShiftMode(navigation);
    }

    @Override
    public void onBackPressed() {

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();

        } else {

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

            // Example: a press at time 0 sets the flag. A second press at 1.5 s exits, while one
            // at 2.5 s finds the flag reset and shows the toast again.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }

    }


}
