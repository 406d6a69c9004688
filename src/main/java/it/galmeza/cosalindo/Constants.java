/*
 * Holds the application name as a compile-time constant, which the compiler inlines into callers.
 */
package it.galmeza.cosalindo;

public class Constants {

    public static final String APPLICATION_NAME = "Cosalindo";
}
