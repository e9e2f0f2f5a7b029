/*
 * Base class for a physical quantity stored as a single double in one canonical unit and written
 * to a Parcel as that one value. Constructors multiply the input by a conversion factor, so add
 * only has to sum the stored values.
 */
package com.ixmevel.callevel.core.measurement;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint("ParcelCreator")
public abstract class Measurement implements Parcelable
{
	protected double magnitude;
	
	public Measurement()
	{
		magnitude = 0.d;
	}
	
	public Measurement(double magnitude, double conversionFactor)
	{
		// For example, 2 with a factor of 0.45359236 stores 0.90718472.
		this.magnitude = magnitude * conversionFactor;
	}
	
	public Measurement(Parcel in)
	{
	    magnitude = in.readDouble();
	}
	
	@Override
	public int describeContents() 
	{
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeDouble(magnitude);
	}
	
    public boolean isZero()
    {
        return magnitude == 0.;
    }
	
	public Measurement add(Measurement measurementToAdd)
	{
		// This changes and returns the receiver itself, so chained calls keep adding into the same
		// object.
		magnitude += measurementToAdd.magnitude;
		return this;
	}
}
