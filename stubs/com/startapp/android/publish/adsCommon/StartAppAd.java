package com.startapp.android.publish.adsCommon;

import android.content.Context;

/** Stand-in for the StartApp SDK's StartAppAd (an ad service): no ad network is reachable here. */
public class StartAppAd {
    public static void disableSplash() {
    }

    public static void showAd(Context context) {
    }
}
