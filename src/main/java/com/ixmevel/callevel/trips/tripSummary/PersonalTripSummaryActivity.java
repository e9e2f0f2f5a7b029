package com.ixmevel.callevel.trips.tripSummary;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProvider;

import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.preference.utils.StartEndDateUtilImpl;
import com.ixmevel.callevel.pro.databinding.PersonalActivitySummaryCellLayoutBinding;
import com.ixmevel.callevel.races.RacesModule;
import com.ixmevel.callevel.streaks.repository.StreaksFactory;
import com.ixmevel.callevel.trips.TripDataStoreImpl;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.tripSummary.edit.EditTripActivity;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.util.LifecycleBoundaryObservableProvider;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The summary of one of the user's own trips. The trip and its points come from the device; likes,
 * comments and photos come from the web once the trip is shown.
 */
public class PersonalTripSummaryActivity extends HistoricalTripSummaryActivity {

    private static final String TAG = "PersonalTripSummaryActivity";
    public static final String PAGE_TYPE = "Owner";

    /** Request code of the trip editor that the menu opens. */
    static final int EDIT_TRIP_REQUEST = 2;

    FrameLayout goBannerContainer;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String uuid = getIntent().getStringExtra(TRIP_UUID_INTENT_KEY);
        if (uuid == null) {
            LogUtil.e(TAG, "No trip uuid in the intent");
            finish();
            return;
        }
        initializeViewModel(new ViewModelProvider(this).get(TripSummaryViewModel.class));
        startLoader();
        autoDisposable.add(TripsModule.getTripsPersister().getTripByUUIDRx(uuid)
                .map(trip -> new Pair<Trip, List<TripPoint>>(trip, new ArrayList<>(TripsModule.getTripsPersister().getTripPointsForTrip(trip))))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tripAndPoints -> {
                    showTrip(tripAndPoints.first, tripAndPoints.second);
                    // Likes, comments and photos are on the web; the trip itself is not fetched again.
                    startFetchingActivity(uuid, null, false, false);
                }, e -> {
                    LogUtil.e(TAG, "Could not load trip " + uuid, e);
                    stopLoader();
                    finish();
                }));
    }

    /**
     * The stats and the map are built by the summary view model from the trip this screen sends
     * (as in FriendTripSummaryActivity); an own trip has no friend name.
     */
    private void initializeViewModel(final TripSummaryViewModel viewModel) {
        final TripSummaryStatsBuilder builder = new TripSummaryStatsBuilder(true, LocaleFactory.provider(this).getAppLocale(), this);
        viewModel.initialize(
                TripManager.getInstance(getApplicationContext()),
                RoutesManager.getInstance(getApplicationContext()),
                RacesModule.provider(getApplicationContext()),
                null,
                viewEvents,
                builder,
                StreaksFactory.INSTANCE.getProvider(getApplicationContext()),
                UserSettingsFactory.getInstance(getApplicationContext()),
                StartEndDateUtilImpl.newInstance(getApplicationContext()));

        final Flowable<Unit> lifecycleEmitsBoundary = LifecycleBoundaryObservableProvider.newInstance(lifecycle()).getBoundary();
        viewModelEventHandler = new HistoricalTripSummaryViewModelEventHandler(this, viewModel.getViewModelEvents(), lifecycleEmitsBoundary, autoDisposable);
    }

    private void showTrip(final Trip trip, final List<TripPoint> points) {
        currentTrip = trip;
        tripPoints = points;
        // An indoor trip shows no map even when it has points.
        if (!points.isEmpty() && trip.getTrackingMode() != TrackingMode.INDOOR_TRACKING_MODE) {
            pointStatus = PointStatus.HAS_POINTS;
            showMapLayout(points);
            showGraphs(trip, points);
        } else {
            pointStatus = PointStatus.NO_POINTS;
            showNoMapLayout();
        }
        currentTrip.setPointStatus(pointStatus);
        setupCellList();
        prepDisplayForCurrentTrip();
        // The edit and delete items stand in the menu once the trip is shown.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        final boolean show = super.onPrepareOptionsMenu(menu);
        if (currentTrip != null) {
            getMenuInflater().inflate(com.ixmevel.callevel.pro.R.menu.personal_trip_summary_menu, menu);
        }
        return show;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (currentTrip != null && item.getItemId() == com.ixmevel.callevel.pro.R.id.menu_item_trip_summary_edit) {
            logButtonPressEvent(ButtonType.EDIT.analytics);
            // The editor takes the trip as the save screens do, and the photos shown in its notes.
            final Intent edit = new Intent(this, EditTripActivity.class)
                    .putExtra("active_trip_id", currentTrip.getTripId())
                    .putExtra("active_trip_uuid", currentTrip.getUuid().toString())
                    .putParcelableArrayListExtra(TripSummaryConstants.PHOTO_ADRESSES_KEY, new ArrayList<>(notesCell.getPhotoStatusUpdateList()));
            startActivityForResult(edit, EDIT_TRIP_REQUEST);
            return true;
        }
        if (currentTrip != null && item.getItemId() == com.ixmevel.callevel.pro.R.id.menu_item_trip_summary_delete) {
            final RKAlertDialogBuilder confirm = new RKAlertDialogBuilder(this);
            confirm.setTitle(com.ixmevel.callevel.pro.R.string.workouts_activity_confirm_delete_title);
            confirm.setMessage(com.ixmevel.callevel.pro.R.string.workouts_activity_confirm_delete);
            confirm.setNegativeButton(com.ixmevel.callevel.pro.R.string.global_cancel, (dialog, which) -> dialog.cancel());
            confirm.setPositiveButton(com.ixmevel.callevel.pro.R.string.global_delete, (dialog, which) -> deleteTrip(currentTrip));
            confirm.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Deletes the trip on the device (the push sync then tells the server), drops its feed post,
     * and tells the list that opened the summary (request code 100) to remove the trip's row.
     */
    private void deleteTrip(final Trip trip) {
        autoDisposable.add(Completable.fromAction(() -> TripsModule.getTripsPersister().deleteTrip(trip))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    TripFeedItemFactory.provider(getApplicationContext()).getFeedItemByTripUuid(trip.getUuid())
                            .subscribeOn(Schedulers.io())
                            .subscribe(post -> TripFeedItemFactory.deleter(getApplicationContext()).deleteFeedItemForTrip(trip, post.getFeedItemUuid()),
                                    e -> LogUtil.e(TAG, "Could not find the feed post of the deleted trip", e));
                    new ActivityPushSync().start(getApplicationContext());
                    setResult(RESULT_OK, new Intent()
                            .putExtra("viewedTripUuid", trip.getUuid().toString())
                            .putExtra("tripDeleted", true));
                    finish();
                }, e -> LogUtil.e(TAG, "Could not delete trip " + trip.getUuid(), e)));
    }

    /**
     * Back from the editor: the summary shows the trip as stored now, and the list that opened it
     * gets the new name for the trip's row.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EDIT_TRIP_REQUEST && resultCode == RESULT_OK && currentTrip != null) {
            autoDisposable.add(TripsModule.getTripsPersister().getTripByUUIDRx(currentTrip.getUuid().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(trip -> {
                        trip.setPointStatus(pointStatus);
                        currentTrip = trip;
                        setupCellList();
                        prepDisplayForCurrentTrip();
                        setResult(RESULT_OK, new Intent()
                                .putExtra("viewedTripUuid", trip.getUuid().toString())
                                .putExtra("nickName", trip.getNickname()));
                    }, e -> LogUtil.e(TAG, "Could not reload the edited trip", e)));
        }
    }

    /**
     * The own trip's graphs stand in the summary itself, in its cell layout's charts container (a
     * friend's trip has a charts cell that opens them instead); the graphs fragment reads the points
     * from the shared trip data store.
     */
    private void showGraphs(final Trip trip, final List<TripPoint> points) {
        TripDataStoreImpl.getInstance().setTripPoints(points);
        TripDataStoreImpl.getInstance().setHeartRateData(trip.getHeartRateData());
        getSupportFragmentManager().beginTransaction()
                .replace(binding.personalActivitySummaryCellLayout.chartsContainer.getId(),
                        TripSummaryGraphsFragment.newInstance(trip, PAGE_TYPE))
                .commitAllowingStateLoss();
    }

    @Override
    protected String pageType() {
        return PAGE_TYPE;
    }

    @Override
    protected void initializeCellLayout() {
        final PersonalActivitySummaryCellLayoutBinding cells = binding.personalActivitySummaryCellLayout;

        cellLayout = cells.getRoot();
        splitsCell = cells.splitsCell;
        stepsCell = cells.stepsCell;
        feelsCell = cells.feelsCell;
        feelsWithSubfeelsCell = cells.feelsWithSubfeelsCell;
        likeCell = cells.likeCell.getRoot();
        likeTextView = cells.likeCell.likeView;
        commentsLayout = cells.commentsCell;
        dividerSplitsCell = cells.dividerSplitsCell;
        dividerChartsCell = cells.dividerChartsCell;
        dividerFeelsCell = cells.dividerFeelsCell;
        dividerLikeCell = cells.dividerLikeCell;
    }

    /**
     * Shows what the web adds to the trip: likes, comments and the photos of its notes.
     */
    @Override
    protected void handleSummaryResponse() {
        if (activitySummaryResponse == null || currentTrip == null) {
            return;
        }
        likes = activitySummaryResponse.getLikes();
        comments = activitySummaryResponse.getComments();
        updateNotesCellWithStatusUpdates(activitySummaryResponse.getStatusUpdates());
        updateLikeCell();
        updateCommentsCell();
        setActionableBarState(true);
    }

    @Override
    protected View getNotesCellView() {
        return binding.personalActivitySummaryCellLayout.personalNotesCell.getRoot();
    }

    /**
     * Only the owner of an outdoor trip can have its GPS track fixed.
     */
    @Override
    protected boolean isFixGpsAvailable() {
        return currentTrip != null && currentTrip.getTrackingMode() == TrackingMode.OUTDOOR_TRACKING_MODE;
    }
}
