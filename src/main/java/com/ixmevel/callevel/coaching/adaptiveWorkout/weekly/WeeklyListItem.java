/*
 * Common row type for the weekly list; getItemType distinguishes row kinds.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly;

public interface WeeklyListItem {
    int getItemType();
}
