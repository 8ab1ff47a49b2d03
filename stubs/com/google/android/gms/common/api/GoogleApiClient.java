package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.location.LocationServices;

/**
 * Stand-in for Play services' GoogleApiClient (a device service, not served here): there is
 * nothing to connect to, so connect() reports connected at once.
 */
public class GoogleApiClient {
    private final Builder builder;

    GoogleApiClient(Builder builder) {
        this.builder = builder;
    }

    public Context getContext() {
        return builder.context;
    }

    public void connect() {
        builder.connectionCallbacks.onConnected(null);
    }

    /** Drops the location updates asked for (the app holds one client at a time). */
    public void disconnect() {
        LocationServices.FusedLocationApi.removeLocationUpdates(this);
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;
        private ConnectionCallbacks connectionCallbacks;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Object api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
