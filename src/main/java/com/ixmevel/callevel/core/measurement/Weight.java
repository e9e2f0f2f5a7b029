/*
 * Represents a weight stored internally in kilograms, with conversion to and from kilograms and
 * pounds, display formatting for the locale, and Parcelable support. A value comes in through the
 * constructor, which multiplies it by the unit's factor, and goes out through getWeightMagnitude,
 * which divides by that factor. WeightUnits links each factor to a serialized code and a display
 * string resource.
 */
package com.ixmevel.callevel.core.measurement;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.R;

import java.text.NumberFormat;
import java.util.Locale;

public class Weight extends Measurement implements Parcelable
{
	
	/*
	 * Magnitudes are stored in kilograms.
	 */	

    public Weight() 
    {
        super();
    }

    public Weight(double magnitude, WeightUnits units)
	{
	    super(magnitude, units.getConversionFactor());
	}
	
	private Weight(Parcel in)
	{
		super(in);
	}
	
	public double getWeightMagnitude(WeightUnits units)
	{
		// For example, 1 kg read in POUNDS gives 1 / 0.45359236, about 2.2046. The factor is a
		// float that is widened to double, so it carries float rounding.
		return magnitude / units.getConversionFactor();
	}
	
	public Weight add(Weight weightToAdd)
	{
		// Reading in KILOGRAMS divides by 1.0, so this adds the other weight's stored value
		// unchanged.
		magnitude += weightToAdd.getWeightMagnitude(WeightUnits.KILOGRAMS);
		return this;
	}
	
	public String toString(WeightUnits units, int minFracDigits, int maxFracDigits, Context context)
	{
	    // The device's default locale sets the separators, so 1234.5 in two-digit form may show as
	    // 1,234.50 followed by the unit text.
	    NumberFormat displayFormat = NumberFormat.getInstance(Locale.getDefault());
	    
        displayFormat.setMaximumFractionDigits(maxFracDigits);
        displayFormat.setMinimumFractionDigits(minFracDigits);
		
        return String.format("%s %s", displayFormat.format(getWeightMagnitude(units)), units.getUiString(context));
	}
	
	public String toString(WeightUnits units, Context context)
	{
		return toString(units, 2, 2, context);
	}
		
	public static Weight getDifference(Weight weight1, Weight weight2)
	{
		// The result is weight1 minus weight2 in kilograms, and it is negative when weight2 is
		// heavier; passing KILOGRAMS keeps it unscaled.
		return new Weight(weight1.magnitude - weight2.magnitude, WeightUnits.KILOGRAMS);
	}
	
	@Override
	public boolean isZero()
	{
		return magnitude == 0.;
	}
	
	/**
	 * Android uses this to rebuild a Weight from a Parcel, reading the single double that
	 * writeToParcel wrote.
	 */
	public static final Parcelable.Creator<Weight> CREATOR = new Parcelable.Creator<Weight>() 
	{
        public Weight createFromParcel(Parcel in) 
        {
            return new Weight(in);
        }

        public Weight[] newArray(int size) 
        {
            return new Weight[size];
        }
    };

	
	public enum WeightUnits
	{
		KILOGRAMS(1.0F, "kg", R.string.global_kilobramsAbbrev),
		POUNDS(0.45359236F, "lbs", R.string.global_poundsAbbrev);

		private float conversionFactor;
		private String serialized;
		private int uiString;
		
		private WeightUnits(float converstionFactor, String serialized,
		                    int uiString)
		{
			conversionFactor = converstionFactor;
			this.serialized = serialized;
			this.uiString = uiString;
		}
		
		public float getConversionFactor()
		{
			return conversionFactor;
		}
		
		public String getUiString(Context context)
		{
			return context.getString(uiString);
		}
		
		/**
		 * The codes kg and lbs stay the same in every locale, unlike getUiString.
		 */
		public String serialize()
		{
			return serialized;
		}
		
		public static WeightUnits fromUiString(String uiString, Context context)
		{
			// Matching is against the localized resource text, so only strings in the context's
			// current language are found, and no match returns null.
			WeightUnits unit = null;
			WeightUnits[] units = WeightUnits.values();
			
			for(WeightUnits currentUnit : units)
			{
				if(currentUnit.getUiString(context).equals(uiString))
				{
					unit = currentUnit;
					break;
				}
			}
			
			return unit;
		}
	}
}
