/*
 * Immutable set of per-sample measurements used as input to the fuel rate. Builder starts every
 * double at NaN and heart rate at -1, so an unset value stays recognisable. The constructor is
 * protected so that subclasses such as SampleMetricsForInterval can pass in their own Builder
 * subtype.
 */
package com.jalsalix.plus.nikefuelengine;

public class SampleMetrics {
	public final double calorieRate; /* calorie rate                     */
	public final double watts; /* power output                     */
	public final double vo2; /* oxygen consumption rate          */
	public final double speed; /* speed                            */
	public final double mets; /* metabolic equivalents            */
	public final double grade; /* grade                            */
	public final int heartRate; /* heart rate                       */

	protected SampleMetrics(Builder builder) {
		calorieRate = builder.calorieRate;
		watts = builder.watts;
		vo2 = builder.vo2;
		speed = builder.speed;
		mets = builder.mets;
		grade = builder.grade;
		heartRate = builder.heartRate;
	}

	@Override
	public String toString() {
		return "SampleMetrics{" +
				"calorieRate=" + calorieRate +
				", watts=" + watts +
				", vo2=" + vo2 +
				", speed=" + speed +
				", mets=" + mets +
				", grade=" + grade +
				", heartRate=" + heartRate +
				'}';
	}

	public static class Builder {
		private double calorieRate;
		private double watts;
		private double vo2;
		private double speed;
		private double mets;
		private double grade;
		private int heartRate;

		/**
		 * NaN never equals itself, so readers must test these fields with Double.isNaN rather than
		 * ==.
		 */
		public Builder() {
			calorieRate = Double.NaN;
			watts = Double.NaN;
			vo2 = Double.NaN;
			speed = Double.NaN;
			mets = Double.NaN;
			grade = Double.NaN;
			heartRate = -1;
		}

		/**
		 * Setters return this for chaining; subclasses override them to return their own Builder
		 * type.
		 */
		public Builder calorieRate(double calorieRate) {
			this.calorieRate = calorieRate;
			return  this;
		}

		public Builder speed(double speed) {
			this.speed = speed;
			return this;
		}
	}
}
