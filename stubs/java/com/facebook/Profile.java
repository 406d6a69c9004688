// Stand-in for the Facebook Android SDK 4.x class com.facebook.Profile (only named by the app).
package com.facebook;

public final class Profile {
}
