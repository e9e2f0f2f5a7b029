/*
 * Items in a plan preview expose a display id and an integer item type.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview;

public interface AdaptivePlanItem {
    String getDisplayId();
    int getItemType();
}
