package com.ixmevel.callevel.pro.components;

import android.support.wearable.view.DefaultOffsettingHelper;
import android.support.wearable.view.WearableRecyclerView;
import android.view.View;

/** Helper that scales children inside a {@link WearableRecyclerView} by their distance from its vertical center */
public class MagnifyingOffsetingHelper extends DefaultOffsettingHelper {

    /**
     * Caps the distance from centre, as a fraction of parent height, so scale never drops below
     * 0.55.
     */
    private static final float MAX_ICON_PROGRESS = 0.45f;

    /**
     * Applies the default offset to the child, then shrinks it the further it is from the center.
     *
     * @param child   a child view
     * @param parent recycler view
     */
    @Override
    public void updateChild(View child, WearableRecyclerView parent) {
        super.updateChild(child, parent);

        // Figure out % progress from top to bottom
        float centerOffset = ((float) child.getHeight() / 2.0f) / (float) parent.getHeight();
        // This is the child's centre as a fraction of parent height. A 40 px child at y=80 in a
        // 200 px parent gives 0.4 + 0.1 = 0.5, the exact centre.
        float yRelativeToCenterOffset = (child.getY() / parent.getHeight()) + centerOffset;

        // Normalize for center
        float mProgressToCenter = Math.abs(0.5f - yRelativeToCenterOffset);
        // Adjust to the maximum scale
        mProgressToCenter = Math.min(mProgressToCenter, MAX_ICON_PROGRESS);

        // A centre at 0.2 is 0.3 away from 0.5, giving scale 0.7.
        child.setScaleX(1 - mProgressToCenter);
        child.setScaleY(1 - mProgressToCenter);
    }
}
