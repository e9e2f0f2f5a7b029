package com.ixmevel.callevel.audiocue.language;

import android.content.Context;
import android.util.SparseIntArray;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.audiocue.AudioCueUnit;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.audiocue.settings.AudioCueSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Base class that holds language specific information
 */
public class Language {

    /**
     * Keys are 0-100 and the hundreds 200-900, so any value from 0 to 999 maps to at most one
     * hundreds key plus one 0-99 key. SparseIntArray.get(key) returns 0 for an absent key. Keys
     * are appended in ascending order, which is the case append handles without a search. The
     * capacity of 28 is only an initial size and grows as needed.
     */
    static final SparseIntArray STRING_RESIDS = new SparseIntArray(28);

	static {
	    STRING_RESIDS.append(0, R.raw.number_0);
	    STRING_RESIDS.append(1, R.raw.number_1);
	    STRING_RESIDS.append(2, R.raw.number_2);
	    STRING_RESIDS.append(3, R.raw.number_3);
	    STRING_RESIDS.append(4, R.raw.number_4);
	    STRING_RESIDS.append(5, R.raw.number_5);
	    STRING_RESIDS.append(6, R.raw.number_6);
	    STRING_RESIDS.append(7, R.raw.number_7);
	    STRING_RESIDS.append(8, R.raw.number_8);
	    STRING_RESIDS.append(9, R.raw.number_9);
	    STRING_RESIDS.append(10, R.raw.number_10);
	    STRING_RESIDS.append(11, R.raw.number_11);
	    STRING_RESIDS.append(12, R.raw.number_12);
	    STRING_RESIDS.append(13, R.raw.number_13);
	    STRING_RESIDS.append(14, R.raw.number_14);
	    STRING_RESIDS.append(15, R.raw.number_15);
	    STRING_RESIDS.append(16, R.raw.number_16);
	    STRING_RESIDS.append(17, R.raw.number_17);
	    STRING_RESIDS.append(18, R.raw.number_18);
	    STRING_RESIDS.append(19, R.raw.number_19);
	    STRING_RESIDS.append(20, R.raw.number_20);
	    STRING_RESIDS.append(21, R.raw.number_21);
	    STRING_RESIDS.append(22, R.raw.number_22);
	    STRING_RESIDS.append(23, R.raw.number_23);
	    STRING_RESIDS.append(24, R.raw.number_24);
	    STRING_RESIDS.append(25, R.raw.number_25);
	    STRING_RESIDS.append(26, R.raw.number_26);
	    STRING_RESIDS.append(27, R.raw.number_27);
	    STRING_RESIDS.append(28, R.raw.number_28);
	    STRING_RESIDS.append(29, R.raw.number_29);
	    STRING_RESIDS.append(30, R.raw.number_30);
	    STRING_RESIDS.append(31, R.raw.number_31);
	    STRING_RESIDS.append(32, R.raw.number_32);
	    STRING_RESIDS.append(33, R.raw.number_33);
	    STRING_RESIDS.append(34, R.raw.number_34);
	    STRING_RESIDS.append(35, R.raw.number_35);
	    STRING_RESIDS.append(36, R.raw.number_36);
	    STRING_RESIDS.append(37, R.raw.number_37);
	    STRING_RESIDS.append(38, R.raw.number_38);
	    STRING_RESIDS.append(39, R.raw.number_39);
	    STRING_RESIDS.append(40, R.raw.number_40);
	    STRING_RESIDS.append(41, R.raw.number_41);
	    STRING_RESIDS.append(42, R.raw.number_42);
	    STRING_RESIDS.append(43, R.raw.number_43);
	    STRING_RESIDS.append(44, R.raw.number_44);
	    STRING_RESIDS.append(45, R.raw.number_45);
	    STRING_RESIDS.append(46, R.raw.number_46);
	    STRING_RESIDS.append(47, R.raw.number_47);
	    STRING_RESIDS.append(48, R.raw.number_48);
	    STRING_RESIDS.append(49, R.raw.number_49);
	    STRING_RESIDS.append(50, R.raw.number_50);
	    STRING_RESIDS.append(51, R.raw.number_51);
	    STRING_RESIDS.append(52, R.raw.number_52);
	    STRING_RESIDS.append(53, R.raw.number_53);
	    STRING_RESIDS.append(54, R.raw.number_54);
	    STRING_RESIDS.append(55, R.raw.number_55);
	    STRING_RESIDS.append(56, R.raw.number_56);
	    STRING_RESIDS.append(57, R.raw.number_57);
	    STRING_RESIDS.append(58, R.raw.number_58);
	    STRING_RESIDS.append(59, R.raw.number_59);
	    STRING_RESIDS.append(60, R.raw.number_60);
	    STRING_RESIDS.append(61, R.raw.number_61);
	    STRING_RESIDS.append(62, R.raw.number_62);
	    STRING_RESIDS.append(63, R.raw.number_63);
	    STRING_RESIDS.append(64, R.raw.number_64);
	    STRING_RESIDS.append(65, R.raw.number_65);
	    STRING_RESIDS.append(66, R.raw.number_66);
	    STRING_RESIDS.append(67, R.raw.number_67);
	    STRING_RESIDS.append(68, R.raw.number_68);
	    STRING_RESIDS.append(69, R.raw.number_69);
	    STRING_RESIDS.append(70, R.raw.number_70);
	    STRING_RESIDS.append(71, R.raw.number_71);
	    STRING_RESIDS.append(72, R.raw.number_72);
	    STRING_RESIDS.append(73, R.raw.number_73);
	    STRING_RESIDS.append(74, R.raw.number_74);
	    STRING_RESIDS.append(75, R.raw.number_75);
	    STRING_RESIDS.append(76, R.raw.number_76);
	    STRING_RESIDS.append(77, R.raw.number_77);
	    STRING_RESIDS.append(78, R.raw.number_78);
	    STRING_RESIDS.append(79, R.raw.number_79);
	    STRING_RESIDS.append(80, R.raw.number_80);
	    STRING_RESIDS.append(81, R.raw.number_81);
	    STRING_RESIDS.append(82, R.raw.number_82);
	    STRING_RESIDS.append(83, R.raw.number_83);
	    STRING_RESIDS.append(84, R.raw.number_84);
	    STRING_RESIDS.append(85, R.raw.number_85);
	    STRING_RESIDS.append(86, R.raw.number_86);
	    STRING_RESIDS.append(87, R.raw.number_87);
	    STRING_RESIDS.append(88, R.raw.number_88);
	    STRING_RESIDS.append(89, R.raw.number_89);
	    STRING_RESIDS.append(90, R.raw.number_90);
	    STRING_RESIDS.append(91, R.raw.number_91);
	    STRING_RESIDS.append(92, R.raw.number_92);
	    STRING_RESIDS.append(93, R.raw.number_93);
	    STRING_RESIDS.append(94, R.raw.number_94);
	    STRING_RESIDS.append(95, R.raw.number_95);
	    STRING_RESIDS.append(96, R.raw.number_96);
	    STRING_RESIDS.append(97, R.raw.number_97);
	    STRING_RESIDS.append(98, R.raw.number_98);
	    STRING_RESIDS.append(99, R.raw.number_99);
	    STRING_RESIDS.append(100, R.raw.number_100);
	    STRING_RESIDS.append(200, R.raw.number_200);
	    STRING_RESIDS.append(300, R.raw.number_300);
	    STRING_RESIDS.append(400, R.raw.number_400);
	    STRING_RESIDS.append(500, R.raw.number_500);
	    STRING_RESIDS.append(600, R.raw.number_600);
	    STRING_RESIDS.append(700, R.raw.number_700);
	    STRING_RESIDS.append(800, R.raw.number_800);
	    STRING_RESIDS.append(900, R.raw.number_900);
	}

