/*
 * Keeps one double magnitude in base units for subclasses and moves it through an Android Parcel
 * as a single double. The two-argument constructor scales its input into base units, and add
 * changes the receiver in place.
 */
package com.ixmevel.callevel.pro.uom;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public abstract class Measurement implements Parcelable {

    protected double magnitude;

    public Measurement() {
        this.magnitude = 0;
    }

    /**
     * Stores the magnitude converted to base units using the given conversion factor.
     */
    public Measurement(double magnitude, double conversionFactorToBase) {
        // For example, a magnitude of 2 with factor 1000 stores 2000.
        this.magnitude = magnitude * conversionFactorToBase;
    }

    public Measurement(Parcel in) {
        // Reads the one double that writeToParcel writes.
        this.magnitude = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(magnitude);
    }

    public boolean isZero() {
        return magnitude == 0.0;
    }

    public Measurement add(Measurement measurementToAdd) {
        // Only this object changes, and it is returned so calls can chain.
        this.magnitude = this.magnitude + measurementToAdd.magnitude;
        return this;
    }
}
