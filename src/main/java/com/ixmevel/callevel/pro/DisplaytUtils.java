package com.ixmevel.callevel.pro;

/**
 * Util for various formats of displaying timer
 * <p>
 * NOTE: The current static methods of this class should be cleaned up, especially where seconds, mins, and hours
 * are each 0
 */
public class DisplaytUtils {

    /**
     * Formats elapsed time in seconds to a string for display to the user
     *
     * @param elapsedTime elapsed time in seconds
     * @param forceHours  force the zero hour value to be shown or not
     * @return formatted string
     */
    public static String formatElapsedTime(double elapsedTime, boolean forceHours) {
        // Math.round rounds halves up, so 59.5 s shows as 01:00. The split works on the rounded
        // value: 3725.4 gives 1 h, 2 min, 5 s, shown as 1:02:05.
        final int roundTime = (int) Math.round(elapsedTime);

        final int hours = roundTime / 3600;
        final int mins = (roundTime - hours * 3600) / 60;
        final int seconds = roundTime - mins * 60 - hours * 3600;

        final String displayText;
        // Anything below 0.01, negatives included, shows as zero. Otherwise hours are not
        // zero-padded: 65 s with forceHours gives 0:01:05.
        if (elapsedTime < 0.01) {
            if (forceHours) {
                displayText = "00:00:00";
            } else {
                displayText = "00:00";
            }
        } else if (hours > 0 || forceHours) {
            displayText = String.format("%01d:%02d:%02d", hours, mins, seconds);
        } else {
            displayText = String.format("%02d:%02d", mins, seconds);
        }
        return displayText;
    }

    /**
     * @param totalSeconds Time in seconds
     * @return The minutes/seconds time readout
     */
    public static String formatElapsedTimeInMinutes(double totalSeconds) {
        // Minutes are not capped at 59, so 3725 s gives 62:05.
        int roundTime = (int) Math.round(totalSeconds);
        int mins = roundTime / 60;
        int seconds = roundTime - mins * 60;
        String displayText;

        if (totalSeconds < 0.01) {
            displayText = "0:00";
        } else {
            displayText = String.format("%01d:%02d", mins, seconds);
        }
        return displayText;
    }

    /**
     * Formats a pace in seconds to a string for display to the user.
     * The pace is rounded to whole seconds; paces of 1000 minutes or more are shown as 0:00.
     * <p/>
     * 330.124 => 5:30
     * 330.5 => 5:31
     *
     * @param totalSeconds pace time in seconds
     * @return formatted string
     */
    public static String formatPaceInRoundedMinutes(double totalSeconds) {
        final int roundTime = (int) Math.round(totalSeconds);
        final int mins = roundTime / 60;
        final int seconds = roundTime - mins * 60;

        final String displayText;
        // 60000 s rounds to 1000 minutes and shows 0:00, while 59999 s still shows 999:59.
        if (totalSeconds < 0.01 || mins >= 1000) {
            displayText = "0:00";
        } else {
            displayText = String.format("%01d:%02d", mins, seconds);
        }
        return displayText;
    }
}
