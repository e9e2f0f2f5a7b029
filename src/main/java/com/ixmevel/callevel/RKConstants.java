package com.ixmevel.callevel;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.web.Request;

import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds all the CalleVel constants generally used within the app
 */
public class RKConstants {

    /**
     * Api hosts per locale
     */
    public static String EN_WEB_API_HOST_URI = "fitnesskeeperapi.com/CalleVel";
    /**
     * These host fields are mutable statics that switchServer overwrites at runtime, so read them
     * through getApiHost when a request is built rather than copying them once.
     */
    public static String FR_WEB_API_HOST_URI = "fr.fitnesskeeperapi.com/CalleVel";
    public static String JP_WEB_API_HOST_URI = "jp.fitnesskeeperapi.com/CalleVel";
    public static String DE_WEB_API_HOST_URI = "de.fitnesskeeperapi.com/CalleVel";
    public static String BR_WEB_API_HOST_URI = "br.fitnesskeeperapi.com/CalleVel";
    public static String IT_WEB_API_HOST_URI = "it.fitnesskeeperapi.com/CalleVel";
    public static String ES_WEB_API_HOST_URI = "es.fitnesskeeperapi.com/CalleVel";
    public static String RU_WEB_API_HOST_URI = "ru.fitnesskeeperapi.com/CalleVel";
    public static String SV_WEB_API_HOST_URI = "sv.fitnesskeeperapi.com/CalleVel";
    public static String NL_WEB_API_HOST_URI = "nl.fitnesskeeperapi.com/CalleVel";

    /**
     * Enum representation of all the "authenticated" locales we currently support for the app
     */
    public enum CurrentLocale {
        ENGLISH("en_US", "English"),
        FRENCH("fr_FR", "French"),
        JAPANESE("ja_JP", "Japanese"),
        GERMAN("de_DE", "German"),
        PORTUGUESE("pt_BR", "Portuguese"),
        ITALIAN("it_IT", "Italian"),
        SPANISH("es", "Spanish"),
        RUSSIAN("ru_RU", "Russian"),
        SWEDISH("sv_SE", "Swedish"),
        DUTCH("nl_NL", "Dutch"),
        BRITISH("en_GB", "British"),
        SIMPLIFIED_CHINESE("zh_CN", "Simplified Chinese"),
        KOREAN("ko_KR", "Korean");

        private final String localeStr;
        private final String localeName;
        /**
         * Keyed by the exact localeStr, and case-sensitive. "es" matches SPANISH, but "es_ES" or
         * "en_us" match nothing.
         */
        private static final HashMap<String, CurrentLocale> valuesMap;

        static {
            // Create one time hash map containing all the current locales available
            valuesMap = new HashMap<String, CurrentLocale>();
            for(CurrentLocale locale : CurrentLocale.values())
                valuesMap.put(locale.localeStr, locale);
        }

        CurrentLocale(String locale, String localeName) {
            this.localeStr = locale;
            this.localeName = localeName;
        }

        /**
         * Returns null for any string that is not one of the listed localeStr values.
         */
        public static CurrentLocale getLocaleFromString(String locale) {
            return valuesMap.get(locale);
        }

        public String getLocaleName() {
            return this.localeName;
        }
    }

    private static CurrentLocale currentLocale;

    public static ConcurrentHashMap<UUID, Request> webRequestCacheMap = new ConcurrentHashMap<UUID, Request>();

    public static void switchServer(String apiHostName)
    {
        // "production" in any letter case restores the per-locale hosts. Any other name becomes a
        // staging host shared by every locale, e.g. "qa" gives "qa.rkstaging.com/CalleVel". A
        // null argument throws NullPointerException.
        if(apiHostName.equalsIgnoreCase("production")) {
            EN_WEB_API_HOST_URI = "fitnesskeeperapi.com/CalleVel";
            FR_WEB_API_HOST_URI = "fr.fitnesskeeperapi.com/CalleVel";
            JP_WEB_API_HOST_URI = "jp.fitnesskeeperapi.com/CalleVel";
            DE_WEB_API_HOST_URI = "de.fitnesskeeperapi.com/CalleVel";
            BR_WEB_API_HOST_URI = "br.fitnesskeeperapi.com/CalleVel";
            IT_WEB_API_HOST_URI = "it.fitnesskeeperapi.com/CalleVel";
            ES_WEB_API_HOST_URI = "es.fitnesskeeperapi.com/CalleVel";
            RU_WEB_API_HOST_URI = "ru.fitnesskeeperapi.com/CalleVel";
            SV_WEB_API_HOST_URI = "sv.fitnesskeeperapi.com/CalleVel";
            NL_WEB_API_HOST_URI = "nl.fitnesskeeperapi.com/CalleVel";

        }
        else {
            EN_WEB_API_HOST_URI = apiHostName+".rkstaging.com/CalleVel";
            // In staging every locale field points at the same host as English.
            FR_WEB_API_HOST_URI = EN_WEB_API_HOST_URI;
            JP_WEB_API_HOST_URI = EN_WEB_API_HOST_URI;
            DE_WEB_API_HOST_URI = EN_WEB_API_HOST_URI;
            BR_WEB_API_HOST_URI = EN_WEB_API_HOST_URI;
            IT_WEB_API_HOST_URI = EN_WEB_API_HOST_URI;
            ES_WEB_API_HOST_URI = EN_WEB_API_HOST_URI;
            RU_WEB_API_HOST_URI = EN_WEB_API_HOST_URI;
            SV_WEB_API_HOST_URI = EN_WEB_API_HOST_URI;
            NL_WEB_API_HOST_URI = EN_WEB_API_HOST_URI;

        }

    }