    /**
     * Package-private default constructor
     */
    Language() {
    }

    /**
     * Generates a list of @StringRes id's representing the pace value provided.
     * Defaults to spelling out unit values entirely.
     * 
     * @param minutesPerDistanceUnit
     *            the distance value
     * @param secondsPerDistanceUnit
     *            the time value
     * @param useMetric
     *            whether or not to use the metric system
     * @return a list of generated language id's
     */
    private List<Integer> _generatePaceResIdList(long minutesPerDistanceUnit, long secondsPerDistanceUnit,
                                                 boolean useMetric) {
        // This calls the overridable four-argument variant, so a subclass's token order also
        // applies to the spelled-out form.
        return _generatePaceResIdList(minutesPerDistanceUnit, secondsPerDistanceUnit, useMetric, true);
    }

    /**
     * Helper method for getting the correct Language
     * 
     * @return the appropriate language object for the current audio cue set and app locale
     */
    public static Language getLanguage() {
        BaseCalleVelApplication application = CalleVelApplication.getCallevelApplication();

        // Without an application instance, or when a non-default audio cue set is chosen, the base
        // ordering and plural rules are used whatever the locale.
        if (application == null) {
            return new Language();
        }

        if (!RKPreferenceManager.getInstance(application).audioCueSetIsDefault()) {
            return new Language();
        }

        return getLanguageForLocale(LocaleFactory.provider(application).getAppLocale());
    }

