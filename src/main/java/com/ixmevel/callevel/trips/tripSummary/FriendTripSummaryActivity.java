/*
 * Shows a trip that belongs to another user, building on the historical trip summary screen.
 * onCreate reads a trip UUID, or a numeric external ID when no UUID is given, plus an optional
 * point status from the intent, picks a loader, map or no-map layout, and starts the fetch. When
 * the response arrives, handleSummaryResponse copies the trip, points, likes, comments, owner and
 * tags into fields, initializes the view model with the owner's name, derives the point status and
 * builds the cells; an exception on that path shows an unavailable-trip view instead. Tapping the
 * tags view opens TagsActivity, and expanding the map first stores the downloaded points in the
 * local database.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.ViewModelProvider;

import com.ixmevel.callevel.api.responses.ActivitySummaryResponse;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl;
import com.ixmevel.callevel.pro.databinding.FriendActivitySummaryCellLayoutBinding;
import com.ixmevel.callevel.races.RacesModule;
import com.ixmevel.callevel.streaks.repository.StreaksFactory;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TagsActivity;
import com.ixmevel.callevel.trips.TagsCell;
import com.ixmevel.callevel.trips.extensions.Trip_DeviceAppAttributionKt;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.util.LifecycleBoundaryObservableProvider;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The Activity class for showing other user's trip summary
 */
public class FriendTripSummaryActivity extends HistoricalTripSummaryActivity {

    private static final String TAG = "FriendTripSummaryActivity";

    /**
     * Tagged users from the last handled response; handed to the tags cell and to TagsActivity
     * when the tags view is tapped.
     */
    private List<Friend> taggedUserList;
    private View dividerTagsCell;
    /**
     * The point status travels in the intent as the int from PointStatus.getValue().
     */
    public static final String TRIP_POINT_STATUS_INTENT_KEY = "tripPointStatus";
    public static final String PAGE_TYPE = "Friend";

    /**
     * Set in handleSummaryResponse before initializeViewModel, which reads the owner's name.
     */
    private CalleVelFriend owner;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();

        final String uuid = intent.getStringExtra("tripUUID");
        // The numeric ID is read only when no UUID was passed: with "tripUUID" present it is null;
        // without it, it is the "externalTripID" extra, or -1 if that extra is missing too.
        final Long externalTripId = uuid == null ? Long.valueOf(intent.getLongExtra("externalTripID", -1L)) : null;

        // Without this extra, pointStatus keeps the value it already had from the base class.
        if (intent.hasExtra(TRIP_POINT_STATUS_INTENT_KEY)) {
            pointStatus = PointStatus.fromValue(intent.getIntExtra(TRIP_POINT_STATUS_INTENT_KEY, PointStatus.UNKNOWN.getValue()));
        }

        // UNKNOWN shows the loader until the response decides between map and no-map; the other
        // two statuses pick a layout right away.
        if (pointStatus == PointStatus.UNKNOWN) {
            startLoader();
        } else if (pointStatus == PointStatus.HAS_POINTS) {
            // tripPoints is the inherited field as it stands before any response has been handled
            // here.
            showMapLayout(tripPoints);
        } else if (pointStatus == PointStatus.NO_POINTS) {
            showNoMapLayout();
        }

