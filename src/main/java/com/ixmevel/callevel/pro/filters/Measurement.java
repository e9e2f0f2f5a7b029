/*
 * Abstract base for parcelable quantities kept as one double magnitude, which is the only value
 * written to and read back from a Parcel.
 */
package com.ixmevel.callevel.pro.filters;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public abstract class Measurement implements Parcelable {

	protected double magnitude;

	public Measurement() {
		magnitude = 0.0;
	}

	/**
	 * The multiplier scales the amount into the stored unit, e.g. 2 and 1000 store 2000.
	 */
	public Measurement(double amount, double multiplier) {
		magnitude = amount * multiplier;
	}

	public Measurement(Parcel source) {
		magnitude = source.readDouble();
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
		return magnitude == 0;
	}

	/**
	 * Changes this instance in place and returns it, so calls can be chained.
	 */
	public Measurement add(Measurement measurementToAdd) {
		magnitude += measurementToAdd.magnitude;
		return this;
	}

}
