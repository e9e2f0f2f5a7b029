package com.ixmevel.callevel.core.measurement;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Class representing and manipulating a distance measurement
 *
 * Mutability: None
 */
public class Distance extends Measurement implements Parcelable {
    /**
     * Race-distance constants. getDistanceMagnitude divides the stored magnitude by the unit
     * factor, so each constant reads back correctly in any unit.
     */
    public static final Distance FIVE_K = new Distance(5000.0, Distance.DistanceUnits.METERS);
    public static final Distance TEN_K = new Distance(10000.0, Distance.DistanceUnits.METERS);
    public static final Distance FIFTEEN_K = new Distance(15000.0, Distance.DistanceUnits.METERS);

    public static final Distance ONE_MILE = new Distance(1, Distance.DistanceUnits.MILES);
    public static final Distance FIVE_MILE = new Distance(5, Distance.DistanceUnits.MILES);
    public static final Distance TEN_MILE = new Distance(10, Distance.DistanceUnits.MILES);
    /**
     * The race lengths are rounded mile values. For example, MARATHON in KILOMETERS reads 26.2 *
     * 1609.344 / 1000 = 42.164928.
     */
    public static final Distance HALF_MARATHON = new Distance(13.1, Distance.DistanceUnits.MILES);
    public static final Distance MARATHON = new Distance(26.2, Distance.DistanceUnits.MILES);

    /**
     * Enum representing the units in which a distance can be measured
     */
    public enum DistanceUnits {
        /**
         * The factor is meters per one unit, and METERS is the base at 1.0. The mile and foot
         * factors are the exact international definitions.
         */
        METERS(1.0, R.string.global_metersAbbrev, R.string.global_metersUnAbbrev, "m"),
        KILOMETERS(1000.0, R.string.global_kilometersAbbrev, R.string.global_kilometersUnAbbrev, "km"),
        MILES(1609.344, R.string.global_milesAbbrev, R.string.global_milesUnAbbrev, "mile"),
        FEET(.3048, R.string.global_feetAbbrev, R.string.global_feetAbbrev, "ft");

        private final double conversionFactor;
        private final int abbrevString;
        private final int unAbbrevString;
        private final String serializedString;

        DistanceUnits(final double converstionFactor, final int abbrevString, final int unAbbrevString, final String serializedString) {
            this.conversionFactor = converstionFactor;
            this.abbrevString = abbrevString;
            this.unAbbrevString = unAbbrevString;
            this.serializedString = serializedString;
        }

        //Translates a units value to a simple string for use in analytics
        public final String valueForAnalytics() {
            // FEET falls through to an empty string, and MILES reports "mi" here although it
            // serializes as "mile".
            if(this == DistanceUnits.METERS) {return "m";}
            else if(this == DistanceUnits.KILOMETERS) {return "km";}
            else if(this == DistanceUnits.MILES){return "mi";}
            else {return "";}
        }

        public double getConversionFactor() {
            return conversionFactor;
        }

        /**
         * deserialize matches this exact string, so changing a value stops earlier serialized
         * strings from resolving.
         */
        public String serialize() {
            return serializedString;
        }

        /**
         * Returns null for an unknown string, and also for null, because equals(null) is false.
         */
        public static DistanceUnits deserialize(final String serializedString) {
            for (final DistanceUnits du : DistanceUnits.values()) {
                if (du.serializedString.equals(serializedString)) {
                    return du;
                }
            }

            return null;
        }

        public String getAbbrevString(Context context) {
            return context.getString(this.abbrevString);
        }

        public String getunAbbrevString(Context context) {
            return context.getString(this.unAbbrevString);
        }

        public String getUiString(Context context) {
            return getAbbrevString(context);
        }

        /**
         * Compares against the localized abbreviation, so the match depends on the current
         * locale's resources. Returns null when nothing matches.
         */
        public static DistanceUnits fromUiString(final String uiString, final Context context) {
            for (final DistanceUnits du : DistanceUnits.values()) {
                if (du.getUiString(context).equals(uiString)) {
                    return du;
                }
            }
            return null;
        }
    }

    /**
     * Constructor to create a measurement given a distance magnitude
     * and set of units for the magnitude
     * @param magnitude the actual numerical value for the magnitude of
     * the distance measurement.
     * @param unit the units in which to save the distance measurement
     */
    public Distance(final double magnitude, final Distance.DistanceUnits unit) {
        super(magnitude, unit.getConversionFactor());
    }

    /**
     * Constructor to deserialize a previously serialized object
     * @param source
     */
    public Distance(final Parcel source) {
        super(source);
    }

    /**
     * Parcelable requires this public static CREATOR to rebuild instances through the Parcel
     * constructor.
     */
    @SuppressWarnings("hiding")
    public static final Parcelable.Creator<Distance> CREATOR = new Parcelable.Creator<Distance>() {
                @Override
                public Distance createFromParcel(final Parcel source) {
                    return new Distance(source);
                }

                @Override
                public Distance[] newArray(final int size) {
                    return new Distance[size];
                }
            };

    /**
     * Calculates the distance between two points (where each point is parameterized
     * by its latitude and longitude).
     *
     * @param lat1 Latitude of first point
     * @param lon1 Longitude of first point
     * @param lat2 Latitude of second point
     * @param lon2 Longitude of second point
     * @return The distance between the two points in meters
     */
    public static double distHaversine(final double lat1, final double lon1, final double lat2,final double lon2) {
        // Treats the Earth as a sphere of mean radius 6371 km.
        final int earthRadiusInKm = 6371;

        final double dLat  = rad(lat2 - lat1);
        final double dLong = rad(lon2 - lon1);
        final double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(rad(lat1)) * Math.cos(rad(lat2)) *
                        Math.sin(dLong/2) * Math.sin(dLong/2);
        // c is the central angle in radians. For example, one degree of latitude gives c of about
        // 0.017453 and about 111195 m.
        final double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
        final double d = earthRadiusInKm * c;
        return d * 1000; // get distance in meters
    }

    /**
     * Both locations must be non-null, because their getters are called without a check.
     */
    public static double distHaversine(final Location loc1, final Location loc2) {
        return distHaversine(loc1.getLatitude(), loc1.getLongitude(), loc2.getLatitude(), loc2.getLongitude());
    }

    private static double rad(final double x)
    {
        return x*Math.PI/180;
    }

    public double getDistanceMagnitude(final DistanceUnits unit) {
        return magnitude / unit.getConversionFactor();
    }

    /**
     * The format uses the default locale's separators. Max is set before min, so if min exceeds
     * max, min wins and max is raised to match.
     */
    public String toString(final DistanceUnits units, final int minFractionDigits, final int maxFractionDigits, final Context context) {
        final NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxFractionDigits);
        nf.setMinimumFractionDigits(minFractionDigits);
        return String.format("%s %s", nf.format(getDistanceMagnitude(units)), units.getUiString(context));
    }

    public String toString(final DistanceUnits units, final Context context) {
        // Shows at most one fraction digit and drops a trailing zero: 5.0 gives "5" and 42.16
        // gives "42.2".
        final DecimalFormat nf = new DecimalFormat("0.#");
        return String.format("%s %s", nf.format(getDistanceMagnitude(units)), units.getUiString(context));
    }
}
