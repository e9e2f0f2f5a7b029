package com.ixmevel.callevel.training.adaptiveWorkout.planPreview;

import com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview.AdaptivePlanItem;

/**
 * This class is used to show a Phase Description in the Adaptive Plan Preview. We add this as a dummy
 * item that we can show/hide based on whether or not the Phase is expanded.
 */
class AdaptivePhaseDescription implements AdaptivePlanItem {
    /**
     * Prefixed by the adapter so it never equals its phase's id when diffing.
     */
    private final String id;
    final String phaseDescription;

    AdaptivePhaseDescription(String id, String phaseDescription) {
        this.id = id;
        this.phaseDescription = phaseDescription;
    }

    @Override
    public String getDisplayId() {
        return id;
    }

    @Override
    public int getItemType() {
        // Type 1 makes the adapter create a PhaseDetailsViewHolder.
        return 1;
    }
}
