package com.ixmevel.callevel.services;

import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.core.measurement.Distance;

import org.ejml.simple.SimpleMatrix;

/**
 *  The following describes the adaptive model used:
 *  
 *  1) The sensor noise covariance decreases linearly with smoothed speed until a speed
 *  threshold is reached, above which it is kept at its minimum.
 *  
 *  2) Trip points are filtered using a distance threshold.  This threshold is set
 *  to the accuracy error limit when the speed is 0, then increases linearly until a speed
 *  threshold is reached, at which point it is kept fixed.
 *  
 *  3) If the horizontal accuracy error radius is above a limit, trip points are flagged,
 *  otherwise, they are filtered. This limit is higher when the speed is above walking speed.
 *
 */
final class AdaptiveKalmanFilter implements GPSFilter {

	private static final String TAG = AdaptiveKalmanFilter.class.getSimpleName();
	
	private static final double MAX_WALKING_SPEED = 2.2352; //m/s i.e. 5mi/h
	
	private static final SimpleMatrix INITIAL_ESTIMATE = 
			new SimpleMatrix(new double[][] { { 0.0 }, { 0.0 } });
	
	private static final SimpleMatrix INITIAL_ESTIMATE_ERROR_COVARIANCE = 
			SimpleMatrix.identity(2).scale(0.0);
	
	private static final SimpleMatrix SYSTEM_MODEL =
			SimpleMatrix.identity(2);
	
	private static final SimpleMatrix CONTROL_MODEL = 
			SimpleMatrix.identity(2);
	
	private static final SimpleMatrix CONTROL_INPUT =
			new SimpleMatrix(new double[][] { { 0.0 }, { 0.0 } });
	
	private static final SimpleMatrix SYSTEM_ERROR_COVARIANCE = 
			SimpleMatrix.identity(2);
	
	private static final SimpleMatrix SENSOR_MODEL = 
			SimpleMatrix.identity(2);
	
	/** Mutable estimate */
	private KalmanFilter state;
	
	/** Last filtered position */
	private TripPoint previousPoint;
	
	/** EWMA coefficient */
	private final double alpha;
	
	/** Accuracy error limit when speed is under MAX_WALKING_SPEED*/ 
    private final double slowAccuracyLimit;
    
	/** Accuracy error limit when speed is over MAX_WALKING_SPEED*/ 
    private final double fastAccuracyLimit;

	/** Distance threshold at high speed */
    private final double maximumRequiredDistance;
    
    /** Speed threshold for maximum required distance */
    private final double maximumSpeedForRequiredDistance;
    
    /** Sensor noise variance at high speed */
    private final double minimumSensorNoiseVariance;
    
    /** Sensor noise variance at low speed */
    private final double maximumSensorNoiseVariance;
    
    /** Speed threshold for minimum sensor noise variance */
    private final double maximumSpeedForSensorNoiseVariance;
	
    /** Previously computed speed (smoothed) */
    private double previousFilteredSpeed;
    
    /** 
     * Instantiates a filter with default parameters:
     * 
     * accuracy error limits: 3.5 and 4.5 times a receiver accuracy of 10m
     * distance threshold: up to 65m
     * sensor noise variance: 4 at rest, 1 at high speed
     * alpha = .65
     */
    public AdaptiveKalmanFilter() {
    	// Defaults give accuracy limits of 35 m slow and 45 m fast, the full 65 m distance
    	// threshold above 27.7778 m/s (100 km/h), and the minimum noise variance above 16.6667 m/s
    	// (60 km/h).
    	this(0.65, 10.0, 65.0, 27.7778, 1.0, 4.0, 16.6667);
    }
    
	public AdaptiveKalmanFilter(double alpha,
			double receiverAccuracy,
			double maximumRequiredDistance,
			double maximumSpeedForRequiredDistance,
			double minimumSensorNoiseVariance,
			double maximumSensorNoiseVariance,
			double maximumSpeedForSensorNoiseVariance) {
		this.alpha = alpha;
		this.slowAccuracyLimit = 3.5 * receiverAccuracy;
		this.fastAccuracyLimit = 4.5 * receiverAccuracy;
		this.maximumRequiredDistance = maximumRequiredDistance;
		this.maximumSpeedForRequiredDistance = maximumSpeedForRequiredDistance;
		this.minimumSensorNoiseVariance = minimumSensorNoiseVariance;
		this.maximumSensorNoiseVariance = maximumSensorNoiseVariance;
		this.maximumSpeedForSensorNoiseVariance = maximumSpeedForSensorNoiseVariance;
		this.state = new KalmanFilter(INITIAL_ESTIMATE, INITIAL_ESTIMATE_ERROR_COVARIANCE);
		this.previousFilteredSpeed = 0.0;
	}

