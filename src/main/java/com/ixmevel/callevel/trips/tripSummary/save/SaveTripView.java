/*
 * Builds the save screen's cells inside binding.cellLayout and sends each cell's clicks to the
 * presenter, while the presenter writes texts back through the setters. The presenter must be
 * bound before setupCellList runs and before the save button is tapped, because the click lambdas
 * and the setup code read it. showPrivacyDialog also reads the bound view model. The notes photos
 * live in a local list: each status update created from an image tap is appended,
 * setNotesCellPhotos replaces the whole list, and getNotesCellPhotos returns the same list object.
 * Rx subscriptions created during setup are held in disposables until onDestroy.
 */
package com.ixmevel.callevel.trips.tripSummary.save;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.ixmevel.callevel.component.OneLineActionableCellWithEditText;
import com.ixmevel.callevel.component.tripFeelsView.TripFeelsView;
import com.ixmevel.callevel.pro.databinding.ActivitySaveTripSummaryBinding;
import com.ixmevel.callevel.shoetracker.ui.tripSummary.TempShoeSummaryState;
import com.ixmevel.callevel.trips.NotesCell;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TagsCell;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.other.TwoLineCell;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Maybe;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The review-and-save screen: a list of cells (name, activity type, how it felt, notes with
 * photos, tagged friends, heart rate, tracking mode, activity and map privacy) over a save
 * button. Each cell hands its clicks to the presenter; the presenter fills the cells' texts.
 */
public class SaveTripView implements SaveTripContract.SaveView {

    protected final Context context;
    protected final ActivitySaveTripSummaryBinding binding;
    /**
     * Holds the subscriptions created in setupCellList, which are the activity-type visibility
     * check and the notes image clicks.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by bindPresenter. Every click listener and setupCellList dereference it, so it must be
     * bound before the cells are built or clicked.
     */
    protected SaveTripContract.ViewPresenter presenter;
    protected SaveTripContract.ViewModel viewModel;

    /**
     * Assigned only in setupCellList, and the setters below dereference them, so they must not be
     * called before the cells exist.
     */
    protected View nameCellView;
    protected EditText nameEditText;
    protected TwoLineCell activityCell;
    protected TripFeelsView feelsView;
    protected View notesCellView;
    protected NotesCell notesCell;
    protected View tagsCellView;
    protected TagsCell tagsCell;
    protected TwoLineCell averageHeartRateCell;
    protected TwoLineCell trackingModeCell;
    protected TwoLineCell activityShareCell;
    protected TwoLineCell mapShareCell;

    /**
     * The same list object is handed to notesCell.setPhotos and returned by getNotesCellPhotos, so
     * changes through either one show up in the other.
     */
    private final List<StatusUpdate> notesCellPhotos = new ArrayList<>();

    /** The shoe the start screen picked for the trip being recorded (kept in memory until the save screen). */
    private static TempShoeSummaryState tempShoeState = TempShoeSummaryState.DefaultBehaviour.INSTANCE;

    /**
     * The field is static, so the value is shared by every SaveTripView and stays after a view is
     * destroyed.
     */
    public static void setTempShoeState(TempShoeSummaryState state) {
        tempShoeState = state;
    }

    /**
     * The fragment manager is the activity's; the dialogs of this view are plain alert dialogs.
     */
    public SaveTripView(Context context, LayoutInflater inflater, FragmentManager fragmentManager) {
        this.context = context;
        // The binding inflates the screen's layout; the cells are added to its cellLayout later,
        // in setupCellList.
        this.binding = ActivitySaveTripSummaryBinding.inflate(inflater);
        // The lambda reads presenter when the button is clicked, not when the listener is set, so
        // binding the presenter after construction is enough.
        binding.saveButton.setOnClickListener(v -> presenter.onSaveButtonClicked(v));
    }

