/*
 * Handles the app's locale: it reacts to a change in the system locale and maps any locale onto
 * one the app supports. A change updates preferences, logs an analytics event, downloads audio
 * cues and runs server syncs. Matching uses three lookup maps built lazily from
 * R.array.supportedLocales. findBestMatchLocale tries the full locale string, then language plus
 * country, then language alone, and falls back to Locale.US. All state is static, and each map is
 * built once per process.
 */
package com.ixmevel.callevel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.audiocue.AudioCueDownloadManager;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.io.sync.ChallengesPullSync;
import com.ixmevel.callevel.io.sync.TrainingPlanPullSync;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import rx.Completable;
import rx.schedulers.Schedulers;

/**
 * Intended location for needed i18n utilities.
 * 
 */
public class I18NUtils {
    
    /**
     * Read from the app configuration on the first getSystemLocale call and never refreshed after
     * that.
     */
    private static Locale systemLocale = null;
    
    /**
     * All three maps stay null until populateLocaleMaps runs. Their keys are the full supported
     * string, the language_country form and the language alone; their values are always the full
     * supported Locale.
     */
    private static Map<String, Locale> localeMap = null;
    private static Map<String, Locale> localeLanguageCountryMap = null;
    private static Map<String, Locale> localeLanguageMap = null;
    /**
     * Built on first use from the platform's available locales.
     */
    private static Set<Locale> platformLocaleSet = null;
    
    
    /**
     * Method to determine if system locale has changed, and if it has, then:
     * 1) Set locale string in RKPreference Manager 
     * 2) Keep the primary display preference
     * 3) Sync user settings and log the change
     * 4) Resync audio cues
     * 5) Invalidate training plan related database objects
     * 6) Pull down newly translated training plan and challenges
     * 
     * @param configuration - Use the default call to getResources().getConfiguration
     * @param context - the context 
     */
    public static void checkSystemLocaleChanged(Configuration configuration, Context context) {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        String oldLocaleString = preferenceManager.getLocaleString();
        // Locale.toString gives the underscore form, for example en_US, which is compared with the
        // stored string.
        String newLocaleString = configuration.locale.toString();
        
        // Everything below runs only when the stored string differs, so an unchanged locale costs
        // nothing but a preference read.
        if(!oldLocaleString.equals(newLocaleString)) {
            preferenceManager.setLocaleString(context, newLocaleString);


            /*
             * We must set the value of primary display preference to maintain the unit system that
             * the user previously had.
             */
            String[] allowedValues = context.getResources().getStringArray(R.array.metricDisplayValues);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Stores entry 0 of metricDisplayValues when speed is shown and entry 1 otherwise, so
            // the unit choice survives a change in translation.
            prefs.edit().putString("primary_display_preference", allowedValues[preferenceManager.getShowSpeed() ? 0 : 1]).apply();

            

            //sync user settings
            if(preferenceManager.getEmail() != null && !preferenceManager.getEmail().isEmpty()) {
                // Only users with a non-empty email sync; the blocking request runs through
                // AsyncTask rather than on the calling thread.
                AsyncTask.execute(I18NUtils::syncLocaleToServer);
            }
            
            Map<String, String> googleAnalyticsMap = new HashMap<String, String>();
            googleAnalyticsMap.put(EventProperty.GA_CATEGORY.name(), "Language settings");
            googleAnalyticsMap.put(EventProperty.GA_ACTION.name(), "Language updated");
            // The new locale string becomes the analytics label.
            googleAnalyticsMap.put(EventProperty.GA_LABEL.name(), newLocaleString);

            Map<EventProperty, String> attributeMap = new EnumMap<>(EventProperty.class);
            attributeMap.put(EventProperty.LOGGABLE_TYPE, "SETTINGS");
            attributeMap.put(EventProperty.SETTINGS, "appLanguage");

            // The previous language is attached to the event only when one was recorded.
            if (oldLocaleString != null) {
                attributeMap.put(EventProperty.PREV_APP_LANGUAGE, oldLocaleString);
            }

            EventLogger.getInstance(context)
                    .logEvent("Language settings - Language updated", EventType.EDIT, Optional.of(LoggableType.SETTINGS),
                            Optional.of(googleAnalyticsMap), Optional.of(attributeMap));
            
            AudioCueDownloadManager.downloadAudioCues(context);
            
            // The database reset and the pull syncs run on the io scheduler; success and failure
            // are both only logged at debug level.
            serverCallsCompletable(context, preferenceManager)
            .subscribeOn(Schedulers.io())
            .subscribe(() -> {
                Log.d("I18NUtils", "server calls complete");
            }, throwable -> {
                Log.d("I18NUtils", throwable.getClass().getSimpleName() + ": " 
                        + throwable.getLocalizedMessage());
            });
        }
    }
    
