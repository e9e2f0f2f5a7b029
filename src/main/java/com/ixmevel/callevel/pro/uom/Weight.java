package com.ixmevel.callevel.pro.uom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Weight that reads its stored magnitude as kilograms; getWeightMagnitude(KILOGRAMS) divides by
 * 1.0 and returns it as is.
 */
public class Weight extends Measurement implements Parcelable {
    /**
     * Parcelable requires this public static CREATOR so a Weight can be rebuilt from a Parcel.
     */
    public static final Creator<Weight> CREATOR = new Creator<Weight>() {
        @Override
        public Weight createFromParcel(Parcel in) {
            return new Weight(in);
        }

        @Override
        public Weight[] newArray(int size) {
            return new Weight[size];
        }
    };

    /**
     * No Arg Constructor for Parceling a Weight object.
     */
    public Weight(){
        super();
    }

    /**
     * Reading the fields back is left to Measurement, so the order matches whatever Measurement
     * writes.
     */
    private Weight(Parcel in) {
        super(in);
    }

    /**
     * Constructor to create a new Weight
     *
     * @param magnitude magnitude of the Weight in specified units
     * @param units specified units of the magnitude parameter
     */

    public Weight(double magnitude, WeightUnits units) {
        // Calculate Metric Value by multiplying by the conversion factor.
        // e.g. weight in pounds * 0.45359236 kg/pound => kg of weight
        super(magnitude, units.getConversionFactor());
    }

    /**
     * Returns the Measurement Magnitude
     * relative to the other requested units.
     *
     * @param units weight in which to get current weight units into
     * @return Weight in units
     */
    public double getWeightMagnitude(WeightUnits units) {
        // e.g. want to return weight in pounds
        // magnitude / (pounds/kg) => magnitude in pounds
        return magnitude / units.getConversionFactor();
    }

    /**
     * Changes this instance in place and returns it, so chained calls all add to the same object.
     * The operand is taken in kilograms.
     */
    public Weight add(Weight weightToAdd) {
        magnitude += weightToAdd.getWeightMagnitude(WeightUnits.KILOGRAMS);
        return this;
    }

    /**
     * A simple enum for holding specific weight units.
     */
    public enum WeightUnits {
        /**
         * In Kilograms
         */
        KILOGRAMS(1.0f),

        /**
         * In Imperial Pounds
         */
        POUNDS(0.45359236f);

        /**
         * Kilograms per one of this unit, kept as a float, e.g. POUNDS gives 0.45359236 kg per
         * pound.
         */
        private float conversionFactor;

        WeightUnits(float converstionFactor) {
            this.conversionFactor = converstionFactor;
        }

        public float getConversionFactor() {
            return conversionFactor;
        }
    }

}
