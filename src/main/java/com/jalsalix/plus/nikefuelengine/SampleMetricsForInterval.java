/*
 * SampleMetrics with an interval in epoch seconds attached. Instances sort by start time, then by
 * end time. Equality and hashing use only those two bounds, so two samples with the same interval
 * but different metrics count as equal and collapse in hash or sorted sets. Its Builder extends
 * the parent Builder and overrides the shared setters so they keep returning the subclass type.
 */
package com.jalsalix.plus.nikefuelengine;

public class SampleMetricsForInterval extends SampleMetrics implements Comparable<SampleMetricsForInterval> {

	public final long startTime; /* epoch seconds */
	public final long endTime; /* epoch seconds */

	@Override
	public String toString() {
		return "SampleMetricsForInterval{" +
				"startTime=" + startTime +
				", endTime=" + endTime +
				", " + super.toString() + " }";
	}

	private SampleMetricsForInterval(Builder builder) {
		super(builder);
		startTime = builder.startTime;
		endTime = builder.endTime;
	}

    @Override
    public int compareTo(SampleMetricsForInterval sm) {
        // Intervals (10,20) and (10,30) tie on start and are then ordered by end, giving -1.
        if(this.startTime < sm.startTime) return -1;
        else if(this.startTime > sm.startTime) return 1;
        else {
            if(this.endTime < sm.endTime) return -1;
            else if (this.endTime > sm.endTime) return 1;
            else return 0;
        }
    }

    @Override
    public boolean equals(Object sm) {
    	return (this.startTime == ((SampleMetricsForInterval) sm).startTime && this.endTime == ((SampleMetricsForInterval) sm).endTime);
    }

    @Override
    public int hashCode() {
    	// Uses only the bounds, as equals does.
    	return 31 * (int) (startTime ^ (startTime >>> 32)) + (int) (endTime ^ (endTime >>> 32));
    }

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder extends SampleMetrics.Builder {
		private long startTime = -1L;
		private long endTime = -1L;

		public Builder startTime(long startTime) {
			this.startTime = startTime;
			return this;
		}

		public Builder endTime(long endTime) {
			this.endTime = endTime;
			return this;
		}

		/**
		 * The covariant return keeps a chain such as builder().calorieRate(x).startTime(t)
		 * compiling.
		 */
		@Override
		public Builder calorieRate(double calorieRate) {
			super.calorieRate(calorieRate);
			return  this;
		}

		@Override
		public Builder speed(double speed) {
			super.speed(speed);
			return this;
		}

		public SampleMetricsForInterval build() {
			return new SampleMetricsForInterval(this);
		}
	}
}
