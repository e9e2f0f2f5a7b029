/*
 * Package-private Interpolator subclass that adds no members of its own.
 */
package com.ralrevio.common.avg;

class SecondInterpolator extends Interpolator {
}