    /**
     * The same choice as {@link #getLanguage()}, made from the given context and its audio cue
     * settings instead of the application's.
     */
    public static Language getLanguage(Context context) {
        return getLanguage(context, AudioCueSettings.Companion.newInstance(context));
    }

    public static Language getLanguage(Context context, AudioCueSettings audioCueSettings) {
        if (!audioCueSettings.isDefaultAudioCueVoiceSelected()) {
            return new Language();
        }
        return getLanguageForLocale(LocaleFactory.provider(context).getAppLocale());
    }

    private static Language getLanguageForLocale(Locale appLocale) {
        // Only the language part of the app locale is compared, lower-cased. Every other language
        // falls through to the base class.
        if ("ru".equals(appLocale.getLanguage().toLowerCase())) {
            return new RussianLanguage();
        } else if ("zh".equals(appLocale.getLanguage().toLowerCase())) {
            return new SimplifiedChineseLanguage();
        } else if ("ko".equals(appLocale.getLanguage().toLowerCase())) {
            return new KoreanLanguage();
        }

        return new Language();
    }

    /**
     * Generates a list of @StringRes id's representing the heart rate value provided
     *
     * @param heartRate
     *            the heart rate in beats per minute
     * @return a list of generated language id's
     */
    protected List<Integer> _generateHeartRateResIdList(double heartRate) {
        // This goes through the 999 guard, so a heart rate above 999 yields an empty list with no
        // unit. Here decimals are dropped, e.g. 72.6 -> [72][bpm].
        return generateResIdList(heartRate, AudioCueUnit.BEATS_PER_MINUTE);
    }

    /**
     * Generates a list of @StringRes id's representing the pace value provided
     * 
     * @param minutesPerDistanceUnit
     *            the distance value
     * @param secondsPerDistanceUnit
     *            the time value
     * @param useMetric
     *            whether or not to use the metric system
     * @param spellOutUnitsEntirely
     *            whether or not to spell out the time value units even if the
     *            seconds value would otherwise be omitted
     * @return a list of generated language id's
     */
    protected List<Integer> _generatePaceResIdList(long minutesPerDistanceUnit, long secondsPerDistanceUnit,
                                                   boolean useMetric, boolean spellOutUnitsEntirely) {
        // Tokens are minutes, then seconds, then the per-distance unit. For 5:30 metric, the
        // abbreviated form is [5][30][per km] and the spelled-out form is
        // [5][minutes][30][seconds][per km].
        List<Integer> paceOutputIds = new ArrayList<>();
        // Zero seconds forces unit words even in abbreviated mode, e.g. 6:00 -> [6][minutes][per
        // mile] instead of a bare [6][per mile].
        if (secondsPerDistanceUnit == 0) {
            spellOutUnitsEntirely = true;
        }

        // generate the minutes recording
        if (spellOutUnitsEntirely) {
            // Only exactly 1 takes the singular. Above 999 the number list comes back empty, so
            // only the unit token is added.
            paceOutputIds.addAll(_generateResIdList(minutesPerDistanceUnit, AudioCueUnit.MINUTE));
        } else {
            paceOutputIds.addAll(_generateResIdListWithoutUnit(minutesPerDistanceUnit, AudioCueUnit.MINUTE));
        }

        // generate the seconds recording if applicable
        if (secondsPerDistanceUnit > 0) {
            if (spellOutUnitsEntirely) {
                paceOutputIds.addAll(_generateResIdList(secondsPerDistanceUnit, AudioCueUnit.SECOND));
            } else {
                paceOutputIds.addAll(_generateResIdListWithoutUnit(secondsPerDistanceUnit, AudioCueUnit.SECOND));
            }
        }

        // generate unit distance recording (per mile, km, etc.)
        if (useMetric) {
            paceOutputIds.add(R.raw.per_kilometer);
        } else {
            paceOutputIds.add(R.raw.per_mile);
        }

        return paceOutputIds;
    }

