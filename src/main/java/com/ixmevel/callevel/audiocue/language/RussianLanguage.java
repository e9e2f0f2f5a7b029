package com.ixmevel.callevel.audiocue.language;

import com.ixmevel.callevel.audiocue.AudioCueUnit;
import com.ixmevel.callevel.pro.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Russian language specific implementation.
 */
class RussianLanguage extends Language {

    private enum Gender {
        MASCULINE,
        FEMININE,
        NEUTRAL
    }

    /**
     * Method to determine the appropriate gender for the provided unit.
     *
     * @param unit An {@link AudioCueUnit} object representing the unit to determine the gender for
     * @return A {@link Gender} enum representing the appropriate gender
     */
    private Gender determineGender(AudioCueUnit unit) {
        // The unit's grammatical gender decides which recordings of 1 and 2 are used. Any unit not
        // listed is NEUTRAL.
        Gender gender;
        switch (unit) {
            case HOUR:
                gender = Gender.MASCULINE;
                break;
            case KILOMETER:
                gender = Gender.MASCULINE;
                break;
            case MINUTE:
            case SECOND:
            case MILE:
                gender = Gender.FEMININE;
                break;
            case BEATS_PER_MINUTE:
                gender = Gender.MASCULINE;
                break;
            default:
                gender = Gender.NEUTRAL;
                break;
        }
        return gender;
    }

    /**
     * Method to get the appropriate raw resource id for the numbers 1 or 2 based on the provided units and gender.
     * Only numbers 1 and 2 are handled here. Values other than 1 or 2, or a neutral gender, return -1.
     *
     * @param value The number value for the raw resource. Valid values are 1 and 2.
     * @param unit  The unit to be used with the number
     * @return An raw resource id representing the appropriate raw resource for the provided value and gender
     */
    private int getGenderDeclinedResId(int value, AudioCueUnit unit) {
        // Only numbers 1 and 2 get gender-declined in Russian
        if (value != 1 && value != 2) {
            return -1;
        }

        Gender gender = determineGender(unit);

        // Masculine units use the dedicated _m recordings, and feminine units reuse the shared
        // number_1 and number_2 entries.
        if (gender == Gender.MASCULINE) {
            return value == 1 ? R.raw.number_1_m : R.raw.number_2_m;
        } else if (gender == Gender.FEMININE) {
            return value == 1 ? R.raw.number_1 : R.raw.number_2;
        } else {
            // NEUTRAL gives -1, the same as values other than 1 or 2.
            return -1;
        }
    }

    /**
     * Gets the correct raw resource id for the given {@link AudioCueUnit} for the plural + 5 form.
     *
     * @param unit The {@link AudioCueUnit} for which to get a plural raw resource id
     * @return An integer representing the appropriate raw resource id for the plural unit
     */
    private int getPluralFivePlusUnit(AudioCueUnit unit) {
        int pluralUnit;

        switch (unit) {
            case SECOND:
                pluralUnit = R.raw.seconds_5plus;
                break;
            case MINUTE:
                pluralUnit = R.raw.minutes_5plus;
                break;
            case HOUR:
                pluralUnit = R.raw.hours_5plus;
                break;
            case MILE:
                pluralUnit = R.raw.miles_5plus;
                break;
            case KILOMETER:
                pluralUnit = R.raw.kilometers_5plus;
                break;
            case BEATS_PER_MINUTE:
                // Heart rate keeps its single recording in every plural form.
                pluralUnit = R.raw.beats_per_minute;
                break;
            default:
                pluralUnit = -1;
                break;
        }

        return pluralUnit;
    }

