/*
 * Declares a public helper class that holds no fields or methods.
 */
package it.galmeza.cosalindo.helper;

public class URLHelper {
}
