package com.facebook.ads;

/** Stand-in for Facebook Audience Network's Ad (an ad service). */
public interface Ad {
}
