/*
 * Callback that TripStateView calls when a toggle animation finishes.
 */
package com.ixmevel.callevel.pro.components;

public interface OnAnimationEndedListener {
    void onAnimationEnded();
}
