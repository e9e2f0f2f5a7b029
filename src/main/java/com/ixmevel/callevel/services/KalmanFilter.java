/*
 * Immutable Kalman filter state. predict and update never change this object; they return new
 * instances, so callers must keep the returned state, as the filters here do by reassigning it.
 */
package com.ixmevel.callevel.services;

import org.ejml.simple.SimpleMatrix;

/**
 * An immutable Kalman filter state: estimate x and estimate error covariance P.
 *  
 */
final class KalmanFilter {
		
	private final SimpleMatrix x;
	private final SimpleMatrix P;
	
	public KalmanFilter(SimpleMatrix x, SimpleMatrix P) {
		this.x = x;
		this.P = P;
	}
	
	public SimpleMatrix getX() {
		return x;
	}
	
	public KalmanFilter predict(SimpleMatrix F,
            SimpleMatrix B, SimpleMatrix u, 
            SimpleMatrix Q) {
		return new KalmanFilter(F.mult(x).plus(B.mult(u)),
						F.mult(P).mult(F.transpose()).plus(Q));
	}
	
	public KalmanFilter update(SimpleMatrix H,
			SimpleMatrix z,
			SimpleMatrix R) {
		// Kalman gain factor
		SimpleMatrix y = z.minus(H.mult(x));
		SimpleMatrix S = H.mult(P).mult(H.transpose()).plus(R);
		// Gain K = P·Hᵀ·S⁻¹, where S is the innovation covariance; S must be invertible.
		SimpleMatrix K = P.mult(H.transpose()).mult(S.invert()); 

		// correction
		SimpleMatrix x_next = x.plus(K.mult(y));
		// Computes (I − K·H)·P, with the identity sized to K's rows, which equal the state length.
		SimpleMatrix P_next = SimpleMatrix.identity(K.numRows()).minus(K.mult(H)).mult(P);
		
		return new KalmanFilter(x_next, P_next);
	}
}
