package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' CameraPosition. */
public final class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