    /**
     * This function returns audiocue string resource IDs for each word in the
     * number magnitude plus unit (i.e. 100 miles) and returns them in the
     * required order.
     * 
     * @param magnitude
     *            the unit quantity
     * @param unit
     *            the unit
     * @return a list of generated language id's
     */
    protected List<Integer> _generateResIdList(double magnitude, AudioCueUnit unit) {
        // Above 999 this list is empty, and the plural unit alone is then added.
        List<Integer> generatedTokens = generateResIdListWithoutUnit(magnitude, unit);

        // Singular only when exactly one number token was generated for a whole value of one
        if (generatedTokens.size() == 1 && (int) magnitude == 1) {
            // Any spoken decimal makes the list longer than one token, so 1.5 takes the plural.
            // 1.04 minutes drops its decimals and stays singular, while 1.04 miles speaks them and
            // turns plural.
            generatedTokens.add(getSingularUnit(unit));
        } else {
            generatedTokens.add(getPluralUnit(unit));
        }

        return generatedTokens;
    }

    /**
     * This function returns audiocue string resource IDs for each word in the
     * number magnitude plus unit (i.e. 100 miles) and returns them in the
     * required order.
     * 
     * @param magnitude
     *            the unit quantity
     * @param unit
     *            the unit
     * @return a list of generated language id's
     */
    protected List<Integer> _generateResIdList(long magnitude, AudioCueUnit unit) {
        List<Integer> generatedTokens = generateResIdListWithoutUnit(magnitude, unit);

        int unitStringResId;
        // Only exactly 1 is singular; 0, 11 and 21 all take the plural.
        if (magnitude == 1) {
            unitStringResId = getSingularUnit(unit);
        } else {
            unitStringResId = getPluralUnit(unit);
        }

        // It is possible the requested unit doesn't exist for language units,
        // so we add this check
        if (unitStringResId != -1) {
            generatedTokens.add(unitStringResId);
        }

        return generatedTokens;
    }

    /**
     * Generates a list of @StringRes id's representing the magnitude value provided, excluding the unit string itself
     *
     * @param magnitude a double representing the magnitude
     * @param unit the unit string id
     * @return a list of string id's
     */
    protected List<Integer> _generateResIdListWithoutUnit(double magnitude, AudioCueUnit unit) {

        List<Integer> generatedTokens = new ArrayList<>();

        // The int argument selects the long overload, not this double one. The whole part is
        // truncated, e.g. 12.9 -> [12], and is limited to 999 by that overload's guard.
        generatedTokens.addAll(generateResIdListWithoutUnit((int) magnitude, unit));

        // workout which recordings to use: Either add floating point values if non-zero, or don't do anything if zero.
        // Edge case: If magnitude is like 0.0x, separating by "." (radix) will cause to add zero ("0") at the start.
        if (unit != AudioCueUnit.BEATS_PER_MINUTE) { // bpm do not contain decimal places
            // For a plain value there is a digit after the point, e.g. 3.0 -> "3.0" gives parts[1]
            // "0".
            String magnitudeStr = BigDecimal.valueOf(magnitude).toPlainString();

            String[] parts = magnitudeStr.split("\\.");
            String magnitudeDigits = parts[1];

            char firstDecimalDigit = magnitudeDigits.charAt(0);
            char secondDecimalDigit = '0';

            // A one-digit fraction like 2.5 leaves the second digit as '0'.
            if (magnitudeDigits.length() > 1) {
                secondDecimalDigit = magnitudeDigits.charAt(1);
            }

            // For KILOMETER and MILE, a non-zero digit in either of the first two places makes the
            // decimals spoken, e.g. 2.05 -> [2][point][0][5]. Other units need a non-zero first
            // digit, so 2.05 seconds is just [2].
            if (firstDecimalDigit != '0' || ((unit == AudioCueUnit.KILOMETER || unit == AudioCueUnit.MILE) && secondDecimalDigit != '0')) {
                // add "point" language
                generatedTokens.add(R.raw.point);

                // At most two digits are spoken, truncated rather than rounded: 4.567 ->
                // [4][point][5][6], and 2.5 -> [2][point][5].
                for (int i = 0; i < magnitudeDigits.length() && i < 2; i++) {
                    int digit = Integer.parseInt(String.valueOf(magnitudeDigits.charAt(i)));

                    // Get the resource ID from the STRING_RESIDS with the given digit
                    int resId = STRING_RESIDS.get(digit);
                    generatedTokens.add(resId);
                }
            }
        }

        return generatedTokens;
    }

