/*
 * Builds the read-only summary screen for a finished trip: a header, a column of detail cells
 * (splits, charts, feels, steps, notes, tags, likes, comments) and a bottom bar for liking and
 * commenting. Subclasses supply the cell layout, the notes view, the page type and what to do once
 * startFetchingActivity finishes. Splits and charts data reach the screens they open through the
 * shared TripDataStoreImpl, which onActivityResult clears when those screens return. Map and stats
 * data go to the stats fragment through viewEvents, whose emitter exists only once something
 * subscribes. Likes and comments are changed in the local lists and views first, then sent to the
 * feed updater or the web service, and failures are only logged.
 */
package com.ixmevel.callevel.trips.tripSummary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.api.responses.ActivitySummaryResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.component.CommentCell;
import com.ixmevel.callevel.core.cache.image.ImageCache;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.friends.FriendsModule;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory;
import com.ixmevel.callevel.friends.feed.TripFeedItemUpdater;
import com.ixmevel.callevel.friends.feed.domain.Comment;
import com.ixmevel.callevel.friends.feed.domain.Like;
import com.ixmevel.callevel.friends.feed.domain.TripFeedItem;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.me.ui.MeProfileActivity;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.databinding.ActivityTripSummaryBinding;
import com.ixmevel.callevel.profile.ProfileModule;
import com.ixmevel.callevel.profile.ProfilePictureUrlProvider;
import com.ixmevel.callevel.trips.NotesCell;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TagsCell;
import com.ixmevel.callevel.trips.TripDataStoreImpl;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsFormatter.StatsFormatter;
import com.ixmevel.callevel.trips.extensions.ActivityType_IconKt;
import com.ixmevel.callevel.trips.extensions.SecondaryFeedbackChoice_extensionsKt;
import com.ixmevel.callevel.trips.extensions.Trip_DeviceAppAttributionKt;
import com.ixmevel.callevel.trips.extensions.feedbackChoice.FeedbackChoice_descriptionKt;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.FeedbackChoice;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.trips.model.SecondaryFeedbackChoice;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.trips.SplitsActivity;
import com.ixmevel.callevel.trips.util.TripNameGenerator;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.ui.util.DisplayUtil;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Emitter;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * Abstract base for trip summary screens. It is the click listener for the splits and charts
 * cells, and for the tags view that setupTagsCell registers.
 */
