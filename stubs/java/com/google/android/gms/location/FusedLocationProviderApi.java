// Stand-in for Google Play services' FusedLocationProviderApi, which can't be had here: the
// implementation (LocationServices.FusedLocationApi) reads Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
}
