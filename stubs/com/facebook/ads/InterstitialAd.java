package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook Audience Network's InterstitialAd (an ad service): with no ad network
 * here, no ad ever loads.
 */
public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }
}
