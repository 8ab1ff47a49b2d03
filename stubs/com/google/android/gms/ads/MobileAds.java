package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the AdMob SDK (an ad service): no ad network is reachable here. */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
