/*
 * Immutable body measurements created through Builder. Any field not set keeps a sentinel: -1 for
 * age and resting heart rate, NaN for weight. The fields are public finals and are read directly.
 */
package com.jalsalix.plus.nikefuelengine;

public class BodyMetrics {
	public final int age; /* User's age */
	public final double weight; /* User's weight */
	public final int restingHeartRate; /* User's resting heart rate */

	@Override
	public String toString() {
		return "BodyMetrics{" +
				"age=" + age +
				", weight=" + weight +
				", restingHeartRate=" + restingHeartRate +
				'}';
	}

	/**
	 * Builds from a fresh Builder, so every field takes its sentinel value.
	 */
	private BodyMetrics() {
		this(builder());
	}

	private BodyMetrics(Builder builder) {
		age = builder.age;
		weight = builder.weight;
		restingHeartRate = builder.restingHeartRate;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		private int age;
		private double weight;
		private int restingHeartRate;

		public Builder() {
			age = -1;
			weight = Double.NaN;
			restingHeartRate = -1;
		}
		public Builder weight(double weight) {
			this.weight = weight;
			return this;
		}

		public Builder age(int age) {
			this.age = age;
			return this;
		}

		public BodyMetrics build() {
			return new BodyMetrics(this);
		}
	}
}
