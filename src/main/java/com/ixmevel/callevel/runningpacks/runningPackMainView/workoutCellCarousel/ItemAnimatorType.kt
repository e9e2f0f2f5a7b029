/*
 * Declares a memberless interface, usable purely as a type that classes may implement.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel

interface ItemAnimatorType
