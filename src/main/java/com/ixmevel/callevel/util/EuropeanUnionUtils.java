package com.ixmevel.callevel.util;

import android.content.Context;
import android.util.Pair;

import com.ixmevel.callevel.preference.locale.LocaleFactory;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * GDPR rules: which countries need the opt-in flow, and the minimum age for consenting to it.
 */
public final class EuropeanUnionUtils {
    /** The age of digital consent that GDPR sets when a member state sets no other. */
    private static final int GDPR_MINIMUM_AGE = 16;

    /** EU member states and the other EEA countries, where GDPR applies, plus the United Kingdom. */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB"));

    private EuropeanUnionUtils() {
    }

    public static int minimumAge() {
        return GDPR_MINIMUM_AGE;
    }

    /**
     * True when the user is at least the GDPR minimum age on today's date.
     *
     * @param birthdayInMillis the birthday in epoch milliseconds
     */
    public static boolean isUserOlderThanGDPRMinAge(long birthdayInMillis) {
        Calendar minimumAgeBirthday = Calendar.getInstance();
        minimumAgeBirthday.add(Calendar.YEAR, -GDPR_MINIMUM_AGE);
        return birthdayInMillis <= minimumAgeBirthday.getTimeInMillis();
    }

    /**
     * True when the country (an ISO 3166-1 alpha-2 code) is one where GDPR applies. With no stored
     * country, the device's country decides. Callers subscribe to it off the main thread.
     */
    public static io.reactivex.Single<Boolean> needsGDPRCompliance(String countryCode, Context context) {
        return io.reactivex.Single.fromCallable(() -> {
            String country = countryCode;
            if (country == null || country.isEmpty()) {
                country = LocaleFactory.provider(context).getSystemLocale().getCountry();
            }
            return GDPR_COUNTRIES.contains(country.toUpperCase(Locale.US));
        });
    }

    /**
     * The countries for a picker: display names in the app's language, sorted, with the user's
     * country first when one is stored; and the map from display name to country code.
     */
    public static Pair<String[], Map<String, String>> getCountriesForSelection(String userCountry, Context context) {
        Locale appLocale = LocaleFactory.provider(context).getAppLocale();
        Map<String, String> displayToCode = new HashMap<>();
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String code : Locale.getISOCountries()) {
            String displayName = new Locale("", code).getDisplayCountry(appLocale);
            displayToCode.put(displayName, code);
            sorted.put(displayName, code);
        }

        List<String> displayNames = new java.util.ArrayList<>(sorted.keySet());
        if (userCountry != null && !userCountry.isEmpty()) {
            String userDisplayName = new Locale("", userCountry).getDisplayCountry(appLocale);
            if (displayNames.remove(userDisplayName)) {
                displayNames.add(0, userDisplayName);
            }
        }
        return new Pair<>(displayNames.toArray(new String[0]), displayToCode);
    }
}
