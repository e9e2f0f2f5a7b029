/*
 * Stores a temperature as a measurement that is always held in Fahrenheit, converting Celsius
 * input on construction and converting back when read. The unit enum supplies the conversion
 * formulas and localized unit names taken from the application context. The formatting method
 * combines a locale-aware number with an optional degree sign and unit name.
 */
package com.ixmevel.callevel.uom;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.measurement.Measurement;
import com.ixmevel.callevel.pro.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Class to store temperature as a measurement
 */
public class Temperature extends Measurement implements Parcelable {
	
	private static final String TAG = Temperature.class.getSimpleName();

	public static final Parcelable.Creator<Temperature> CREATOR = new Parcelable.Creator<Temperature>() {
		@Override
		public Temperature createFromParcel(final Parcel in) {
			return new Temperature(in);
		}

		@Override
		public Temperature[] newArray(final int size) {
			return new Temperature[size];
		}
	};

	/**
	 * Temperature units
	 */
	public enum TemperatureUnits {
		/**
		 * The enum's toString returns the localized unit name instead of the constant name, so
		 * displayed or compared text depends on the current language.
		 */
		FAHRENHEIT("F", R.string.global_fahrenheit), CELSIUS("C", R.string.global_celsius);

		private String serialized;
		private int uiString;

		private TemperatureUnits(final String serialized, final int uiString) {
			this.serialized = serialized;
			this.uiString = uiString;
		}
		
		public String getUiString() {
		    return CalleVelApplication.getCallevelApplication().getString(uiString);
		}
		
		@Override
		public String toString() {
		    return this.getUiString();
		}

		/**
		 * Converts between Celsius and Fahrenheit
		 */
		public static double celsiusToFahrenheit(final double celsius) {
			// Dividing by 5/9 multiplies by 9/5, and subtracting -32 adds 32, so 100 C gives 212
			// F.
			return celsius / (5.0 / 9.0) - (-32.0);

		}

		/**
		 * Converts between Fahrenheit to Celsius
		 */
		public static double fahrenheitToCelsius(final double fahrenheit) {
			// Adding -32 subtracts 32 before scaling, so 212 F gives 100 C.
			return (fahrenheit + (-32.0)) * (5.0 / 9.0);
		}
	}


	/**
	 * Restores only what the superclass reads from the parcel. No unit is written, since the
	 * magnitude is always in Fahrenheit.
	 */
	private Temperature(final Parcel in) {
		super(in);
	}

	/**
	 * Constructor given a magnitude and units.
	 */
	public Temperature(final double magnitude, final TemperatureUnits units) {
		// always store the temperature in Fahrenheit
		switch (units) {
		case FAHRENHEIT:
			this.magnitude = magnitude;
			break;
		case CELSIUS:
			this.magnitude = TemperatureUnits.celsiusToFahrenheit(magnitude);
			break;
		default:
			break;
		}
	}

	/**
	 * Get the temperature in units of choice
	 */
	public double getTempMagnitude(final TemperatureUnits units) {
		if (null != units) {
			switch (units) {
			case FAHRENHEIT:
				return this.magnitude;
			case CELSIUS:
				return TemperatureUnits.fahrenheitToCelsius(magnitude);
			default:
				break;
			}
		}
		// A null unit falls through to here and yields the raw Fahrenheit value, with a logged
		// warning.
		Log.w(TAG, "Attempt to convert to temperature with units set to null or unrecognized unit!");
		return this.magnitude;
	}
	
	public String toString(final TemperatureUnits units, final int minFracDigs,final int maxFracDigs, final boolean includeDegreeChar, final boolean showUnits) {
		final NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
		// The maximum is set before the minimum, so if the minimum is larger, NumberFormat raises
		// the maximum to match. Reading 20 C back in Celsius with 0 and 1 digits gives 20°
		// followed by the unit name.
		nf.setMaximumFractionDigits(maxFracDigs);
		nf.setMinimumFractionDigits(minFracDigs);
		
		if (includeDegreeChar) {
		    if (showUnits) {
		        return String.format("%s\u00b0 %s", nf.format(getTempMagnitude(units)), units.getUiString());
		    } else {
		        return String.format("%s\u00b0", nf.format(getTempMagnitude(units)));
		    }
		} else {
    		if (showUnits) {
    		    return String.format("%s %s", nf.format(getTempMagnitude(units)), units.getUiString());
    		} else {
    		    return nf.format(getTempMagnitude(units));
    		}
		}
	}
}