    public static Completable serverCallsCompletable(Context context, RKPreferenceManager preferenceManager) {
        // fromAction defers the work until subscription and turns any thrown exception into
        // onError.
        return Completable.fromAction(() -> {
            performServerCalls(context, preferenceManager);
        });
    }
    
    private static void performServerCalls(Context context, RKPreferenceManager preferenceManager) {
        // Cached objects are invalidated before the training plan pull so that it repopulates
        // them.
        DatabaseManager.openDatabase(context).invalidateAllClasses();
        
        //pull down a fresh sync
        new TrainingPlanPullSync().overrideRateLimit().start(context);
        
        DatabaseManager.openDatabase(context).deleteChallenges();
        // Deleting the challenges and clearing their last sync time together leads the next
        // challenge pull to start from empty.
        preferenceManager.setLastChallengeSyncTime(null);
        new ChallengesPullSync().overrideRateLimit().start(context);
    }
    
    /**
     * Blocking network call that sends the whole user settings object; failures and exceptions are
     * logged and never rethrown.
     */
    public static void syncLocaleToServer() {
        BaseCalleVelApplication context = CalleVelApplication.getCallevelApplication();
        final RKWebClient client = new RKWebClient(context);
        final JsonObject userSettings = RKUserSettings.getUserSettings(context);
        try {
            WebServiceResponse response = client.buildRequest().setUserSettings(userSettings);
            if (response.getWebServiceResult() == WebServiceResult.Success) {
                LogUtil.d("I18NUtils", "SetUserSettings completed with webServiceResult=" + response.getWebServiceResult());
            } else
                LogUtil.e("I18NUtils", response.getWebServiceResult().toString());
            
        } catch(Exception e) {
            LogUtil.e("I18NUtils", e);
        }
    }
    
    
    /**
     * Example: for en_GB when only en_US is supported, the full and language_country lookups miss
     * and the language lookup for en returns en_US. An unsupported language or a null locale gives
     * Locale.US.
     */
    public static Locale findBestMatchLocale(final Locale locale) {
        populateLocaleMaps();
        Locale bestMatchLocale = null;
        
        if(locale != null) {
            // The platform check runs in the background and only logs; it never changes the
            // returned locale.
            AsyncUtils.runAsyncIo(new Runnable() {
                public void run() {
                    if(!I18NUtils.isValidPlatformLocale(locale)) {
                        LogUtil.w("I18NUtils", "NOTE: locale=" + locale.toString()
                                + " is not a valid locale for this platform. Number / date / time formatting may not work as expected.");
                    }
                }
            });
            
            bestMatchLocale = localeMap.get(locale.toString());

            if(bestMatchLocale == null) {
                // Rebuilding from language and country drops any variant, so a three-part locale
                // can still match on its first two parts.
                Locale newLocale = new Locale(locale.getLanguage(), locale.getCountry());
                bestMatchLocale = localeLanguageCountryMap.get(newLocale.toString());
                
                if(bestMatchLocale == null) {
                    // If several supported locales share a language, the last one in the array
                    // wins, because later puts overwrite earlier ones.
                    bestMatchLocale = localeLanguageMap.get(locale.getLanguage());
                    if(bestMatchLocale == null) {
                        bestMatchLocale = Locale.US;
                    }
                }
            }
        } else {
            bestMatchLocale = Locale.US;
        }
        
        return bestMatchLocale;
    }
    
    public static boolean isValidAppLocale(final Locale locale) {
        populateLocaleMaps();
        Locale matchedLocale = localeMap.get(locale.toString());
        // True for any supported string, and also for any Spanish-language locale even when its
        // exact string is not listed.
        boolean validLocale = (matchedLocale == null && locale.getLanguage().equals("es")) || matchedLocale != null ? true : false; 
        
        return validLocale;
    }
    
