// Stand-in for Google Play services' Api, which can't be had here: names an API that a
// GoogleApiClient is built with (e.g. LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
