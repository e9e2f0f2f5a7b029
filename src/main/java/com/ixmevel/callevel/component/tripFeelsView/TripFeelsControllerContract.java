/*
 * Package-private controller contract: it takes face and sub-feel taps as integer identifiers,
 * reports choices to a registered callback, returns the selected sub-feels and rebuilds the view
 * from saved primary and secondary choices.
 */
package com.ixmevel.callevel.component.tripFeelsView;

import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;

import java.util.List;

interface TripFeelsControllerContract {

    // API
    // Face VC Input
    void faceSelected(int faceRes);
    // Sub Feels Input & API
    void subFeelClicked(int subFeel);
    void setTripFeedbackSelectedCallback(TripFeedbackChoiceSelectedCallback callback);

    List<Integer> getSelectedSubFeels();

    void recreateView(FeedbackChoice selectedFeelsOption, List<SecondaryFeedbackChoice> selectedSubFeelOptions);
}
