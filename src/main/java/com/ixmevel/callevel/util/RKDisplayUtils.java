package com.ixmevel.callevel.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.model.feed.Like;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.tripSummary.TripSummaryAvgDescription;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RKDisplayUtils
{
    /** A store price in the shop's currency (US dollars), e.g. 120.0 gives "$120.00". */
    public static String formatPrice(Double price) {
        return java.text.NumberFormat.getCurrencyInstance(java.util.Locale.US).format(price);
    }

    /**
     * Length of one foot in meters.
     */
    private static final double METER_TO_FEET = 0.3048;
    /**
     * Meters in one international mile.
     */
    private static final double METERS_TO_MILES = 1609.344;
    /**
     * Meters in one kilometer.
     */
    private static final double METERS_TO_KM_shortForm = 1000;
	/**
	 * Converts an elevation in meters to feet unless the user has chosen metric units.
	 * @param meters elevation in meters
	 * @return elevation in meters or feet
	 */
	public static double convertElevation(Context context, double meters)
	{
		double ret = 0.0;
		
		boolean metric = getUseMetric(context);
		if (metric)
		{	
			ret = meters;
		} 
		else 
		{
			// Dividing by the length of a foot gives feet: 100 m is about 328.08 ft.
			ret = meters / METER_TO_FEET;
		}
		
		return ret;
	}
	
	/**
	 * Three or more likes list every name. Fewer go to displayLikesShortened, which returns null
	 * for an empty list.
	 */
	public static String displayAllLikes(Context context, List<Like> likes, long authUser, boolean isActivity) {
        // if there are less than 3 likes, just display normally
        if (likes.size() < 3){
            return displayLikesShortened(context, likes, authUser, isActivity);
        }

        // if the authenticated user is in the likes, start with "You"
        String likesString = "";
        for (Like like : likes){
            if (like.getUser().getRkId() == authUser){
                likesString = context.getString(R.string.global_you) + ", ";
                break;
            }
        }
        int i = 0;
        int total = likes.size() - (likesString.isEmpty() ? 0 : 1);

        // Every other like is listed by name after any "You, " prefix; the authenticated user's
        // own name is skipped. ", " goes between all but the last two names and " and " before
        // the last, so A, B, C gives "A, B and C".
        for (Like like : likes) {
            if (like.getUser().getRkId() == authUser) {
                continue;
            }
            likesString += like.getUser().getName();

            if (i < total-2) {
                likesString += ", ";
            } else if (i == total-2) {
                likesString += " and ";
            }
            i++;
        }

        return (isActivity) ? context.getString(R.string.feed_XLikeThisActivity, likesString) : context.getString(R.string.feed_XLikeThisPost, likesString);
    }

    public static String displayLikesShortened(Context context, List<Like> likes, long authUser, boolean isActivity){
        // check to see if the user is in the likes
        boolean youLiked = false;
        int youLikedIndex = 0;

        for (Like like : likes){
            if (like.getUser().getRkId()==authUser){
                youLiked = true;
                break;
            }
            // youLikedIndex ends at likes.size() when the user is absent. It is only read when
            // youLiked is true.
            youLikedIndex++;
        }

        // 1 like
        String html;
        if (likes.size() == 1){
            if(isActivity) {
                html = (youLiked) ? context.getString(R.string.feed_youLikeActivity) : context.getString(R.string.feed_1personLikesActivity, likes.get(0).getUser().getName());
            } else {
                html = (youLiked) ? context.getString(R.string.feed_youLikePost) : context.getString(R.string.feed_1personLikesPost, likes.get(0).getUser().getName());
            }

            // 2 likes
        } else if (likes.size() == 2){
            String name1;
            String name2;
            if (youLiked){
                name1 = context.getString(R.string.global_you);
                // With two likes, the name after "You" is whichever entry is not the user's.
                name2 = likes.get((youLikedIndex == 0) ? 1 : 0).getUser().getName();
            } else {
                name1 = likes.get(0).getUser().getName();
                name2 = likes.get(1).getUser().getName();
            }

            if(isActivity) {
                html  = context.getString(R.string.feed_2peopleLikeActivity, name1, name2);
            } else {
                html  = context.getString(R.string.feed_2peopleLikePost, name1, name2);
            }
        } else if (likes.size() >=3){
            // The count excludes the one name shown. So 5 likes read as the first name, or "You",
            // plus 4 others, with the plural chosen by 4.
            int somePeople = likes.size() - 1;
            String name1;
            if (youLiked){
                name1 = context.getString(R.string.global_you);
            } else {
                name1 = likes.get(0).getUser().getName();
            }

            if(isActivity) {
                html = context.getResources().getQuantityString(R.plurals.feed_nPeopleLikeActivity, somePeople, name1, somePeople);
            } else {
                html = context.getResources().getQuantityString(R.plurals.feed_nPeopleLikePost, somePeople, name1, somePeople);
            }
        } else {
            // no likes
            html = null;
        }

        return html;
    }
	
	public static String distanceUnitAbbreviation(Context context)
	{
		String ret = "";
		boolean metric = getUseMetric(context.getApplicationContext());
		if (metric)
			ret = context.getString(R.string.global_kilometersAbbrev);
		else
			ret = context.getString(R.string.global_milesAbbrev);
		
		return ret;
	}
	
	public static String elevationUnitAbbreviation(Context context)
	{
		String ret = "";
		boolean metric = getUseMetric(context.getApplicationContext());
		if (metric)
			ret = context.getString(R.string.global_metersAbbrev);
		else
			ret = context.getString(R.string.global_feetAbbrev);
		
		return ret;
	}

	public static String fmtAvgPace(double paceTemp)
	{
		int paceMinutes = (int)paceTemp;
		int paceSeconds = (int)Math.round((paceTemp - paceMinutes) * 60.0);
		
		// Rounding the fraction can reach 60: 7.999 gives 59.94 s, which rounds to 60. That is
		// carried into the minutes, so the output is "8:00".
		if (paceSeconds == 60)
		{
			paceSeconds = 0;
			paceMinutes++;
		}
		
		int displayPaceMins = paceMinutes;
		
		// Minutes are capped at 999 for display; the seconds stay as computed.
		if (paceMinutes > 999)
		{
			displayPaceMins = 999;
		}
		
		String pSecs = String.valueOf(paceSeconds);
		
		if (paceSeconds < 10)
		{
			pSecs = "0" + pSecs;
		}
		
		String displayPace = displayPaceMins + ":" + pSecs;	
		
		return displayPace;
	}

	/**
	 * Converts a raw distance to a user-readable string. For example, 2396.23 becomes "1.49 mi".
	 * @param rawDistanceMeters distance in meters
	 * @param includeUnits include the units ("mi")?
	 * @param useKMLogic whether to use the abbreviated mile units when not in metric
	 * @return String with distance displayed.
	 */
	public static String formatDistance(Context context, double rawDistanceMeters, int precision, boolean includeUnits, boolean useKMLogic)
	{
		return formatDistance(context, getUseMetric(context.getApplicationContext()), rawDistanceMeters, precision, includeUnits, useKMLogic);
	}

	
	public static String formatDistance(Context context, double rawDistanceMeters, boolean includeUnits)
	{
		return formatDistance(context, rawDistanceMeters, 2, includeUnits);
	}
    public static String formatDistance(Context context, double rawDistanceMeters, boolean includeUnits, boolean useKMLogic)
    {
        return formatDistance(context, rawDistanceMeters, 2, includeUnits, useKMLogic);
    }

    public static String formatDistance(Context context, double rawDistanceMeters, int precision, boolean includeUnits) {
        return formatDistance(context,rawDistanceMeters, precision, includeUnits, false);
    }

	/**
	 * @param useMetric whether to display kilometers instead of miles
	 * @param precision number of decimal places
	 * @param useKMLogic whether to use the abbreviated mile units when not in metric
	 */
    public static String formatDistance(Context context, boolean useMetric,  double rawDistanceMeters, int precision, boolean includeUnits, boolean useKMLogic)
    {

        String ret = "";
        // Round down to the nearest hundredth of a meter
        double trunkDistanceMeters = Math.floor((rawDistanceMeters * 100.0)) / 100.0;
        // "%3.Nf" sets a minimum width of 3, padded with leading spaces, so precision 0 turns 5.0
        // into "  5". String.format uses the default locale, so the decimal separator may be a
        // comma.
        String floatSpecifier = "%3." + precision + "f";

        if (useMetric) {
            double distanceInKM = trunkDistanceMeters / METERS_TO_KM_shortForm;

            ret = String.format(floatSpecifier, distanceInKM);

            if (includeUnits && useMetric) {
                ret = context.getString(R.string.global_distanceStringFormatKm, ret);
            }
        } else {
            double distanceInMiles = trunkDistanceMeters/METERS_TO_MILES;
            ret = String.format(floatSpecifier, distanceInMiles);

            if (includeUnits) {
                // The abbreviated miles form takes no plural quantity.
                if(useKMLogic){
                    ret = context.getString(R.string.global_distanceStringFormatMilesAbbreviated, ret);
                } else {
                    // The plural form follows the unrounded miles through
                    // getPluralsQuantityFromDouble, so a value printed as "1.00" gets the singular
                    // form.
                    ret = context.getResources().getQuantityString(
                            R.plurals.global_miles,
                            getPluralsQuantityFromDouble(distanceInMiles)
                            , ret);
                }
            }
        }

         return ret;
    }

    /**
     * Gives the same number as the Context overload at precision 2, but without unit text, so it
     * needs only the preference manager.
     */
    public static String formatDistance(RKPreferenceManager pm, double rawDistanceMeters) {

        final int precision = 2;
        final boolean useMetric = getUseMetricNoContext(pm);

        String ret = "";
        // Round down to the nearest hundredth of a meter
        double trunkDistanceMeters = Math.floor((rawDistanceMeters * 100.0)) / 100.0;
        double displayDistance = trunkDistanceMeters;
        String floatSpecifier = "%3." + precision + "f";

        if (useMetric) {
            double distanceInKM = trunkDistanceMeters / METERS_TO_KM_shortForm;
            displayDistance = distanceInKM;
        } else {
            double distanceInMiles = trunkDistanceMeters/METERS_TO_MILES;
            displayDistance = distanceInMiles;
        }
        ret = String.format(floatSpecifier, displayDistance);
        return ret;
    }
	
	/**
	 * formatDistanceRoundWholeNums without the leading spaces its zero-precision path can give.
	 */
	public static String formatDistanceWholeNumTrimmed(Context ctx, double distance, int precision, boolean includeUnits, boolean useKMLogic) {
		return formatDistanceRoundWholeNums(ctx, distance, precision, includeUnits, useKMLogic).trim();
	}

	public static String formatDistanceRoundWholeNums(Context ctx, double distance, int precision, boolean includeUnits, boolean useKMLogic){
		String ret = null;
		boolean useMetric = RKDisplayUtils.getUseMetric(ctx.getApplicationContext());
		double metersPerMile = (useMetric) ?  RKDisplayUtils.METERS_TO_KM_shortForm: RKDisplayUtils.METERS_TO_MILES;
		double distUnits = distance/metersPerMile;
		// Within 0.01 of a whole unit the value is printed with no decimals: 5004 m in metric is
		// 5.004 km, shown as "5", while 5020 m shows "5.02". The zero-precision path keeps
		// formatDistance's minimum width of 3, so leading spaces can appear.
		double remainder = Math.abs(distUnits - Math.round(distUnits));  //cap at round whole numbers to the hundredths place.
		if(remainder <= 0.01){
			ret = RKDisplayUtils.formatDistance(ctx, distance, 0, includeUnits, useKMLogic);
		}
		else {
			ret = RKDisplayUtils.formatDistance(ctx, distance, 2, includeUnits, useKMLogic);
		}
		
		return ret;

	}

	public static String formatDuration(int rawDurationSec)
	{
    	// 3725 s gives h = 1, 125 s left, m = 2, s = 5, shown as "1:02:05".
    	int h = rawDurationSec/3600;
		int mm = rawDurationSec - h*3600;
		int m = mm/60;
		int s = mm - m*60;
		
		String str;
		
		// %02d and %01d print hours of 10 or more the same way. Without hours, minutes are never
		// zero-padded.
		if (h > 10) //more than 10 hours
			str = String.format("%02d:%02d:%02d", h, m, s);
		else if (h > 0)  //1 to 10 hours
			str = String.format("%01d:%02d:%02d", h, m, s);
		else //less than 1 hour
		{	
			if(m < 10) //if less than 10 minutes
				str = String.format("%01d:%02d", m, s);
			else //if 10 minutes or more
				str = String.format("%02d:%02d", m, s);
		}
			
    	return str;			
	}

	public static String formatElapsedTime(double elapTime)
	{
		return formatElapsedTime(elapTime, false, false);
	}

	public static String formatElapsedTime(double elapTime, boolean forceHours)
	{
		// Unlike the one-argument form, this pads minutes to two digits.
		return formatElapsedTime(elapTime, forceHours, true);
	}
	
	/**
	 * Take a duration in seconds and return a string in the format hh:mm:ss.
	 * @param elapTime duration in seconds
	 * @param forceHours always display the hour field (even if duration < 1 hour)
	 * @param forceTwoDigitMinutes always display the minutes field with a 0 padding (even if duration < 1 hour)
	 * @return formatted string
	 */
	public static String formatElapsedTime(double elapTime, boolean forceHours, boolean forceTwoDigitMinutes)
	{
		// Rounding to whole seconds comes first, so 59.6 s becomes "1:00". The zero check uses the
		// unrounded value: 0 gives "00:00", but 0.3 rounds to 0 and gives "0:00" unless two-digit
		// minutes are forced.
		int intElapTime = (int)Math.round(elapTime);
		
		int h = intElapTime/3600;
		int mm = intElapTime - h*3600;
		int m = mm/60;
		int secondsInMinutes = (m*60);
		int s = intElapTime - secondsInMinutes - (h*60*60);
		
		String str;
		
		if(elapTime < .01)
		{
			str = (forceHours) ? "00:00:00" : "00:00";
		}
		else if( (h > 0) || forceHours)
			str = String.format("%01d:%02d:%02d", h, m, s);
		else
		{
			if(forceTwoDigitMinutes)
				str = String.format("%02d:%02d", m, s);
			else 
				str = String.format("%01d:%02d", m, s);
		}
		
		return str;
	}

	/**
	 * Returns a duration in minutes and seconds in the format mm:ss.
	 * @param elapTime time in seconds
	 * @return the formatted string
	 */
	public static String formatElapsedTimeInMinutes(double elapTime)
	{
		// Minutes are not carried into hours: 3725 s gives "62:05".
		int intElapTime = (int)Math.round(elapTime);	
		int m = intElapTime/60;
		
		String str = null;
		
		if (elapTime < .01)
		{
			str = "0:00";
		}
		else 
		{
			int s = intElapTime - (m*60);
			str = String.format("%01d:%02d", m, s);			
		}
		
		return str;
	}
	
	/**
	 * Returns a verbose version of the elapsed time with unit abbreviations.
	 * Same functionality as formatElapsedTimeVerbose(ctx, elapTime, true, true).
	 * @param ctx passed to getStrings() to get the units strings
	 * @param elapTime duration in seconds
	 * @return the formatted string
	 */
	public static String formatElapsedTimeVerbose(Context ctx, double elapTime)
	{
		return formatElapsedTimeVerbose(ctx, elapTime, true, true);
	}
	
	/**
	 * Returns a verbose version of the elapsed time with unit abbreviations for hours, minutes and seconds.
	 * @param ctx passed to getStrings() to get the units strings
	 * @param elapsedTimeSeconds duration in seconds
	 * @param showSeconds if true, display the seconds field
	 * @param forceTwoDigitMinutes if true, pad the minutes field to two digits
	 * @return the formatted string
	 */
	public static String formatElapsedTimeVerbose(Context ctx, double elapsedTimeSeconds, boolean showSeconds, boolean forceTwoDigitMinutes)
	{
		// Hours are never padded, seconds always to two digits, and minutes only with
		// forceTwoDigitMinutes. Without showSeconds the seconds are dropped, not rounded in, so
		// 119 s shows one minute.
		int intElapTime = (int)Math.round(elapsedTimeSeconds);
		
		int h  = intElapTime / 3600;
		int mm = intElapTime - (h*3600);
		int m  = mm / 60;
		int s  = intElapTime - (m*60) - (h*60*60);
		
		String res = "";
		String hours = ctx.getString(R.string.global_hoursAbbreviation);
		String minutes = ctx.getString(R.string.global_minutesAbbreviation);
		String seconds = ctx.getString(R.string.global_secondsAbbreviation);
		
		// The zero text is built from the same abbreviations, so it has the same shape as the
		// nonzero output.
		if (elapsedTimeSeconds < .01)
		{
			res = (forceTwoDigitMinutes) ? "00" + minutes : "0" + minutes;
			res += (showSeconds) ? " 00" + seconds : "";
		} 
		else 
		{
			String mmFormat = (forceTwoDigitMinutes) ? "%02d%s" : "%d%s";
			
			if (h > 0)
			{
				if (showSeconds)
				{
					res = String.format("%01d%s " + mmFormat + " %02d%s", h, hours, m, minutes, s, seconds);
				} 
				else
				{
					res = String.format("%01d%s " + mmFormat, h, hours, m, minutes);
				}				
			}
			else
			{
				if (showSeconds)
					res = String.format(mmFormat + " %02d%s", m, minutes, s, seconds);
				else
					res = String.format(mmFormat, m, minutes);
			}
		}	
		
		return res;
	}

    /**
     * Convert a per-meter pace into a per-kilometer or per-mile pace, depending on the user's units.
     * @param context
     * @param rawPaceMinutes pace per meter
     * @return converted pace
     */
    public static double formatPace(Context context, double rawPaceMinutes) {
        RKPreferenceManager pm = RKPreferenceManager.getInstance(context);
        return formatPace(pm, rawPaceMinutes);
    }
    public static double formatPace(RKPreferenceManager pm, double rawPaceMinutes)
    {

        boolean useMetric = pm.getMetricUnits();
        double correctedPace = rawPaceMinutes;
        double paceD = correctedPace;

        double metersPerUnit = (useMetric) ? METERS_TO_KM_shortForm : METERS_TO_MILES;


        // Scales a per-meter value to per km or per mile, in the same time unit. 0.005 per meter
        // becomes 5 per km, or about 8.05 per mile.
        paceD = paceD * metersPerUnit;


        return paceD;
    }
	
	/**
	 * Formats a duration into a string. 
	 * Returns --:-- if duration is > 100 minutes.
	 *  
	 *	@param elapTime - time in seconds
	 *  @return formatted elapsed time
	 */
	public static String formatPaceElapsedTimeInMinutesWithMax(double elapTime)
	{
		int intElapTime = (int)Math.round(elapTime);	
		// 6059 s still shows "100:59". From 6060 s, which is 101 minutes, it shows "--:--".
		int m = intElapTime/60;
		int s = intElapTime - (m*60);
		String str = null;

		if (elapTime < .01)
		{
			str = "0:00";
		}
		else if (m > 100)
		{
			str = "--:--";
		}
		else
        {
			str = String.format("%01d:%02d", m, s);			
		}
		
		return str;
	}
	
	/**
	 * Formats average speed for display. This simply converts speed in meters 
	 * per second to miles per hour/km per hour.  
	 * 
	 *  @param metersPerSecond average speed in meters per second
	 *  @return the formatted speed
	 */
	public static String formatRawAvgTripSpeed(Context ctx, double metersPerSecond)
	{
		double converted = formatSpeed(ctx, metersPerSecond);
		return formatSpeedString(converted);
	}

	public static String formatRawPace(Context ctx, double rawPaceMinutes)
	{
		double formattedPace = formatPace(ctx, rawPaceMinutes);
		// formatElapsedTime reads the scaled pace as a count of seconds.
		return formatElapsedTime(formattedPace, false);
	}

	public static double formatSpeed(Context ctx, double metersPerSecond){
		
		// 3 m/s is 10800 m/h, which is 10.8 km/h or about 6.71 mph.
		double speedMetersPerHour = metersPerSecond * 60 * 60;
		boolean useMetric = getUseMetric(ctx);
		
		double converted = 0;

        double metersPerUnit = (useMetric) ? METERS_TO_KM_shortForm : METERS_TO_MILES;
        converted = speedMetersPerHour / metersPerUnit;

		return converted;
	}
	
	public static String formatSpeedString(double convertedSpeed){
		// Two decimals in the default locale, so the separator may be a comma.
		return String.format("%.2f", convertedSpeed);
	}

	/**
	 * @return appropriate trip statistics descriptions based on whether the units are metric or not
	 */
	public static String formatTripStatsLabels(TripSummaryAvgDescription tripSummaryAvgDescription, Context ctx)
	{
		String ret = "";
		
		// Enum values without a case return the empty string. A null argument throws at the
		// switch.
		switch (tripSummaryAvgDescription)
		{
		case METRIC_SPEED:
			ret = ctx.getString(R.string.global_tripCurrentSpeedMetricLowercase);
			break;
		case IMPERIAL_SPEED:
			ret = ctx.getString(R.string.global_tripCurrentSpeedImperialLowercase);
			break;
		case METRIC_PACE:
			ret = ctx.getString(R.string.global_tripCurrentPaceMetricLowercase);
			break;
		case IMPERIAL_PACE:
			ret = ctx.getString(R.string.global_tripCurrentPaceImperialLowercase);
			break;
		case METRIC_SWIM_PACE:
			// The three pieces are joined with no separator, so any spacing must come from the
			// strings themselves.
			ret = ctx.getString(R.string.splits_min) + ctx.getString(R.string.per_100) + ctx.getString(R.string.global_metersAbbrev); 
			break;
		}

		return ret;
	}

	public static String formatWind(double speed, double angle, Context context) {
		final boolean useMetric = RKDisplayUtils.getUseMetric(context.getApplicationContext());
		double meterPerHour = speed * 60 * 60;

        String retString;
		if (useMetric) {
            double kph = meterPerHour / 1000;
            // The int cast truncates rather than rounds. 2.5 m/s is 9000 m/h, shown as 9 km/h, or
            // 5.59 mph, shown as 5.
            retString = String.format("%d %s (%s)",
                            (int) kph,
                            context.getString(R.string.global_tripCurrentSpeedMetric),
                            formatWindDirection(angle, context));
		} else {
			double mph = meterPerHour / 1609.344;
            retString = String.format("%d %s (%s)", (int) mph,
                            context.getString(R.string.global_tripCurrentSpeedImperial),
                            formatWindDirection(angle, context));
		}

        return retString;
	}
	
	private static String formatWindDirection(double angle, Context context) {

        // North-west is the default. It covers 292.5 < angle ≤ 337.5 and also NaN, since every
        // comparison with NaN is false.
        int angleDirStation = R.string.trip_weather_NorthWestAbbrev;

        //determine the compass direction of the wind
        if ((angle > 337.5) || (angle <= 22.5)) {
            // North wind
            angleDirStation = R.string.trip_weather_NorthAbbrev;
        } else if ((angle > 22.5) && (angle <= 67.5)) {
            // North-East wind
            angleDirStation = R.string.trip_weather_NorthEastAbbrev;
        } else if ((angle > 67.5) && (angle <= 112.5)) {
            // East wind
            angleDirStation = R.string.trip_weather_EastAbbrev;
        } else if ((angle > 112.5) && (angle <= 157.5)) {
            // South-East wind
            angleDirStation = R.string.trip_weather_SouthEastAbbrev;
        } else if ((angle > 157.5) && (angle <= 202.5)) {
        	// South wind
        	angleDirStation = R.string.trip_weather_SouthAbbrev;
        } else if ((angle > 202.5) && (angle <= 247.5)) {
        	// South-West wind
        	angleDirStation = R.string.trip_weather_SouthWestAbbrev;
        } else if ((angle > 247.5) && (angle <= 292.5)) {
        	// West wind
        	angleDirStation = R.string.trip_weather_West_Abbrev;
        }

        return context.getString(angleDirStation);
    }

	public static String getLastActiveText(Context mContext, Date activeDate) {
        String lastActiveText;
        // new Date(0), the epoch, is treated like null: the user counts as never active.
        if (activeDate == null || activeDate.equals(new Date(0))) {
            lastActiveText = mContext.getString(R.string.leaderboard_active, mContext.getString(R.string.global_never));
        } else {
            lastActiveText = mContext.getString(R.string.leaderboard_active, prettyDate(activeDate));
        }
        return lastActiveText;
    }
	
	/**
	 * Return the correct value for a plurals quantity parameter.
	 * The value is rounded to 2 decimal places; exactly 1 is singular, anything else plural.
	 */
	private static int getPluralsQuantityFromDouble(Double numOfUnits){
		// Only 1 or 2 is ever returned. Android maps a quantity to the locale's plural category,
		// so 2 selects "other" in English but a "two" or "few" form in some languages.
		int keyToUse = 2;
		
		// new BigDecimal(double) takes the exact binary value. So 0.995, stored just below itself,
		// rounds to 0.99 and stays plural, while 0.9999975 rounds to 1.00 and is singular.
		double truckedNumOfUnits = new BigDecimal(numOfUnits).setScale(2, RoundingMode.HALF_UP).doubleValue();
		
		if(truckedNumOfUnits == 1.0)
			keyToUse = 1;
		
		return keyToUse;
	}
		
	/**
	 * Returns true if "metric" is selected, otherwise false.
	 * @return true if "metric" is selected, otherwise false
	 */
	public static boolean getUseMetric(Context context)
	{
		return getUseMetricNoContext(RKPreferenceManager.getInstance(context));
	}
    private static boolean getUseMetricNoContext(RKPreferenceManager pm)
    {
        return pm.getMetricUnits();
    }

	private static int getUserTaggedIndex(List<Friend> tags, Context ctx) {
        int i = 0;
        for(Friend friend:tags) {
            // Returns the first tagged friend whose id matches the stored user id, or -1 when none
            // does.
            Long userID = RKPreferenceManager.getInstance(ctx).getUserId();
            if(friend.getRkId() == userID.longValue())
                return i;
            i++;
        }
        return -1;
    }
	
	/**
	 * if a word would make the line too long, move it to the next line
	 * @param tv
	 * @param maxWidth
	 */
	public static void manualLineBreak(TextView tv, int maxWidth) {
		float[] textWidths = new float[tv.getText().length()];
		tv.getPaint().getTextWidths(tv.getText().toString(), textWidths);
		float lineWidth = 0.0f;
		boolean flag = false;
		int numOfManualBreaks = 0;

		StringBuilder stringBuilder = new StringBuilder(tv.getText().toString());
		int lastSpaceIndex = -1;
		for (int i = 0; i < tv.getText().length(); i++) {
			// Spaces and newlines add their width too. A newline then resets the sum at the flag
			// check below.
			lineWidth += textWidths[i];
			char currentChar = tv.getText().charAt(i);
			if (currentChar == '\n') {
				flag = true;
			} else if (Character.isWhitespace(currentChar)) {
				lastSpaceIndex = i;
			} else if (lineWidth > maxWidth && lastSpaceIndex >= 0) {
				// One character is swapped for one, so indices into textWidths and into the
				// TextView text still line up with stringBuilder.
				stringBuilder.replace(lastSpaceIndex, lastSpaceIndex + 1, "\n");
				flag = true;
				numOfManualBreaks++;
				lineWidth = 0.0f;
				// The loop's i++ resumes just after the new break, so the overflowing word's
				// widths are summed again on the new line.
				i = lastSpaceIndex; //reset i to lastSpaceIndex, for the replaced character has been dropped in layout
				lastSpaceIndex = -1;
			}
			if (flag) {
				flag = false;
				lineWidth = 0.0f;
			}
		}
		// The text is replaced only when a break was added. setText with a plain String drops any
		// styling spans the TextView held.
		if (numOfManualBreaks != 0) {
			tv.setText(stringBuilder.toString());
		}
	}

	/**
	 * Format a raw pace for display.
	 * @param ctx used to fetch the units
	 * @param rawPaceMinutes pace in minutes per mile or km
	 * @param showUnits whether or not to show units
	 * @return formatted pace string in the format mm:ss with optional units
	 * i.e. 9:00 min/mi
	 */
	public static String paceFormatted(Context ctx, double rawPaceMinutes, boolean showUnits){
		return paceFormatted(ctx, rawPaceMinutes, showUnits, false);
	}
	
	/**
	 * Format a raw pace for display.
	 * @param ctx used to fetch the units
	 * @param rawPaceMinutes pace in minutes per mile or km
	 * @param showUnits whether or not to show units
	 * @param displayFullUnitText whether to use the fully spelled out (ex. mile) or abbreviated version of pace units
	 * @return formatted pace string in the format mm:ss with optional units
	 */
	public static String paceFormatted(Context ctx, double rawPaceMinutes, boolean showUnits, boolean displayFullUnitText) {
		String paceForDisplay;
		// The int cast truncates toward zero: 8.999 minutes is 539 s, shown as " 8:59". "%2d" pads
		// one-digit values with a space, so 75.5 minutes gives " 1:15:30".
		int paceInSeconds = (int) (rawPaceMinutes*60);
		int hours = paceInSeconds / 3600;
		int secWithoutHours = paceInSeconds - (hours * 3600);
		int mins = secWithoutHours / 60;
		int secWithoutMins = secWithoutHours - (mins*60);
		paceForDisplay = String.format("%2d:%02d", mins, secWithoutMins);
		if (hours > 0) {
			paceForDisplay = String.format("%2d:%02d:%02d", hours, mins, secWithoutMins);
		}
		
		if(showUnits) {
			if (getUseMetric(ctx)) {
				paceForDisplay = ctx.getString((displayFullUnitText) ? R.string.global_paceMinPerKm : R.string.global_paceKm, paceForDisplay);
			} else {
				paceForDisplay = ctx.getString((displayFullUnitText) ? R.string.global_paceMinPerMi : R.string.global_paceMi, paceForDisplay);
			}
		}

		return paceForDisplay;
	}
	
	public static String prettyDate(Date date)
	{
 
		if (null == date)
		{
			return "";
		}
		int plural;
		// The application context is used so this works without a caller Context.
		Context context               = CalleVelApplication.getCallevelApplication();
		// A future date gives a negative delta, which passes the one-minute check and reads as
		// "just now".
		long deltaMilis               = new Date().getTime() - date.getTime();
		long mili                     = 1;
		long secondMultiplier         = 1000 * mili;
		long minuteMultiplier         = 60 * secondMultiplier;
		long hourMultiplier           = 60 * minuteMultiplier;
		long dayMultiplier            = 24 * hourMultiplier;
		long weekMultiplier           = 7  * dayMultiplier;
		// A month is a flat 30 days and a year is 365.24 days, since 365.24 × 86,400,000 ms =
		// 31556736000 ms.
		long monthMultiplier          = 30 * dayMultiplier;
		long yearMultiplier           = 31556736000L; // 365.24 days

		int deltaYears   = Long.valueOf(deltaMilis / yearMultiplier).intValue();  
		int deltaMonths  = Long.valueOf(deltaMilis / monthMultiplier).intValue();
		int deltaWeeks   = Long.valueOf(deltaMilis / weekMultiplier).intValue();
		int deltaDays    = Long.valueOf(deltaMilis / dayMultiplier).intValue();
		int deltaHours   = Long.valueOf(deltaMilis / hourMultiplier).intValue();
		int deltaMinutes = Long.valueOf(deltaMilis / minuteMultiplier).intValue(); 

		String res = null;

		if (deltaMinutes < 1)
		{
			res = context.getString(R.string.global_justNow);
		}
		else if(deltaMinutes < 60)
		{
			plural = deltaMinutes;
			// The count serves both as the plural quantity and as the format argument.
			// String.format follows the default locale's digits.
			res = String.format(context.getResources().getQuantityString(R.plurals.minute, plural), deltaMinutes);

		}
		else if(deltaHours < 24)
		{
			plural = deltaHours;
			res = String.format(context.getResources().getQuantityString(R.plurals.hour, plural), deltaHours);
		}
		else if(deltaDays < 7)
		{
			// A delta of one day means 24 to 47 hours ago, not the previous calendar day.
			if (deltaDays == 1)
			{
				res = context.getString(R.string.global_yesterday);
			}
			else
			{
				plural = deltaDays;
				res = String.format(context.getResources().getQuantityString(R.plurals.day, plural), deltaDays);
			}
		}
		else if (deltaWeeks <= 4){
			plural = deltaWeeks;
			res = String.format(context.getResources().getQuantityString(R.plurals.week, plural), deltaWeeks);
		}
		else if (deltaMonths <= 12){
			plural = deltaMonths;
			res = String.format(context.getResources().getQuantityString(R.plurals.month, plural), deltaMonths);
		}
		else
		{
			plural = deltaYears;
			res = String.format(context.getResources().getQuantityString(R.plurals.year, plural), deltaYears);
		}

		return res;
	}

	public static void setMargins (View v, int l, int t, int r, int b) {
        // Does nothing when the layout params are not MarginLayoutParams, which includes null.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static String timeActivityTypeDisplayString(long date, Context ctx)
    {
        // The hour is read in the device's default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        String timeOfDay;

        if(hour >= 0 && hour < 12) {
            // 12am - 11:59am => Morning
            timeOfDay = ctx.getString(R.string.global_morning);
        } else if(hour >= 12 && hour < 17) {
            // 12pm - 4:59pm => Afternoon
            timeOfDay = ctx.getString(R.string.global_afternoon);
        } else if(hour >= 17 && hour < 20) {
            // 5pm - 7:59pm => Evening
            timeOfDay = ctx.getString(R.string.global_evening);
        } else {
            // 8pm - 11:59pm => Night
            timeOfDay = ctx.getString(R.string.global_night);
        }

        return ctx.getString(R.string.trip_dayTimeActivityTitle,
                             DateTimeUtils.getDayOfWeekName(cal, ctx),
                             timeOfDay);
    }

	public static String timeAgoDisplayString(long date, Context ctx){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(date);
        int hour = cal.get(Calendar.HOUR_OF_DAY);

        String timeOfDay;

        if(hour >= 0 && hour < 12) {
            // 12am - 11:59am => Morning
            timeOfDay = ctx.getString(R.string.global_morning);
        } else if(hour >= 12 && hour < 17) {
            // 12pm - 4:59pm => Afternoon
            timeOfDay = ctx.getString(R.string.global_afternoon);
        } else if(hour >= 17 && hour < 20) {
            // 5pm - 7:59pm => Evening
            timeOfDay = ctx.getString(R.string.global_evening);
        } else {
            // 8pm - 11:59pm => Night
            timeOfDay = ctx.getString(R.string.global_night);
        }

        // Uses the same time-of-day buckets as timeActivityTypeDisplayString, but joins them with
        // a plain space instead of the title resource.
        return String.format("%s %s", DateTimeUtils.getDayOfWeekName(cal, ctx),
                timeOfDay);
	}

    public static String titleForActivity(String username, ActivityType activityType,
                                          double distanceInMeters, double durationInSeconds,
                                          List<Friend> taggedFriends, Context ctx) {
        String completeActivityTitle = null;
        String type;

        // For OTHER the title shows the distance when it is positive and the elapsed time
        // otherwise; tagged friends are not used.
        if (activityType == ActivityType.OTHER) {
            // Title - [User] [verb] [activity_type] on [distance] [units]
            type = activityType.getUiStringPastTense(ctx);
            // Falls back to a generic completed verb when the type has no past-tense text.
            if(TextUtils.isEmpty(type)) {
                type = ctx.getString(R.string.global_activityType_completed);
            }

            if (distanceInMeters > 0) {
                completeActivityTitle = ctx.getString(R.string.feed_activityTitleOther,
                        username,
                        type,
                        formatDistance(ctx, distanceInMeters, true, true)
                );
            } else {
                completeActivityTitle = ctx.getString(R.string.feed_activityTitleOther,
                        username,
                        type,
                        formatElapsedTime(durationInSeconds, false)
                );
            }
        } else {
            //[User] [verb] [activity_type] on [distance] [units] with [tagged friends]
            type = activityType.getUiStringPastTense(ctx);

            // check for tagged users
            if(taggedFriends != null && taggedFriends.size() != 0) {

                // When the current user is tagged, "You" fills a named slot instead of the user's
                // name.
                int userIndex = getUserTaggedIndex(taggedFriends, ctx);

                if(taggedFriends.size() == 1) {
                    // [user] did [activity] with [tagged friend]
                    String friend = taggedFriends.get(0).getName();
                    if(activityType.getIsDistanceBased())
                        completeActivityTitle = ctx.getString(R.string.feed_activityTitleWithTagFormat,
                                username,
                                type,
                                formatDistance(ctx, distanceInMeters, true, true),
                                (userIndex > -1)
                                        ? ctx.getString(R.string.global_you)
                                        : friend
                        );
                    else
                        completeActivityTitle = ctx.getString(R.string.feed_nonDistanceActivityTitleWithTagFormat,
                                username,
                                type,
                                (userIndex > -1)
                                        ? ctx.getString(R.string.global_you)
                                        : friend
                        );
                } else if(taggedFriends.size() == 2) {
                    // [user] did [activity] with [tagged friend] and [tagged friend]
                    String tagged1;
                    String tagged2;
                    if(userIndex > -1) {
                        tagged1 = ctx.getString(R.string.global_you);
                        // The second name is whichever entry is not the user's.
                        tagged2 = taggedFriends.get((userIndex == 0) ? 1 : 0).getName();
                    } else {
                        tagged1 = taggedFriends.get(0).getName();
                        tagged2 = taggedFriends.get(1).getName();
                    }

                    if(activityType.getIsDistanceBased())
                        completeActivityTitle = ctx.getString(R.string.feed_activityTitleWithTwoTagFormat,
                                username,
                                type,
                                formatDistance(ctx, distanceInMeters, true, true),
                                tagged1,
                                tagged2
                        );
                    else
                        completeActivityTitle = ctx.getString(R.string.feed_nonDistanceActivityTitleWithTwoTagFormat,
                                username,
                                type,
                                tagged1,
                                tagged2
                        );
                } else if(taggedFriends.size() >= 3) {
                    // [user] did [activity] with [tagged friend1] and [num] others
                    // Note: if the current user is tagged, "You" takes the place of friend1.
                    //       The count is the number of tagged friends past the first one.
                    String tagged1;
                    int count = taggedFriends.size() - 1;
                    if(userIndex > -1) {
                        tagged1 = ctx.getString(R.string.global_you);
                    } else {
                        tagged1 = taggedFriends.get(0).getName();
                    }

                    if(activityType.getIsDistanceBased())
                        completeActivityTitle = ctx.getResources().getQuantityString(R.plurals.feed_activityTitleTagMoreThanTwoFormat,
                                count,
                                username,
                                type,
                                formatDistance(ctx, distanceInMeters, true, true),
                                tagged1,
                                count
                        );
                    else
                        completeActivityTitle = ctx.getResources().getQuantityString(R.plurals.feed_nonDistanceActivityTitleTagMoreThanTwoFormat,
                                count,
                                username,
                                type,
                                tagged1,
                                count
                        );
                }
            } else {
                if(activityType.getIsDistanceBased()) {
                    // [user] [verb] [activity_type] on [distance] [units]
                    completeActivityTitle = ctx.getString(R.string.feed_activityTitleFormat,
                            username,
                            type,
                            formatDistance(ctx, distanceInMeters, true, true)
                    );
                } else {
                    // [user] [verb] [activity_type]
                    completeActivityTitle = ctx.getString(R.string.feed_nonDistanceActivityTitleFormat, username, type);
                }
            }
        }

        return completeActivityTitle;
    }

    public static String titleForActivityWithLocation(TripPoint lastTripPoint, String username, ActivityType activityType,
                                                      double distanceInMeters, double durationInSeconds,
                                                      List<Friend> taggedFriends, Context ctx) {
        // Title variants used here:
        // friendsSummaryTitleWithLocation=[user] [verb] [activity_type] in [location_name]
        // friendsSummaryTitleWithLocationAndState=[user] [verb] [activity_type] in [city_name], [state]
        // friendsSummaryTitleWithLocationWithTag=[user] [verb] [activity_type] in [place] with [tagged friend1]
        // friendsSummaryTitleWithLocationAndStateWithTag=[user] [verb] [activity_type] in [city_name], [state] with [tagged friend1]
        // friendsSummaryTitleWithLocationAndStateAndStateWithTwoTag=[user] [verb] [activity_type] in [city_name], [state] with [tagged friend1] and [tagged friend2]
        // friendsSummaryTitleWithLocationWithTwoTag=[user] [verb] [activity_type] in [place] with [tagged friend1] and [tagged friend2]
        // friendsSummaryTitleWithLocationAndStateWithTagMoreThanTwo=[user] ... in [city_name], [state] with [tagged friend1] and [num] others
        // friendsSummaryTitleWithLocationWithTagMoreThanTwo=[user] ... in [place] with [tagged friend1] and [num] others
        String completeActivityTitle = "";
        String activtyTypeStr;
        String activtyClientToken = "";

        if(lastTripPoint != null) {
            String cityLocation = "";
            String stateProvence = "";

            // look up nearest city location
            Geocoder geoCoder = new Geocoder(ctx, LocaleFactory.provider(ctx).getSystemLocale());

            List<Address> matches = null;
            try {
                // Only the single best match is requested. An IOException leaves matches null,
                // which ends in the plain title fallback.
                matches = geoCoder.getFromLocation(lastTripPoint.getLatitude(),
                                                   lastTripPoint.getLongitude(), 1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if(matches != null && matches.size() > 0) {
                Address bestMatch = matches.get(0);

                if(TextUtils.isEmpty(cityLocation)) {
                    // A locality is used only together with an admin area. With neither, no
                    // location is set and the fallback title is used.
                    if(bestMatch.getAdminArea() != null && bestMatch.getLocality() != null) {
                        cityLocation = bestMatch.getLocality();
                        stateProvence = bestMatch.getAdminArea();
                    } else if(bestMatch.getAdminArea() != null) {
                        // use the state or area name as the location
                        cityLocation = bestMatch.getAdminArea();
                    }
                }

                // Title - [User] [verb] [activity_type] on [distance] [units] in [City], [State]
                activtyTypeStr= activityType.getUiStringPastTense(ctx);
                // For OTHER the type text is replaced by a string that includes the distance, or
                // the elapsed time when the distance is not positive.
                if(activityType == ActivityType.OTHER) {
                    activtyTypeStr = activityType.getUiStringPastTense(ctx);

                    if(distanceInMeters > 0) {
                        activtyTypeStr = ctx.getString(R.string.feed_activityTitleOtherForLocationTitle,
                                activtyTypeStr,
                                formatDistance(ctx, distanceInMeters, true, true)
                        );
                    } else {
                        activtyTypeStr = ctx.getString(R.string.feed_activityTitleOtherForLocationTitle,
                                activtyTypeStr,
                                formatElapsedTime(durationInSeconds, false)
                        );
                    }
                }

                // Unlike titleForActivity, this path needs a non-null taggedFriends list once a
                // geocoder match exists.
                if(taggedFriends.size() == 0) {
                    if (!TextUtils.isEmpty(cityLocation) && !TextUtils.isEmpty(stateProvence)){
                        // activity_type in [City], [State]
                        activtyClientToken = "activitySummary_friendsSummaryTitleWithLocationAndState";
                        completeActivityTitle =
                                activityType.getStringVariantWithUserNameLead(ctx,
                                        activtyClientToken,
                                        username,
                                        activtyTypeStr,
                                        cityLocation, stateProvence);
                    } else if(!TextUtils.isEmpty(cityLocation)) {
                        // [name] did [activity] in [location]
                        activtyClientToken = "activitySummary_friendsSummaryTitleWithLocation";
                        completeActivityTitle =
                                activityType.getStringVariantWithUserNameLead(ctx,
                                        activtyClientToken,
                                        username,
                                        activtyTypeStr,
                                        cityLocation);
                    }
                } else {

                    int userIndex = getUserTaggedIndex(taggedFriends, ctx);

                    if(taggedFriends.size() == 1) {
                        // [name] did [activity] in [location] with [tagged friend]
                        String tagged = taggedFriends.get(0).getName();
                        if (!TextUtils.isEmpty(cityLocation) && !TextUtils.isEmpty(stateProvence)){
                            // activity_type in [City], [State]
                            activtyClientToken = "activitySummary_friendsSummaryTitleWithLocationAndStateWithTag";
                            completeActivityTitle = activityType.getStringVariantWithUserNameLead(ctx,
                                    activtyClientToken,
                                    username,
                                    activtyTypeStr,
                                    cityLocation,
                                    stateProvence,
                                    (userIndex > -1)
                                            ? ctx.getString(R.string.global_you)
                                            : tagged);
                        } else if(!TextUtils.isEmpty(cityLocation)) {
                            // [name] did [activity] with [tagged friend] in [city] or in [place]
                            activtyClientToken = "activitySummary_friendsSummaryTitleWithLocationWithTag";
                            completeActivityTitle = activityType.getStringVariantWithUserNameLead(ctx,
                                    activtyClientToken,
                                    username,
                                    activtyTypeStr,
                                    cityLocation,
                                    (userIndex > -1)
                                            ? ctx.getString(R.string.global_you)
                                            : tagged
                            );
                        }
                    }  else if(taggedFriends.size() == 2) {
                        // [name] did [activity] with [tagged friend1] and [tagged friend2]
                        String tagged1, tagged2;
                        if(userIndex > -1) {
                            tagged1 = ctx.getString(R.string.global_you);
                            tagged2 = taggedFriends.get((userIndex == 0) ? 1 : 0).getName();
                        } else {
                            tagged1 = taggedFriends.get(0).getName();
                            tagged2 = taggedFriends.get(1).getName();
                        }
                        if (!TextUtils.isEmpty(cityLocation) && !TextUtils.isEmpty(stateProvence)){
                            // [user] did [activity_type] in [city, state] with [tagged friend1] and [tagged friend2]
                            activtyClientToken = "activitySummary_friendsSummaryTitleWithLocationAndStateAndStateWithTwoTag";
                            completeActivityTitle = activityType.getStringVariant(ctx, activtyClientToken,
                                    username,
                                    activtyTypeStr,
                                    cityLocation,
                                    stateProvence,
                                    tagged1,
                                    tagged2);
                        } else if(!TextUtils.isEmpty(cityLocation)) {
                            // [user] did [activity_type] in [city] with [tagged friend1] and [tagged friend2]
                            activtyClientToken = "activitySummary_friendsSummaryTitleWithLocationWithTwoTag";
                            completeActivityTitle = activityType.getStringVariant(ctx, activtyClientToken,
                                    username,
                                    activtyTypeStr,
                                    cityLocation,
                                    tagged1,
                                    tagged2);
                        }
                    }
                    else if(taggedFriends.size() >= 3) {
                        // [user] did [activity] with [tagged friend1] and [num] others
                        // Note: if the current user is tagged, "You" takes the place of tagged friend1
                        //       and the count is the number of additional tagged friends
                        String tagged1;
                        int count = taggedFriends.size() - 1;
                        if(userIndex > -1) {
                            tagged1 = ctx.getString(R.string.global_you);
                        } else {
                            tagged1 = taggedFriends.get(0).getName();
                        }
                        if (!TextUtils.isEmpty(cityLocation) && !TextUtils.isEmpty(stateProvence)){
                            // [user] did [activity_type] in [city, state] with [tagged friend1] and [num] others
                            activtyClientToken = "activitySummary_friendsSummaryTitleWithLocationAndStateWithTagMoreThanTwo";
                            completeActivityTitle = activityType.getPluralsVariant(ctx, activtyClientToken,
                                    count,
                                    username,
                                    cityLocation,
                                    stateProvence,
                                    tagged1);
                        } else if(!TextUtils.isEmpty(cityLocation)) {
                            // [user] did [activity_type] in [location] with [tagged friend1] and [num] others
                            activtyClientToken = "activitySummary_friendsSummaryTitleWithLocationWithTagMoreThanTwo";
                            completeActivityTitle = activityType.getPluralsVariant(ctx, activtyClientToken,
                                    count,
                                    username,
                                    cityLocation,
                                    tagged1);
                        }
                    }
                }
            }
        }

        // Covers a null trip point, a failed or empty lookup, and a match with no usable area.
        if(TextUtils.isEmpty(completeActivityTitle)) {
            // fall back to the regular title if no location description is available
            completeActivityTitle = titleForActivity(username, activityType, distanceInMeters, durationInSeconds, taggedFriends, ctx);
        }

        return completeActivityTitle;
    }

	public static String tripTimeDayDisplayString(Trip currentTrip, Context context) {
        // Uses the trip's display start time, read in the device time zone.
        return timeActivityTypeDisplayString(currentTrip.getDisplayStartTime().getTime(), context);
    }
}