public abstract class HistoricalTripSummaryActivity extends BaseActivity implements View.OnClickListener,
        HistoricalTripSummaryView {
    /**
     * Intent extra keys. onCreate reads the feed item and trip UUID strings with UUID.fromString,
     * which throws IllegalArgumentException on a malformed value.
     */
    public static final String FEED_ITEM_ID = "feedItemId";
    public static final String TRIP_IS_MANUAL_INTENT_KEY = "tripIsManual";
    public static final String TRIP_ID_INTENT_KEY = "tripID";
    public static final String TRIP_UUID_INTENT_KEY = "tripUUID";
    public static final String EXTERNAL_TRIP_ID_INTENT_KEY = "externalTripID";
    /**
     * When set, onCreate focuses the comment field and asks for the keyboard at once.
     * LAUNCH_COMMENT_KEYBOARD instead asks for it after a 200 ms delay.
     */
    public static final String COMMENT_INTENT_KEY = "showCommentEdit";
    public static final String LAUNCH_COMMENT_KEYBOARD = "launchCommentKeyboard";
    public static final String SCROLL_TO_LIKE_AND_COMMENT = "scrollToLikeAndComment";
    public static final String EDIT_GPS_TRIP_UUID = "editTripGpsUuid";

    /**
     * setupCellList calls this only while cellLayout is null and then calls
     * cellLayout.setVisibility, so an implementation must assign cellLayout. The setup methods
     * later read the cell fields below without null checks (splitsCell, feelsCell, stepsCell,
     * likeCell and others), so those must be assigned as well.
     */
    protected abstract void initializeCellLayout();

    /**
     * Runs on the main thread from doAfterTerminate, after both a successful and a failed fetch.
     * After a failure activitySummaryResponse still holds whatever it held before, possibly null.
     */
    protected abstract void handleSummaryResponse();

    /**
     * Read once, when setupNotesCell first creates notesCell.
     */
    protected abstract View getNotesCellView();

    /**
     * Passed to the expanded map screen by expandMap.
     */
    protected abstract boolean isFixGpsAvailable();

    //used for analytics logging
    protected abstract String pageType();

    private static final String TAG = "HistoricalTripSummaryActivity";

    /**
     * Returned as this screen's view event name and used as the page name on like and comment
     * click events.
     */
    private static final String PAGE_NAME = "app.trip.summary";

    /**
     * Request code for the splits and charts screens. Any result carrying it clears the trip data
     * those screens were given.
     */
    public static final int TRIP_POINT_ACTIVITY_REQUEST = 1;

    /**
     * The two loadTripSummary methods both use this tag with replace, so the container holds one
     * stats fragment at a time.
     */
    private static final String TRIP_SUMMARY_FRAGMENT_ID = "tripSummaryFragmentId";

    protected ActivityTripSummaryBinding binding;

    protected ViewGroup cellLayout;
    protected ActionCell stepsCell;
    protected ActionCell splitsCell;
    protected ActionCell chartsCell;
    protected View dividerSplitsCell;
    protected View dividerChartsCell;
    protected ActionCell feelsCell;
    protected ActionCell feelsWithSubfeelsCell;
    protected View dividerFeelsCell;
    protected ActionCell likeTextView;
    protected LinearLayout commentsLayout;
    /**
     * Starts empty so sendComment can append to it. The delete dialog removes entries from it by
     * comment UUID.
     */
    protected List<Comment> comments = new ArrayList<>();
    protected View likeCell;
    protected View dividerLikeCell;
    protected NotesCell notesCell;
    protected View tagsView;
    protected TagsCell tagsCell;
    protected ActivitySummaryResponse activitySummaryResponse;

    protected Trip currentTrip;

    /**
     * May stay null until loaded. onLikeClick creates an empty list if needed, so a like works
     * before any data arrives.
     */
    protected List<Like> likes;
    /**
     * Placed in TripDataStoreImpl before splits or charts are opened; when null, that step is
     * skipped.
     */
    protected List<TripPoint> tripPoints;

    protected HistoricalTripSummaryViewModelEventHandler viewModelEventHandler;

    protected ImageCache imageCache;

    /**
     * Set by startFetchingActivity and disposed in onDestroy, so handleSummaryResponse is not
     * called after the activity is destroyed.
     */
    private Disposable activityFetchDisposable;

    /**
     * Null until viewEvents is subscribed. Every method that pushes events checks it first and
     * silently does nothing while it is null.
     */
    private Emitter<BaseTripSummaryViewEvent> emitter;

    /**
     * Each new subscription overwrites the emitter field, so events pushed from this class reach
     * only the most recent subscriber.
     */
    protected final Observable<BaseTripSummaryViewEvent> viewEvents = Observable.create(emitter ->
            HistoricalTripSummaryActivity.this.emitter = emitter);

    protected PointStatus pointStatus = PointStatus.UNKNOWN;

    /**
     * onLikeClick uses these two IDs to locate the feed item: feedItemId first, tripUuid second.
     */
    protected UUID feedItemId;
    private UUID tripUuid;

    private ProfilePictureUrlProvider profilePictureUrlProvider;

    /**
     * Requires currentTrip to be set with a UUID, because both its trip ID and its UUID string go
     * into the map screen's intent.
     */
    @Override
    public void expandMap() {
        logButtonPressEvent(ButtonType.MAP.analytics);

        startActivity(TripSummaryMapExpandedActivity.newInstance(this, this.currentTrip.getTripId(),
                this.currentTrip.getUuid().toString(), isFixGpsAvailable()));
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(PAGE_NAME);
    }

    /**
     * The binding is inflated before anything else because every later step reads views through
     * it. The like and comment bar starts disabled and stays disabled until something calls
     * setActionableBarState(true).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityTripSummaryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (getIntent().getBooleanExtra(COMMENT_INTENT_KEY, false)) {
            binding.addCommentText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(binding.addCommentText, InputMethodManager.SHOW_IMPLICIT);
            }
        }
        // The keyboard's Send action posts the comment just like the send button. Returning true
        // consumes only that action; other actions return false and keep their default handling.
        binding.addCommentText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment(textView.getText().toString());
                return true;
            }
            return false;
        });

        // Installs the chat avatar as the image cache's default image.
        imageCache = ImageCache.getInstance(this);
        Bitmap defaultImageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_chat_avatar);
        BitmapDrawable defaultImageDrawable = new BitmapDrawable(getResources(), defaultImageBitmap);
        imageCache.setDefaultImage(defaultImageDrawable);

        Intent intent = getIntent();

        if (intent.getBooleanExtra(LAUNCH_COMMENT_KEYBOARD, false)) {
            // show the comment keyboard after a short delay
            binding.addCommentText.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(binding.addCommentText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 200);
        }

        // feedItemId stays null when the extra is absent. A present but malformed value makes
        // UUID.fromString throw inside onCreate.
        String feedItemIdString = intent.getStringExtra(FEED_ITEM_ID);
        if (feedItemIdString != null) {
            feedItemId = UUID.fromString(feedItemIdString);
        }

        // The trip UUID is only the fallback key that onLikeClick uses to find the feed item.
        String tripUuidString = getIntent().getStringExtra(TRIP_UUID_INTENT_KEY);
        if (tripUuidString != null) {
            tripUuid = UUID.fromString(tripUuidString);
        }

        setActionableBarState(false);
        binding.likeButton.setOnClickListener(view -> onLikeClick());

        binding.sendCommentButton.getRoot().setOnClickListener(view -> onSendCommentClick());

        profilePictureUrlProvider = ProfileModule.INSTANCE.getProfilePictureUrlProvider(this);
    }

    /**
     * Disposing before hideKeyboard means a fetch still in flight delivers neither its result nor
     * its doAfterTerminate callback to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (activityFetchDisposable != null) {
            activityFetchDisposable.dispose();
        }

        hideKeyboard();
    }

    /**
     * Does nothing when no view has focus, because the keyboard is hidden through the focused
     * view's window token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The result code is not checked, so the shared trip points, heart rate data and step data are
     * cleared however the splits or charts screen exits.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TRIP_POINT_ACTIVITY_REQUEST) {
            TripDataStoreImpl.getInstance().clearTripPoints();
            TripDataStoreImpl.getInstance().clearHeartRateData();
            TripDataStoreImpl.getInstance().clearTripStepsData();
        }
    }

    /**
     * Only the splits and charts cells get an action here; any other view passed in, such as the
     * tags view, falls through and nothing happens.
     */
    @Override
    public void onClick(View view) {
        if (view == splitsCell) {
            Intent newIntent = new Intent(this, SplitsActivity.class);
            newIntent.putExtra("tripObject", currentTrip);
            newIntent.putExtra("summaryPage", pageType());

            // The trip points travel through the shared TripDataStoreImpl rather than the intent,
            // and are cleared again in onActivityResult.
            if (tripPoints != null) {
                TripDataStoreImpl.getInstance().setTripPoints(tripPoints);
            }

            startActivityForResult(newIntent, TRIP_POINT_ACTIVITY_REQUEST);

            logButtonPressEvent(ButtonType.SPLITS.analytics);

        } else if (view == chartsCell) {
            Intent newIntent = new Intent(this, TripSummaryGraphsActivity.class);
            newIntent.putExtra("tripObject", currentTrip);
            newIntent.putExtra("summaryPage", pageType());

            if (tripPoints != null) {
                TripDataStoreImpl.getInstance().setTripPoints(tripPoints);
            }

            // Step data is stored only when the trip has it, but heart rate data is always stored,
            // even when its list is empty.
            if (currentTrip.hasStepsData()) {
                TripDataStoreImpl.getInstance().setTripStepsData(currentTrip.getStepsData());
            }

            TripDataStoreImpl.getInstance().setHeartRateData(currentTrip.getHeartRateData());

            startActivityForResult(newIntent, TRIP_POINT_ACTIVITY_REQUEST);

            logButtonPressEvent(ButtonType.CHARTS.analytics);
        }
    }


    /**
     * Removes every item each time the menu is prepared, so this screen shows no options menu
     * items from the base class.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Sends the ButtonType label together with the subclass's page type, so the same button is
     * told apart on owner and friend pages.
     */
    protected void logButtonPressEvent(String buttonNameString) {
        EventNameAndProperties event = new ActionEventNameAndProperties.ActivitySummaryButtonPressed(
                buttonNameString, pageType());

        EventLoggerFactory.getEventLogger()
                .logEventExternal(event.getName(), event.getProperties());
    }

    /**
     * Does nothing while currentTrip is null. Otherwise it logs the view event and fills the
     * header. The activity label becomes "Virtual Race" only when the trip has a non-empty virtual
     * event UUID.
     */
    protected void prepDisplayForCurrentTrip() {
        if (this.currentTrip != null) {
            String activityType = "Activity";
            if (!com.ixmevel.callevel.core.util.TextUtils.isEmpty(this.currentTrip.getVirtualEventUUID())) {
                activityType = "Virtual Race";
            }
            ViewEventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.ActivitySummaryViewed(pageType(), activityType);
            EventLoggerFactory.getEventLogger().logEventExternal(
                    eventNameAndProperties.getName(), eventNameAndProperties.getProperties());

            setTitle();

            String headerSubtitleText = DateTimeUtils.formatDateLongWithTime(this.currentTrip.getDisplayStartTime(),
                    this, LocaleFactory.provider(this).getSystemLocale());
            //set activity type icon
            if (this.currentTrip.getActivityType() != null) {
                Drawable iconDrawable = ContextCompat.getDrawable(this, ActivityType_IconKt.getIconResourceId(this.currentTrip.getActivityType()));
                binding.headerView.activityIcon.setImageDrawable(iconDrawable);
            }

            //set nickname if it exists
            String nickname = this.currentTrip.getNickname();

            // tagsCell must already exist at this point; it is created in setupTagsCell, which
            // setupCellList reaches.
            updateTagsCellTitle(this.currentTrip.getActivityType());

            // With no nickname, the title is a name built from the display start time by
            // TripNameGenerator.
            if (TextUtils.isEmpty(this.currentTrip.getNickname())) {
                nickname = TripNameGenerator.tripTimeDayDisplayString(this.currentTrip.getDisplayStartTime().getTime(), this);
            }

            binding.headerView.title.setText(nickname);
            binding.headerView.subtitle.setText(headerSubtitleText);

            // The attribution logo is made visible only when the trip maps to a logo resource; a
            // null result leaves the view as it is.
            @DrawableRes Integer logoRes = Trip_DeviceAppAttributionKt.getDeviceAppAttributionLogo(this.currentTrip);
            if (logoRes != null) {
                final Drawable logoDrawable = AppCompatResources.getDrawable(this, logoRes);
                binding.headerView.deviceAppAttributionLogo.setImageDrawable(logoDrawable);
                binding.headerView.deviceAppAttributionLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the tags cell only on the first call, but refreshes its title on every call so it
     * follows the trip's activity type.
     */
    private void setupTagsCell() {
        if (tagsCell == null) {
            this.tagsView = cellLayout.findViewById(com.ixmevel.callevel.pro.R.id.tagsCell);
            tagsView.setOnClickListener(HistoricalTripSummaryActivity.this);
            tagsCell = new TagsCell(HistoricalTripSummaryActivity.this, tagsView);
        }
        tagsCell.setTagsTitleTextForActivityType(currentTrip.getActivityType());
    }

    /**
     * Splits stay visible only for a non-manual trip in outdoor or sensor-distance-map tracking
     * mode whose activity type is distance based. A manual trip, for example, hides the cell and
     * its divider. Nothing here makes a hidden cell visible again.
     */
    private void setupSplitsCell() {
        boolean graphsAndSplitsEnabled = currentTrip.getTrackingMode() == TrackingMode.OUTDOOR_TRACKING_MODE
                || currentTrip.getTrackingMode() == TrackingMode.SENSOR_DISTANCE_MAP;

        if (currentTrip.isManual() || !graphsAndSplitsEnabled || !currentTrip.getActivityType().getIsDistanceBased()) {
            splitsCell.setVisibility(View.GONE);
            dividerSplitsCell.setVisibility(View.GONE);
        } else {
            splitsCell.setOnClickListener(this);
        }
    }

    private boolean showChartsCell() {
        return hasPaceAndElevationChart() ||
            hasCadenceChart() ||
            hasHeartRateChart();
    }

    /**
     * The subtitle lists the available charts joined by ", ". For example, an outdoor trip with
     * step data, no heart rate and a pace preference gives the pace, elevation and cadence strings
     * in that order. The speed title replaces pace when the user prefers speed display.
     */
    protected void setupChartsCell() {
        if (showChartsCell()) {
            chartsCell.setOnClickListener(this);

            String subtitle = "";
            if (hasPaceAndElevationChart()) {
                if (PreferencesModule.currentTrackingSettings(this).getPrefersSpeedDisplay()) {
                    subtitle += getResources().getString(R.string.win_long_race_speedTitle);
                } else {
                    subtitle += getResources().getString(R.string.runrank_pace);
                }
                subtitle += (subtitle.isEmpty() ? "" : ", ") + getResources().getString(R.string.runrank_elevation);
            }

            if (hasCadenceChart()) {
                subtitle += (subtitle.isEmpty() ? "" : ", ") + getResources().getString(R.string.cadence);
            }

            if (hasHeartRateChart()) {
                subtitle += (subtitle.isEmpty() ? "" : ", ") + getResources().getString(R.string.heart_rate);
            }

            chartsCell.setSubtitle(subtitle);
        } else if (chartsCell.getVisibility() == View.VISIBLE) { //hide cell and its divider
            chartsCell.setVisibility(View.GONE);
            if (dividerChartsCell != null) {
                dividerChartsCell.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pace and elevation charts follow the same tracking-mode rule as splits, without the
     * distance-based activity check.
     */
    private boolean hasPaceAndElevationChart() {
        return !currentTrip.isManual()
                && (currentTrip.getTrackingMode() == TrackingMode.OUTDOOR_TRACKING_MODE
                || currentTrip.getTrackingMode() == TrackingMode.SENSOR_DISTANCE_MAP);
    }

    private boolean hasCadenceChart() {
        return currentTrip.getActivityType().hasStrides()
                && currentTrip.hasStepsData();
    }

    /**
     * Expects getHeartRateData to return a list; an empty list means no heart rate chart.
     */
    private boolean hasHeartRateChart() {
        return !currentTrip.getHeartRateData().isEmpty();
    }

    /**
     * The end icon and subtitle both come from the trip's main feedback choice, so that choice
     * must not be null here.
     */
    protected void setupFeelsCell() {
        feelsCell.setEndIcon(ResourcesCompat.getDrawable(getResources(),
                currentTrip.getFeedbackChoice().getDisplayDrawableRes(), getTheme()));

        feelsCell.setTitle(getString(R.string.activitySummary_howDidRunFeel));
        feelsCell.setSubtitle(getString(FeedbackChoice_descriptionKt.getDisplayStringRes(currentTrip.getFeedbackChoice())));

        setFeelsSubtitleViewIdCellForAutomation();
    }

    /**
     * Reads the first secondary choice before the emptiness check, so it relies on setupCellList
     * calling it only with a non-empty list. Example: main feel "Good" and subfeels [A, B] give
     * the subtitle "Good ⋅ A ⋅ B".
     */
    protected void setupFeelsWithSubfeelsCell() {
        feelsWithSubfeelsCell.setEndIcon(ResourcesCompat.getDrawable(getResources(),
                currentTrip.getFeedbackChoice().getDisplayDrawableRes(), getTheme()));

        feelsWithSubfeelsCell.setTitle(getString(R.string.activitySummary_howDidRunFeel));
        String mainFeelDescription = getString(FeedbackChoice_descriptionKt.getDisplayStringRes(currentTrip.getFeedbackChoice()));

        List<SecondaryFeedbackChoice> subfeels = currentTrip.getSecondaryFeedbackChoices();
        StringBuilder subFeelDescriptionBuilder = new StringBuilder(getString(SecondaryFeedbackChoice_extensionsKt.getNameRes(subfeels.get(0))));

        if (!subfeels.isEmpty()) {
            for (int i = 1; i < currentTrip.getSecondaryFeedbackChoices().size(); i++) {
                subFeelDescriptionBuilder.append(" ⋅ ").append(getString(SecondaryFeedbackChoice_extensionsKt.getNameRes(subfeels.get(i))));
            }
        }

        String subtitle = mainFeelDescription + " ⋅ " + subFeelDescriptionBuilder;

        feelsWithSubfeelsCell.setSubtitle(subtitle);

        setSubFeelsSubtitleViewIdCellForAutomation();
    }

    /**
     * Shown only for an activity with strides and a non-zero step total. The count uses the
     * default locale's grouping, so 12345 shows as "12,345" in an English locale.
     */
    private void setupStepsCell() {

        if (this.currentTrip != null && this.currentTrip.getTotalSteps() != 0
                && this.currentTrip.getActivityType() != null && this.currentTrip.getActivityType().hasStrides()) {

            long totalStepCount = this.currentTrip.getTotalSteps();

            NumberFormat formatter = NumberFormat.getInstance();
            String subTitle = formatter.format(totalStepCount);

            stepsCell.setVisibility(View.VISIBLE);
            stepsCell.setSubtitle(subTitle);

        } else {
            stepsCell.setVisibility(View.GONE);
        }
    }

    /**
     * Below 3 likes it defers to the shortened form. Otherwise it names the first liker and counts
     * the rest; for 4 likes, the quantity and count are both 3. If the current user appears
     * anywhere in the list, the "you and others" plural is used instead, with the same count.
     */
    private String displayAllLikes(List<Like> likes, long currentUser) {
        if (likes.size() < 3) {
            return displayLikesShortened(likes, currentUser);
        } else {
            String longLikeStr = getResources().getQuantityString(R.plurals.feed_others_liked_activity, likes.size() - 1,
                    likes.get(0).getUser().getName(), likes.size() - 1);

            for (Like like : likes) {
                if (like.getUser().getRkId() == currentUser) {
                    longLikeStr = getResources().getQuantityString(R.plurals.feed_you_and_others_liked_activity, likes.size() - 1, likes.size() - 1);
                    break;
                }
            }
            return longLikeStr;
        }
    }

    /**
     * indexOfUser stops at the current user's position and matters only when that user liked the
     * trip. With two likes and the user at index 0, the other name comes from index 1, otherwise
     * from index 0. Lists that are not of size 1 or 2 return null, so callers must not pass an
     * empty list.
     */
    private String displayLikesShortened(List<Like> likes, long currentUser) {
        String likeStr = null;
        boolean currentUserLiked = false;
        int indexOfUser = 0;

        for (Like like : likes) {
            if (like.getUser().getRkId() == currentUser) {
                currentUserLiked = true;
                break;
            }
            indexOfUser++;
        }

        if (likes.size() == 1) {
            if (currentUserLiked) {
                likeStr = getString(R.string.feed_youLikeActivity);
            } else {
                likeStr = getString(R.string.feed_1personLikesActivity, likes.get(0).getUser().getName());
            }
        } else if (likes.size() == 2) {
            String user1 = "";
            String user2 = "";
            if (currentUserLiked) {
                user1 = getString(R.string.global_you);
                user2 = indexOfUser == 0 ? likes.get(1).getUser().getName() : likes.get(0).getUser().getName();
            } else {
                user1 = likes.get(0).getUser().getName();
                user2 = likes.get(1).getUser().getName();
            }

            likeStr = getString(R.string.feed_2peopleLikeActivity, user1, user2);
        }

        return likeStr;
    }

    protected void updateTagsCellTitle(ActivityType activityType) {
        tagsCell.setTagsTitleTextForActivityType(activityType);
    }

    /**
     * The notes cell is created lazily from the subclass's view; missing or empty notes show the
     * no-notes placeholder text.
     */
    private void setupNotesCell() {
        if (notesCell == null) {
            notesCell = new NotesCell(HistoricalTripSummaryActivity.this, getNotesCellView());
        }

        String notesText = currentTrip.getNotes();

        if (notesText == null || TextUtils.isEmpty(notesText)) {
            notesCell.setNotesText(R.string.trip_noNotes);
        } else {
            notesCell.setNotesText(notesText);
        }
    }

    /**
     * Shows the photos on the notes cell, then stores each status update whose photo URL has no
     * row yet in the local status update database. A null or empty list does nothing, and
     * notesCell must already exist.
     */
    protected void updateNotesCellWithStatusUpdates(List<StatusUpdate> statusUpdates) {
        if (statusUpdates != null && !statusUpdates.isEmpty()) {
            notesCell.setPhotos(statusUpdates);

            StatusUpdateManager statusDb = StatusUpdateManager.getInstance(HistoricalTripSummaryActivity.this);

            // Each update is dropped if its URL is null or already has rows in the database. The
            // rest are tagged with the current trip's UUID and ID, marked sent and inserted;
            // errors are only logged through the observer.
            Observable.fromIterable(statusUpdates)
                    .filter(statusUpdate -> statusUpdate.getPhotoUrl() != null) // guard against unlikely null URL
                    .flatMapMaybe(statusUpdate ->
                            statusDb.getStatusUpdateByPhotoUrl(statusUpdate.getPhotoUrl())
                                    .flatMapMaybe(updates ->
                                            updates.isEmpty() // map to status update only if status update db has no statusUpdates already present for given status
                                                    ? Maybe.just(statusUpdate)
                                                    : Maybe.empty()
                                    )
                    )
                    .flatMapSingle(statusUpdateToInsert -> {
                        // These setters change the caller's StatusUpdate objects directly, which
                        // are the same objects just given to the notes cell.
                        statusUpdateToInsert.setTripUuid(currentTrip.getUuid());
                        statusUpdateToInsert.setTripId(currentTrip.getTripId());
                        statusUpdateToInsert.setSent(true);

                        return Single.just(statusUpdateToInsert);
                    })
                    .flatMapCompletable(statusDb::insertStatusUpdateCompletable)
                    .subscribe(new RxUtils.LogErrorObserver(TAG, "Error saving new status updates"));
        }
    }

    /**
     * The action bar always shows the fixed summary title; the trip's own name goes into the
     * header view instead.
     */
    private void setTitle() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.activitySummary_summary);
    }

    /**
     * Validates and casts the web result, then moves to the main thread. The success callback
     * stores the response before doAfterTerminate runs, so handleSummaryResponse sees the new
     * value. After an error only the log line runs, but the loader is still stopped and
     * handleSummaryResponse still called.
     */
    protected void startFetchingActivity(final String tripUuid, final Long extTripUuid, final boolean shouldIncludeTrip, final boolean shouldIncludeWeather) {
        activityFetchDisposable = WebServiceFactory.getRKWebService(HistoricalTripSummaryActivity.this)
                .getActivitySummary(tripUuid, extTripUuid, shouldIncludeTrip, shouldIncludeWeather)
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .cast(ActivitySummaryResponse.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> {
                    stopLoader();
                    handleSummaryResponse();
                })
                .subscribe(activitySummaryResponse -> this.activitySummaryResponse = activitySummaryResponse, e -> {
                    LogUtil.e(TAG, "Unable to fetch activity summary", e);
                });
    }

    /**
     * While loading, the comment bar views are hidden rather than disabled, so they cannot be
     * used.
     */
    protected void startLoader() {
        binding.loaderImage.setVisibility(View.VISIBLE);

        // Hide button bar elements
        hideActionableBarViews();
    }

    protected void stopLoader() {
        binding.loaderImage.setVisibility(View.GONE);

        // Show button bar elements
        showActionableBarViews();
    }

    /**
     * Changes only whether the bar's views are enabled; their visibility is handled separately by
     * the loader methods.
     */
    protected void setActionableBarState(boolean enabled) {
        binding.addCommentText.setEnabled(enabled);
        binding.likeButton.setEnabled(enabled);
        binding.sendCommentButton.getRoot().setEnabled(enabled);
    }

    private void showActionableBarViews() {
        binding.commentBarDivider.setVisibility(View.VISIBLE);
        binding.actionableBarBackground.setVisibility(View.VISIBLE);
        binding.likeButton.setVisibility(View.VISIBLE);
        binding.addCommentText.setVisibility(View.VISIBLE);
        binding.sendCommentButton.getRoot().setVisibility(View.VISIBLE);
    }

    protected void hideActionableBarViews() {
        binding.commentBarDivider.setVisibility(View.GONE);
        binding.actionableBarBackground.setVisibility(View.GONE);
        binding.likeButton.setVisibility(View.GONE);
        binding.addCommentText.setVisibility(View.GONE);
        binding.sendCommentButton.getRoot().setVisibility(View.GONE);
    }

    /**
     * Marks the like button as selected when the current user's ID is among the likes, but never
     * clears that mark. An empty or null list hides the cell and its divider if there is one.
     */
    protected void updateLikeCell() {
        if (likes != null && !likes.isEmpty()) {
            String likeStr = displayAllLikes(likes, preferenceManager.getUserId());
            likeTextView.setSubtitle(likeStr);
            likeCell.setVisibility(View.VISIBLE);

            for (Like like : likes) {
                if (like.getUser().getRkId() == preferenceManager.getUserId()) {
                    binding.likeButton.setSelected(true);
                }
            }
        } else {
            likeCell.setVisibility(View.GONE);
            if (dividerLikeCell != null) {
                dividerLikeCell.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Appends a comment cell and a divider for every comment without removing views already in the
     * layout, so each call adds a full set.
     */
    protected void updateCommentsCell() {
        final ViewGroup.LayoutParams horizDividerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.horizontal_divider_height));

        if (comments != null && !comments.isEmpty()) {
            commentsLayout.setVisibility(View.VISIBLE);

            for (Comment comment : comments) {
                addCommentCell(comment, horizDividerParams);
            }

        } else { // hide commentCell
            commentsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Each comment cell is followed by its own divider view; the delete action removes both
     * together. Only the current user's comments get the selector background and the long-press
     * delete, and an empty name on them is replaced by the "me" string.
     */
    private void addCommentCell(Comment comment, ViewGroup.LayoutParams horizDividerParams) {
        final CommentCell commentCell = new CommentCell(this);
        commentCell.setDateText(RKDisplayUtils.prettyDate(comment.getPostTime(), this));
        commentCell.setNameText(comment.getCommenter().getName());
        commentCell.setCommentText(comment.getText());
        commentCell.setProfileImage(comment.getCommenter().getAvatarURI());

        commentsLayout.addView(commentCell);
        final View commentDivider = DisplayUtil.createTripHorizontalDivider(this, horizDividerParams);
        commentsLayout.addView(commentDivider);

        if (comment.getCommenter().getRkId() == preferenceManager.getUserId()) {
            if (comment.getCommenter().getName().isEmpty()) {
                commentCell.setNameText(getResources().getText(R.string.global_me));
            }

            commentCell.setBackgroundResource(com.ixmevel.callevel.pro.R.drawable.actionable_cell_selector);

            final UUID commentUUID = comment.getCommentUuid();

            // Deletion is local first: the matching comment is removed from the list by UUID and
            // its cell and divider are removed from the layout. Only then is the server delete
            // sent, and its failure is only logged.
            commentCell.setOnLongClickListener(view -> {
                RKAlertDialogBuilder builder = new RKAlertDialogBuilder(HistoricalTripSummaryActivity.this);
                builder.setTitle(getString(R.string.activitySummary_deleteComment));
                builder.setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel, (dialog, which) -> dialog.cancel());
                builder.setPositiveButton(R.string.global_delete, (dialog, which) -> {
                    Iterator<Comment> it = comments.iterator();
                    while (it.hasNext()) {
                        Comment curComment = it.next();

                        if (curComment.getCommentUuid().equals(commentUUID)) {
                            it.remove();
                            break;
                        }
                    }
                    commentsLayout.removeView(view);
                    commentsLayout.removeView(commentDivider);
                    WebServiceFactory.getRKWebService(HistoricalTripSummaryActivity.this)
                            .deleteComment(commentUUID.toString())
                            .flatMap(WebServiceUtil.webResultValidationSingle())
                            .subscribe(new RxUtils.LogErrorObserver(TAG, "Error deleting comment"));

                }).show();

                return true;
            });
        }

        // Tapping a comment opens the user's own profile screen for their own comment, or the
        // commenter's friend profile otherwise.
        commentCell.setOnClickListener(view -> {
            if (comment.getCommenter().getRkId() == preferenceManager.getUserId()) {
                Intent meIntent = new Intent(HistoricalTripSummaryActivity.this, MeProfileActivity.class);
                startActivity(meIntent);
            } else {
                FriendsModule.launchFriendProfileScreen(HistoricalTripSummaryActivity.this, comment.getCommenter().getRkId());
            }

        });
    }

    /**
     * Toggles the current user's like. Every like carrying the user's ID is removed; if any was
     * removed the click counts as an unlike, otherwise a new like is added. The local list and
     * button change first, and the feed item update follows asynchronously.
     */
    private void onLikeClick() {
        if (likes == null) {
            likes = new ArrayList<>();
        }

        boolean isLike = true;
        Iterator<Like> likeIt = likes.iterator();
        while (likeIt.hasNext()) {
            Like like = likeIt.next();
            if (like.getUser().getRkId() == preferenceManager.getUserId()) {
                likeIt.remove();
                isLike = false;
            }
        }

        TripFeedItemUpdater feedItemUpdater = TripFeedItemFactory.updater(getApplicationContext());

        Maybe<TripFeedItem> feedItemMaybe;
        // When neither feedItemId nor tripUuid is known, the Maybe is empty, so only the local
        // state changes and no feed update is made.
        if (feedItemId != null) {
            feedItemMaybe = TripFeedItemFactory.provider(getApplicationContext()).getFeedItemById(feedItemId);
        } else if (tripUuid != null) {
            feedItemMaybe = TripFeedItemFactory.provider(getApplicationContext()).getFeedItemByTripUuid(tripUuid);
        } else {
            feedItemMaybe = Maybe.empty();
        }

        // The new like is built from the stored full name and user ID, and gets an avatar only
        // when a display picture URL is available.
        if (isLike) {
            Like like = new Like();
            CalleVelFriend calleVelFriend = new CalleVelFriend();
            calleVelFriend.setName(preferenceManager.getFullName());
            calleVelFriend.setRkId(preferenceManager.getUserId());

            if (profilePictureUrlProvider != null && profilePictureUrlProvider.getDisplayProfilePicUrl() != null) {
                calleVelFriend.setAvatarURI(profilePictureUrlProvider.getDisplayProfilePicUrl());
            }

            like.setUser(calleVelFriend);

            likes.add(like);
            binding.likeButton.setSelected(true);

            autoDisposable.add(feedItemMaybe
                            .flatMapCompletable(tripFeedItem -> feedItemUpdater.addLike(tripFeedItem, like))
                            .subscribe(() -> LogUtil.d(TAG, "Added like"),
                                    e -> LogUtil.e(TAG, "Error adding like to trip", e)));
        } else {
            autoDisposable.add(feedItemMaybe
                    .flatMapCompletable(item -> feedItemUpdater.removeLike(item, preferenceManager.getUserId()))
                    .subscribe(() -> LogUtil.d(TAG, "Removed like from trip"),
                            e -> LogUtil.e(TAG, "Error adding like to trip", e)));

            binding.likeButton.setSelected(false);
        }

        // Refreshes the like cell to match the changed list and scrolls to the bottom after
        // layout, so the updated cell is in view.
        if (likes.isEmpty()) {
            likeCell.setVisibility(View.GONE);

            if (dividerLikeCell != null
                    && dividerLikeCell.getVisibility() == View.VISIBLE) {
                dividerLikeCell.setVisibility(View.GONE);
            }
        } else {
            String likeStr = displayAllLikes(likes, preferenceManager.getUserId());

            likeTextView.setSubtitle(likeStr);
            likeCell.setVisibility(View.VISIBLE);
            binding.tripSummaryScrollView.post(() -> binding.tripSummaryScrollView.fullScroll(ScrollView.FOCUS_DOWN));
        }

        // Owner versus Friend is decided by the concrete class: only PersonalTripSummaryActivity
        // counts as Owner.
        EventLoggerFactory.getEventLogger().logClickEvent(
                "Like button Clicked",
                PAGE_NAME,
                Optional.absent(),
                Optional.of(ImmutableMap.of(
                        "Change", isLike ? "Like" : "Unlike",
                        "Owner", this.getClass().equals(PersonalTripSummaryActivity.class) ? "Owner" : "Friend"
                )),
                Optional.absent());

        logButtonPressEvent(ButtonType.LIKE.analytics);
    }

    /**
     * The click events are logged even when the text is blank, although sendComment ignores blank
     * text.
     */
    private void onSendCommentClick() {
        String commentText = binding.addCommentText.getEditableText().toString();
        sendComment(commentText);

        EventLoggerFactory.getEventLogger().logClickEvent(
                "Comment button clicked",
                PAGE_NAME,
                Optional.absent(),
                Optional.of(ImmutableMap.of(
                        "Owner", this.getClass().equals(PersonalTripSummaryActivity.class) ? "Owner" : "Friend"
                )),
                Optional.absent());

        logButtonPressEvent(ButtonType.POST_COMMENT.analytics);
    }

    /**
     * Text that is empty or only whitespace is ignored. Otherwise it hides the keyboard, clears
     * the field and generates the comment UUID on the device, so the local copy can later be
     * deleted by that same UUID.
     */
    private void sendComment(final String commentStr) {
        if (commentStr != null && !commentStr.trim().isEmpty()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            if (imm != null) {
                imm.hideSoftInputFromWindow(binding.addCommentText.getWindowToken(), 0);
            }

            binding.addCommentText.getEditableText().clear();
            final UUID commentUuid = UUID.randomUUID();

            // The post runs on the io scheduler and its errors are only logged; the local comment
            // below is added whether or not the post succeeds.
            WebServiceFactory.getRKWebService(HistoricalTripSummaryActivity.this).
                    postComment(commentUuid.toString(), commentStr, currentTrip.getUuid().toString(), 0)
                    .subscribeOn(Schedulers.io())
                    .flatMap(WebServiceUtil.webResultValidationSingle())
                    .subscribe(new RxUtils.LogErrorObserver(TAG, "Unable to post comment"));

            Comment newComment = new Comment();
            CalleVelFriend calleVelFriend = new CalleVelFriend();
            calleVelFriend.setName(preferenceManager.getFullName());
            calleVelFriend.setRkId(preferenceManager.getUserId());

            if (profilePictureUrlProvider != null && profilePictureUrlProvider.getDisplayProfilePicUrl() != null) {
                calleVelFriend.setAvatarURI(profilePictureUrlProvider.getDisplayProfilePicUrl());
            }

            newComment.setCommenter(calleVelFriend);
            newComment.setPostTime(new Date());
            newComment.setText(commentStr);
            newComment.setCommentUuid(commentUuid);

            // With a null comments list the new comment is not stored, but its cell is still added
            // to the layout.
            if (comments != null) {
                comments.add(newComment);
            }

            commentsLayout.setVisibility(View.VISIBLE);
            addCommentCell(newComment, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.horizontal_divider_height)));
            binding.tripSummaryScrollView.post(() -> binding.tripSummaryScrollView.fullScroll(ScrollView.FOCUS_DOWN));
        }
    }

    /**
     * Gives the fragment the emitter as it is at this moment, which is null if viewEvents has no
     * subscriber yet. replace with the shared tag swaps out any earlier stats fragment.
     */
    @Override
    public void loadTripSummaryWithMapFragment(BaseTripSummaryData tripData, MapSummaryData mapData) {
        TripSummaryStatsFragment fragment = new TripSummaryStatsFragment();

        fragment.setTripSummaryEmitter(emitter);
        fragment.setTripSummaryData(tripData);
        fragment.setMapSummaryData(mapData);

        getSupportFragmentManager()
            .beginTransaction()
            .replace(com.ixmevel.callevel.pro.R.id.tripSummaryFragmentContainer, fragment, TRIP_SUMMARY_FRAGMENT_ID)
            .commit();
    }

    /**
     * This fragment gets no emitter, so LoadTripMapAndStats events pushed later reach it only if
     * it subscribes elsewhere.
     */
    @Override
    public void loadTripSummaryWithoutMapFragment(BaseTripSummaryData tripData) {
        TripSummaryStatsWithoutMapFragment fragment = new TripSummaryStatsWithoutMapFragment();

        fragment.setTripSummaryData(tripData);

        getSupportFragmentManager()
            .beginTransaction()
            .replace(com.ixmevel.callevel.pro.R.id.tripSummaryFragmentContainer, fragment, TRIP_SUMMARY_FRAGMENT_ID)
            .commit();
    }

    //sends the current trip and its points to be loaded into the summary
    protected void loadLayoutsWithCurrentTrip() {
        // Uses the tripPoints field, which may be null, and picks a stats formatter for the trip's
        // activity type.
        if (emitter != null) {
            StatsFormatter statsFormatter = StatsFormatterFactory.getFormatter(currentTrip.getActivityType(), this);
            emitter.onNext(new LoadTripMapAndStats(currentTrip, tripPoints, statsFormatter));
        }
    }

    //loads the map and stats for the given points
    protected void showMapLayout(List<TripPoint> points) {
        // Same event as loadLayoutsWithCurrentTrip but with the given points, and it also does
        // nothing while currentTrip is null.
        if (currentTrip != null && emitter != null) {
            StatsFormatter statsFormatter = StatsFormatterFactory.getFormatter(currentTrip.getActivityType(), this);
            emitter.onNext(new LoadTripMapAndStats(this.currentTrip, points, statsFormatter));
        }
    }

    //loads the stats without any map points
    protected void showNoMapLayout() {
        // A null points list in the event means stats without a map.
        if (currentTrip != null && emitter != null) {
            StatsFormatter statsFormatter = StatsFormatterFactory.getFormatter(currentTrip.getActivityType(), this);
            emitter.onNext(new LoadTripMapAndStats(this.currentTrip, null, statsFormatter));
        }
    }

    /**
     * Does nothing until currentTrip is set. The cell layout is created on the first call only,
     * and the cells are then refreshed for the trip. Comments are appended again on every call.
     */
    public void setupCellList() {
        if (currentTrip == null) {
            return;
        }

        if (cellLayout == null) {
            initializeCellLayout();
            cellLayout.setVisibility(View.VISIBLE);
        }

        // Show/hide cells as necessary for the trip
        setupSplitsCell();

        // A null or NONE main feel hides both feels cells and the divider, each null-checked
        // because a layout may omit them.
        FeedbackChoice feedbackChoice = currentTrip.getFeedbackChoice();
        if (feedbackChoice == null || feedbackChoice.equals(FeedbackChoice.NONE)) {
            if (feelsCell != null) {
                feelsCell.setVisibility(View.GONE);
            }
            if (feelsWithSubfeelsCell != null ) {
                feelsWithSubfeelsCell.setVisibility(View.GONE);
            }
            if (dividerFeelsCell != null ) {
                dividerFeelsCell.setVisibility(View.GONE);
            }
        } else {
            // The subfeels cell is used only when the secondary list is non-empty and does not
            // contain NONE; [NONE], for example, falls back to the plain feels cell. This branch
            // expects both feels cells to exist.
            if (currentTrip.getSecondaryFeedbackChoices() != null
                    && !currentTrip.getSecondaryFeedbackChoices().isEmpty()
                    && !currentTrip.getSecondaryFeedbackChoices().contains(SecondaryFeedbackChoice.NONE)) {
                setupFeelsWithSubfeelsCell();
                feelsWithSubfeelsCell.setVisibility(View.VISIBLE);
                feelsCell.setVisibility(View.GONE);
            } else {
                setupFeelsCell();
                feelsWithSubfeelsCell.setVisibility(View.GONE);
                feelsCell.setVisibility(View.VISIBLE);
            }
        }

        setupNotesCell();
        setupStepsCell();
        setupTagsCell();
        updateLikeCell();
        updateCommentsCell();
    }

    /**
     * Gives the subtitle view a fixed ID for UI automation. Once renamed it no longer matches
     * labelSubtitle, so a later call finds nothing and returns early.
     */
    private void setFeelsSubtitleViewIdCellForAutomation() {
        View feelsCellChild = feelsCell.findViewById(R.id.labelSubtitle);
        if (feelsCellChild == null) {
            return;
        }

        feelsCellChild.setId(R.id.feelsCellSubtitle);
    }

    private void setSubFeelsSubtitleViewIdCellForAutomation() {
        View feelsCellChild = feelsWithSubfeelsCell.findViewById(R.id.labelSubtitle);
        if (feelsCellChild == null) {
            return;
        }

        feelsCellChild.setId(R.id.feelsCellSubtitle);
    }

    /**
     * Shows only the number of tagged users; an empty list shows "0".
     */
    protected void updateTagsCellWithTaggedUserList(List<Friend> taggedUserList) {
        tagsCell.setTagsCountText(Integer.toString(taggedUserList.size()));
    }

    /**
     * Each button's analytics label, sent through logButtonPressEvent.
     */
    enum ButtonType {
        ACHIEVEMENT_CELL("Achievement cell"),
        CHALLENGES_PROGRESS("Challenges Progress"),
        I_TRACKED_WITH("I tracked with..."),
        THIS_PERSON_RAN_NEAR("This person ran near.."),
        BACK("Back"),
        SPLITS("Splits"),
        CHARTS("Charts"),
        LIKE("Like"),
        POST_COMMENT("Post Comment"),
        MAP("Map"),
        RUN_RANK("Run Rank"),
        SHARE("Share"),
        EDIT("Edit"),
        VIEW_CHALLENGES("View Challenges");

        final String analytics;

        ButtonType(String analytics) {
            this.analytics = analytics;
        }

    }
}