        startFetchingActivity(uuid, externalTripId, true, false);
    }

    @Override
    protected String pageType() {
        return PAGE_TYPE;
    }

    /**
     * Points the inherited cell fields at the views of the friend layout binding; dividerTagsCell
     * is kept here so it can be hidden when nobody is tagged.
     */
    @Override
    protected void initializeCellLayout() {
        final FriendActivitySummaryCellLayoutBinding friendActivitySummaryCellLayout = binding.friendActivitySummaryCellLayout;

        cellLayout = friendActivitySummaryCellLayout.getRoot();
        splitsCell = friendActivitySummaryCellLayout.splitsCell;
        chartsCell = friendActivitySummaryCellLayout.chartsCell;
        likeCell = friendActivitySummaryCellLayout.likeCell.getRoot();
        likeTextView = friendActivitySummaryCellLayout.likeCell.likeView;
        commentsLayout = friendActivitySummaryCellLayout.commentsCell;
        stepsCell = friendActivitySummaryCellLayout.stepsCell;
        dividerSplitsCell = friendActivitySummaryCellLayout.dividerSplitsCell;
        dividerLikeCell = friendActivitySummaryCellLayout.dividerLikeCell;
        dividerTagsCell = friendActivitySummaryCellLayout.dividerTagsCell;
    }

    /**
     * After the base cells are set up, adds the charts cell and the tags title, and shows the
     * device or app attribution logo only when a drawable resource is found for the current trip.
     */
    @Override
    public void setupCellList() {
        super.setupCellList();

        setupChartsCell();

        if (tagsCell != null) {
            tagsCell.setTagsTitleText(getString(R.string.trip_tagsTitle));
        }

        final Integer deviceLogoResource = Trip_DeviceAppAttributionKt.getDeviceAppAttributionLogo(currentTrip);
        if (deviceLogoResource != null) {
            binding.headerView.deviceAppAttributionLogo.setImageDrawable(AppCompatResources.getDrawable(this, deviceLogoResource));
            binding.headerView.deviceAppAttributionLogo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The base class handles the click first; only the tags view gets extra handling here.
     */
    @Override
    public void onClick(final View view) {
        super.onClick(view);

        if (view == tagsView) {
            logButtonPressEvent(ButtonType.I_TRACKED_WITH.analytics);

            final Intent intent = new Intent(FriendTripSummaryActivity.this, TagsActivity.class);
            // The tagged users are copied into an ArrayList because the parcelable extra must be
            // an ArrayList.
            intent.putParcelableArrayListExtra("tagsIntentKey", new ArrayList<>(taggedUserList));
            startActivity(intent);
        }
    }

    /**
     * Wires the view model to the trip, routes, races, streaks and settings sources and to the
     * owner's name, then binds an event handler to the view model's events. The handler is limited
     * by the lifecycle boundary flowable.
     */
    private void initializeViewModel(final TripSummaryViewModel viewModel) {
        final TripSummaryStatsBuilder builder = new TripSummaryStatsBuilder(false, LocaleFactory.provider(this).getAppLocale(), this);
        viewModel.initialize(
                TripManager.getInstance(getApplicationContext()),
                RoutesManager.getInstance(getApplicationContext()),
                RacesModule.provider(getApplicationContext()),
                owner.getName(),
                viewEvents,
                builder,
                StreaksFactory.INSTANCE.getProvider(getApplicationContext()),
                UserSettingsFactory.getInstance(getApplicationContext()),
                StartEndDateUtilImpl.newInstance(getApplicationContext()));

        final Flowable<Unit> lifecycleEmitsBoundary = LifecycleBoundaryObservableProvider.newInstance(lifecycle()).getBoundary();
        viewModelEventHandler = new HistoricalTripSummaryViewModelEventHandler(this, viewModel.getViewModelEvents(), lifecycleEmitsBoundary, autoDisposable);
    }

    @Override
    protected void handleSummaryResponse() {
        if (activitySummaryResponse == null) {
            return;
        }

        try {
            // The status from onCreate is kept so the no-map layout is shown here only when
            // onCreate had shown the loader.
            PointStatus initialTripPointStatus = pointStatus;
            currentTrip = activitySummaryResponse.getTrip();

            if (currentTrip == null) {
                showTripUnavailable();
                return;
            }

            tripPoints = activitySummaryResponse.getTripPoints();
            likes = activitySummaryResponse.getLikes();
            comments = activitySummaryResponse.getComments();
            owner = activitySummaryResponse.getOwner();
            taggedUserList = activitySummaryResponse.getTags();

            // Runs after owner is assigned because initializeViewModel reads owner.getName().
            initializeViewModel(new ViewModelProvider(this).get(TripSummaryViewModel.class));

            // A null point list throws here and ends in the catch block, which shows the
            // unavailable view.
            if (!tripPoints.isEmpty()) {
                showMapLayout(tripPoints);
                pointStatus = PointStatus.HAS_POINTS;
            } else {
                pointStatus = PointStatus.NO_POINTS;
            }

            // Indoor trips are stored as NO_POINTS whatever the point list held.
            if (currentTrip.getTrackingMode() == TrackingMode.INDOOR_TRACKING_MODE) {
                pointStatus = PointStatus.NO_POINTS;
            }

            currentTrip.setPointStatus(pointStatus);

            setupCellList();
            updateNotesCellWithStatusUpdates(activitySummaryResponse.getStatusUpdates());
            updateTagsCellWithTaggedUserList(taggedUserList);
            prepDisplayForCurrentTrip();

            // Example: the intent had no status (UNKNOWN, loader shown) and the response has no
            // points, so the no-map layout replaces the loader. If onCreate already had NO_POINTS,
            // it showed that layout itself.
            if (initialTripPointStatus == PointStatus.UNKNOWN && pointStatus == PointStatus.NO_POINTS) {
                showNoMapLayout();
            }

            // The actionable bar is enabled only when the whole response was handled without an
            // exception.
            setActionableBarState(true);
        } catch (Exception e) {
            LogUtil.e(TAG, "Failed to handle trip summary response.");
            LogUtil.e(TAG, e);
            LogUtil.w(TAG, "Current Trip is null: " + (activitySummaryResponse.getTrip() == null));
            LogUtil.w(TAG, "Point status is null: " + (activitySummaryResponse.getTripPoints() == null));

            if (activitySummaryResponse.getTripPoints() != null) {
                LogUtil.w(TAG, "Number of points: " + activitySummaryResponse.getTripPoints().size());
            }

            LogUtil.w(TAG, "Likes is null: " + (activitySummaryResponse.getLikes() == null));

            if (activitySummaryResponse.getLikes() != null) {
                LogUtil.w(TAG, "Number of likes: " + activitySummaryResponse.getLikes().size());
            }

            LogUtil.w(TAG, "Comments is null: " + (activitySummaryResponse.getComments() == null));

            if (activitySummaryResponse.getComments() != null) {
                LogUtil.w(TAG, "Number of comments: " + activitySummaryResponse.getComments().size());
            }

            LogUtil.w(TAG, "Owner is null: " + (activitySummaryResponse.getOwner() == null));

            showTripUnavailable();
        }
    }

    /**
     * Hides the loader, the scroll view and the like and comment controls, then shows the error
     * wrapper with the unavailable title and message.
     */
    public void showTripUnavailable() {
        binding.loaderImage.setVisibility(View.GONE);
        binding.tripSummaryScrollView.setVisibility(View.GONE);
        binding.commentBarDivider.setVisibility(View.GONE);
        binding.actionableBarBackground.setVisibility(View.GONE);
        binding.likeButton.setVisibility(View.GONE);
        binding.addCommentText.setVisibility(View.GONE);
        binding.sendCommentButton.postButton.setVisibility(View.GONE);

        binding.tripUnavailable.creatorErrorViewTitle.setText(R.string.trip_unavailable_title);
        binding.tripUnavailable.creatorErrorViewDescription.setText(R.string.trip_unavailable_message);
        binding.tripUnavailableWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    protected boolean isFixGpsAvailable() {
        return false;
    }

    @Override
    protected View getNotesCellView() {
        // The notes cell is looked up by id inside the friend cell layout.
        return cellLayout.findViewById(com.ixmevel.callevel.pro.R.id.friendNotesCell);
    }

    @Override
    protected void updateTagsCellWithTaggedUserList(List<Friend> taggedUserList) {
        super.updateTagsCellWithTaggedUserList(taggedUserList);

        if (taggedUserList.isEmpty()) {
            tagsView.setVisibility(View.GONE);
            dividerTagsCell.setVisibility(View.GONE);
        }
    }

    @Override
    public void expandMap() {
        if (tripPoints == null || tripPoints.isEmpty()) {
            super.expandMap();
        } else {
            Completable.fromCallable(
                    () -> {
                        final DatabaseManager databaseManager = DatabaseManager.openDatabase(getApplicationContext());
                        databaseManager.savePointList(tripPoints);
                        // Only the callable's normal return matters; the Completable it returns is
                        // ignored by fromCallable.
                        return Completable.complete();
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(super::expandMap, error -> LogUtil.e(TAG, error));
        }
    }

    @Override
    public void customOnBackPressed() {
        logButtonPressEvent(ButtonType.BACK.analytics);
        super.customOnBackPressed();
        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_right);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home button finishes with the same slide transition, and the item is still
        // passed on to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.slide_out_right);
        }
        return super.onOptionsItemSelected(item);
    }
}
