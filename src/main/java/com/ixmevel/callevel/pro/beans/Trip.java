/*
 * Parcelable and Gson-serialized record of one activity: distance, active seconds, pace, calories,
 * activity kind and a UUID. The constructors stamp a start date and an elapsed-realtime anchor,
 * and getElapsedClockTimeInMilliSeconds adds the time since that anchor to the start date.
 * writeToParcel and the Parcel constructor must keep the same field order, and TripSummary appends
 * its own fields after that sequence.
 */
package com.ixmevel.callevel.pro.beans;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.DateTimeUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.UUID;

public class Trip implements Parcelable
{	
	@SerializedName("startDate")
	public long startDate;
	
	protected ActivityType activityType;
	
	@SerializedName("elapsedTimeInSeconds")
	protected long elapsedTimeInSeconds;
	
	@SerializedName("distance")
	protected double distance;
	
	/**
	 * Android uses this to rebuild Trip instances from a Parcel through the Parcel constructor.
	 */
	public static Parcelable.Creator<Trip> CREATOR = new Creator<Trip>()
							{
							
								@Override
								public Trip createFromParcel(Parcel source)
								{
									return new Trip(source);
								}
						
								@Override
								public Trip[] newArray(int size)
								{
									return new Trip[size];
								}
							};
	
	private long id;

	@SerializedName("averagePace")
	protected double averagePace;
	
	@SerializedName("tripUUID")
	protected UUID tripUUID;

	@SerializedName("calories")
	protected double calories;
	
	@SerializedName("utcOffset")
	protected int utcOffset;
	
	@SerializedName("tripStartTimeFromElapsedRealtime")
	protected long tripStartTimeFromElaspedRealtime;
	
	@SerializedName("elapsedClockTimeInMillis")
	private long elapsedClockTimeInMilliSeconds;
	
	public Trip()
	{
		Calendar cal = Calendar.getInstance();
		// Moves the current time forward by getCurrentUtcOffset() counted as hours, so an offset
		// of 2 puts startDate two hours ahead of now.
		cal.add(Calendar.HOUR_OF_DAY, DateTimeUtils.getCurrentUtcOffset());
		
		startDate =  cal.getTimeInMillis();
		tripUUID = UUID.randomUUID();
		tripStartTimeFromElaspedRealtime = SystemClock.elapsedRealtime();
		
		distance 			= 0;
		elapsedTimeInSeconds 		= 0;
		
		utcOffset = DateTimeUtils.getCurrentUtcOffset();
	}
	
	public Trip (String tripUUID, long startDate)
	{
		// Runs the default constructor for its anchor and offset, then replaces the generated UUID
		// and start date. A malformed string makes UUID.fromString throw.
		this();
		this.startDate = startDate;
		this.tripUUID = UUID.fromString(tripUUID);
	}
	
	public Trip (Parcel source)
	{
		// Reads in exactly the order writeToParcel writes. Changing one side without the other
		// misaligns every later value, including those of subclasses.
		distance 	 	= source.readDouble();
		elapsedTimeInSeconds = source.readLong();
		averagePace 	= source.readDouble();
		startDate 	 	= source.readLong();
		tripUUID	 	= (UUID) source.readSerializable();
		tripStartTimeFromElaspedRealtime = source.readLong();
		utcOffset       = source.readInt();
	}
	
	public double getDistance()
	{
		return distance;
	}

	public void setDistance(double distanceInMeters)
	{
		this.distance = distanceInMeters;
	}

	public long getElapsedTimeInSeconds()
	{
		return elapsedTimeInSeconds;
	}

	public void setElapsedTimeInSeconds(long time)
	{
		this.elapsedTimeInSeconds = time;
	}

	public double getAveragePace()
	{
		return averagePace;
	}

	public void setAveragePace(double averagePace)
	{
		this.averagePace = averagePace;
	}
	
	public UUID getTripUUID()
	{
		return tripUUID;
	}
	
	public void setTripUUID(UUID tripUUID)
	{
		this.tripUUID = tripUUID;
	}

	public long getId()
	{
		return id;
	}


	public long getStartDate()
	{
		return startDate;
	}

	public double getCalories()
	{
		return calories;
	}

	public void setCalories(double calories)
	{
		this.calories = calories;
	}

	public ActivityType getActivityType()
	{
		return activityType;
	}

	public void setActivityType(ActivityType activityType)
	{
		this.activityType = activityType;
	}


	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public long getElapsedClockTimeInMilliSeconds()
	{
		// The anchor keeps counting during pauses. For example, startDate 1000 with 5000 ms since
		// the anchor returns 6000.
		return startDate + (SystemClock.elapsedRealtime() - tripStartTimeFromElaspedRealtime);    
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeDouble(distance);
		dest.writeLong(elapsedTimeInSeconds);
		dest.writeDouble(averagePace);
		dest.writeLong(startDate);
		dest.writeSerializable(tripUUID);
		dest.writeLong(tripStartTimeFromElaspedRealtime);
		dest.writeInt(utcOffset);
	}
}
