// Stand-in for the Facebook Android SDK 4.x class com.facebook.FacebookSdk (a sign-in service that cannot
// be reached here). Only the member the app calls.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
