package com.ralrevio.common.avg;

/**
 * Exponential filter: each new value moves the output by the fraction alpha of its difference
 * from the output. The first value is taken as it is.
 */
public class Exp {

	private final double alpha;

	private boolean hasValue;

	private double value;

	public Exp(double alpha) {
		if (alpha <= 0 || alpha > 1) throw new IllegalArgumentException("Invalid alpha " + alpha);
		this.alpha = alpha;
	}

	public void add(double sample) {
		if (hasValue) {
			value += alpha * (sample - value);
		} else {
			value = sample;
			hasValue = true;
		}
	}

	/**
	 * 0 before the first value.
	 */
	public double get() {
		return value;
	}

	public void reset() {
		hasValue = false;
		value = 0;
	}

	@Override
	public String toString() {
		return "Exp [alpha=" + alpha + ", value=" + value + "]";
	}
}
