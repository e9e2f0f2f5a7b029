package com.ixmevel.callevel.trips.tripSummary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.TripDescriptionTag;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.core.util.RxUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.schedulers.Schedulers;

/**
 * Edit screen for a trip that is already saved. It fills the inherited cells from currentTrip,
 * writes them back on save, saves on the io scheduler and returns the trip and photo list as the
 * result.
 */
public class EditPersonalTripSummaryActivity extends SavePersonalTripSummaryActivity {
    protected static final String TAG = EditPersonalTripSummaryActivity.class.getSimpleName();
    private SaveTripObservable saveTripObservable;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveTripObservable = new SaveTripObservable();

        configureView();
        setEditFieldsFromSavedTrip();

        // setEditFieldsFromSavedTrip fills taggedFriendsList, so this check must come after it. A
        // trip that already has tagged friends gets a disabled tag cell.
        if (taggedFriendsList != null && taggedFriendsList.size() > 0) {
            tagsCellView.setEnabled(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also dims the cell. Setting dontDisableTagCell skips both the disabling and the
        // dimming.
        if (!dontDisableTagCell && taggedFriendsList != null && taggedFriendsList.size() > 0) {
            tagsCellView.setEnabled(false);
            tagsCellView.setAlpha(0.5f);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu shows no items.
        return true;
    }

    private void configureView() {
        // Manual trips hide the name and map-sharing cells. Manual runs also hide the feels and
        // description cells.
        if (currentTrip.isManual()) {
            if (currentTrip.getActivityType().equals(ActivityType.RUN)) {
                feelsCell.setVisibility(View.GONE);
                descriptionTagsCell.setVisibility(View.GONE);
            }
            nameCell.setVisibility(View.GONE);
            autoShareMapCell.setVisibility(View.GONE);
        }
    }

    private void setEditFieldsFromSavedTrip() {
        setName();
        setNotes();
        setDescription();
        setMapVisibilityValue();
        setFriendTags();
        setPhotos();
    }

    private void setName() {
        if (currentTrip.getNickname() == null || currentTrip.getNickname().isEmpty()) {
            return;
        }
        nameCell.editText.setText(currentTrip.getNickname());
    }

    private void setNotes() {
        if (currentTrip.getNotes() == null) {
            return;
        }

        notesCell.setNotesText(currentTrip.getNotes());
        notesCell.setEditNotesText(currentTrip.getNotes());
    }

    private void setDescription() {
        if(currentTrip.getDescriptionTags() == null || currentTrip.getDescriptionTags().isEmpty()) {
            return;
        }

        int descriptionLength = currentTrip.getDescriptionTags().size();
        // Only the last tag in the list is shown. Its value is used as the spinner position, so
        // tag values must line up with the spinner's item order.
        int descriptionTagValue = ((TripDescriptionTag) currentTrip.getDescriptionTags().get(descriptionLength - 1)).getValue();

        descriptionTagsCell.spinner.setSelection(descriptionTagValue);
    }


    private void setPhotos() {
        List<StatusUpdate> photoStatusUpdateList = statuUpdatePhotoAddressesFromIntent();

        if (photoStatusUpdateList == null || photoStatusUpdateList.isEmpty()) {
            return;
        }
        notesCell.setPhotos(photoStatusUpdateList);
    }

    private ArrayList<StatusUpdate> statuUpdatePhotoAddressesFromIntent() {
        // Null when the launching intent has no such extra. finishForSavedTrip returns the photos
        // under the same key.
        return getIntent().getParcelableArrayListExtra("photoAddressesKey");
    }

    private void setMapVisibilityValue() {
        // When the trip has no stored setting, the inherited autoShareMap value is kept.
        if (currentTrip.getUserSettings().get("autoShareMap") != null) {
            autoShareMap = currentTrip.getUserSettings().get("autoShareMap").getAsString();
        }

        setAutoShareMapCellText();
    }

    private void setFriendTags() {
        if (currentTrip.getTaggedFriendList() == null) {
            return;
        }
        // The cast only succeeds if the trip holds an ArrayList. Any other List type throws
        // ClassCastException here.
        taggedFriendsList = (ArrayList<String>) currentTrip.getTaggedFriendList();
        tagsCell.setTagsCountText(Integer.toString(taggedFriendsList.size()));
    }

    @Override
    public void onSaveButtonClick(View view) {
        putAnalyticsAttribute("Action Taken", "Save");

        // Fields and settings are written into currentTrip before the sync time is set and the
        // save starts, so the saved copy carries them. The result is returned right after
        // subscribing, without waiting for the save to finish.
        updateCurrentTripWithSavedFields();
        savePostToFacebookSettings();
        savePostToTwitterSettings();
        saveShareMapSettings();
        saveUserSettingsWithSocialMediaAndMaps();
        updateDeviceSyncTime();
        saveAndSyncTrip();
        finishForSavedTrip();
        logActivitySavedEvent();
        EventLogger.getInstance(this).logClickEvent("Save Button", "app.activity.saving");
    }

    private void updateDeviceSyncTime(){
        currentTrip.setDeviceSyncTime(new Date());
    }

    protected void updateCurrentTripWithSavedFields(){
        currentTrip.setNotes(notesCell.getEditNotesText());
        currentTrip.setAverageHeartRate(averageHeartRate);
        currentTrip.setShoeId(shoeId);

        // An existing nickname is kept. A generated one is used only when it is null or empty.
        if(TextUtils.isEmpty(currentTrip.getNickname())){
            currentTrip.setNickname(getTripNickname());
        }

        currentTrip.setFeedbackChoice(primaryFeedbackChoice);
        currentTrip.setSecondaryFeedbackChoices(secondaryFeedbackChoices);
        currentTrip.setDescriptionTags(getTripDescriptionTags());

        // A null list leaves the trip's own tagged friends untouched.
        if (taggedFriendsList != null) {
            currentTrip.setTaggedFriendList(taggedFriendsList);
        }
    }

    private void savePostToFacebookSettings() {
        // Stored as 1 or 0, not as a boolean.
        currentTrip.getUserSettings().addProperty("autoPostToFacebook", postToFacebook ? 1 : 0);
    }

    private void savePostToTwitterSettings() {
        currentTrip.getUserSettings().addProperty("autoPostToTwitter", postToTwitter ? 1 : 0);
    }

    private void saveShareMapSettings() {
        currentTrip.getUserSettings().addProperty("autoShareMap", autoShareMap);
    }

    @Override
    protected void finishForSavedTrip() {
        Intent result = new Intent();
        result.putExtra("completedTripObject", currentTrip);
        // The cast requires notesCell to hold an ArrayList.
        result.putParcelableArrayListExtra("photoAddressesKey",
                (ArrayList<StatusUpdate>) getStatusUpdatePhotoList());
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private List<StatusUpdate> getStatusUpdatePhotoList() {
        return notesCell.getPhotoStatusUpdateList();
    }

    private void saveAndSyncTrip() {
        SaveTripObservable.SaveTripConfig config = saveTripObservable.new SaveTripConfig(currentTrip);
        // User settings and heart rate are saved with the trip. Trip events and steps are not.
        config.withUserSettings(true).withTripEvents(false).withHeartRate(true).withSteps(false);
        // Save errors are only logged under TAG. Nothing reaches the user.
        saveTripObservable.saveTrip(config, this)
                .subscribeOn(Schedulers.io()).subscribe(new RxUtils.LogErrorSubscriber(TAG, "Error saving trip" ));
    }
}
