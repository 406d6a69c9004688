/*
 * Holds one static, app-wide CookieManager and the name of the Set-Cookie header.
 */
package it.galmeza.cosalindo.util;

import java.net.CookieManager;

public class Cookie {
    public static final String COOKIES_HEADER = "Set-Cookie";
    public static CookieManager msCookieManager = new CookieManager();
}
