// Stand-in for the Facebook Android SDK 4.x class com.facebook.ProfileTracker. Plain: no profile is
// loaded here, so onCurrentProfileChanged is never called.
package com.facebook;

public abstract class ProfileTracker {

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);
}
