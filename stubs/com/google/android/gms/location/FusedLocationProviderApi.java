package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Play services' fused location provider (a device service, not served here): hands
 * each request on to Android's LocationManager, GPS provider, with updates on the main thread.
 */
public class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> listeners = new HashMap<>();

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        android.location.LocationListener gpsListener = listener::onLocationChanged;
        listeners.put(listener, gpsListener);
        // Always uses the GPS provider, whatever priority was asked, and calls back on the main
        // thread; Play services' fused provider picks its sources by priority.
        locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0,
                gpsListener, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener gpsListener = listeners.remove(listener);
        if (gpsListener != null) locationManager(client).removeUpdates(gpsListener);
    }

    public void removeLocationUpdates(GoogleApiClient client) {
        for (LocationListener listener : new ArrayList<>(listeners.keySet())) removeLocationUpdates(client, listener);
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
