// Stand-in for Google Play services' GooglePlayServicesUtil, which can't be had here: the host
// device stands in for Play services itself (location from Android's LocationManager, the map
// from the stand-in in com.google.android.gms.maps), so it is always available.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
