/*
 * Defines the contract between the layers of the save-trip screen: a host activity, a presenter
 * the host drives, a presenter for the cell list, the view that renders the cells, and the view
 * model that holds the trip being edited. SaveTripPresenterFactory builds a SaveTripViewModel and
 * fills it from a saved Bundle or from the launch Intent. It then passes that model, a
 * SaveTripView and the host to one SaveTripPresenter, which it returns as the ActivityPresenter.
 * The view is typed against ViewPresenter and ViewModel, so cell clicks and text edits reach that
 * presenter while displayed values come from the model. Several queries return RxJava Single or
 * Maybe values, so a caller only gets a result by subscribing.
 */
package com.ixmevel.callevel.trips.tripSummary.save;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixmevel.callevel.component.TextWatcherAdapter;
import com.ixmevel.callevel.component.tripFeelsView.TripFeedbackChoiceSelectedCallback;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.base.mvp.BaseContract;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface SaveTripContract {
    /**
     * Operations the presenter can ask of the host. The factory passes the fragment manager of
     * getFragmentActivity into SaveTripView, and passes getBaseActivity to
     * SaveTripStatusUpdateCreator.newInstance.
     */
    interface Activity extends BaseContract.Activity, BaseContract.AnalyticsDelegate {
        void setTitle(int saveTrip);

        BaseActivity getBaseActivity();

        FragmentActivity getFragmentActivity();

        void unbindService(ServiceConnection serviceConnection);
    }

    /**
     * The presenter that SaveTripPresenterFactory returns; the host forwards activity results, the
     * back-navigation query, and the save and delete actions to it.
     */
    interface ActivityPresenter extends BaseContract.ActivityPresenter {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
        boolean isBackNavigationDisabled();
        void handleSaveButtonClick();
        void onDeleteClick();
    }

    /**
     * Callbacks and queries used by the cell list: click handlers receive the clicked View, dialog
     * results arrive as ints, and several answers come back asynchronously as Single or Maybe.
     */
    interface ViewPresenter extends BaseContract.ViewPresenter {
        ArrayList<SecondaryFeedbackChoice> getSecondaryFeedbackChoices();
        Single<Boolean> needsVirtualRaceResults();
        Single<Boolean> canCurrentTripShowActivityTypeCell();
        ActivityType getActivityType();
        TripFeedbackChoiceSelectedCallback getFeelsItemSelectedCallback();
        void mapPrivacyDialogClicked();
        void activityPrivacyDialogClicked();
        long getAverageHeartRate();
        void handleActivityPrivacyDialogResult(int result);
        void handleMapPrivacyDialogResult(int result);
        void onTrackingModeCellClicked();
        void onTagsCellClicked(View view);
        void onActivityCellClicked(View view);
        void onAverageHeartRateCellClicked(View view);
        FeedbackChoice getPrimaryFeedbackChoice();
        void onSaveButtonClicked(View view);
        void setActivityPrivacyCellText();
        void onTrackingModeUpdated(TrackingMode trackingMode);
        void setAutoShareMapCellText();
        void onShoeResultUpdated(Shoe shoe);
        void onDialogQuitAndDiscard();
        TextWatcherAdapter getNameCellTextChangedListener();
        void setNotesCellPressed();
        void setHintAndLoadPhotosForNotesCell();
        Maybe<StatusUpdate> createNewStatusUpdate();
        boolean currentTripIsRun();
        TrackingMode getTrackingMode();
        void onNameCellPressed();
    }

    /**
     * The rendering side of the screen, bound to ViewPresenter and ViewModel through its generic
     * arguments. setupCellList receives the whole Trip, and the name and notes getters read back
     * what the user has typed.
     */
    interface SaveView extends BaseContract.View<SaveTripContract.ViewPresenter, SaveTripContract.ViewModel> {
        void showPrivacyDialog(int title, int listener);
        void showDiscardTripDialog();

        void setupCellList(Trip trip);
        void setAverageHeartRateSecondLineText(CharSequence text);
        void setActivitySecondLineText(CharSequence text);
        void setMapShareSecondLineText(CharSequence text);
        void setActivityShareSecondLineText(CharSequence text);
        void setNameCellText(CharSequence nameText);
        String getNameCellText();
        void setNotesCellText(CharSequence text);
        String getEditNotesCellText();
        void setNotesCellPhotos(List<StatusUpdate> notesCellPhotos);
        List<StatusUpdate> getNotesCellPhotos();
        void setEditNotesCellHint(CharSequence text);
        void setEditNotesCellText(CharSequence text);
        void setupTextChangedListener();
        void setTagsCellCountText(CharSequence string);
        void setFriendTagTitle(ActivityType activityType);
    }

    /**
     * State for one save session, implemented by SaveTripViewModel. Several of its setters also
     * write into the current Trip, so setCurrentTrip has to be called before them.
     */
    interface ViewModel extends BaseContract.ViewModel {
        String getActivityPrivacy();
        /**
         * Maps a position in the activity visibility options to its value, so
         * setActivityVisibilityOptions must have loaded those options first.
         */
        String getActivityPrivacyListIndex(int index);
        String getMapVisibility(int index);
        /**
         * SaveTripViewModel returns -1 when the current privacy value is not among the loaded
         * options.
         */
        int getActivityPrivacyIndex();
        int getMapPrivacyIndex();
        ActivityType getActivityType();
        void setActivityType(ActivityType activityType);
        String getAutoShareMap();
        void setAutoShareMap(String autoShareMap);
        void setNumberOfPhotos(int size);
        int getNumberOfPhotos();
        void setNotes(String notes);
        String getNotes();
        ArrayList<Friend> getTaggedFriendsList();
        void setTaggedFriendsList(ArrayList<Friend> taggedFriendsList);
        boolean getDisabledBackNavigation();
        void setDisableBackNavigation(boolean disableBackNavigation);
        void setAverageHeartRate(long averageHeartRate);
        long getAverageHeartRate();
        void setActivityPrivacy(String username);
        long calculateAverageHeartRateFromTrip();
        boolean isActivityRun();
        TrackingMode getTrackingMode();
        void setCurrentTrip(Trip currentTrip);
        Trip getCurrentTrip();
        void addDefaultSecondaryFeedback();
        FeedbackChoice getPrimaryFeedbackChoice();
        void setPrimaryFeedbackChoice(FeedbackChoice primaryFeedbackChoice);
        boolean isSecondaryFeedbackChoiceAlreadyExist(SecondaryFeedbackChoice secondaryFeedbackChoice);
        ArrayList<SecondaryFeedbackChoice> getSecondaryFeedbackChoices();
        void setSecondaryFeedbackChoices(ArrayList<SecondaryFeedbackChoice> secondaryFeedbackChoices);
        boolean isHasQueriedForActiveChallenge();
        void setHasQueriedForActiveChallenge(boolean hasQueriedForActiveChallenge);
        void setMapVisibilityOptions(String[] entriesArray);
        void setActivityVisibilityOptions(String[] entriesArray);

        Shoe getShoe();
        void setShoe(Shoe shoe);

        String getShoeId();
        void setShoeId(String shoeId);

        String getActivityTypeUiString(Context context);
        boolean getDidInputCustomActivityNameFlag();
        void setDidInputCustomActivityNameFlag(boolean didInputCustomActivityName);
        List<StatusUpdate> getUnsentStatusUpdates();
        void setUnsentStatusUpdates(List<StatusUpdate> unsentStatusUpdates);

        void setTrackingMode(TrackingMode trackingMode);
        void setDontDisableTagCell(boolean dontDisableTagCell);
        boolean isDontDisableTagCell();
        /**
         * Emits true only when the trip is not a guided workout, not a virtual race, and not an
         * adaptive, Rx or pace-academy workout.
         */
        Single<Boolean> isActivityTypeEditable(Context context);
    }

}
