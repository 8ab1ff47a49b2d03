package com.startapp.android.publish.ads.banner;

/** Stand-in for the StartApp SDK's Banner (an ad service). */
public class Banner {
}
