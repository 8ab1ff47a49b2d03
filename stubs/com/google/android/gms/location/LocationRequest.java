package com.google.android.gms.location;

/** Stand-in for Play services' LocationRequest. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * The priority is ignored; Play services' LocationRequest keeps it.
     */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
