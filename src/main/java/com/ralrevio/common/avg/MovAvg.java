package com.ralrevio.common.avg;

import java.util.ArrayDeque;

/**
 * Moving average over a time window: samples older than the window (measured from the newest
 * sample) drop out as new ones are added.
 */
public class MovAvg {

	private static class Sample {
		final long timeMs;
		final double value;

		Sample(long timeMs, double value) {
			this.timeMs = timeMs;
			this.value = value;
		}
	}

	private final long windowMs;

	private final ArrayDeque<Sample> samples = new ArrayDeque<>();

	private double sum;

	public MovAvg(long windowMs) {
		this.windowMs = windowMs;
	}

	public void add(long timeMs, double value) {
		samples.addLast(new Sample(timeMs, value));
		sum += value;
		while (!samples.isEmpty() && timeMs - samples.peekFirst().timeMs > windowMs) {
			sum -= samples.removeFirst().value;
		}
	}

	/**
	 * The average of the samples in the window, or defaultValue when there is none.
	 */
	public double avg(double defaultValue) {
		return samples.isEmpty() ? defaultValue : sum / samples.size();
	}

	/**
	 * The time between the oldest and the newest sample in the window; 0 with fewer than two.
	 */
	public long timeRangeMs() {
		return samples.isEmpty() ? 0 : samples.peekLast().timeMs - samples.peekFirst().timeMs;
	}

	public void reset() {
		samples.clear();
		sum = 0;
	}

	@Override
	public String toString() {
		return "MovAvg [window=" + windowMs + "ms, n=" + samples.size() + ", avg=" + avg(0) + "]";
	}
}
