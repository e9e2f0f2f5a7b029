/*
 * Represents a calorie amount as a Measurement with a unit from CalorieUnits, and lets it be
 * passed through an Android Parcel. The Parcel constructor and writeToParcel must stay in step:
 * both let Measurement handle its own state first, then store the unit as its enum ordinal, which
 * the cached values array turns back into a unit.
 */
package com.ixmevel.callevel.core.measurement;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.pro.R;

public class Calorie extends Measurement implements Parcelable {
    private CalorieUnits units;
    /**
     * Cached copy of CalorieUnits.values(), indexed by the ordinal that writeToParcel writes.
     */
    private static CalorieUnits[] values = CalorieUnits.values();

    public enum CalorieUnits {
        CALORIE(1, R.string.workouts_numberCalories, "cal");


        private double conversionFactor;
        private int unitStringResource;
        private String serializedString;

        private CalorieUnits(double conversionFactor, int unitStringResource, String serializedString) {
            this.conversionFactor = conversionFactor;
            this.unitStringResource = unitStringResource;
            this.serializedString = serializedString;
        }

        public double getConversionFactor() {
            return conversionFactor;
        }

        public String getSerializedString() {
            return serializedString;
        }

        public int getUnitStringResource() {
            return unitStringResource;
        }

        /**
         * Checks each constant in turn, so "cal" gives CALORIE, and any other string, null
         * included, gives null.
         */
        public static CalorieUnits deserialize(String serializedUnits) {
            for (CalorieUnits units : CalorieUnits.values()) {
                if (units.serializedString.equals(serializedUnits)) {
                    return units;
                }
            }

            return null;
        }
    }

    public Calorie(double magnitude) {
        this(magnitude, CalorieUnits.CALORIE);
    }

    public Calorie(double magnitude, CalorieUnits units) {
        super(magnitude, 1.0);
        this.units = units;
    }

    public Calorie(Parcel in) {
        super(in);
        int index = in.readInt();
        // An index past the end of values leaves units null, and getMagnitude() and writeToParcel
        // both dereference units.
        if (index < values.length) {
            this.units = values[index];
        }
    }

    public double getMagnitude() {
        // Scales the stored magnitude by the unit's factor, so with CALORIE's factor of 1 a
        // magnitude of 250 returns 250.
        return magnitude * units.getConversionFactor();
    }

    /**
     * Uses the factor of the unit passed in, not the stored one.
     */
    public double getMagnitude(CalorieUnits units) {
        return magnitude * units.getConversionFactor();
    }

    public CalorieUnits getUnits() {
        return units;
    }

    public String toString(Context context) {
        // Always uses the CALORIE string resource and the unscaled magnitude, whatever unit is
        // stored.
        return String.format(context.getString(CalorieUnits.CALORIE.getUnitStringResource()), magnitude);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base state goes first so the Parcel constructor reads it back before the ordinal, in the
        // same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(units.ordinal());
    }

    public static final Parcelable.Creator<Calorie> CREATOR
        = new Parcelable.Creator<Calorie>() {
        public Calorie createFromParcel(Parcel in) {
            return new Calorie(in);
        }

        public Calorie[] newArray(int size) {
            return new Calorie[size];
        }
    };
}