    /**
     * This function returns audiocue string resource IDs for each word in the number magnitude plus unit (i.e. 100
     * miles) and returns them in the required order. The function overrides the base one in the
     * Language super-class to handle the Russian plural forms, picked by the last of the first two decimal digits.
     *
     * @param magnitude the unit quantity
     * @param unit      the unit
     * @return a list of generated language ids
     */
    @Override
    protected List<Integer> _generateResIdList(double magnitude, AudioCueUnit unit) {
        List<Integer> generatedTokens = generateResIdListWithoutUnit(magnitude, unit);

        // Determine which plural form of units:
        // 1 = singular (kilometer/mile), 2-4 = plural (kilometers/miles), 5+ = pluralFivePlus
        // (kilometers+/miles+) Russian distance measurements

        // use the magnitude of the string after just 2 decimal places to determine which unit to use
        String magnitudeStr = BigDecimal.valueOf(magnitude).toPlainString();
        String[] parts = magnitudeStr.split("\\.");
        String magnitudeDigits = parts[1];
        // This reads the second decimal digit if there is one, else the first: 3.25 -> 5
        // (five-plus), 3.2 -> 2 (plural), 3.21 -> 1 (singular), 3.0 -> 0 (five-plus). The whole
        // part never affects the form.
        int floatValue = Integer.parseInt(String.valueOf(magnitudeDigits.charAt(Math.min(2, magnitudeDigits.length
                ()) - 1)));

        int unitStringResId;
        if (floatValue == 1) {
            unitStringResId = getSingularUnit(unit);
        } else if (floatValue >= 2 && floatValue <= 4) {
            unitStringResId = getPluralUnit(unit);
        } else {
            unitStringResId = getPluralFivePlusUnit(unit);
        }

        // It is possible the requested unit doesn't exist for language units, so we add this check
        if (unitStringResId != -1) {
            generatedTokens.add(unitStringResId);
        }

        return generatedTokens;
    }

    /**
     * This function returns audiocue string resource IDs for each word in the number magnitude plus unit (i.e. 100
     * miles) and returns them in the required order. The function overrides the base one in the
     * Language super-class to handle all possible Russian plural forms (e.g. 101 километр, 102, 103 ... 104
     * километра, 105, 106, 107, 108, 109, 110 километров, 111, 112, 113, 114 километров, 115, 116, 117, 118, 119
     * километров, 120 ...)
     *
     * @param magnitude the unit quantity
     * @param unit      the unit
     * @return a list of generated language id's
     */
    @Override
    protected List<Integer> _generateResIdList(long magnitude, AudioCueUnit unit) {

        List<Integer> generatedTokens = generateResIdListWithoutUnit(magnitude, unit);

        // Determine which plural form of units: 1 = singular, 2-4 = plural, 5-20 = pluralFivePlus,
        // above 20 the last digit decides again

        // Only the last two digits matter for the Russian forms
        magnitude = magnitude % 100;

        // Logic to subtract by multiples of ten for getting last digit in
        // Russian forms
        if (!(magnitude >= 1 && magnitude <= 20)) {
            // Values 1-20 keep both digits so 11-14 take the five-plus form instead of matching
            // 1-4. For example 111 -> 11 (five-plus), 121 -> 1 (singular), 104 -> 4 (plural) and 0
            // -> five-plus.
            magnitude = magnitude % 10;
        }

        int unitStringResId;
        if (magnitude == 1) {
            unitStringResId = getSingularUnit(unit);
        } else if (magnitude >= 2 && magnitude <= 4) {
            unitStringResId = getPluralUnit(unit);
        } else {
            unitStringResId = getPluralFivePlusUnit(unit);
        }

        // It is possible the requested unit doesn't exist for language units, so we add this check
        if (unitStringResId != -1) {
            generatedTokens.add(unitStringResId);
        }

        return generatedTokens;
    }

