/*
 * Smooths GPS points as a two-value latitude/longitude state, using an identity motion model, zero
 * control input and unit process noise. The first call seeds the state at that point with identity
 * covariance. Every call then predicts, updates with the point's own accuracy, and returns a copy
 * of the point carrying the estimated coordinates. The state carries over between calls, so one
 * instance should follow one track in time order.
 */
package com.ixmevel.callevel.services;

import com.ixmevel.callevel.trips.model.TripPoint;
import org.ejml.simple.SimpleMatrix;

/**
 * Kalman filter whose sensor error covariance is the squared accuracy of each point.
 *  
 */
final class SimpleKalmanFilter implements GPSFilter {
	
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
	
	private KalmanFilter state;
	
	public SimpleKalmanFilter() {
	}

	public TripPoint apply(TripPoint point) {
		if (state == null) {
			//initialize
			state = new KalmanFilter(toMatrix(point), SimpleMatrix.identity(2));
		}
		
		state = state.predict(SYSTEM_MODEL, CONTROL_MODEL, CONTROL_INPUT, SYSTEM_ERROR_COVARIANCE);
		state = state.update(SENSOR_MODEL, toMatrix(point), getSensorErrorCovariance(point.getAccuracy()));
		SimpleMatrix x = state.getX();
		return new TripPoint(point, getLatitude(x), getLongitude(x));
	}
	

	private SimpleMatrix toMatrix(TripPoint point) {
		return new SimpleMatrix(new double[][] { { point.getLatitude() }, { point.getLongitude() } });
	}
	
	private double getLatitude(SimpleMatrix x) {
		return x.get(0, 0);
	}
	
	private double getLongitude(SimpleMatrix x) {
		return x.get(1, 0);
	}
	
	/**
	 * Variance is accuracy squared on both axes. Example: on the first call predict gives P = 2I,
	 * and accuracy 10 gives R = 100I, so K = 2/102 ≈ 0.02 and the estimate moves about 2% toward
	 * the reading.
	 */
	private SimpleMatrix getSensorErrorCovariance(double sensorAccuracy) {
		return SimpleMatrix.identity(2).scale(sensorAccuracy*sensorAccuracy);
	}

}