    public static boolean isValidPlatformLocale(final Locale localeToCheck) {
        if(platformLocaleSet == null) {
            platformLocaleSet = new HashSet<Locale>(Arrays.asList(Locale.getAvailableLocales()));
        }
        // Null gives false; Locale equality requires language, country and variant to all match.
        return localeToCheck != null ? platformLocaleSet.contains(localeToCheck) : false;
    }
    
    // Sync call
    public static void setLocaleForFirstLogin() {
        BaseCalleVelApplication context = CalleVelApplication.getCallevelApplication();
        // An unsupported system locale stores LOCALE_DEFAULT; otherwise the system locale string
        // itself is stored.
        String newLocaleString = !isValidAppLocale(getSystemLocale()) ? RKPreferenceManager.getInstance(context).LOCALE_DEFAULT : getSystemLocale().toString();
        RKPreferenceManager.getInstance(context).setLocaleString(context, newLocaleString, true);
        
        LogUtil.i("I18NUtils", "Set locale for first login. Set to localeString=" + newLocaleString);
    }
    
    
    // Sync Call
    public static Locale localeForLocaleString(final CharSequence charSeq) {
        // The result is always a value from the supported maps or Locale.US, so callers never get
        // an unsupported locale.
        return findBestMatchLocale(localeForLocaleStringNoBestMatch(charSeq));
    }
    
    // Sync Call
    private static Locale localeForLocaleStringNoBestMatch(final CharSequence charSeq) {
        Locale retLocale = null;
        
        String localeString = charSeq.toString();
        // "en" yields a language-only locale and "en_US" adds the country; parts after the third
        // are ignored. A string of only underscores splits into zero parts and yields null, which
        // findBestMatchLocale turns into Locale.US.
        String[] localeComponents = localeString.split("_");
        
        if(localeComponents.length == 1) {
            retLocale = new Locale(localeComponents[0]);
        } else if(localeComponents.length == 2) {
            retLocale = new Locale(localeComponents[0], localeComponents[1]);
        } else if (localeComponents.length > 2) {
            retLocale = new Locale(localeComponents[0], localeComponents[1], localeComponents[2]);
        } else { //this should never happen
            retLocale = null;
        }
        
        return retLocale;
    }
    
    // Sync Call
    private static void populateLocaleMaps() {
        // The null check on localeMap alone guards building all three maps.
        if(localeMap == null) {
            String[] appSupportedLocales = CalleVelApplication.getCallevelApplication().getResources().getStringArray(R.array.supportedLocales);
            
            localeMap = new HashMap<String, Locale>();
            
            for(String localeString : appSupportedLocales) {
                Locale locale = localeForLocaleStringNoBestMatch(localeString);
                localeMap.put(localeString, locale);
            }
            
            localeLanguageCountryMap = new HashMap<String, Locale>();
            
            for(String localeString : appSupportedLocales) {
                Locale locale = localeForLocaleStringNoBestMatch(localeString);
                Locale newLocale = new Locale(locale.getLanguage(), locale.getCountry());
                // The key is rebuilt without the variant so that it matches the lookup key built
                // in findBestMatchLocale.
                localeLanguageCountryMap.put(newLocale.toString(), locale);
            }
            
            localeLanguageMap = new HashMap<String, Locale>();
            
            for(String localeString : appSupportedLocales) {
                Locale locale = localeForLocaleStringNoBestMatch(localeString);
                localeLanguageMap.put(locale.getLanguage(), locale);
            }
        }
    }
    
    public static Locale getSystemLocale() {
        // Taken once from the application's configuration at first call; later configuration
        // changes are not picked up here.
        if(systemLocale == null) {
            Locale locale = CalleVelApplication.getCallevelApplication().getResources().getConfiguration().locale;
            setSystemLocale(locale);
            LogUtil.i("I18NUtils", "Determined systemLocale=" + systemLocale);
        }
        
        return systemLocale;
    }
    
    private static void setSystemLocale(final Locale locale) {
        // Logs the old and the new value before replacing it.
        LogUtil.d("I18NUtils", "Setting systemLocale = " + locale 
                + ". Previous setting = " + (systemLocale != null ? systemLocale : "null"));

        systemLocale = locale;
    }
}
