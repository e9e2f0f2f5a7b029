package com.ixmevel.callevel.base.firstTimeExperience;

/**
 * RegisterClickInterface is used to wire up the click events to the fragments to the parent activity.
 */
public interface RegisterClickInterface {

    /**
     * completedFTEFlow comes from a page's start button, cancelledFTEFlow from its skip button.
     */
    void completedFTEFlow();
    void cancelledFTEFlow();
}
