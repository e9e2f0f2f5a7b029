package com.ixmevel.callevel.component.tripFeelsView;

import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;

/**
 * Used by the component to notify consumers of selected feedback choices and their secondaries
 */
public interface TripFeedbackChoiceSelectedCallback {
    /**
     * Primary choices arrive through one call, while secondary choices are reported as individual
     * select and deselect calls plus a clear.
     */
    void primaryFeedbackChoiceSelected(FeedbackChoice option);
    void secondaryFeedbackChoiceSelected(SecondaryFeedbackChoice option);
    void secondaryFeedbackChoiceDeselected(SecondaryFeedbackChoice option);
    void secondaryFeedbackChoicesCleared();
}