	public TripPoint apply(TripPoint point) {
		//initialize state if necessary
		if (previousPoint == null) {
			// On the first call the point is compared with itself, so speed and distance are 0 and
			// the point comes back flagged.
			previousPoint = point;
			state = new KalmanFilter(toMatrix(point), INITIAL_ESTIMATE_ERROR_COVARIANCE);
		}
		
		//compute filtered speed
		double filteredSpeed = computeFilteredSpeed(point, previousPoint, previousFilteredSpeed, alpha);
		// The smoothed speed is updated even for points that end up flagged, so inaccurate fixes
		// still shape the thresholds.
		previousFilteredSpeed = filteredSpeed;
		
		//if the position is accurate enough, update Kalman estimate
		TripPoint result;
		// Points beyond the limit skip both predict and update, so the estimate does not move for
		// them.
		if (point.getAccuracy() <= getAccuracyErrorLimit(filteredSpeed)) {
			//compute predction
			state = state.predict(SYSTEM_MODEL, CONTROL_MODEL, CONTROL_INPUT, SYSTEM_ERROR_COVARIANCE);
			
			//incorporate latest measurement
			state = state.update(SENSOR_MODEL, toMatrix(point), getSensorNoiseCovariance(filteredSpeed));
			
			//record point if distance since previous point is above a threshold
			double distance = Distance.distHaversine(
					previousPoint.getLatitude(),
					previousPoint.getLongitude(),
					point.getLatitude(),
					point.getLongitude());
			// At speed 0 with the default limit the threshold is 35 m; at 10 m/s it is 45 + 10·(65
			// − 45)/27.7778 ≈ 52.2 m; above 27.7778 m/s it is 65 m.
			if (distance >= getDistanceThreshold(filteredSpeed, getAccuracyErrorLimit(filteredSpeed))) {
				// previousPoint advances only on recorded points, so distance and speed are
				// measured from the last recorded point, not the last received one.
				previousPoint = point;
				
				//create new point from Kalman estimate
				SimpleMatrix x = state.getX();
				// The returned coordinates are the Kalman estimate, not the raw fix.
				result = new TripPoint(point, getLatitude(x), getLongitude(x));
			} else {
				//reject point
				result = new TripPoint(point, TripPoint.PointType.F_AKAL);
			}
		} else {
			//flag point
			result = new TripPoint(point, TripPoint.PointType.F_AKAL);
		}
		return result;
	}
	
	private double getAccuracyErrorLimit(double speed) {
		return (speed > MAX_WALKING_SPEED) ? fastAccuracyLimit : slowAccuracyLimit;
	}
	
	private SimpleMatrix getSensorNoiseCovariance(double speed) {
		SimpleMatrix noiseCovariance;
		if (speed > maximumSpeedForSensorNoiseVariance) {
			noiseCovariance = SimpleMatrix.identity(2).scale(minimumSensorNoiseVariance);
		} else {
			// With the defaults this is 4 − speed·0.18; at 5 m/s the variance is 3.1, and above
			// 16.6667 m/s it is 1.
			double sensorVariance = maximumSensorNoiseVariance -
					speed*((maximumSensorNoiseVariance - minimumSensorNoiseVariance)/maximumSpeedForSensorNoiseVariance);
			noiseCovariance = SimpleMatrix.identity(2).scale(sensorVariance);
		}
		return noiseCovariance;
	}
	
	private double getDistanceThreshold(double speed, double accuracyErrorLimit) {
		return (speed > maximumSpeedForRequiredDistance) ? maximumRequiredDistance :
				accuracyErrorLimit + speed*((maximumRequiredDistance - accuracyErrorLimit)/maximumSpeedForRequiredDistance);
	}
	
	private static SimpleMatrix toMatrix(TripPoint point) {
		return new SimpleMatrix(new double[][] { { point.getLatitude() }, { point.getLongitude() } });
	}
	
	private static double getLatitude(SimpleMatrix x) {
		return x.get(0, 0);
	}
	
	private static double getLongitude(SimpleMatrix x) {
		return x.get(1, 0);
	}
	
	private static double computeFilteredSpeed(TripPoint currentPoint, TripPoint previousPoint, double previousFilteredSpeed, double alpha) {
		//compute distance in m and time in sec between to TripPoints
		double d = Distance.distHaversine(
				previousPoint.getLatitude(),
				previousPoint.getLongitude(),
				currentPoint.getLatitude(),
				currentPoint.getLongitude());
		
		//compute speed if distance > 0
		double filteredSpeed;
		if (d != 0.0) {
			// Timestamps are in milliseconds. Two points with the same time but different
			// positions give an infinite speed.
			double speed = d/(((double)currentPoint.getTimeAtPoint())/1000.0 - ((double)previousPoint.getTimeAtPoint())/1000.0);
			
			//compute smoothed speed
			filteredSpeed = alpha*previousFilteredSpeed + (1.0 - alpha)*speed;
		} else {
			//else, if d = 0, return 0 
			filteredSpeed = 0.0;
		}
		return filteredSpeed;
	}
	

}
