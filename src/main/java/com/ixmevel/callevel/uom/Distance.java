/*
 * Represents a distance as a Measurement built from a magnitude and a unit conversion factor, with
 * Parcelable support, unit-aware formatting and a static great-circle helper that the point
 * filters use. The nested unit enum ties each unit to a factor, two localized labels read through
 * the application context, and a fixed serialized token.
 */
package com.ixmevel.callevel.uom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.measurement.Measurement;

import java.text.NumberFormat;

public class Distance extends Measurement implements Parcelable
{

	//= = = = = Nested Classes = = = = =

	public enum DistanceUnits
	{
		/**
		 * The factor is the size of one unit in meters, e.g. MILES is 1609.344.
		 */
		METERS(1,R.string.meters,R.string.meterUnabbrev,"m"),
		KILOMETERS(1000,R.string.kilometer,R.string.kilometerUnabbrev, "km"),
		MILES(1609.344, R.string.mile,R.string.mileUnabbrev, "mile");

		private DistanceUnits(double converstionFactor, int abbrevString, int unAbbrevString, String serializedString)
		{
			this.conversionFactor = converstionFactor;
			this.abbrevString = abbrevString;
			this.unAbbrevString = unAbbrevString;
			this.serializedString = serializedString;
		}

		private double conversionFactor;
		private int abbrevString;
		private int unAbbrevString;
		private String serializedString;

		public double getConversionFactor() {return conversionFactor;}

		/** String to display on UI */
		public String getUiString() { return getAbbrevString();}

		public String getAbbrevString()
		{
			Context c = CalleVelApplication.getCalleVelApplicationContext();
			return c.getString(abbrevString);
		}

		public String getunAbbrevString(){
			Context c = CalleVelApplication.getCalleVelApplicationContext();
			return c.getString(unAbbrevString);
		}

		@Override
		public String toString()
		{
			return getUiString();
		}

		/**
		 * Compares against each unit's abbreviation as resolved from resources at call time;
		 * returns null when none match.
		 */
		public static DistanceUnits fromUiString(String uiString)
		{
			DistanceUnits toReturn = null;

			for(DistanceUnits du : DistanceUnits.values())
			{
				if(du.getUiString().equals(uiString))
				{
					toReturn = du;
					break;
				}
			}

			return toReturn;
		}

        public String serialize()
        {
            return serializedString;
        }

        /**
         * Matches the fixed token rather than a resource string, so stored values don't depend on
         * resource labels; an unknown or null token yields null.
         */
        public static DistanceUnits deserialize(String serializedString)
        {
            DistanceUnits toReturn = null;

            for(DistanceUnits d : DistanceUnits.values())
            {
                if(d.serializedString.equals(serializedString))
                {
                    toReturn = d;
                    break;
                }
            }

            return toReturn;
        }
	}

	//= = = = Constructor = = = = =

	public Distance(double magnitude, DistanceUnits units)
	{
		super(magnitude, units.getConversionFactor());
	}

	//= = = = Parcelable = = = = =

	public Distance(Parcel in)
	{
		// State is read by Measurement's parcel constructor, which fixes the field order that
		// CREATOR relies on.
		super(in);
	}

    public static final Parcelable.Creator<Distance> CREATOR = new Parcelable.Creator<Distance>()
    {
        public Distance createFromParcel(Parcel in)
        {
            return new Distance(in);
        }

        public Distance[] newArray(int size)
        {
            return new Distance[size];
        }
    };

	/**
	 * Divides the inherited magnitude by the unit's factor; e.g. a magnitude of 3218.688 read in
	 * MILES gives 2.0.
	 */
	public double getDistanceMagnitude(Distance.DistanceUnits units)
	{
		return magnitude/units.getConversionFactor();
	}

	/**
	 * Haversine great-circle distance between two points given in degrees, using an Earth radius
	 * of 6371 km and returning meters. Example: two points 0.001 degrees of latitude apart on the
	 * same meridian give about 6371000 × 0.0000174533 ≈ 111.2 m.
	 */
	public static double distHaversine(double lat1, double lng1, double lat2, double lng2) {
        double R = 6371; // km
        double dLat = rad(lat2 - lat1);
        double dLong = rad(lng2 - lng1);
        double a = Math.sin(dLat / 2)
                * Math.sin(dLat / 2)
                + Math.cos(rad(lat1))
                * Math.cos(rad(lat2))
                * Math.sin(dLong / 2)
                * Math.sin(dLong / 2);
        // The atan2 form gives the central angle in radians from the haversine term a.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;
        // Converts kilometers to meters, the unit the filters' thresholds use.
        return d * 1000;
    }

    public static double rad(double x) {
        return x * Math.PI / 180;
    }

    public String toString(Distance.DistanceUnits units, int minFracDigits, int maxFracDigits)
    {
    	// NumberFormat.getInstance follows the default locale, so decimal and grouping separators
    	// vary with it.
    	NumberFormat nf = NumberFormat.getInstance();
    	nf.setMaximumFractionDigits(maxFracDigits);
    	nf.setMinimumFractionDigits(minFracDigits);   	

    	return String.format("%s %s", nf.format(this.getDistanceMagnitude(units)), units.getUiString());
    }

    public String toString(Distance.DistanceUnits units)
    {
    	// Fixes two decimals, so 1.5 is formatted as 1.50 before the unit label.
    	return this.toString(units, 2, 2);
    }
}
