/*
 * Holds one plan list entry made of an id and a phase description text; the id doubles as the
 * display id and the entry always reports item type 1.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview;

import com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview.AdaptivePlanItem;

class AdaptivePhaseDescription implements AdaptivePlanItem {
    private final String id;
    final String phaseDescription;

    AdaptivePhaseDescription(String id, String phaseDescription) {
        this.id = id;
        this.phaseDescription = phaseDescription;
    }

    @Override
    public String getDisplayId() {
        return this.id;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
