package com.ixmevel.callevel.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevel.callevel.core.util.DateTimeUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class RKDisplayUtils {

    public static String tripTimeDayDisplayString(long startTime, Context context) {
        return timeActivityTypeDisplayString(startTime, context);
    }

    public static String timeActivityTypeDisplayString(long startTime, Context context) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTime);
        // Uses the device's default time zone. Hours 0–11 are morning, 12–16 afternoon, 17–19
        // evening and 20–23 night.
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        String partOfDay;
        if (hour >= 0 && hour < 12) {
            partOfDay = context.getString(R.string.global_morning);
        } else if (hour >= 12 && hour < 17) {
            partOfDay = context.getString(R.string.global_afternoon);
        } else if (hour >= 17 && hour < 20) {
            partOfDay = context.getString(R.string.global_evening);
        } else { // night (8 PM to midnight)
            partOfDay = context.getString(R.string.global_night);
        }

        String day = DateTimeUtils.getDayOfWeekName(cal, context);

        return context.getString(R.string.trip_dayTimeActivityTitle, day, partOfDay);
    }

	public static String timeAgoDisplayString(long time, Context context) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);

		int hour = cal.get(Calendar.HOUR_OF_DAY);

		String partOfDay;
		// Uses the same buckets as timeActivityTypeDisplayString, but joins day and part of day
		// with a plain space instead of the localized template.
		if (hour < 12) {
			partOfDay = context.getString(R.string.global_morning);
		} else if (hour < 17) {
			partOfDay = context.getString(R.string.global_afternoon);
		} else if (hour < 20) {
			partOfDay = context.getString(R.string.global_evening);
		} else { // night (8 PM to midnight)
			partOfDay = context.getString(R.string.global_night);
		}

		String day = DateTimeUtils.getDayOfWeekName(cal, context);

		return String.format("%s %s", day, partOfDay);
	}

	/*
	 * Date prettifier returns simple string such as "appx 3 hours ago" that is
	 * more reader friendly than Date.toString(). It is common for such
     * solutions to use second-as-unit primitive, but here we will start with
     * as fine a resolution as "minute", and go all the way up to "year".
	 */
	public static String prettyDate(Date date, Context context) {
		if (null == date) {
			return "";
		}

		long diff = new Date().getTime() - date.getTime();

		// Units are fixed lengths: a year is 365.24 days and a month is 30 days. A future date
		// gives a negative diff, so it reads as just now.
		int year = Long.valueOf(diff / 31556736000L).intValue();
		int month = Long.valueOf(diff / 2592000000L)
				.intValue();
		int week = Long.valueOf(diff / 604800000L)
				.intValue();
		int day = Long.valueOf(diff / 86400000L).intValue();
		int hour = Long.valueOf(diff / 3600000L).intValue();
		int minute = Long.valueOf(diff / 60000L)
				.intValue();

		if (minute < 1) {
			// Less than a minute ago
			return context.getString(R.string.global_justNow);
		}
		if (minute < 60) {
			return String.format(
					context.getResources().getQuantityString(R.plurals.minute,
							minute), minute);
		}
		if (hour < 24) {
			return String.format(
					context.getResources().getQuantityString(R.plurals.hour,
							hour), hour);
		}
		if (day < 7) {
			// Exactly one whole day reads as yesterday rather than as a plural.
			if (day == 1) {
				return context.getString(R.string.global_yesterday);
			}
			return String.format(
					context.getResources().getQuantityString(R.plurals.day, day),
					day);
		}
		// Weeks cover 7 to 34 days (weeks 1 to 4), so 30 days still reads as 4 weeks.
		if (week <= 4) {
			return String.format(
					context.getResources().getQuantityString(R.plurals.week,
							week), week);
		}
		// Months cover 35 to 389 days. 366 days still gives month 12, so years appear only from
		// 390 days.
		if (month <= 12) {
			return String.format(
					context.getResources().getQuantityString(R.plurals.month,
							month), month);
		}

		return String.format(
				context.getResources().getQuantityString(R.plurals.year, year),
				year);
	}

	public static String getLastActiveText(Context mContext, Date date) {
		String lastActive;
		// A null date and the epoch both mean the user was never active.
		if (date == null || date.equals(new Date(0))) {
			lastActive = mContext.getString(
							R.string.leaderboard_active,
							mContext.getString(R.string.global_never));
		} else {
			lastActive = mContext.getString(R.string.leaderboard_active,
					prettyDate(date, mContext));
		}
		return lastActive;

	}

	public static String formatDuration(int duration) {
		int hour = duration / 3600;
		duration -= hour * 3600;
		int minute = duration / 60;
		duration -= minute * 60;
		int second = duration;
		// For example, 3725 s gives 1:02:05, 425 s gives 7:05, and 725 s gives 12:05. Only hours
		// above 10 use %02d.
		if (hour > 10) {
			return String.format("%02d:%02d:%02d", hour, minute, second);
		} else if (hour > 0) {
			return String.format("%01d:%02d:%02d", hour, minute, second);
		} else if (minute < 10) {
			return String.format("%01d:%02d", minute, second);
		} else {
			return String.format("%02d:%02d", minute, second);
		}
	}

	public static String formatElapsedTime(double timeInSeconds, boolean showHour) {
		// Rounding happens before the split, so 59.6 s shows as 01:00. Anything under 0.01 s,
		// including negatives, returns all zeros.
		int dsec = (int) Math.round(timeInSeconds);
		int hrs = dsec / 3600;
		int mins = (dsec - hrs * 3600) / 60;
		int secs = dsec - hrs * 3600 - mins * 60;

		if (timeInSeconds < 0.01) {
			return (showHour) ? "00:00:00" : "00:00";
		}
		if (hrs > 0 || showHour) {
			// Hours are not padded: 3725 s with showHour gives 1:02:05.
			return String.format("%01d:%02d:%02d", hrs, mins, secs);
		} else {
			return String.format("%02d:%02d", mins, secs);
		}
	}

	public static String formatElapsedTimeVerbose(Context context, double timeInSeconds,
			boolean showSeconds, boolean zeroPad) {
		/*
		 * HH'h' MM'm' SS's'
		 */
		String result;
		int hrs, mins, secs, dsec;

		dsec = (int) Math.round(timeInSeconds);

		hrs = dsec / 3600;
		mins = (dsec - hrs * 3600) / 60;
		secs = dsec - hrs * 3600 - mins * 60;

		String hr = context.getString(R.string.global_hoursAbbreviation);
		String min = context.getString(R.string.global_minutesAbbreviation);
		String sec = context.getString(R.string.global_secondsAbbreviation);

		// Under 0.01 s, only zero minutes are shown, never hours.
		if (timeInSeconds < 0.01) {
			return (zeroPad ? "00" : "0") + min + (showSeconds ? " 00" + sec : "");
		}

		// zeroPad affects only minutes. Seconds always use two digits and hours never pad. For
		// example, 3725 s gives hrs 1, mins 2, secs 5.
		String padding = zeroPad ? "%02d%s" : "%d%s";

		if (hrs > 0) {
			if (showSeconds) {
				result = String.format("%01d%s " + padding + " %02d%s", hrs, hr, mins, min, secs,
						sec);
			} else {
				result = String.format("%01d%s " + padding, hrs, hr, mins, min);
			}
		} else {
			if (showSeconds) {
				result = String.format(padding + " %02d%s", mins, min, secs, sec);
			} else {
				result = String.format(padding, mins, min);
			}
		}

		return result;
	}

	public static String formatElapsedTimeInMinutes(double timeInSeconds) {
		int dsec, mins, secs;
		String result;

		dsec = (int) Math.round(timeInSeconds);

		// Minutes are not folded into hours: 3725 s gives 62:05.
		mins = dsec / 60;
		secs = dsec - mins * 60;

		if (timeInSeconds < 0.01) {
			return "0:00";
		}
		result = String.format("%01d:%02d", mins, secs);

		return result;
	}

	/**
	 * The maximum pace displayed for coaching is 100 minutes. If a users's pace
	 * is over 1 hour and 40 minutes, instead of displaying time, we instead
	 * show dashes indicating n/a.
	 *
	 * @param timeInSeconds pace time in seconds
	 * @return formatted pace as m:ss, or dashes above the maximum
	 */
	public static String formatPaceElapsedTimeInMinutesWithMax(double timeInSeconds) {
		int dsec, mins, secs;
		String result;

		dsec = (int) Math.round(timeInSeconds);

		mins = dsec / 60;
		secs = dsec - mins * 60;

		if (timeInSeconds < 0.01) {
			return "0:00";
		} else if (mins > 100) {
			return "--:--";
		} else {
			result = String.format("%01d:%02d", mins, secs);
		}

		return result;
	}

	public static String formatDistance(boolean isMetric, double meters)
	{
		// Meters are floored to whole centimeters before conversion, then %3.2f rounds. For
		// example, 1609.344 m imperial gives 0.999997 and prints 1.00. String.format uses the
		// default locale, so the separator may be a comma.
		double truncatedDistance = Math.floor(meters * 100.0) / 100.0;
		truncatedDistance = isMetric ? truncatedDistance / 1000 : truncatedDistance / 1609.344;
		return String.format("%3.2f", truncatedDistance);
	}

	public static String formatDistanceRoundWholeNums(Context context, double meters, boolean includeUnit,
			boolean shortUnitAbbrev, boolean isMetric) {
		double miles = isMetric ? meters / 1000 : meters / 1609.344;

		double distRounded = Math.round(miles);
		// Values within 0.01 of a whole unit drop their decimals: 5003 m metric prints 5, while
		// 5020 m prints 5.02.
		if (Math.abs(miles - distRounded) <= .01) {

			return formatDistance(context, isMetric, meters, 0, includeUnit, shortUnitAbbrev);
		} else {

			return formatDistance(context, isMetric, meters, 2, includeUnit, shortUnitAbbrev);
		}

	}

	/**
	 * Determines the distance in Km or miles rounded to the decimal place specified
	 *
	 * @param context
	 *            context
	 * @param isMetric
	 *            boolean is metric
	 * @param meters
	 *            double meters
	 * @param precision
	 *            int decimal places to use
	 * @param includeUnitOfMeasurement
	 *            boolean should include unit of measurement in string
	 * @param shortUnitAbbrev
	 *            boolean true if using shortened unit of measurement abbreviation
	 * @return String formatted distance
	 */
	public static String formatDistance(Context context, boolean isMetric, double meters,
			int precision,
			boolean includeUnitOfMeasurement, boolean shortUnitAbbrev) {

		// Distances are floored to centimeters, as in the two-argument overload. Precision 0
		// yields the format %3.0f.
		double truncatedDistance = Math.floor(meters * 100.0) / 100.0;

		double distance;

		String formattedDistance = "";
		String format = "%3." + precision + "f";

		if (isMetric == true) {
			distance = truncatedDistance / 1000;
			formattedDistance = String.format(format, distance);

		} else {
			distance = truncatedDistance / 1609.344;
			formattedDistance = String.format(format, distance);
		}

		if (includeUnitOfMeasurement == true) {
			if (isMetric == true) {
				formattedDistance = context.getString(R.string.global_distanceStringFormatKm,
						formattedDistance);
			} else {
				if (shortUnitAbbrev == true) {
					formattedDistance = context
							.getString(R.string.global_distanceStringFormatMilesAbbreviated,
									formattedDistance);
				} else {
					formattedDistance = context.getResources()
							.getQuantityString(R.plurals.global_miles,
											   getPluralsQuantityFromDouble(distance),
											   formattedDistance);
				}
			}
		}

		return formattedDistance;
	}

	public static String distanceUnitAbbreviation(Context context, boolean isMetric) {
		return isMetric ? context.getString(R.string.global_kilometersAbbrev) : context
				.getString(R.string.global_milesAbbrev);
	}


    /**
     * Helper method to retrieve plurals quantity from a double value
     *
     * @param rawValue The raw double value
     * @return Returns an integer specifying the quantity to be used when retrieving plurals strings
     */
    private static int getPluralsQuantityFromDouble (Double rawValue) {
        int quantity;

        // Returns 1 only when the value rounds half-up to 1.00, e.g. 0.995 or 1.004. Any other
        // value is passed as 2, so the plural rule for the count two applies.
        final BigDecimal decimalValue = BigDecimal.valueOf(rawValue);
        final double roundedValue = decimalValue.setScale(2, RoundingMode.HALF_UP).doubleValue();
        if (roundedValue == 1) {
            quantity = 1;
        } else {
            quantity = 2;
        }
        return quantity;
    }

    public static String elevationUnitAbbreviation(Context context, boolean isMetric) {
        return isMetric ? context.getString(R.string.global_metersAbbrev) : context.getString(
                R.string.global_feetAbbrev);
    }

    // /////////////////
    // Pace
    // /////////////////

	public static String fmtAvgPace(double pace) {
		int min, sec;

		String sminutes;
		String sseconds;
		int iseconds;

		min = (int) pace;
		sec = (int) Math.round((pace - min) * 60);

		// Rounded seconds can reach 60. For example, 5.999 min gives 5 and 60, which carries to
		// 6:00.
		if (sec == 60) {
			sec = 0;
			min = min + 1;
		}

		// Minutes are capped at 999.
		if (min > 999) {
			min = 999;
		}

		sminutes = String.valueOf(min);
		sseconds = String.valueOf(sec);

		iseconds = Integer.valueOf(sec);
		if (iseconds < 10) {
			sseconds = "0" + sec;
		}

		return sminutes + ":" + sseconds;
	}

	public static String paceFormatted(Context context, double pace, boolean includeUnits,
			boolean includeMinutes, boolean isMetric) {
		double seconds, remainder;
		int hrs, min, sec;
		String result;

		// pace is in minutes, and seconds are truncated, not rounded. 65.5 gives " 1:05:30", and
		// 5.5 gives " 5:30" with a leading space from %2d.
		seconds = (pace * 60);
		hrs = (int) (seconds / 3600);
		remainder = seconds - (hrs * 3600);
		min = (int) (remainder / 60);
		remainder = remainder - (min * 60);
		sec = (int) remainder;
		result = String.format("%2d:%02d", min, sec);
		if (hrs > 0)
			result = String.format("%2d:%02d:%02d", hrs, min, sec);
		if (includeUnits) {
			if (isMetric) {
				int resId = includeMinutes ? R.string.global_paceMinPerKm : R.string.global_paceKm;
				result = context.getString(resId, result);

			} else {
				int resId = includeMinutes ? R.string.global_paceMinPerMi : R.string.global_paceMi;
				result = context.getString(resId, result);
			}
		}
		return result;
	}

	public static String formatSpeedString(double speed) {
		return String.format("%.2f", speed);
	}

	public static String formatRawAvgTripSpeed(double avgSpeed, boolean isMetric) {
		// For example, 3 m/s becomes 10.80 km/h or 6.71 mph.
		double avgTripSpeed = formatSpeed(avgSpeed, isMetric);
		return formatSpeedString(avgTripSpeed);
	}

	public static void setMargins(View view, int left, int top, int right, int bottom) {
		// Only margin-capable layout params are changed. Otherwise, including when the view has no
		// params, nothing happens. requestLayout is needed because editing the params in place
		// does not trigger a relayout.
		if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right,
					bottom);
			view.requestLayout();
		}
	}

	public static String formatWind(double avgWindSpeed, double avgWindBearing, Context context,
			boolean isMetric) {
		// wind speed is in meters/sec, convert to meters/hr
		double windSpeedMpH = avgWindSpeed * 60 * 60;
		double windBearing = avgWindBearing;

		String windSpeedWithUnits = "";
		if (isMetric) {
			// The int cast truncates: 5 m/s is 18000 m/h, shown as 18 km/h or 11 mph.
			windSpeedWithUnits = String.format("%d %s (%s)", (int) (windSpeedMpH / 1000),
					context.getString(R.string.global_km_per_hour),
					formatWindDirection(windBearing, context));
		} else {
			windSpeedWithUnits = String.format("%d %s (%s)", (int) (windSpeedMpH / 1609.344),
					context.getString(R.string.global_mph), formatWindDirection(windBearing, context));
		}

		return windSpeedWithUnits;
	}

	private static String formatWindDirection(double windBearing, Context context) {
		String windDirection = "";

		// Eight 45-degree sectors, each open below and closed above. Any value above 337.5 or at
		// most 22.5 reads as north, including negatives and 360.
		if (windBearing > 337.5 || windBearing <= 22.5) {
			windDirection = context.getString(R.string.trip_weather_NorthAbbrev);
		} else if (windBearing > 22.5 && windBearing <= 67.5) {
			windDirection = context.getString(R.string.trip_weather_NorthEastAbbrev);
		} else if (windBearing > 67.5 && windBearing <= 112.5) {
			windDirection = context.getString(R.string.trip_weather_EastAbbrev);
		} else if (windBearing > 112.5 && windBearing <= 157.5) {
			windDirection = context.getString(R.string.trip_weather_SouthEastAbbrev);
		} else if (windBearing > 157.5 && windBearing <= 202.5) {
			windDirection = context.getString(R.string.trip_weather_SouthAbbrev);
		} else if (windBearing > 202.5 && windBearing <= 247.5) {
			windDirection = context.getString(R.string.trip_weather_SouthWestAbbrev);
		} else if (windBearing > 247.5 && windBearing <= 292.5) {
			windDirection = context.getString(R.string.trip_weather_West_Abbrev);
		} else {
			windDirection = context.getString(R.string.trip_weather_NorthWestAbbrev);
		}

		return windDirection;
	}

	/**
	 * Returns a string representation of the double passed in formatted as number
	 * with decimal points maximum defaulting to 1 decimal place. Note this drops
	 * any trailing zeros, so x.0 results in x.
	 *
	 * @param number
	 *            Number to be formatted.
	 * @return String representation of number
	 */
	public static String formattedNumber(Double number) {
		return formattedNumber(number, 1);
	}

	/**
	 * Returns a string formatted as number with decimal points maximum as specified.
	 * Drops trailing zeros.
	 *
	 * @param number
	 *            Number to format
	 * @param decimalPointsMax
	 *            Max precision of decimal places
	 * @return String formatted as number with decimalPointsMax as precision
	 */
	public static String formattedNumber(Double number, int decimalPointsMax) {
		// Uses the default locale's grouping and separator, so 1234.5 may print as 1,234.5.
		// Rounding follows DecimalFormat's half-even default, so 2.25 with one place gives 2.2.
		DecimalFormat df = (DecimalFormat) DecimalFormat.getInstance();
		df.setMaximumFractionDigits(decimalPointsMax);
		df.setMinimumFractionDigits(0);
		return df.format(number);
	}


	/**
	 * Manually inserts line breaks at the end if the last visible word before the maximum width
	 * specified. This uses a simple algorithm to determine the space or whitespace char before the
	 * max width specified and cuts the string at that point. Note any words exceeding the max
	 * width without a preceding whitespace are left unbroken, and a hyphenation algorithm is not used.
     *
     * @param textView The text view to manually break up into separate lines
	 * @param maxWidth The maxWidth of the view
	 */
	public static void manualLineBreak(TextView textView, int maxWidth) {
		float[] textWidths = new float[textView.getText().length()];
		textView.getPaint().getTextWidths(textView.getText().toString(), textWidths);

		float cumulativeWidth = 0;
		int los = -1;
		boolean reset = false;
		int numBreaks = 0;

		StringBuilder str = new StringBuilder(textView.getText().toString());
		for (int i = 0; i < textView.getText().length(); i++) {
			cumulativeWidth += textWidths[i];
			char c = textView.getText().charAt(i);
			// An existing newline starts a fresh line, so the width count restarts at zero.
			if (c == '\n') {
				reset = true;
				los = -1;
			} else if (Character.isWhitespace(c)) {
				los = i;
			} else if (cumulativeWidth > maxWidth && los >= 0) {
				// The space is swapped for a newline, one char for one, so indices stay aligned
				// with textWidths and the original text. i then rewinds, so the next line is
				// measured from the char after the break.
				str.replace(los, los + 1, "\n");
				i = los;
				numBreaks++;
				reset = true;
				los = -1;
			}
			if (reset) {
				cumulativeWidth = 0;
				reset = false;
			}
		}
		// The text is replaced only when at least one break was inserted.
		if (numBreaks != 0) {
			textView.setText(str.toString());
		}
	}

	public static double convertElevation(
			double rawElevationMeters,
			boolean isMetricUnits) {
		// Meters become feet: 100 m gives 328.08.
		return isMetricUnits ? rawElevationMeters : rawElevationMeters / 0.3048;
	}


	/**
	 * Converts the passed in raw per-meter pace to the equivalent per-kilometer or per-mile pace.
	 *
	 * @param pace
	 *            raw pace value per meter
	 * @param isMetric
	 *            true if use metric pace, false for imperial (i.e. per mile)
	 * @return metric pace (per km) if isMetric and imperial pace (per mile) if !isMetric
	 */
	public static double formatPace(boolean isMetric, double pace) {
		// metric or imperial
		if (isMetric) {
			// Per-meter pace scales up: 0.3 per meter gives 300 per kilometer, or about 482.8 per
			// mile.
			pace *= 1000;
		} else {
			final double METERS_PER_MILE = 1609.344;
			pace *= METERS_PER_MILE;
		}
		return pace;
	}

	/**
	 * Formats the passed in raw meters/sec speed to equivalent km/hr or mph speed based off metric or
	 * imperial units passed in.
	 *
	 * @param speed
	 *            The raw speed is in meters/sec
	 * @param isMetric
	 *            isMetric true if use metric, false if use imperial
	 * @return metric speed (km/hr) if isMetric and imperial speed (mi/hr) if !isMetric
	 */
	public static double formatSpeed(double speed, boolean isMetric) {
		// To meters/hr
		speed = speed * 60 * 60;
		// metric or imperial
		if (isMetric) {
			// For example, 1 m/s is 3600 m/h, giving 3.6 km/h or about 2.24 mph.
			speed = speed / 1000;
		} else {
			final double METERS_PER_MILE = 1609.344;
			speed = speed / METERS_PER_MILE;
		}
		return speed;
	}

}
