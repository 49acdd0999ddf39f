/*
 * Shows one location on a map, marked and centered when the "lat" and "lang" extras parse as
 * numbers. onCreate turns the extras into the location field, or null with a "Location not
 * available" label, then asks the map fragment for its map. onMapReady reads that field later, so
 * it must be set before getMapAsync is called.
 */
package com.admin.www.carepay.tracking;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.admin.www.carepay.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows on a map the location passed in the extras "lat" and "lang" (strings from the order's
 * latitude and longitude). The adapters of completed and cancelled orders pass none; then no
 * marker is set.
 */
public class TrackingActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    /**
     * Null when the extras were missing or could not be parsed; onMapReady then leaves the map
     * without a marker.
     */
    private LatLng location;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracking);
        ImageView close_button = (ImageView) findViewById(R.id.close_button);
        close_button.setOnClickListener(this);
        TextView locationText = (TextView) findViewById(R.id.tracking_location);

        Bundle extras = getIntent().getExtras();
        String lat = null;
        String lang = null;
        if (extras != null) {
            // Read with get and String.valueOf, so the key may hold a String or a number. For
            // example, a double 12.97 becomes "12.97".
            lat = extras.get("lat") == null ? null : String.valueOf(extras.get("lat"));
            lang = extras.get("lang") == null ? null : String.valueOf(extras.get("lang"));
        }
        try {
            // Double.parseDouble throws NullPointerException for a missing value and
            // NumberFormatException for text such as "abc", and both go to the fallback. LatLng
            // clamps latitude to [-90, 90] and wraps longitude, so numbers out of range still give
            // a point.
            location = new LatLng(Double.parseDouble(lat), Double.parseDouble(lang));
            locationText.setText(lat + ", " + lang);
        } catch (NumberFormatException | NullPointerException e) {
            location = null;
            locationText.setText("Location not available");
        }

        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // Without a map fragment in the layout, onMapReady is never called, but the text label
        // still shows.
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (location == null) {
            return;
        }
        googleMap.addMarker(new MarkerOptions().position(location).title("Delivery location"));
        // Zoom 15 shows the area at about street level around the marker.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15f));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            finish();
        }
    }
}
