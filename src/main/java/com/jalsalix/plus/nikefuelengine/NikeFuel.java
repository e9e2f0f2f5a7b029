/*
 * Immutable result of one fuel calculation: an interval in epoch seconds, the fuel amount for that
 * interval and its rate per minute. Values arrive through Builder. Any value not set keeps a
 * sentinel, -1 for the times and NaN for value and rate, and toString reports all four.
 */
package com.jalsalix.plus.nikefuelengine;

public class NikeFuel {
	public final long startTime; /* epoch seconds */
	public final long endTime; /* epoch seconds */
	public final double value; /* NikeFuel count (fuel)  */
	public final double rate; /* NikeFuel rate (fuel/min)  */

	@Override
	public String toString() {
		return "NikeFuel{" +
				"startTime=" + startTime +
				", endTime=" + endTime +
				", value=" + value +
				", rate=" + rate +
				'}';
	}

	/**
	 * Yields an all-sentinel instance by building from a fresh Builder.
	 */
	private NikeFuel() {
		this(builder());
	}

	private NikeFuel(Builder builder) {
		startTime = builder.startTime;
		endTime = builder.endTime;
		value = builder.value;
		rate = builder.rate;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private long startTime;
		private long endTime;
		private double value;
		private double rate;

		public Builder() {
			startTime = -1L;
			endTime = -1L;
			value = Double.NaN;
			rate = Double.NaN;
		}
		public Builder startTime(long startTime) {
			this.startTime = startTime;
			return this;
		}

		public Builder endTime(long endTime) {
			this.endTime = endTime;
			return this;
		}

		public Builder value(double value) {
			this.value = value;
			return this;
		}

		public Builder rate(double rate) {
			this.rate = rate;
			return this;
		}

		public NikeFuel build() {
			return new NikeFuel(this);
		}
	}
}