    @Override
    public void bindViewModel(SaveTripContract.ViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void bindPresenter(SaveTripContract.ViewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View getRootView() {
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // clear() disposes the held subscriptions, and the container can still accept new ones
        // afterwards.
        disposables.clear();
    }

    /**
     * The activity type cell shows only when the trip's type may still be changed.
     */
    @Override
    public void setupCellList(Trip trip) {
        LinearLayout cellLayout = binding.cellLayout;
        // Removes any cells from an earlier call, so building the list again does not stack a
        // second set of cells.
        cellLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);

        // The name cell's layout is a merge layout: the cell view that hosts it inflates it.
        nameCellView = new OneLineActionableCellWithEditText(context);
        nameEditText = nameCellView.findViewById(R.id.editText);
        // Only taps on the field go to the presenter here; text changes reach it through
        // setupTextChangedListener.
        nameEditText.setOnClickListener(v -> presenter.onNameCellPressed());
        cellLayout.addView(nameCellView);

        activityCell = new TwoLineCell(context);
        activityCell.setFirstLineText(context.getString(R.string.saveTrip_activityTypeCellTitle));
        activityCell.setOnClickListener(v -> presenter.onActivityCellClicked(v));
        // The cell stays hidden until the presenter answers; an error also keeps it hidden.
        activityCell.setVisibility(View.GONE);
        cellLayout.addView(activityCell);
        disposables.add(presenter.canCurrentTripShowActivityTypeCell()
                .subscribe(canShow -> activityCell.setVisibility(canShow ? View.VISIBLE : View.GONE),
                        e -> activityCell.setVisibility(View.GONE)));

        feelsView = new TripFeelsView(context);
        feelsView.setItemSelectedCallback(presenter.getFeelsItemSelectedCallback());
        // The feels view is rebuilt only when a primary choice already exists, for example after
        // the view model was restored. Otherwise it starts with nothing selected.
        if (presenter.getPrimaryFeedbackChoice() != null) {
            feelsView.recreateView(presenter.getPrimaryFeedbackChoice(), presenter.getSecondaryFeedbackChoices());
        }
        cellLayout.addView(feelsView);

        // Inflating with the parent and false gives the view cellLayout's layout params without
        // attaching it; addView attaches it further down.
        notesCellView = inflater.inflate(R.layout.notes_cell, cellLayout, false);
        notesCell = new NotesCell(context, notesCellView);
        notesCell.setEditNotesVisibility(View.VISIBLE);
        notesCell.setNotesVisibility(View.GONE);
        notesCellView.setOnClickListener(v -> presenter.setNotesCellPressed());
        // Maybe.defer calls createNewStatusUpdate on each tap rather than once during setup.
        // onErrorComplete turns one tap's failure into an empty result, after hiding the loading
        // view, so the click stream stays subscribed. An empty result, such as a cancelled pick,
        // adds no photo.
        disposables.add(notesCell.notesCellImageViewClicks()
                .flatMapMaybe(click -> Maybe.defer(() -> presenter.createNewStatusUpdate())
                        .doOnError(e -> notesCell.hidePhotoLoadingView())
                        .onErrorComplete())
                .subscribe(statusUpdate -> {
                    // Each new photo is appended, and then the whole list is handed to the cell
                    // again.
                    notesCellPhotos.add(statusUpdate);
                    notesCell.setPhotos(notesCellPhotos);
                }, e -> notesCell.hidePhotoLoadingView()));
        cellLayout.addView(notesCellView);

        tagsCellView = inflater.inflate(R.layout.tags_cell, cellLayout, false);
        tagsCell = new TagsCell(context, tagsCellView);
        // The tags title depends on the trip's activity type; setFriendTagTitle changes it later
        // when the type changes.
        tagsCell.setTagsTitleTextForActivityType(trip.getActivityType());
        tagsCellView.setOnClickListener(v -> presenter.onTagsCellClicked(v));
        cellLayout.addView(tagsCellView);

        averageHeartRateCell = new TwoLineCell(context);
        averageHeartRateCell.setFirstLineText(context.getString(R.string.saveTrip_averageHeartRateCellTitle));
        averageHeartRateCell.setOnClickListener(v -> presenter.onAverageHeartRateCellClicked(v));
        cellLayout.addView(averageHeartRateCell);

        trackingModeCell = new TwoLineCell(context);
        trackingModeCell.setFirstLineText(context.getString(R.string.saveTrip_trackingModeCellTitle));
        trackingModeCell.setOnClickListener(v -> presenter.onTrackingModeCellClicked());
        cellLayout.addView(trackingModeCell);

        activityShareCell = new TwoLineCell(context);
        activityShareCell.setFirstLineText(context.getString(R.string.settings_activityShareDialogTitle));
        activityShareCell.setOnClickListener(v -> presenter.activityPrivacyDialogClicked());
        cellLayout.addView(activityShareCell);

        mapShareCell = new TwoLineCell(context);
        mapShareCell.setFirstLineText(context.getString(R.string.settings_mapShareDialogTitle));
        mapShareCell.setOnClickListener(v -> presenter.mapPrivacyDialogClicked());
        cellLayout.addView(mapShareCell);

        // These calls run last because the presenter answers through setters such as
        // setEditNotesCellHint and setActivityShareSecondLineText, and those need the cells
        // created above.
        presenter.setHintAndLoadPhotosForNotesCell();
        presenter.setActivityPrivacyCellText();
        presenter.setAutoShareMapCellText();
    }

    /**
     * The choice goes back to the presenter as the index of the tapped entry: the map dialog's to
     * the map privacy, any other to the activity privacy.
     */
    @Override
    public void showPrivacyDialog(int title, int listener) {
        // The dialog kind is chosen by comparing the title resource id. Any title other than the
        // map one is handled as the activity privacy dialog.
        final boolean isMapDialog = title == R.string.settings_mapShareDialogTitle;
        // The current index from the view model is passed as the pre-checked entry, so the dialog
        // opens with the saved choice marked.
        int checked = isMapDialog ? viewModel.getMapPrivacyIndex() : viewModel.getActivityPrivacyIndex();
        new RKAlertDialogBuilder(context)
                .setTitle(title)
                .setSingleChoiceItems(listener, checked, (dialog, which) -> {
                    if (isMapDialog) {
                        presenter.handleMapPrivacyDialogResult(which);
                    } else {
                        presenter.handleActivityPrivacyDialogResult(which);
                    }
                    // The dialog closes right after the index is reported, so each open of the
                    // dialog reports at most one choice.
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void showDiscardTripDialog() {
        new RKAlertDialogBuilder(context)
                .setMessage(R.string.saveTrip_discardMessage)
                .setPositiveButton(R.string.global_delete, (dialog, which) -> presenter.onDialogQuitAndDiscard())
                .setNegativeButton(R.string.global_cancel, null)
                .show();
    }

    @Override
    public void setAverageHeartRateSecondLineText(CharSequence text) {
        averageHeartRateCell.getSecondLineTextView().setText(text);
    }

    @Override
    public void setActivitySecondLineText(CharSequence text) {
        activityCell.getSecondLineTextView().setText(text);
    }

    @Override
    public void setMapShareSecondLineText(CharSequence text) {
        mapShareCell.getSecondLineTextView().setText(text);
    }

    @Override
    public void setActivityShareSecondLineText(CharSequence text) {
        activityShareCell.getSecondLineTextView().setText(text);
    }

    @Override
    public void setNameCellText(CharSequence nameText) {
        nameEditText.setText(nameText);
    }

    @Override
    public String getNameCellText() {
        // Returns the current text as a String; an empty field gives an empty string.
        return nameEditText.getText().toString();
    }

    @Override
    public void setNotesCellText(CharSequence text) {
        notesCell.setNotesText(text);
    }

    @Override
    public String getEditNotesCellText() {
        return notesCell.getEditNotesText();
    }

    @Override
    public void setNotesCellPhotos(List<StatusUpdate> notesCellPhotos) {
        // Copies into the view's own list, so later changes to the caller's list do not change
        // what the cell shows.
        this.notesCellPhotos.clear();
        this.notesCellPhotos.addAll(notesCellPhotos);
        notesCell.setPhotos(this.notesCellPhotos);
    }

    @Override
    public List<StatusUpdate> getNotesCellPhotos() {
        // Returns the live list, not a copy, so callers see photos added later by image taps.
        return notesCellPhotos;
    }

    @Override
    public void setEditNotesCellHint(CharSequence text) {
        notesCell.setEditNotesHint(text);
    }

    @Override
    public void setEditNotesCellText(CharSequence text) {
        notesCell.setEditNotesText(text);
    }

    @Override
    public void setupTextChangedListener() {
        // Each call adds another listener to the name field, so calling this more than once makes
        // the presenter's listener fire once per registration.
        nameEditText.addTextChangedListener(presenter.getNameCellTextChangedListener());
    }

    @Override
    public void setTagsCellCountText(CharSequence string) {
        tagsCell.setTagsCountText(string);
    }

    @Override
    public void setFriendTagTitle(ActivityType activityType) {
        tagsCell.setTagsTitleTextForActivityType(activityType);
    }
}
