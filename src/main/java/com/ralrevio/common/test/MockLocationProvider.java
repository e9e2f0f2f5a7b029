/*
 * Feeds simulated positions to an Android test location provider. A self-rescheduling runnable
 * moves the position east along a fixed latitude at about APPROX_SPEED. It derives speed from the
 * distance covered since the previous fix and raises or lowers elevation on a repeating slope
 * cycle. A broadcast receiver lets a sender inject an exact position instead. Both paths end in
 * pushLocation, which only logs an error until mContext is set.
 */
package com.ralrevio.common.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.datatypes.Distance;
import com.ralrevio.common.datatypes.Speed;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;

import java.lang.reflect.Method;

public class MockLocationProvider {
    
    private static final Logger L = new Logger("MockLocationProvider");
    
    /**
     * Nominal travel speed, used to work out how far the longitude advances per second.
     */
    protected static final Speed APPROX_SPEED = Speed.fromKilometersPerHour(10);
    
    protected static final TimePeriod POLL = TimePeriod.fromMilliseconds(1000);
    
    private Context mContext;
    private String providerName;

    boolean elevationUp = false;
    
    /**
     * Running elevation, built up from each poll's slope and distance and sent with every
     * automatic fix.
     */
    double elevationMeters = 0;
    
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs
     * this object.
     */
    private final Handler mHandler = new Handler();
    
    Location lastLocation = null;
    long lastTimeMs;
    long startTimeMs;
    
    private final Runnable runnable = new Runnable() {
    	
    	long pollCount = 0;
    
		@Override
		public void run() {
			
			final long nowMs = System.currentTimeMillis();
			
			// Position comes from total time since startTimeMs rather than a per-step sum, so a
			// late poll does not drift the track.
			final double elapsedSec = (nowMs - startTimeMs) / 1000.0;
			
			final double deltaLonDeg = elapsedSec * deltaLonDegPerSec(APPROX_SPEED);
			
			final double newLat = -27.47468;
			final double newLongStart = 153.030163;
			final double newLatLong = newLongStart + deltaLonDeg;
			
			final Location newLocation = newLocation(newLat, newLatLong);
			
			final Distance d = Distance.fromMeters( Math.abs(newLocation.distanceTo(lastLocation)) );
			
			final long speedTimeMs = System.currentTimeMillis();
			
			// Speed is measured rather than assumed: for example, 2.78 m covered over 1000 ms
			// gives about 2.78 m/s.
			final Speed s = Speed.fromDistance(d, TimePeriod.fromMilliseconds(speedTimeMs - lastTimeMs));
			
			Angle slope;
			
			// Cycle of 60 polls uphill, 60 downhill, 60 flat
			final long pollCount180 = pollCount % 180;
			
			if (pollCount180 < 60) {
				slope = Angle.fromDegrees(5);
			}
			else if (pollCount180 < 120) {
				slope = Angle.fromDegrees(-5);
			}
			else {
				slope = Angle.fromDegrees(0);
			}
			
			// Rise over the step is tan(slope) times distance: at 5 degrees over 2.78 m that is
			// about 0.24 m.
			double deltaElevationMeters = Math.tan(slope.asRadians()) * d.asMeters();
			
			elevationMeters += deltaElevationMeters;
			
			pushLocation(newLat, newLatLong, elevationMeters, s.asMps());
			
			// Rescheduling before the state updates below is fine, because the next run executes
			// later on the same looper.
			mHandler.postDelayed(runnable, POLL.asMilliseconds());
			
			pollCount++;
			
			lastLocation = newLocation;
			lastTimeMs = speedTimeMs;
		}
    };
    
    /**
     * At 10 km/h (about 2.78 m/s) this gives roughly 0.0000249 degrees per second.
     */
    private double deltaLonDegPerSec(Speed speed) {
    	// 1m ~ 0.00000898 degrees of longitude
    	return speed.asMetersPerSecond() * 0.00000898;
    }
    
    static Location newLocation(double locationLatitude, double locationLongitude) {
    	final Location location = new Location("-27.47468153.030163");
    	location.setLatitude(locationLatitude);
    	location.setLongitude(locationLongitude);
    	return location;
    }
    
	/**
	 * LocationManager only accepts setTestProviderLocation for a provider name already registered
	 * as a test provider.
	 */
	private void pushLocation(final double lat, final double lon, final double elevationMeters, final double speedMps) {
		if (mContext != null) {
			L.i("pushLocation", lat, lon, elevationMeters, speedMps);
			
			LocationManager mLocationManager = 
					(LocationManager)mContext.getSystemService( 
				     Context.LOCATION_SERVICE);
	
			Location newLocation = new Location(  
					providerName  
			);  
	
			newLocation.setLatitude(lat);  
			newLocation.setLongitude(lon);  
			newLocation.setAltitude(elevationMeters);  
			newLocation.setTime(System.currentTimeMillis());
			newLocation.setAccuracy(30); 
			newLocation.setSpeed((float)speedMps);
			
			// makeComplete is hidden API, so it is called via reflection
			try {
				Method method = Location.class.getMethod("makeComplete");
				if (method != null) {
					method.invoke(newLocation);
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
	
			mLocationManager.setTestProviderLocation(providerName, newLocation);
		}
		else {
			L.e("pushLocation not started", lat, lon);
		}
		
	}
	
	private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

	    public void onReceive(Context context, Intent intent) {

	        if (intent.getAction().equals("MOCK_LOCATION")) {
	        	// Missing extras default to 0, so a partial intent pushes zeros for the absent
	        	// fields.
	        	float newLon = intent.getFloatExtra("lon", 0);
	        	float newLat = intent.getFloatExtra("lat", 0);
	        	float newSpeed = intent.getFloatExtra("speed", 0);
	        	float newElevationMeters = intent.getFloatExtra("elevation", 0);
	        	
	        	L.i("onReceive", "MOCK_LOCATION", newLat, newLon, newElevationMeters, newSpeed);
	        	
	            pushLocation(newLat, newLon, newElevationMeters, newSpeed);
	        }
	    }
	};
}
