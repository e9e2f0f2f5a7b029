/*
 * Names three lock states, one unlocked and two kinds of locked.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView;

public enum LockedStatus {
    NOT_LOCKED, LOCKED_GO, LOCKED_PREV_INCOMPLETE
}
