// Stand-in for the Facebook Android SDK 4.x class com.facebook.AccessToken. Here the token is
// "fb-" + the e-mail of the account set on this device (see com.facebook.login.LoginManager).
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
