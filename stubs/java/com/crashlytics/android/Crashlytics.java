// Stand-in for Fabric's com.crashlytics.android.Crashlytics kit (crash reporting). Plain: reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
}
