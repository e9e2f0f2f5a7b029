/*
 * Represents a plan graph point as a pair of Doubles, which only this package or subclasses can
 * create.
 */
package com.ralrevio.crux.plan;

import com.ralrevio.common.util.PairNonNull;

public class CruxPlanGraphPoint extends PairNonNull<Double, Double> {

	protected CruxPlanGraphPoint() {
		super(null, null);
	}
	
	
}
