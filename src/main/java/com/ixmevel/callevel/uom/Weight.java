/*
 * Holds a weight as a measurement whose stored magnitude is read as kilograms, converting to
 * pounds through a per-unit factor. Reading divides by the unit's factor, and formatting adds a
 * locale-aware number and the localized unit abbreviation. The difference helper subtracts stored
 * values directly. Unit names come from the application context, so lookups by display text depend
 * on the current language.
 */
package com.ixmevel.callevel.uom;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.core.measurement.Measurement;
import com.ixmevel.callevel.pro.R;

import java.text.NumberFormat;
import java.util.Locale;

public class Weight extends Measurement implements Parcelable {
	public static final Parcelable.Creator<Weight> CREATOR = new Parcelable.Creator<Weight>() {
		@Override
		public Weight createFromParcel(final Parcel in) {
			return new Weight(in);
		}

		@Override
		public Weight[] newArray(final int size) {
			return new Weight[size];
		}
	};

	/**
	 * Weight units
	 */
	public enum WeightUnits {
		/**
		 * Each factor is kilograms per unit, held as a float, so the pound factor is stored only
		 * approximately.
		 */
		KILOGRAMS(1.0f, "kg", R.string.global_kilobramsAbbrev), POUNDS(0.45359236f, "lbs", R.string.global_poundsAbbrev);

		private float conversionFactor;
		private String serialized;
		private int uiString;

		private WeightUnits(final float converstionFactor, final String serialized, final int uiString) {
			this.conversionFactor = converstionFactor;
			this.serialized = serialized;
			this.uiString = uiString;
		}

		public float getConversionFactor() {
			return this.conversionFactor;
		}
		
		public String getUiString() {
			return CalleVelApplication.getCallevelApplication().getString(this.uiString);
		}
		
		@Override
		public String toString() {
		    return this.getUiString();
		}

		public String serialize() {
			return this.serialized;
		}
		
		/**
		 * Matches against the localized display text, so it returns null for text in another
		 * language or any unknown string.
		 */
		public static WeightUnits fromUiString(final String uiString) {
			for (final WeightUnits wu : values()) {
				if (wu.getUiString().equals(uiString)) {
					return wu;
				}
			}
			return null;
		}
	}

	public Weight() {
	}
	
	private Weight(final Parcel in) {
		super(in);
	}

	/**
	 * Constructor given a magnitude and units.
	 */
	public Weight(final double magnitude, final WeightUnits units) {
		super(magnitude, units.getConversionFactor());
	}

	/**
	 * Provides the weight magnitude in the supplied units
	 * 
	 * @return the weight magnitude
	 */
	public double getWeightMagnitude(final WeightUnits units) {
		// Dividing by the factor converts from kilograms, so a stored 45.359236 reads as about 100
		// pounds.
		return this.magnitude / units.getConversionFactor();
	}
	
	public String toString(final WeightUnits units, final int minFracDigs, final int maxFracDigs) {
		final NumberFormat nf = NumberFormat.getInstance(Locale.getDefault());
		nf.setMaximumFractionDigits(maxFracDigs);
		nf.setMinimumFractionDigits(minFracDigs);
		return String.format("%s %s", nf.format(this.getWeightMagnitude(units)), units.getUiString());
	}
	
	public String toString(final WeightUnits units) {
		return toString(units, 2, 2);
	}

	/**
	 * Returns the resulting Weight (weight1 - weight2), in kg.
	 */
	public static Weight getDifference(final Weight weight1, final Weight weight2) {
		// Both stored magnitudes are in kilograms, so they subtract directly. For example, 80 kg
		// minus 180 lbs (about 81.65 kg) gives about -1.65 kg.
		return new Weight(weight1.magnitude - weight2.magnitude, WeightUnits.KILOGRAMS);
	}
	
	@Override
	public boolean isZero() {
	    // This is an exact comparison, so a tiny nonzero remainder left by conversion counts as
	    // nonzero.
	    return (0 == this.magnitude);
	}
}
