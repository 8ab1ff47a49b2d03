package com.onesignal;

import android.content.Context;

/** Stand-in for the OneSignal push SDK (a push service): no push server is reachable here. */
public class OneSignal {
    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {
        public void init() {
        }
    }
}
