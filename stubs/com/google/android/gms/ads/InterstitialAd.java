package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for AdMob's InterstitialAd: with no ad network here, no ad ever loads. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
