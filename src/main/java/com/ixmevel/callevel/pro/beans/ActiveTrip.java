/*
 * Trip being recorded, timed on the monotonic elapsed-realtime clock so that paused spans are left
 * out. pause banks the running segment into totalElapsedTime, resume starts a new segment, and
 * speed and pace are derived from distance over that active time.
 */
package com.ixmevel.callevel.pro.beans;

import android.os.SystemClock;

public class ActiveTrip extends Trip
{
	long resumeTime;
	long totalElapsedTime;
	long tripStartTimeFromElapsedRealTime;
	
	boolean paused = false;
	
	public ActiveTrip()
	{
		super();
		resumeTime = SystemClock.elapsedRealtime();
		totalElapsedTime = 0; 
		tripStartTimeFromElapsedRealTime = SystemClock.elapsedRealtime();
	}
		
	public ActiveTrip(String tripUUID, long startTime)
	{			
		super(tripUUID, startTime);
		totalElapsedTime = 0;			
		resumeTime = SystemClock.elapsedRealtime();
		tripStartTimeFromElapsedRealTime = SystemClock.elapsedRealtime();
	}
	
	public double getAveragePace()
	{
		double speed = getAverageSpeed();
		return (speed > 0.001) ? 1/speed : 0;
	}
	
	public double getAverageSpeed()
	{
		double speed = 0.0;
		
		if (getElapsedTimeInSeconds() > 0)
		{
			speed = distance / getElapsedTimeInSeconds();
		}
		
		return speed;
	}
	
	public void pause()
	{
		// Banks the milliseconds of the segment that began at the last resume, or at construction.
		totalElapsedTime += SystemClock.elapsedRealtime() - resumeTime;
		paused = true;
	}
	
	public void resume()
	{
		resumeTime = SystemClock.elapsedRealtime();
		paused = false;
	}
	
	public long getElapsedTimeInSeconds()
	{
		long currTime;
		
		if (paused)
			currTime = totalElapsedTime;
		else
			currTime = SystemClock.elapsedRealtime() - resumeTime + totalElapsedTime;
		
		// Long division drops the remainder first, so 2999 ms gives 2 seconds. The result is also
		// cached in the inherited field.
		elapsedTimeInSeconds = Math.round(currTime / 1000); //converting milliseconds to seconds
		
		return elapsedTimeInSeconds;
	}

	public long getAbsoluteRealTimeMs()
	{
		return SystemClock.elapsedRealtime() - tripStartTimeFromElapsedRealTime;
	}
}
