package com.ixmevel.callevel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixmevel.callevel.pro.R;

import java.text.DecimalFormat;
import java.util.Date;

public class RKDisplayUtils 
{
	public static final long MS_IN_ONE_MINUTE = (1000L * 60L);
	public static final long MS_IN_ONE_HOUR = (MS_IN_ONE_MINUTE * 60L);
	public static final long MS_IN_ONE_DAY = (MS_IN_ONE_HOUR * 24L);
	public static final long MS_IN_ONE_WEEK = (MS_IN_ONE_DAY * 7L);
	/**
	 * A month is a fixed 30 days.
	 */
	public static final long MS_IN_ONE_MONTH = (MS_IN_ONE_DAY * 30L);
	// 365.24 days
	public static final long MS_IN_ONE_YEAR = 31556736000L;
	
	public static String formatElapsedTime(double elapsedSeconds, boolean includeHours)
	{
		// round off to nearest second and convert to int
		int seconds = (int) Math.round(elapsedSeconds);
		
		int hours = seconds / 3600;
		int minutes = (seconds - (hours * 3600)) / 60;
		int additionalSeconds = (seconds - (minutes * 60) - (hours * 3600));
		String retval = "";
		
		// Under 0.01 s the zero string is used; other inputs below 0.5 s round to 0 and come out
		// as "00:00".
		if (elapsedSeconds < 0.01)
			retval = (includeHours ? "00:00:00" : "0:00");
		else if (hours > 0 || includeHours)
			retval = String.format("%01d:%02d:%02d", hours, minutes, additionalSeconds);
		else
			retval = String.format("%02d:%02d", minutes, additionalSeconds);
		
		return retval;
	}
	
	public static String formatElapsedTimeVerbose(Context context, double elapsedSeconds)
	{
		int seconds = (int) Math.round(elapsedSeconds);
		
		int hours = seconds / 3600;
		int minutes = (seconds - (hours * 3600)) / 60;
		int additionalSeconds = (seconds - (minutes * 60) - (hours * 3600));
		String retval = "";
		
		String hoursAbbreviation = context.getString(R.string.global_hoursAbbreviation);
		String minutesAbbreviation = context.getString(R.string.global_minutesAbbreviation);
		String secondsAbbreviation = context.getString(R.string.global_secondsAbbreviation);
		
		// Hours appear only when there is at least one; 125 s gives "02" min "05" s with the
		// localized abbreviations.
		if(elapsedSeconds < 0.01)
			retval = "00"+minutesAbbreviation+" 00"+secondsAbbreviation;
		else if (hours > 0)
			retval = String.format("%01d%s %02d%s %02d%s", hours, hoursAbbreviation, minutes, minutesAbbreviation, additionalSeconds, secondsAbbreviation);
		else
			retval = String.format("%02d%s %02d%s", minutes, minutesAbbreviation, additionalSeconds, secondsAbbreviation);
		
		return retval;
	}
	
	public static String formatElapsedTimeInMinutes(double elapsedSeconds)
	{
		String retval = "";
		
		int seconds = (int) Math.round(elapsedSeconds);
		
		// Minutes are not capped at 60, e.g. 3725 s gives "62:05".
		int minutes = seconds / 60;
		int additionalSeconds = (seconds - (minutes * 60));
		
		if(elapsedSeconds < 0.01)
			retval = "0:00";
		else
			retval = String.format("%01d:%02d", minutes, additionalSeconds);
		
		return retval;
	}
	
