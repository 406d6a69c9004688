// Stand-in for the Facebook Android SDK 4.x class com.facebook.FacebookAuthorizationException.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
