package com.ixmevel.callevel.uom;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.measurement.Measurement;
import com.ixmevel.callevel.pro.R;

/**
 * Functionality for representing a calorie. Calories are always normalized to
 * a single unit: calories.
 */
public class Calorie extends Measurement implements Parcelable {

    /**
     * Cached so the parcel constructor can map an ordinal back to a unit without copying the array
     * each time.
     */
    private static CalorieUnits[] values = CalorieUnits.values();
    public static final Parcelable.Creator<Calorie> CREATOR = new Parcelable.Creator<Calorie>() {
        @Override
        public Calorie createFromParcel(Parcel in) {
            return new Calorie(in);
        }

        @Override
        public Calorie[] newArray(int size) {
            return new Calorie[size];
        }
    };

    public enum CalorieUnits {
        /**
         * The parcel stores the ordinal, so adding or reordering constants changes how existing
         * parcels are read.
         */
        CALORIE(1, R.string.workouts_numberCalories, "cal");
                
        private double conversionFactor;
        private int unitStringResource;
        private String serializedString;
        
        CalorieUnits(double conversionFactor, int unitStringResource,String serializedString) {
            this.conversionFactor = conversionFactor;
            this.unitStringResource = unitStringResource;
            this.serializedString = serializedString;
        }
        
        public double getConversionFactor() {
            return conversionFactor;
        }
        public int getUnitStringResource() {
            return unitStringResource;
        }
        
        /**
         * Returns null for an unknown or null string; callers must handle that.
         */
        public static CalorieUnits deserialize(String c) {
            for (CalorieUnits u : CalorieUnits.values()) {
                if (u.serializedString.equals(c)) return u;
            }
            return null;
        }
        
        public String getSerializedString() {
            return serializedString;
        }
    }

    private CalorieUnits units;

    /**
     * Constructor given a magnitude in units of calories
     */
    public Calorie(double magnitude) {
        this(magnitude,CalorieUnits.CALORIE);
    }

    /**
     * Constructor given a magnitude and units
     */
    public Calorie(double magnitude, CalorieUnits units) {
        // The stored magnitude uses factor 1 whatever unit is passed, while units still records
        // the caller's choice.
        super(magnitude, (double)1);    //Always store everything in units of calorie.
        this.units = units;
    }

    /**
     * Constructor based off of parcelable
     */
    public Calorie(Parcel in) {
        super(in);

        // Must be read after super(in), in the same order writeToParcel writes it.
        int ordinal = in.readInt();
        // An ordinal out of range leaves units null.
        if(ordinal < values.length)
            this.units = values[ordinal];

    }

    public double getMagnitude() {
        // With the only unit at factor 1, 250 stored gives 250.
        return this.magnitude * this.units.getConversionFactor();
    }
    public CalorieUnits getUnits() {
        return this.units;
    }

    /**
     * Converts this class into human readable string in the current locale
     * @param c The  context used to generate the human readable string.
     */
    public String toString(Context c) {
        // Formats the stored magnitude with the calorie string resource directly, not through
        // getMagnitude().
        return String.format(c.getString(CalorieUnits.CALORIE.getUnitStringResource()), magnitude);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(this.units.ordinal());
    }
}