	/**
	 * @param applicationContext
	 * @return whether the user has chosen metric units
	 */
	public static boolean getUseMetric(Context applicationContext)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext);
		return prefs.getBoolean("units_preference", false);
	}
	
	/**
	 * Formats a distance in kilometres or miles, depending on the user's units setting.
	 * 
	 * @param context
	 * @param meters
	 * @param showUnits
	 * @return
	 */
	public static String formatDistance(Context context, double meters, boolean showUnits)
	{
		boolean useMetric = getUseMetric(context.getApplicationContext());
		
		String retval = "";
		
		// Meters are floored to whole centimetres before conversion, e.g. 1234.567 becomes 1234.56
		// and shows as "1.23" km.
		meters = Math.floor(meters * 100.0)/100.0;
		
		if(useMetric)
		   retval = String.format("%3.2f", (meters / 1000.0));
		else
		   retval = String.format("%3.2f", (meters / 1609.344));

		if (showUnits)
		{
			if(useMetric)
				retval = String.format(context.getString( R.string.global_distanceStringFormatKm), retval);
			else
			   retval = String.format(context.getString(R.string.global_distanceStringFormatMiles), retval);
		}
			
		return retval;
	}
	
	/**
	 * Returns the distance units, as an abbreviation, which the user has specified
	 * in the settings activity.
	 * 
	 * @param context
	 * @return The kilometres or the miles abbreviation. 
	 */
	public static String distanceUnitAbbreviation(Context context)
	{
		boolean usesMetric = RKDisplayUtils.getUseMetric(context.getApplicationContext());
		if(usesMetric) return context.getString(R.string.global_kilometersAbbrev);
		else return context.getString(R.string.global_milesAbbrev);
	}
	
	/**
	 * Returns the elevation units, as an abbreviation, which the user has specified
	 * in the settings activity.
	 * 
	 * @param context
	 * @return The meters or the feet abbreviation. 
	 */
	public static String elevationUnitAbbreviation(Context context)
	{
		boolean usesMetric = RKDisplayUtils.getUseMetric(context.getApplicationContext());
		if(usesMetric) return context.getString(R.string.global_metersAbbrev);
		else return context.getString(R.string.global_feetAbbrev);
	}
	
	public static String prettyDate(Date date)
	{
		String retval = "";
		
		if (date == null)
			return retval;
		
		long now = (new Date()).getTime();
		long then = date.getTime();
		// A date in the future gives a negative difference, which lands in the "just now" branch.
		long diff = now - then;

		int yearsAgo = Long.valueOf(diff / MS_IN_ONE_YEAR).intValue();
		int monthsAgo = Long.valueOf(diff / MS_IN_ONE_MONTH).intValue();
		int weeksAgo = Long.valueOf(diff / MS_IN_ONE_WEEK).intValue();
		int daysAgo = Long.valueOf(diff / MS_IN_ONE_DAY).intValue();
		int hoursAgo = Long.valueOf(diff / MS_IN_ONE_HOUR).intValue();
		int minutesAgo = Long.valueOf(diff / MS_IN_ONE_MINUTE).intValue();
		
		
		Context rkCtx = CalleVelApplication.getCalleVelApplicationContext();
		
		if (minutesAgo < 1)
		    retval = rkCtx.getString(R.string.global_justNow);
		else if (minutesAgo < 60)
			retval = String.format(rkCtx.getResources().getQuantityString(R.plurals.minute, minutesAgo), minutesAgo);
		else if (hoursAgo < 24)
		{
			retval = String.format(rkCtx.getResources().getQuantityString(R.plurals.hour, hoursAgo), hoursAgo);
		}
		else if (daysAgo < 7)
		{
			// Exactly one day ago says "yesterday" instead of the plural form.
			if (daysAgo == 1)
				retval = rkCtx.getString(R.string.global_yesterday);
			else
			{
				retval = String.format(rkCtx.getResources().getQuantityString(R.plurals.day, daysAgo), daysAgo);
			}
		}
		else if (weeksAgo <= 4)
		{
			retval = String.format(rkCtx.getResources().getQuantityString(R.plurals.week, weeksAgo), weeksAgo);
		}
		else if (monthsAgo <= 12)
		{
			retval = String.format(rkCtx.getResources().getQuantityString(R.plurals.month, monthsAgo), monthsAgo);
		}
		else
		{
			retval = String.format(rkCtx.getResources().getQuantityString(R.plurals.year, yearsAgo), yearsAgo);
		}
	
		return retval;
	}
	
	public static String fmtAvgPace(double totalTripTime, double interval_meters)
	{
		// Pace is minutes per unit of distance, e.g. 1500 s over 5 units gives 5.0 and "5:00".
		double interval_minutes = totalTripTime / 60.0;
		
		
		// divide by zero check
		double interval_avgpace = 0.0;
		// Zero or negative distance leaves the pace at 0 and returns "0:00".
		if(interval_meters > 0)
		{
			interval_avgpace = interval_minutes / interval_meters;
		}
		
		// getting the whole number part of the pace in minutes
		int wholeUnitsPerMile = (int) interval_avgpace;
		
		// subtracting the whole part and convert to seconds
		int fractionalSeconds = (int) Math.round((interval_avgpace - wholeUnitsPerMile) * 60.0);
		
		// carry a rounded 60 seconds over into the minutes
		if(fractionalSeconds == 60)
		{
			fractionalSeconds = 0;
			wholeUnitsPerMile++;
		}

		String fractionalSecondsString = String.valueOf(fractionalSeconds);
		if(fractionalSeconds < 10)
		{
			fractionalSecondsString = "0" + fractionalSecondsString;
		}

		return String.valueOf(wholeUnitsPerMile)+":"+fractionalSecondsString;
	}
	
	/**
	 * Takes a pace already in minutes, e.g. 7.5 gives "7:30".
	 */
	public static String fmtAvgPace(double interval_avgpace)
	{
		// getting the whole number part of the pace in minutes
		int wholeUnitsPerMile = (int) interval_avgpace;
		
		// subtracting the whole part and convert to seconds
		int fractionalSeconds = (int) Math.round((interval_avgpace - wholeUnitsPerMile) * 60.0);
		
		// carry a rounded 60 seconds over into the minutes
		if(fractionalSeconds == 60)
		{
			fractionalSeconds = 0;
			wholeUnitsPerMile++;
		}

		String fractionalSecondsString = String.valueOf(fractionalSeconds);
		if(fractionalSeconds < 10)
		{
			fractionalSecondsString = "0" + fractionalSecondsString;
		}

		return String.valueOf(wholeUnitsPerMile)+":"+fractionalSecondsString;
	}
	
	/**
	 * 
	 * Formats a number to the proper, localized format which the user expects to see it.
	 * 
	 * @param value
	 * 
	 * @return A string containing the formatted number.
	 * 
	 * <p>
	 * Example locale: en_US
	 * 			Input -> 1000			Return -> 1,000
	 * 			Input -> 1000.5		Return -> 1,000.5
	 * 			Input -> 1000.56		Return -> 1,000.6
	 */
	public static String formattedNumber(Double value)
	{
		// Uses the default locale, so separators follow the device settings.
		DecimalFormat formatter = (DecimalFormat)DecimalFormat.getInstance();
		
		formatter.setMaximumFractionDigits(1);
		formatter.setMinimumFractionDigits(0);
	
		return formatter.format(value);
	}
	
	/**
	 * 
	 * Formats an Integer to the proper, localized format which the user expects to see it.
	 * 
	 * @param value
	 * 
	 * @return A string containing the formatted number.
	 * 
	 * <p>
	 * Example locale: en_US
	 * 			Input -> 1000			Return -> 1,000
	 */
	public static String formattedNumber(Integer value)
	{
		DecimalFormat formatter = (DecimalFormat)DecimalFormat.getInstance();
		
		formatter.setMaximumFractionDigits(0);
	
		return formatter.format(value);
	}
	
	public static String getStringResourceForKey(Context context, String key)
    {
        String retval = key;
        
        try
        {
            // getIdentifier returns 0 for an unknown key; getText then throws, and the key itself
            // is returned.
            int resourceId = context.getResources().getIdentifier(key, "string", context.getApplicationContext().getPackageName());
            retval = (String) context.getResources().getText(resourceId);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        
        return retval;
    }
	
}
