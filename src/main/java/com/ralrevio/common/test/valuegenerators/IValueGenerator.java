package com.ralrevio.common.test.valuegenerators;

/**
 * A simulated value as a function of x (the simulation's time).
 */
public interface IValueGenerator {

	double get(double x);

}