    public static boolean isMockGPSEnabled(Context context) {
        PackageManager pm = context.getPackageManager();

        // Checks only this app's own package for ACCESS_MOCK_LOCATION, not the device-wide mock
        // location setting.
        int hasPerm = pm.checkPermission(
                android.Manifest.permission.ACCESS_MOCK_LOCATION,
                context.getPackageName());
        if (hasPerm == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This will give the api host string based on the current locale.
     *
     * @return Host string
     */
    public static String getApiHost() {
        // A switch on an enum throws NullPointerException when given null, so an unlisted locale
        // goes to the default host before the switch. BRITISH shares the English host, and
        // SIMPLIFIED_CHINESE and KOREAN have no host of their own, so they fall to the default.
        CurrentLocale locale = getCurrentLocale();
        if (locale == null) {
            return EN_WEB_API_HOST_URI;
        }
        switch (locale) {

            case ENGLISH:
            case BRITISH:
                return EN_WEB_API_HOST_URI;
            case FRENCH:
                return FR_WEB_API_HOST_URI;
            case JAPANESE:
                return JP_WEB_API_HOST_URI;
            case GERMAN:
                return DE_WEB_API_HOST_URI;
            case PORTUGUESE:
                return BR_WEB_API_HOST_URI;
            case ITALIAN:
                return IT_WEB_API_HOST_URI;
            case SPANISH:
                return ES_WEB_API_HOST_URI;
            case RUSSIAN:
                return RU_WEB_API_HOST_URI;
            case SWEDISH:
                return SV_WEB_API_HOST_URI;
            case DUTCH:
                return NL_WEB_API_HOST_URI;
            default:
                return EN_WEB_API_HOST_URI;
        }
    }

    /**
     * @return English Web host
     */
    public static String getEnWebHost() {
        return "http://callevel.com/";
    }

    /**
     * This will give the web host string based on the current locale.
     *
     * @return Host string
     */
    public static String getWebHost() {
        // Follows the same locale rules as getApiHost. Keep both switches in step when a locale is
        // added.
        CurrentLocale locale = getCurrentLocale();
        if (locale == null) {
            return "http://callevel.com/";
        }
        switch (locale) {
            case ENGLISH:
            case BRITISH:
                return getEnWebHost();
            case FRENCH:
                return "http://fr.callevel.com/";
            case JAPANESE:
                return "http://jp.callevel.com/";
            case GERMAN:
                return "http://de.callevel.com/";
            case PORTUGUESE:
                return "http://br.callevel.com/";
            case ITALIAN:
                return "http://it.callevel.com/";
            case SPANISH:
                return "http://es.callevel.com/";
            case RUSSIAN:
                return "http://ru.callevel.com/";
            case SWEDISH:
                return "http://sv.callevel.com/";
            case DUTCH:
                return "http://nl.callevel.com/";
            default:
                return "http://callevel.com/";
        }
    }

    /**
     * This will give us the current language.
     *
     * @return default locale
     */
    public static CurrentLocale getCurrentLocale(String localeStr) {
        // Resolved from the string given only while nothing is cached, as getCurrentLocale() does
        // from the stored preference.
        if (currentLocale == null) {
            currentLocale = CurrentLocale.getLocaleFromString(localeStr);
        }
        return currentLocale;
    }

    public static CurrentLocale getCurrentLocale() {
        // The stored locale is cached after the first successful lookup. If the preference string
        // matches no localeStr, the cache stays null and preferences are read again on every call.
        if (currentLocale == null) {
            /**
             * Read the current locale from the preferences if the currentLocale object hasn't been set yet
             */
            Context context = CalleVelApplication.getCalleVelApplicationContext();

            RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
            // The preference value's toString() must equal a localeStr exactly, e.g. "fr_FR", or
            // the result is null.
            currentLocale = CurrentLocale.getLocaleFromString(preferenceManager.getLocale().toString());
        }
        return currentLocale;
    }

    /**
     * @param currentLocale The current set locale
     * This also filters the locale before setting it
     */
    public static void setCurrentLocale(String currentLocale) {
        // The "filtering" is the valuesMap lookup. An unlisted string stores null, and the next
        // getCurrentLocale then falls back to reading preferences.
        RKConstants.currentLocale = CurrentLocale.getLocaleFromString(currentLocale);
    }

    /**
     * @return a Uri to a corresponding base url on callevel.com
     */
    public static Uri getChallengeURL(String challengeShortUrl) {
        return Uri.parse(getWebHost() + "challenge/termsofservice/" + challengeShortUrl);
    }

}
