package com.google.android.gms.location;

/** Stand-in for Play services' LocationServices: its fused provider hands on to Android's GPS. */
public class LocationServices {
    public static final Object API = new Object();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