    /**
     * Generates a list of @StringRes id's representing the magnitude value provided, excluding the unit string itself
     *
     * @param magnitude a long representing the magnitude
     * @param unit the unit string id
     * @return a list of string id's
     */
    protected List<Integer> _generateResIdListWithoutUnit(long magnitude, AudioCueUnit unit) {
        List<Integer> generatedTokens = new ArrayList<>();

        if (magnitude < 1000 && magnitude >= 100) {
            // This keeps only the hundreds, e.g. 347 -> 300 with 47 left over. The int casts are
            // bounded by the < 1000 check.
            int hundreds = ((int)magnitude) - (((int)magnitude) % 100);

            generatedTokens.add(STRING_RESIDS.get(hundreds));

            magnitude -= hundreds;
        }

        // Zero is spoken only when nothing else was, so 300 is [300] and 0 is [0]. Negative values
        // and values of 1000 or more produce no tokens.
        if (magnitude < 100 && (magnitude > 0
                || (magnitude == 0 && generatedTokens.isEmpty()))) {

            // Get the resource ID from the STRING_RESIDS with the given digit
            int resId = STRING_RESIDS.get((int) magnitude);

            generatedTokens.add(resId);
        }

        return generatedTokens;
    }

    /**
	 * Generate the proper audio string resource IDs for the given average speed
	 * 
	 * @param averageSpeed
	 *            the average speed to generate the values for
	 * @param useMetric
	 *            whether or not to use the metric system
	 * @return the list of resource IDs as ints
	 */
	public final List<Integer> generateSpeedResIdList(double averageSpeed, boolean useMetric) {

        // The public entry points are final and delegate to protected hooks, so subclasses change
        // word order and forms only through the underscore methods.
        return _generateSpeedResIdList(averageSpeed, useMetric);
    }

    /**
     * Generates the audio string resource IDs for the given average speed followed by the speed unit
     *
     * @param averageSpeed
     *            the average speed to generate the values for
     * @param useMetric
     *            whether or not to use the metric system
     * @return list of ids
     */
    protected List<Integer> _generateSpeedResIdList(double averageSpeed, boolean useMetric) {
        List<Integer> speedIds = new ArrayList<>();

        if (useMetric) {
            // Base order is the number, then the rate unit. The KILOMETER/MILE units let a second
            // decimal be spoken, e.g. 10.05 -> [10][point][0][5][km/h].
            speedIds.addAll(_generateResIdListWithoutUnit(averageSpeed, AudioCueUnit.KILOMETER));

            speedIds.add(R.raw.kilometers_per_hour);
        } else {
            speedIds.addAll(_generateResIdListWithoutUnit(averageSpeed, AudioCueUnit.MILE));

            speedIds.add(R.raw.miles_per_hour);
        }

        return speedIds;
    }

    /**
	 * Generates a list of @StringRes id's representing the pace value provided. Abbreviates the time value units (min,
	 * sec)
	 * 
	 * @param minutesPerDistanceUnit
	 *            a long value representing the number of minutes
	 * @param secondsPerDistanceUnit
	 *            a long value representing the number of seconds
	 * @param useMetric
	 *            a boolean value representing whether or not the user prefers metric units
	 * @return a list of string id's
	 */
	public final List<Integer> generateAbbreviatedPaceResIdList(long minutesPerDistanceUnit, long secondsPerDistanceUnit,
			boolean useMetric) {

        // False means numbers without the min/sec words, unless seconds are zero.
        return _generatePaceResIdList(minutesPerDistanceUnit, secondsPerDistanceUnit, useMetric, false);
    }

    /**
     * Generates a list of @StringRes id's representing the heart rate value provided
     *
     * @param heartRate
     *            the heart rate in beats per minute
     * @return a list of string id's
     */
    public final List<Integer> generateHeartRateResIdList(double heartRate) {

        return _generateHeartRateResIdList(heartRate);
    }

	/**
	 * Generates a list of @StringRes id's representing the pace value provided
	 * 
	 * @param minutesPerDistanceUnit
	 *            a long value representing the number of minutes
	 * @param secondsPerDistanceUnit
	 *            a long value representing the number of seconds
	 * @param useMetric
	 *            a boolean value representing whether or not the user prefers metric units
	 * @return a list of string id's
	 */
    public final List<Integer> generatePaceResIdList(long minutesPerDistanceUnit, long secondsPerDistanceUnit,
                                              boolean useMetric) {

        // The three-argument overload spells the time units out.
        return _generatePaceResIdList(minutesPerDistanceUnit, secondsPerDistanceUnit, useMetric);
    }

