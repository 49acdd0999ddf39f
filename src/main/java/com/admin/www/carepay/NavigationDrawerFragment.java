/*
 * Builds the drawer's contents and wires its open/close indicator. onCreateView inflates a
 * RecyclerView and fills it with the nine ActionListing rows from getData, handing them to
 * ViewAdapter with the host activity and its "loginPreferences" preferences. setUp takes the
 * host's DrawerLayout and Toolbar and attaches an ActionBarDrawerToggle that redraws the options
 * menu on open and close. Both methods call getActivity(), so the fragment must be attached first.
 */
package com.admin.www.carepay;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.admin.www.carepay.adapter.ViewAdapter;
import com.admin.www.carepay.model.ActionListing;

import java.util.ArrayList;
import java.util.List;

/**
 * Dashboard's drawer. The rows sit in the positions that ViewAdapter.ActivityStarter dispatches:
 * 0 Dashboard, 1 Orders, 2 My products, 3 Payments, 4 Notifications, 6 Reviews, 8 Log out;
 * 5 and 7 are headings without an icon.
 */
public class NavigationDrawerFragment extends Fragment {

    private RecyclerView recyclerView;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;

    public NavigationDrawerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        recyclerView = (RecyclerView) layout.findViewById(R.id.drawerList);
        ViewAdapter adapter = new ViewAdapter(getActivity(), getData(),
                getActivity().getSharedPreferences("loginPreferences", Context.MODE_PRIVATE));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        return layout;
    }

    private static List<ActionListing> getData() {
        String[] titles = {"Dashboard", "Orders", "My Products", "Payments", "Notifications",
                "SOCIAL", "Reviews", "ACCOUNT", "Log Out"};
        // Parallel to titles: the loop reads icons[i] for each title, so both arrays must keep the
        // same length and order, or getData throws ArrayIndexOutOfBoundsException when titles is
        // longer.
        int[] icons = {R.drawable.ic_home_white_24dp, R.drawable.ic_shopping_cart_white_24dp,
                R.drawable.ic_book_store_big, android.R.drawable.ic_menu_agenda,
                android.R.drawable.ic_popup_reminder, 0, android.R.drawable.btn_star_big_on, 0,
                android.R.drawable.ic_lock_power_off};
        List<ActionListing> data = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ActionListing current = new ActionListing();
            current.setTitle(titles[i]);
            current.setIcon(icons[i]);
            data.add(current);
        }
        return data;
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mDrawerLayout = drawerLayout;
        // Both description strings are app_name; they are what accessibility services announce for
        // opening and closing the drawer.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Invalidating makes the activity rebuild its options menu, so the menu can differ
                // between drawer open and closed.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }
        };
        // Without this listener the toggle gets no slide events and its indicator would not track
        // the drawer.
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // Posted so syncState runs after the drawer layout has settled, and the indicator matches
        // whether the drawer is open.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }
}