    /**
     * Generates a list of @StringRes id's representing the magnitude value provided, excluding the unit string itself.
     * Up to two decimal digits are spoken; a last decimal digit of 1 or 2 is gender-declined.
     *
     * @param magnitude a double value representing the magnitude
     * @param unit      the unit string id
     * @return a list of string id's
     */
    @Override
    protected List<Integer> _generateResIdListWithoutUnit(double magnitude, AudioCueUnit unit) {
        List<Integer> generatedTokens = new ArrayList<>();

        // The cast picks the long overload, which this class overrides, so the whole part is
        // gender-declined too: 2.5 km -> [2 masculine][point][5].
        generatedTokens.addAll(generateResIdListWithoutUnit((int) magnitude, unit));

        // Add "point" language
        generatedTokens.add(R.raw.point);

        // Unlike the base, the point is spoken even for whole values and for heart rate: 4.0 ->
        // [4][point][0].
        String magnitudeStr = BigDecimal.valueOf(magnitude).toPlainString();
        String[] parts = magnitudeStr.split("\\.");
        String magnitudeDigits = parts[1];

        // At most two digits are spoken, truncated: 7.256 -> [2][5].
        int substringEnd = Math.min(2, magnitudeDigits.length());

        for (int i = 0; i < substringEnd; i++) {
            int digit = Integer.parseInt(String.valueOf(magnitudeDigits.charAt(i)));

            // The last digit of the decimal may be a 1 or a 2 in Russian, which requires gender-declination
            if (i == substringEnd - 1 && (digit == 1 || digit == 2)) {
                // Only the final spoken digit agrees with the unit: 5.12 km -> [5][point][1][2
                // masculine].
                generatedTokens.add(getGenderDeclinedResId(digit, unit));

            } else {
                // Get the resource ID from the STRING_RESIDS with the given digit
                int resId = STRING_RESIDS.get(digit);
                generatedTokens.add(resId);
            }
        }

        return generatedTokens;
    }

    /**
     * Generates a list of @StringRes id's representing the magnitude value provided, excluding the unit string itself.
     * The integer values 1 and 2 are gender-declined in Russian, and thus need to be handled properly
     *
     * @param magnitude a long value representing the magnitude
     * @param unit      the unit string id
     * @return a list of string id's
     */
    @Override
    protected List<Integer> _generateResIdListWithoutUnit(long magnitude, AudioCueUnit unit) {
        List<Integer> generatedTokens = new ArrayList<>();

        if (magnitude < 1000 && magnitude >= 100) {
            int hundreds = ((int) magnitude) - (((int) magnitude) % 100);

            generatedTokens.add(STRING_RESIDS.get(hundreds));

            magnitude -= hundreds;
        }

        // A lone 0 and each value from 3 to 20 have one recording needing no declension. After
        // hundreds, a remaining 0 adds nothing, so 300 -> [300].
        if ((magnitude == 0 && generatedTokens.isEmpty()) || (magnitude >= 3 && magnitude <= 20)) {
            // Get the resource ID from the STRING_RESIDS with the given digit
            int resId = STRING_RESIDS.get((int) magnitude);

            generatedTokens.add(resId);

        } else if (magnitude < 100 && (magnitude > 0 || (magnitude == 0 && generatedTokens.isEmpty()))) {
            // The value splits into tens and ones, e.g. 342 -> [300][40][2 declined].
            long tensDigit = magnitude - (magnitude % 10);
            long onesDigit = magnitude % 10;

            // Only need to add the tens digit if it is bigger than 0 and has a recording
            if (tensDigit > 0) {
                // The -1 default keeps a missing key from adding SparseIntArray's 0 default.
                int resId = STRING_RESIDS.get((int) tensDigit, -1);

                if (resId != -1) {
                    generatedTokens.add(resId);
                }
            }

            int resId;
            resId = STRING_RESIDS.get((int) onesDigit);

            // The last digit of the magnitude may be a 1 or a 2 in Russian, which requires gender-declination
            if (onesDigit == 1 || onesDigit == 2) {
                // A ones digit of 1 or 2, alone or after tens, takes the unit's gender form: 21 km
                // -> [20][1 masculine].
                resId = getGenderDeclinedResId((int) onesDigit, unit);
            }

            if (onesDigit > 0) {
                generatedTokens.add(resId);
            }
        }

        return generatedTokens;
    }
}
