// Stand-in for the Facebook Android SDK 4.x class com.facebook.FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {
}
