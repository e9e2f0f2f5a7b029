/*
 * Turns stored run data into display strings: distances, paces, speeds, elevations, durations,
 * relative dates and wind. Input in meters, seconds or meters per second is converted to the
 * metric or imperial unit the caller picks, using 1000 m per kilometer and 1609.344 m per mile.
 * Wording and unit labels come from Android string and plural resources through the passed
 * Context. Two view helpers set margins and wrap a TextView's text. All methods are static and
 * keep no state between calls.
 */
package com.ixmevel.callevel.ui.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class RKDisplayUtils {

    private static final int MONTHS_IN_A_YEAR = 12;
    private static final long MS_IN_ONE_DAY = 60L * 60L * 24L * 1000L;
    private static final long MS_IN_ONE_MINUTE = 60L * 1000L;
    /**
     * prettyDate divides a millisecond difference by this to get whole hours.
     */
    private static final long MS_IN_ONE_HOUR = 60L * 60L * 1000L;
    private static final long MS_IN_ONE_WEEK = MS_IN_ONE_DAY * 7;
    private static final long MS_IN_ONE_MONTH = MS_IN_ONE_DAY * 30;
    private static final long MS_IN_ONE_YEAR = 31556736000L;

    /**
     * Values for the decimals argument of formatDistance.
     */
    public static final int NO_DECIMAL_PLACES = 0;
    public static final int ONE_DECIMAL_PLACE = 1;
    public static final int TWO_DECIMAL_PLACES = 2;

    public static String fmtAvgPace(double pace) {
        // The pace is in decimal minutes: the whole part gives minutes and the fraction × 60 gives
        // seconds, so 5.5 gives "5:30".
        int minpart = (int) pace;
        int secpart = (int) Math.round((pace - (double) minpart) * 60.0);
        // Rounding can reach 60 seconds: 5.999 gives round(59.94) = 60, which rolls over to
        // "6:00".
        if (secpart == 60) {
            minpart++;
            secpart = 0;
        }
        // Minutes are capped at 999 to keep the string short.
        if (minpart > 999) minpart = 999;
        String str_S = String.valueOf(secpart);
        if (secpart < 10) str_S = "0" + str_S;
        return minpart + ":" + str_S;

    }

    public static String percentage(double numeratorNumber, double denominatorNumber, NumberFormat nf) {
        // Changes the caller's formatter as well as using it.
        nf.setMinimumFractionDigits(0);
        // The result is (numerator − denominator / 12) / numerator. With 120 and 240 that is (120
        // − 20) / 120 ≈ 0.833, which a percent formatter shows as 83%.
        double dimunitionVal = numeratorNumber - denominatorNumber / 12.0d;
        return nf.format(dimunitionVal / numeratorNumber);
    }

    public static String formatDistanceRoundWholeNums(Context context, double dist_meters, boolean showUnits, boolean shortForm, boolean isMetric) {
        double dist = dist_meters / (isMetric ? 1000 : 1609.344);
        // A distance within 0.01 unit of a whole number drops the decimals. Metric 5003 m is 5.003
        // km, a gap of 0.003, so it shows "5"; 5050 m is 5.05 km, so it keeps two places.
        return Math.abs(dist - Math.round(dist)) <= .01
                ? RKDisplayUtils.formatDistance(context, isMetric, dist_meters, NO_DECIMAL_PLACES, showUnits, shortForm)
                : RKDisplayUtils.formatDistance(context, isMetric, dist_meters, TWO_DECIMAL_PLACES, showUnits, shortForm);

    }

    private static int getPluralsQuantityFromDouble(Double valueDouble) {
        BigDecimal bigDec = BigDecimal.valueOf(valueDouble);
        // The value is rounded half-up to two places before the check, so 1.004 miles counts as
        // singular, while 1.006 becomes 1.01 and takes quantity 2. Every value except 1.0, zero
        // included, gets quantity 2.
        double roundedValueDouble = bigDec.setScale(2, RoundingMode.HALF_UP).doubleValue();
        return (roundedValueDouble == 1.0) ? 1 : 2;
    }

    public static String formatDistance(Context context, boolean isMetric, double dist_meters, int decimals, boolean showUnits, boolean shortForm) {
        // Truncates to whole centimeters before converting, so 1234.567 m becomes 1234.56 m and
        // later formatting never rounds up past the true distance.
        dist_meters = Math.floor(dist_meters * 100d) / 100d;

        // "%3.<decimals>f" sets a minimum width of 3 and the given number of decimals.
        // String.format without a Locale uses the device's default locale, so the decimal
        // separator follows it.
        String fmtString = "%3." + decimals + "f";

        double distanceDouble = dist_meters / (isMetric ? 1000 : 1609.344);

        String distanceString = String.format(fmtString, distanceDouble);

        if (showUnits) {
            if (isMetric) {
                distanceString = context.getString(R.string.global_distanceStringFormatKm, distanceString);
            } else {
                if (shortForm) {
                    distanceString = context.getString(R.string.global_distanceStringFormatMilesAbbreviated, distanceString);
                } else {
                    int pluralsQuantity = getPluralsQuantityFromDouble(distanceDouble);
                    // The plural form is chosen from the numeric value, while the displayed text
                    // is the already formatted string.
                    distanceString = context.getResources().getQuantityString(R.plurals.global_miles, pluralsQuantity, distanceString);
                }
            }
        }

        return distanceString;
    }

    /**
     * The distance in the user's units with the short unit label ("5.05 km", "3.14 mi").
     */
    public static String formatDistanceWithAbbreviatedUnits(Context context, double distMeters, int decimalPlaces) {
        // Reads the stored unit preference, so callers don't pass isMetric.
        boolean isMetric = RKPreferenceManager.getInstance(context).getMetricUnits();
        return formatDistance(context, isMetric, distMeters, decimalPlaces, true, true);
    }

    public static String formatDistance(boolean isMetric, double dist_meters) {
        // Same truncation and conversion as the longer overload, but always two decimals and no
        // unit label.
        dist_meters = Math.floor(dist_meters * 100d) / 100d;

        String fmtString = "%3." + 2 + "f";

        double distanceDouble = dist_meters / (isMetric ? 1000 : 1609.344);

        String distanceString = String.format(fmtString, distanceDouble);

        return distanceString;
    }

    /**
     * Converts a pace per meter into a pace per kilometer or per mile
     *
     * @param isMetric    metric vs. imperial units
     * @param pace_min_km the pace per meter
     * @return the pace per kilometer or per mile
     */
    public static double formatPace(boolean isMetric, double pace_min_km) {
        // Multiplies a per-meter pace by the meters in one unit: 0.005 × 1000 gives 5 per
        // kilometer.
        return pace_min_km * (isMetric ? 1000 : 1609.344);
    }

    /**
     * Converts a speed in meters per second into kph or mph, based on the preference for
     * metric vs. English units
     *
     * @return the speed in kph or mph
     */
    public static double formatSpeed(boolean isMetric, double speed_m_s) {
        //speed in meters per second -> kph or mph
        //kph = m/s * 60 * 60 / 1000 = m/s * 3.6
        //mph = m/s * 60 * 60 / 1609.4 = m/s * 2.236936

        double spd;
        if (isMetric) {
            spd = speed_m_s * 60 * 60 / 1000;
        } else {
            spd = speed_m_s * 60 * 60 / 1609.344;
        }
        return spd;
    }

    public static String formatSpeedString(double speed) {
        // Two decimals in the default locale, so 3.456 gives "3.46".
        return String.format("%.2f", speed);
    }

    public static String formatPercentage(int value, Locale locale) {
        NumberFormat nf = NumberFormat.getPercentInstance(locale);
        // The argument is a whole percent: 25 becomes 0.25, which the locale's percent format
        // shows, for example as "25%".
        return nf.format(value / 100.0d);
    }

    public static String formatRawAvgTripSpeed(double avgSpeed_meters_per_second, boolean useMetric) {
        return formatSpeedString(formatSpeed(useMetric, avgSpeed_meters_per_second));
    }

    public static String getLastActiveText(Context context, Date lastActiveDate) {
        // A null date and the epoch date (time 0) are both shown as never active.
        return (lastActiveDate == null || lastActiveDate.equals(new Date(0)))
                ? context.getString(R.string.leaderboard_active, context.getString(R.string.global_never))
                : context.getString(R.string.leaderboard_active, prettyDate(lastActiveDate, context));
    }

    /**
     * Converts a date into a 'pretty' date format, as people expect it to be displayed
     *
     * @param date    the date to format, may be null
     * @param context context to access strings
     * @return the formatted date, or an empty string when date is null
     */
    public static String prettyDate(Date date, Context context) {
        if (date == null) {
            return "";
        }

        Calendar now = Calendar.getInstance();
        Date nowDate = now.getTime();

        // A date in the future gives a negative difference, so minutes is below 1 and the result
        // is "just now".
        long diff = nowDate.getTime() - date.getTime();

        int days = DateTimeUtils.daysBetweenDates(date, nowDate);
        // Years, months and weeks are whole-number divisions of the day count by 365, 30 and 7.
        int years = days / 365;
        int months = days / 30;
        int weeks = days / 7;
        int hours = Long.valueOf(diff / MS_IN_ONE_HOUR).intValue();
        int minutes = Long.valueOf(diff / 1000 / 60).intValue();

        // The checks run from the smallest unit upward, and the first one that fits wins. For
        // example, 90 minutes gives hours = 1, so "1 hour".
        if (minutes < 1) {
            return context.getString(R.string.global_justNow);
        }

        if (minutes < 60) {
            return String.format(context.getResources().getQuantityString(R.plurals.minute, minutes), minutes);
        }

        if (hours < 24) {
            return String.format(context.getResources().getQuantityString(R.plurals.hour, hours), hours);
        }

        // Days come from DateTimeUtils and not from hours / 24, so a day count of 1 shows
        // "yesterday" rather than a plural count.
        if (days < 7) {
            if (days == 1) {
                return context.getString(R.string.global_yesterday);
            }
            return String.format(context.getResources().getQuantityString(R.plurals.day, days), days);
        }

        // 10 days gives weeks = 1. At 35 days weeks is 5, above the limit of 4, so it falls
        // through to months = 1.
        if (weeks <= 4) {
            return String.format(context.getResources().getQuantityString(R.plurals.week, weeks), weeks);
        }

        // At 400 days months is 13, so it falls through to years = 1.
        if (months <= 12) {
            return String.format(context.getResources().getQuantityString(R.plurals.month, months), months);
        }

        return String.format(context.getResources().getQuantityString(R.plurals.year, years), years);
    }

    public static String formatPaceElapsedTimeInMinutesWithMax(double elapsedTime) {
        // Seconds are rounded to the nearest whole: 125.6 becomes 126, which gives "2:06".
        int elapsed = (int) Math.round(elapsedTime);
        int min = elapsed / 60;
        int sec = elapsed - min * 60;

        // Anything under 0.01 s shows "0:00", and more than 100 minutes shows "--:--"; exactly 100
        // minutes still prints normally.
        return (elapsedTime < 0.01) ? "0:00" : (min > 100) ? "--:--" : String.format("%01d:%02d", min, sec);
    }

    public static String formatElapsedTimeInMinutes(double elapsedTime) {
        int elapsed = (int) Math.round(elapsedTime);
        int min = elapsed / 60;
        int sec = elapsed - min * 60;

        // The same as the method above, but with no cap, so long times keep counting minutes.
        return (elapsedTime < 0.01) ? "0:00" : String.format("%01d:%02d", min, sec);
    }

    public static String formatElapsedTime(double elapsedTime, boolean showHours) {
        int elapsed = (int) Math.round(elapsedTime);
        int hours = elapsed / 3600;
        int remainder = elapsed - hours * 3600;
        int mins = remainder / 60;
        // This recomputes the seconds left after whole hours and minutes: 3725 s gives 1 h, 2 min
        // and 5 s.
        remainder = elapsed - mins * 60 - hours * 3600;
        int secs = remainder;

        // With no hours and showHours false, the result is "MM:SS", so 125 s gives "02:05".
        // Otherwise it is "H:MM:SS", such as "1:02:05".
        return (elapsedTime < 0.01) ? ((showHours) ? "00:00:00" : "00:00") : ((hours > 0 || showHours) ? String.format("%01d:%02d:%02d", hours, mins, secs) : String.format("%02d:%02d", mins, secs));
    }

    public static String formatDuration(int seconds) {
        int hr, min, sec;
        hr = seconds / (60 * 60);
        int temp = seconds - (hr * 60 * 60);
        min = temp / 60;
        sec = temp - (min * 60);

        // Only more than 10 hours uses the two-digit hour format; exactly 10 falls to the next
        // branch, whose "%01d" still prints "10".
        if (hr > 10) {
            return String.format("%02d:%02d:%02d", hr, min, sec);
        }

        if (hr > 0) {
            return String.format("%01d:%02d:%02d", hr, min, sec);
        }

        // Under 10 minutes the minutes are unpadded, so 65 s gives "1:05"; from 10 minutes they
        // take two digits, so 600 s gives "10:00".
        if (min < 10) {
            return String.format("%01d:%02d", min, sec);
        }

        return String.format("%02d:%02d", min, sec);
    }

    public static String formatElapsedTimeVerbose(Context context, double elapsedTime, boolean showSecs, boolean paddedNums) {
        int elapsed = (int) Math.round(elapsedTime);
        int hours = elapsed / 3600;
        int remainder = elapsed - hours * 3600;
        int mins = remainder / 60;
        int secs = elapsed - mins * 60 - hours * 3600;
        String hr = context.getString(R.string.global_hoursAbbreviation);
        String min = context.getString(R.string.global_minutesAbbreviation);
        String sec = context.getString(R.string.global_secondsAbbreviation);

        if (elapsedTime < 0.01) {
            // Zero time still shows a minutes part, plus a zero seconds part when showSecs is set.
            return (paddedNums ? "00" : "0") + min + ((showSecs) ? " 00" + sec : "");
        }

        // paddedNums affects only the minutes. Hours always use "%01d" and seconds always use
        // "%02d".
        String numFormat = paddedNums ? "%02d%s" : "%d%s";

        if (hours > 0) {
            // 3725 s with showSecs and padding gives 1, 02 and 05, each followed by its resource
            // abbreviation and separated by spaces.
            return (showSecs) ? String.format("%01d%s " + numFormat + " %02d%s", hours, hr, mins, min, secs, sec) : String.format("%01d%s " + numFormat, hours, hr, mins, min);
        }

        return (showSecs) ? String.format(numFormat + " %02d%s", mins, min, secs, sec) : String.format(numFormat, mins, min);
    }

    /**
     * Converts an elevation in meters into meters or feet, based on the preference for
     * metric vs. English units
     *
     * @return elevation
     */
    public static double convertElevation(double elev_meters, boolean isMetric) {
        double elev;
        if (isMetric) {
            elev = elev_meters;
        } else {
            // There are 0.3048 meters in a foot, so 100 m gives about 328.08 ft.
            elev = elev_meters / 0.3048;
        }
        return elev;
    }

    public static String distanceUnitAbbreviation(Context context, boolean isMetric) {
        return context.getString(isMetric ? R.string.global_kilometersAbbrev : R.string.global_milesAbbrev);
    }

    public static String elevationUnitAbbreviation(Context context, boolean isMetric) {
        return context.getString(isMetric ? R.string.global_metersAbbrev : R.string.global_feetAbbrev);
    }

    public static double convertPaceToSpeed(double pace_min_km, boolean isMetric) {
        // Divides the meters in one unit by the pace and then by 60: a metric pace of 5 gives 1000
        // / 5 / 60 ≈ 3.33.
        return (isMetric ? 1000.0 : 1609.344) / pace_min_km / 60.0;
    }

    public static String formatWind(double wind_mps, double wind_dir, Context context, boolean isMetric) {
        String windFormat = "%d %s (%s)";
        // Meters per second × 3600 gives meters per hour, which is then divided per unit. The int
        // cast truncates: 5 m/s is 18000 m/h, or 18 km/h.
        double speed = wind_mps * 60 * 60;
        if (isMetric) {
            speed = speed / 1000;
            return String.format(windFormat, (int) speed, context.getString(R.string.global_km_per_hour), formatWindDirection(wind_dir, context));
        } else {
            // Imperial 5 m/s is about 11.18 mph, which displays as 11.
            speed = speed / 1609.344;
            return String.format(windFormat, (int) speed, context.getString(R.string.global_mph), formatWindDirection(wind_dir, context));
        }
    }

    public static String formatWind(double wind_mps, Context context, boolean isMetric) {
        String windFormat = "%d %s";
        // The same conversion and truncation as the overload above, without the direction text.
        double speed = wind_mps * 60 * 60;
        if (isMetric) {
            speed = speed / 1000;
            return String.format(windFormat, (int) speed, context.getString(R.string.global_km_per_hour));
        } else {
            speed = speed / 1609.344;
            return String.format(windFormat, (int) speed, context.getString(R.string.global_mph));
        }
    }

    /**
     * Uses the wind direction to determine the wind direction text as a resource id
     *
     * @param windDirection the wind direction in degrees
     * @param context       context to access strings
     * @return a string describing the wind direction
     */
    private static String formatWindDirection(double windDirection, Context context) {
        // Directions are split into eight 45° sectors, each centred on a compass point, so 30° is
        // northeast. The starting value covers the sector above 292.5 up to 337.5, and any value
        // that matches no branch.
        int windResId = R.string.trip_weather_NorthWestAbbrev;
        // Values at or below 22.5 count as north, negative ones included.
        if (windDirection > 337.5 || windDirection <= 22.5) {
            windResId = R.string.trip_weather_NorthAbbrev;
        } else if (windDirection > 22.5 && windDirection <= 67.5) {
            windResId = R.string.trip_weather_NorthEastAbbrev;
        } else if (windDirection > 67.5 && windDirection <= 112.5) {
            windResId = R.string.trip_weather_EastAbbrev;
        } else if (windDirection > 112.5 && windDirection <= 157.5) {
            windResId = R.string.trip_weather_SouthEastAbbrev;
        } else if (windDirection > 157.5 && windDirection <= 202.5) {
            windResId = R.string.trip_weather_SouthAbbrev;
        } else if (windDirection > 202.5 && windDirection <= 247.5) {
            windResId = R.string.trip_weather_SouthWestAbbrev;
        } else if (windDirection > 247.5 && windDirection <= 292.5) {
            windResId = R.string.trip_weather_West_Abbrev;
        }
        return context.getString(windResId);
    }


    /**
     * Set margins for a view
     *
     * @param v             view to set margins to
     * @param leftMarginPx  space to leave on left of view, in px
     * @param topMarginPx   space to leave on top of view, in px
     * @param rightMarginPx space to leave on right of view, in px
     * @param bottomMargin  space to leave below view, in px
     */
    public static void setMargins(View v, int leftMarginPx, int topMarginPx, int rightMarginPx, int bottomMargin) {
        // Margins change only when the params support them; otherwise the view is left as it is.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(leftMarginPx, topMarginPx, rightMarginPx, bottomMargin);
            // The new margins take effect only once the view is laid out again.
            v.requestLayout();
        }
    }

    /**
     * Breaks line and inserts line return in spaces when end of textview is reached
     *
     * @param textView the view whose text is wrapped
     * @param maxWidth the maximum line width, in px
     */
    public static void manualLineBreak(TextView textView, int maxWidth) {
        // Per-character widths are measured with the view's own paint, so they match how the text
        // is drawn.
        float[] textWidthWidthArray = new float[textView.getText().length()];
        textView.getPaint().getTextWidths(textView.getText().toString(), textWidthWidthArray);
        float textWidth = 0;
        // A newline replaces a space of the same length, so indexes in newText stay the same as in
        // the original text.
        StringBuilder newText = new StringBuilder(textView.getText().toString());

        int nSpaceCount = 0;
        int nIndexOfLastSpace = -1;
        boolean existingLineBreak = false;

        for (int i = 0; i < textView.getText().length(); i++) {
            // The running width of the current line.
            textWidth += textWidthWidthArray[i];
            char currentChar = textView.getText().charAt(i);

            if (currentChar == '\n') {
                existingLineBreak = true;
                // An existing newline starts a new line, so the width resets and earlier spaces
                // can no longer be break points.
                nIndexOfLastSpace = -1;
            } else if (Character.isWhitespace(currentChar)) {
                nIndexOfLastSpace = i;
            } else if (textWidth > maxWidth && nIndexOfLastSpace >= 0) {
                existingLineBreak = true;
                newText.replace(nIndexOfLastSpace, nIndexOfLastSpace + 1, "\n");
                // i moves back to the break; after the loop's i++, the characters after it are
                // measured again from zero on the new line.
                i = nIndexOfLastSpace;
                textWidth = 0;
                nSpaceCount++;
                nIndexOfLastSpace = -1;
            }

            if (existingLineBreak) {
                textWidth = 0;
                existingLineBreak = false;
            }
        }

        // nSpaceCount counts the breaks inserted, so the text is replaced only when at least one
        // break was added.
        if (nSpaceCount != 0) {
            textView.setText(newText.toString());
        }
    }
}
