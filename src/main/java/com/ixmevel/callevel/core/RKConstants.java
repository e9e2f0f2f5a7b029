/*
 * Holds the preference keys, unit conversion factors, point filter thresholds, URL path templates
 * and format patterns used across the core package, plus a few static helpers. Its only mutable
 * state is one cached CurrentLocale, which getCurrentLocale and setCurrentLocale share and which
 * both fill through CurrentLocale's lookup by locale string.
 */
package com.ixmevel.callevel.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class RKConstants 
{
    public static final String PrefMetricUnits = "units";
    public static final String PrefScheduledClassId = "scheduledClassID";
    public static final String PrefAutoShare = "autoShare";
    public static final String PrefAutoShareMap = "autoShareMap";
    public static final String PrefShareMap = "shareMap";

	public static final String PrefShare = "share";
	
	public static final String PrefLiveTweet = "liveTweet";
	
	public static final String PrefTwitterAuth = "twitterAuth";
	
	public static final String PrefTwitterAccessToken = "twitterAccessToken";
	public static final String PrefTwitterTokenSecret = "twitterTokenSecret";

	public static final String PrefLiveFbFeed = "liveFbFeed";
	
	public static final String PrefFullName = "name";
	
	public static final String PrefInputType = "inputType_int";

	public static final String PrefPasswordKey = "password_preference";
	
	public static final String PrefAutoPostToTwitter = "autoPostToTwitter"; 
	
	public static final String PrefAutoPostToFacebook = "autoPostToFacebook";
	
	public static final String PostToFacebook = "postToFacebook";
	
	public static final String PrefFbuid = "fbuid";
	
	public static final String PrefDisplayName = "displayName";
	public static final String PrefLocation = "location";
	public static final String PrefBirthday = "birthday";
	public static final String PrefGender = "gender";
	public static final String PrefAppsServicesDevices = "appsServices";
	public static final String PrefGymEquipment = "gymEquipment";
	public static final String PrefEmailKey = "email_preference";

	public static final String PrefRkAuthToken = "PrefRkAuthToken";
	
	public static final String PrefHasLoggedIntoAppBefore = "hasLoggedIntoAppBefore";
	
	public static final String PrefDisplayedNullBirthDateWarning = "PrefDisplayedNullBirthDateWarning";

	public static final String PrefAnonymousUserBypassedOnboarding = "PrefAnonymousUserBypassedOnboarding";
	public static final String REVISIT_ONBOARDING_KEY = "REVISIT_ONBOARDING_KEY";
	
	public static final String PrefInstallationId = "installationId";

	public static final String PrefLastSyncTime = "lastSyncTime";
	public static final long DEFAULT_LAST_SYNC_TIME = 0;
	
	public static final int ProcessRunningNotification = -9000;

	public static final int PUSH_NOTIFICATION_VERSION = 6;

    /**
     * These factors convert to meters by multiplication: 2 miles is 2 * 1609.344 = 3218.688 m, and
     * 10 feet is 10 * 0.3048 = 3.048 m.
     */
    public static final double MetersPerKM = 1000;
    public static final double MetersPerMile = 1609.344;
    public static final double MetersPerFeet = 0.3048;
  
//for distance calculations
    public static final double EARTH_RADIUS_METERS = 6371000.0;
    /**
     * MinimumDistanceFilter compares against this with >=, so a point exactly 9 m from the last
     * accepted point passes and one at 8.9 m is filtered.
     */
    public static final int MinPointDistance = 9; //in meters
    public static final double MinSpeedDenominator = 0.0001; //to prevent divide by zero for acceleration calculations.
    /**
     * AccelerationFilter also uses >=, so an average acceleration of exactly 10 m/s/s is filtered,
     * not only values above it.
     */
    public static final double AccelerationLimit = 10; //in m/s/s
    public static final double AltitudeCalorieCoefficient = 0.01; //for calories exercised by altitude.
    
    //for push notifications
    public static final String C2DM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String GOOGLE_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID";
    
    /**
     * Stays null until a known locale string has been resolved, and can go back to null through
     * setCurrentLocale.
     */
    private static CurrentLocale currentLocale;
    
    public static final String kiip_application_key       = "YOUR_KIIP_APPLICATION_KEY";
	public static final String kiip_application_secret    = "YOUR_KIIP_APPLICATION_SECRET";
	
    public static final String DEBUG_FEED_AD_UNIT_ID   = "YOUR_DEBUG_FEED_AD_UNIT_ID";
    public static final String RELEASE_FEED_AD_UNIT_ID = "YOUR_RELEASE_FEED_AD_UNIT_ID";
    
    //Url constants
    public static final String URI_TermsOfService = "termsofservice?mobile=true";
    /**
     * These are String.format templates in which %1$d and %2$d take the first and second integer
     * arguments, so a user id of 5 and a trip of 12 give activity?userId=5&trip=12.
     */
    public static final String URI_USER_TRIP_ACTIVITY = "activity?userId=%1$d&trip=%2$d";
	public static final String URI_PR             = "user/%1$d/fitnessReports/cardio";
	public static final String URI_LOGIN_FORGOT_PASSWORD = "login#forgotpassword";
	public static final String URI_FRIEND_REFERRAL = "app?c=%1$d&pid=FriendReferral";
	
    //  Force Demo Mode
    public static final boolean ENABLE_DEMO_MODE = false;
    
    /**
     * Checks whether the app holds the mock location permission.
     * @param context
     * @return true if the permission is granted
     */
    public static boolean isMockGPSEnabled(Context context) {
    	final PackageManager pm = context.getPackageManager();
    	// The check is for this app's own package name, so it reports what the calling app holds,
    	// not any other app.
    	final int hasPerm = pm.checkPermission(android.Manifest.permission.ACCESS_MOCK_LOCATION, context.getPackageName());
    	// Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, falls through to
    	// false.
    	if(hasPerm == pm.PERMISSION_GRANTED) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     *  Returns the cached locale, resolving it from localeStr if none is cached yet.
     * @return the current locale, or null if localeStr is unknown
     */
    public static CurrentLocale getCurrentLocale(String localeStr)
    {
    	// The argument is used only when the cache is empty: once it is set, a later call with a
    	// different string still returns the first locale.
    	if(currentLocale == null)
    	{
    		currentLocale = CurrentLocale.getLocaleFromString(localeStr);
    	}
    	return currentLocale;
    }

    public static void setCurrentLocale(String localeStr)
    {
    	// This always replaces the cache, with null if localeStr matches no constant, and then the
    	// next getCurrentLocale call resolves again from its own argument.
    	currentLocale = CurrentLocale.getLocaleFromString(localeStr);
    }
    
	/**
	 * Supported locales, keyed by their locale string.
	 */
	public enum CurrentLocale 
	{
		/**
		 * Each locale string must be unique, because valuesMap keeps one entry per string and a
		 * duplicate would hide the earlier constant. Most use the language_COUNTRY form, but
		 * SPANISH is just es, so es_ES or es_MX find nothing.
		 */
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
		 * Lookup of the enum items by their locale string
		 */
		private static final HashMap<String, CurrentLocale> valuesMap = new HashMap<String, CurrentLocale>();
		static {
			// The map is filled in a static block because enum constructors run before static
			// fields are set and cannot add to it themselves, while here values() already holds
			// every constant.
			for (CurrentLocale locale : values()) {
				valuesMap.put(locale.localeStr, locale);
			}
		}
		
		private CurrentLocale(String localeStr, String localeName) 
		{
			this.localeStr = localeStr;
			this.localeName = localeName;
		}
		
		public static CurrentLocale getLocaleFromString(String localeStr) 
		{
			// Matching is exact and case-sensitive: en_us, an unknown string or null all return
			// null.
			return valuesMap.get(localeStr);
		}
		
		public String getLocaleStr() 
		{
			return localeStr;
		}
		
		public String getLocaleName() 
		{
			return localeName;
		}
	};
	
	/**
	 * String.format fills the %s, so a value of abc gives /abc-audioCues/.
	 */
	public static final String AUDIO_FOLDER_FORMAT = "/%s-audioCues/";
	
	public static final String AUDIO_FILE_EXTENSION = ".mp3";
	
	/**
	 * Integer division by this turns nanoseconds into milliseconds: 2,500,000 ns gives 2 ms.
	 */
	public static final long NANOSECONDS_PER_MILLISECOND = 1000000;
	
	public static final double MetersPerKilometer = 1000;
	
	/**
	 * In the pattern, HH is the 24-hour clock and SSS is the milliseconds as three digits.
	 */
	public static final String DATE_TIME_FORMAT_PATTERN = "yyyy/MM/dd HH:mm:ss.SSS";

	public static final String PrefMaxFileUploadSize = "maxFileUploadSize";

	public static final String PrefNikeExpirationTime = "nikeExpirationTime";
	public static final String PrefSpotifyExpirationTime = "spotifyAccessTokenExpirationDate";

	public static final String DATE_FORMAT_PATTERN = "yyyy/MM/dd";
   
}
