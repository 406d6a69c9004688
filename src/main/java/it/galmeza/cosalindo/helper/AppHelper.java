/*
 * Picks the app's language code, or a language-specific resource id, from the device's default
 * locale, falling back to English.
 */
package it.galmeza.cosalindo.helper;

import java.util.Locale;

public class AppHelper {
    public static String LOCALE_EN ="en";
    public static String LOCALE_RU ="ru";

    public static String getActiveLocale(){
        Locale locale = Locale.getDefault();

        if (locale.getDisplayLanguage().equals("русский")) return LOCALE_RU;
        return LOCALE_EN;
    }
    public static String getLocaleID(String id){
        Locale locale = Locale.getDefault();

        // For example, "title" becomes "title_ru" under a Russian default locale and stays "title"
        // otherwise.
        if (locale.getDisplayLanguage().equals("русский")) return id+"_ru";
        return id;
    }
}
