package com.ixmevel.callevel.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.ixmevel.callevel.core.RKConstants;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.mopub.common.LocationService;
import com.mopub.common.MoPub;
import com.ralrevio.common.datatypes.Distance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Get ad-related metadata so the app can target ads to the user based on their profile.
 */
public class RKAdvertisementUtils {
    public static String getFeedAdUnitID() {
        return "YOUR_MOPUB_FEED_AD_UNIT_ID";
    }

    /**
     * Get the list of ad keywords as key-value pairs.
     */
    public static HashMap<String, String> getAdKeywordsMap(Context context) {

        // Put together ad metadata based on the user profile for
        // targeted ads.
        HashMap<String, String> adKeywordsMap = new HashMap<>();

        // Gender; default to 'na' if it isn't set.
        RKPreferenceManager prefMgr = RKPreferenceManager.getInstance(context);
        if (!prefMgr.getGender().isEmpty()) {
            // A stored gender is lowercased. An empty one becomes "na".
            adKeywordsMap.put("m_gender", prefMgr.getGender().toLowerCase());
        } else {
            adKeywordsMap.put("m_gender", "na");
        }

        // Age.
        if (prefMgr.getAge().isPresent()) {
            adKeywordsMap.put("m_age", prefMgr.getAge().get().toString());
        }

        // Locale
        Locale appLocale = prefMgr.getLocale();
        adKeywordsMap.put("appLocale", RKConstants.getCurrentLocale(appLocale.toString()).getLocaleName());

        // Elite status (set to "true" or "false")
        adKeywordsMap.put("isElite", prefMgr.hasElite() ? "true" : "false");

        // Get location information (city, admin area, postal code, country) and add it
        // if a last known address is available.
        Address address = getLastKnownAddress(context);
        if (address != null) {
            adKeywordsMap.put("city", address.getLocality());
            adKeywordsMap.put("adminArea", address.getAdminArea());
            adKeywordsMap.put("postalCode", address.getPostalCode());
            adKeywordsMap.put("countryCode", address.getCountryCode());
        }

        // distanceType - "beginner", "intermediate", "advanced" based on the longest locally stored run.
        DatabaseManager dbManager = DatabaseManager.openDatabase(context);
        double furthestLocalDistance = dbManager.getLongestDistance(ActivityType.activityTypeFromValue(ActivityType.RUN.getValue()));

        // The thresholds below are in miles. For example, 8000 m is about 4.97 mi, giving
        // intermediate. 10000 m is about 6.21 mi, giving advanced. Exactly 3 mi is beginner
        // because both comparisons are strict.
        double furthestDistance = Distance.convertMetersToMiles(furthestLocalDistance);

        // Classify into one of three levels.
        if (furthestDistance > 6) {
            adKeywordsMap.put("distanceType", "advanced");
        } else if (furthestDistance > 3) {
            adKeywordsMap.put("distanceType", "intermediate");
        } else {
            adKeywordsMap.put("distanceType", "beginner");
        }

        return adKeywordsMap;
    }

    /**
     * Get the list of ad keywords as a string, in key:value format,
     * delimited by commas.
     *
     * @param context Calling application
     */
    public static String getAdKeywords(Context context) {
        HashMap<String, String> keywordMap = getAdKeywordsMap(context);

        // Use a stringbuilder to create a parameter string.
        StringBuilder keywordBuilder = new StringBuilder();

        Iterator<String> keyIterator = keywordMap.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            String val = keywordMap.get(key);

            keywordBuilder.append(key);
            keywordBuilder.append(":");
            keywordBuilder.append(val);

            if (keyIterator.hasNext()) {
                keywordBuilder.append(",");
            }
        }

        return keywordBuilder.toString();
    }

    /**
     * Returns null when there is no last known location, when the geocoder throws, or when it
     * finds no match. Otherwise it returns the first of up to 5 candidates, localized to the
     * user's preferred locale.
     */
    private static Address getLastKnownAddress(Context context) {
        Location lastKnownLocation = LocationService.getLastKnownLocation(
            context,
            MoPub.getLocationPrecision(),
            MoPub.getLocationAwareness()
        );
        if (lastKnownLocation == null) {
            return null;
        }

        RKPreferenceManager prefMgr = RKPreferenceManager.getInstance(context);
        Geocoder geocoder = new Geocoder(context, prefMgr.getLocale());

        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(), 5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (addresses != null && addresses.size() > 0) {
            return addresses.get(0);
        }

        return null;
    }
}