	/**
	 * Generates a list of @StringRes id's representing the magnitude value provided. If the magnitude is bigger than
	 * 999 the list is empty.
	 * 
	 * @param magnitude
	 *            a double value representing the magnitude
	 * @param unit
	 *            the unit string id
	 * @return a list of string id's
	 */
	public final List<Integer> generateResIdList(double magnitude, AudioCueUnit unit) {

        // A value over 999 returns an empty list with no unit token at all, and 999.5 counts as
        // over.
        if (magnitude <= 999) {
            return _generateResIdList(magnitude, unit);
        }
        return new ArrayList<>();
    }

	/**
	 * Generates a list of @StringRes id's representing the magnitude value provided. If the magnitude is bigger than
	 * 999 the list is empty.
	 * 
	 * @param magnitude
	 *            a long value representing the magnitude
	 * @param unit
	 *            the unit string id
	 * @return a list of string id's
	 */
	public final List<Integer> generateResIdList(long magnitude, AudioCueUnit unit) {

        // Same limit as the double variant: above 999 there is no number and no unit.
        if (magnitude <= 999) {
            return _generateResIdList(magnitude, unit);
        }
        return new ArrayList<>();
    }

	/**
	 * Generates a list of @StringRes id's representing the magnitude value provided, excluding the unit string itself.
	 * If the magnitude is bigger than 999 the list is empty.
	 * 
	 * @param magnitude
	 *            a double value representing the magnitude
	 * @param unit
	 *            the unit string id
	 * @return a list of string id's
	 */
	final List<Integer> generateResIdListWithoutUnit(double magnitude, AudioCueUnit unit) {

        // The whole part passes a second, identical guard inside, through the long overload.
        if (magnitude <= 999) {
            return _generateResIdListWithoutUnit(magnitude, unit);
        }
        return new ArrayList<>();
    }

	/**
	 * Generates a list of @StringRes id's representing the magnitude value provided, excluding the unit string itself.
	 * If the magnitude is bigger than 999 the list is empty.
	 * 
	 * @param magnitude
	 *            a long value representing the magnitude
	 * @param unit
	 *            the unit string id
	 * @return a list of string id's
	 */
	final List<Integer> generateResIdListWithoutUnit(long magnitude, AudioCueUnit unit) {

        if (magnitude <= 999) {
            return _generateResIdListWithoutUnit(magnitude, unit);
        }
        return new ArrayList<>();
    }

	/**
	 * Get the resource ID for the plural unit given the passed unit AudioCueUnit
	 * 
	 * @param unit
	 *            an AudioCueUnit value representing the desired unit
	 * 
	 * @return the resource ID of the plural unit that matches the unit argument or -1 if argument isn't handled.
	 */
	int getPluralUnit(AudioCueUnit unit) {
		// -1 marks a unit with no recording. Switching on a null unit throws NullPointerException.
		int pluralUnit = -1;

		switch (unit) {
		case SECOND:
			pluralUnit = R.raw.seconds;
			break;
		case MINUTE:
			pluralUnit = R.raw.minutes;
			break;
		case HOUR:
			pluralUnit = R.raw.hours;
			break;
		case MILE:
			pluralUnit = R.raw.miles;
			break;
		case KILOMETER:
			pluralUnit = R.raw.kilometers;
			break;
        case BEATS_PER_MINUTE:
            // Heart rate uses one recording for both singular and plural.
            pluralUnit = R.raw.beats_per_minute;
            break;
		}

		return pluralUnit;
	}

	/**
	 * Get the resource ID for the singular unit given the passed unit AudioCueUnit
	 * 
	 * @param unit
	 *            an AudioCueUnit value representing the desired unit
	 * 
	 * @return the resource ID of the singular unit that matches the unit argument or -1 if argument isn't handled.
	 */
	int getSingularUnit(AudioCueUnit unit) {
		int singularUnit = -1;

		switch (unit) {
		case SECOND:
			singularUnit = R.raw.second;
			break;
		case MINUTE:
			singularUnit = R.raw.minute;
			break;
		case HOUR:
			singularUnit = R.raw.hour;
			break;
		case MILE:
			singularUnit = R.raw.mile;
			break;
		case KILOMETER:
			singularUnit = R.raw.kilometer;
			break;
        case BEATS_PER_MINUTE:
            singularUnit = R.raw.beats_per_minute;
            break;
		}

		return singularUnit;
	}
}
