/*
 * Keeps the trip rating state behind TripFeelsView. It maps a tapped face to a FeedbackChoice,
 * opens the secondary row for the two lowest faces and closes it for the others, and toggles
 * secondary choices by slot number. Each change is pushed to the view through
 * TripFeelsViewContract and reported to the callback, which must be set first. recreateView
 * restores a saved rating by refilling the stored slots and replaying a face tap.
 */
package com.ixmevel.callevel.component.tripFeelsView;

import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;

import java.util.ArrayList;
import java.util.List;

class TripFeelsViewController implements TripFeelsControllerContract {

    private final TripFeelsViewContract view;
    private TripFeedbackChoiceSelectedCallback callback;
    /**
     * Slot numbers currently chosen in the secondary row. They are kept when the row closes, so
     * reopening it reports and draws them again.
     */
    private List<Integer> selectedSubFeels = new ArrayList<>();
    /**
     * Stops the show or hide animation from replaying when the row is already in that state.
     */
    private boolean isSubFeelsVisible = false;

    TripFeelsViewController(TripFeelsViewContract view) {
        this.view = view;
    }

    public void faceSelected(int faceNumber) {
        checkCallback();

        view.setSelectedFace(faceNumber);
        FeedbackChoice primaryChoice = FeedbackChoice.NONE;
        // A face number outside 0 to 4, such as -1 from getPositionFromOrdinal, keeps NONE, dims
        // every face and leaves the row as it was.
        switch(faceNumber) {
            case 0:                                             //VERY BAD
                primaryChoice = FeedbackChoice.BAD;
                if(!isSubFeelsVisible) {
                    view.showSubFeelsView();
                }
                isSubFeelsVisible = true;
                break;
            case 1:                                             //BAD
                primaryChoice = FeedbackChoice.NOT_GREAT;
                if(!isSubFeelsVisible) {
                    view.showSubFeelsView();
                }
                isSubFeelsVisible = true;
                break;
            case 2:                                             //NEUTRAL
                primaryChoice = FeedbackChoice.NEUTRAL;
                if(isSubFeelsVisible) {
                    view.hideSubFeelsView();
                }
                isSubFeelsVisible = false;
                break;
            case 3:                                             //GOOD
                primaryChoice = FeedbackChoice.GOOD;
                if(isSubFeelsVisible) {
                    view.hideSubFeelsView();
                }
                isSubFeelsVisible = false;
                break;
            case 4:                                             //GREAT
                primaryChoice = FeedbackChoice.GREAT;
                if(isSubFeelsVisible) {
                    view.hideSubFeelsView();
                }
                isSubFeelsVisible = false;
                break;
        }

        callback.primaryFeedbackChoiceSelected(primaryChoice);

        // Example: with stored slots [2, 5], tapping face 1 reports NOT_GREAT, then UPPER_LEGS and
        // FEET; tapping face 3 afterwards reports GOOD and a clear, though the slots stay stored.
        if(isSubFeelsVisible) {
            for(Integer subFeel : selectedSubFeels) {
                callback.secondaryFeedbackChoiceSelected(SecondaryFeedbackChoice.fromValue(subFeel));
            }
        } else {
            callback.secondaryFeedbackChoicesCleared();
        }
    }

    @Override
    public void subFeelClicked(int subFeelNumber) {
        checkCallback();

        SecondaryFeedbackChoice secondaryFeedbackChoice;
        // Slot 0 and any number above 6 map to NONE.
        switch(subFeelNumber) {
            case 1:
                secondaryFeedbackChoice = SecondaryFeedbackChoice.BREATHING;
                break;
            case 2:
                secondaryFeedbackChoice = SecondaryFeedbackChoice.UPPER_LEGS;
                break;
            case 3:
                secondaryFeedbackChoice = SecondaryFeedbackChoice.LOWER_LEGS;
                break;
            case 4:
                secondaryFeedbackChoice = SecondaryFeedbackChoice.KNEES;
                break;
            case 5:
                secondaryFeedbackChoice = SecondaryFeedbackChoice.FEET;
                break;
            case 6:
                secondaryFeedbackChoice = SecondaryFeedbackChoice.WEATHER;
                break;
            case 0:
            default:
                secondaryFeedbackChoice = SecondaryFeedbackChoice.NONE;
                break;
        }

        if(selectedSubFeels.contains(subFeelNumber)) {
            view.deselectSubFeel(subFeelNumber);
            // The cast to Integer makes remove drop the value rather than the element at that
            // index; with [3], remove(3) as an int would be out of bounds.
            selectedSubFeels.remove((Integer) subFeelNumber);
            callback.secondaryFeedbackChoiceDeselected(secondaryFeedbackChoice);
            if(selectedSubFeels.size() == 0) {
                // With no sub feels left, report NONE as the selected secondary choice
                callback.secondaryFeedbackChoiceSelected(SecondaryFeedbackChoice.NONE);
            }
        } else {
            // Slot 0 is never stored or highlighted, but NONE is still reported as selected below.
            if (secondaryFeedbackChoice != SecondaryFeedbackChoice.NONE) {
                view.setSelectedSubFeel(subFeelNumber);
                selectedSubFeels.add(subFeelNumber);
                callback.secondaryFeedbackChoiceDeselected(SecondaryFeedbackChoice.NONE);
            }

            // Add the newly selected subfeel
            callback.secondaryFeedbackChoiceSelected(secondaryFeedbackChoice);
        }
    }

    @Override
    public List<Integer> getSelectedSubFeels() {
        // Returns the live list itself, which the view reads when it builds the row.
        return selectedSubFeels;
    }

    /**
     * Converts a FeedbackChoice value to a face position: 1 to 0, 4 to 1, 2 to 2, 5 to 3, 3 to 4,
     * and anything else to -1.
     */
    private int getPositionFromOrdinal(int choice) {
        switch(choice) {
            case 1:
                return 0;
            case 2:
                return 2;
            case 3:
                return 4;
            case 4:
                return 1;
            case 5:
                return 3;
        }

        return -1;
    }

    @Override
    public void recreateView(FeedbackChoice primaryChoice, List<SecondaryFeedbackChoice> secondaryFeedbackChoices) {
        // A NONE rating restores nothing and fires no callback.
        if(primaryChoice == FeedbackChoice.NONE) {
            return;
        }

        // Slots are stored before the replayed tap, so faceSelected reports them again, and the
        // row draws them selected when a low face opens it.
        if(secondaryFeedbackChoices != null) {
            for(SecondaryFeedbackChoice feedbackChoice : secondaryFeedbackChoices) {
                selectedSubFeels.add(feedbackChoice.getValue());
            }
        }
        faceSelected(getPositionFromOrdinal(primaryChoice.getValue()));
    }

    @Override
    public void setTripFeedbackSelectedCallback(TripFeedbackChoiceSelectedCallback callback) {
        this.callback = callback;
    }

    private void checkCallback() {
        if (this.callback == null) {
            throw new IllegalStateException("TripFeelsView must have its callback set with setItemSelectedCallback()");
        }
    }
}
