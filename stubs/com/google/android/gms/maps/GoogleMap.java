package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for Google Maps' GoogleMap: keeps the camera target. Moving the camera reports it idle,
 * as a pan coming to rest does.
 */
public class GoogleMap {
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0));
    private OnCameraIdleListener onCameraIdleListener;

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = new CameraPosition(update.target);
        if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
    }
}
