/*
 * Shows a finished trip for review and gathers the user's edits before handing the save or discard
 * to the bound CalleVelService. The trip comes from the saved-state bundle or the launch intent,
 * and its points are read from the database into a map fragment. setupCellList builds the notes,
 * sharing, heart-rate, optional shoe and tag cells, whose choices are kept in fields until save
 * copies them into the service and the returned trip. The service is bound in onResume and
 * released in onPause, and save and discard act only after onServiceConnected has set
 * calleVelService. Local broadcasts can update the trip, toggle a watch-disconnected indicator or
 * close the screen. Photo, tagging and social-connect screens report back through
 * onActivityResult, keyed by the request-code constants.
 */
package com.ixmevel.callevel.trips;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ixmevel.callevel.PermissionsFacilitator;
import com.ixmevel.callevel.PermissionsInterface;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelIntentFilter;
import com.ixmevel.callevel.WearConnectionUpdate;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.component.ActionableCellAction;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.database.managers.shoes.ShoesManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.dialog.TripDiscardDialogFragment;
import com.ixmevel.callevel.eventbus.ChallengeNotesEvent;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.tag.FriendTaggingActivity;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.AudioVoice;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.samsung.NavigationEvent;
import com.ixmevel.callevel.services.CalleVelService;
import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.shoes.ShoesBrowseActivity;
import com.ixmevel.callevel.twitter.TwitterConnectActivity;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.TimedOnClickListener;
import com.ixmevel.callevel.widget.ExternalTripUpdateType;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;
import com.newrelic.agent.android.NewRelic;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Summary screen shown after tracking ends. The user can edit notes, photos, sharing, heart rate,
 * shoe, tags and map privacy, then save through the bound CalleVelService or discard.
 */
public class SavePersonalTripSummaryActivity extends BaseTripSummaryActivity implements ServiceConnection, PermissionsInterface, TripDiscardDialogFragment.TripSaveDialogFragmentListener, TimedOnClickListener.OnClickListener {
    private static final String TAG = "SavePersonalTripSummaryActivity";

    /**
     * Intent extra key under which the trip arrives in onCreate and is put into each RESULT_OK
     * result intent built in this class.
     */
    public static final String EXTRA_COMPLETED_TRIP_OBJECT = "completedTripObject";

    /**
     * Request codes dispatched in onActivityResult; any code not listed there goes to the Facebook
     * client's authorize callback. TAKE_PHOTO's value 222 is also compared as a literal in
     * onRequestPermissionsResult.
     */
    private static final int GET_TAGGED_FRIENDS = 1;
    private static final int TWITTER_AUTHORIZE = 2;
    private static final int ADD_IMAGE = 4;
    private static final int TAKE_PHOTO = 222;

    /**
     * Used both to send the current list to the tagging screen and to read the list it returns.
     */
    private static final String EXTRA_TAGGED_FRIENDS_LIST = "taggedFriends";

    /**
     * Keys written in onSaveInstanceState; onCreate prefers these values over the launch intent,
     * so a recreated screen keeps the trip and the typed notes.
     */
    private static final String CURRENT_TRIP_BUNDLE_KEY = "currentTripBundleKey";
    private static final String NOTES_BUNDLE_KEY = "notesBundleKey";

    /**
     * Found by tag or created in onCreate; updateForNewTrip and the map privacy dialog push later
     * changes into it.
     */
    private TripSummaryMapFragment mapFragment;
    /**
     * Save-button clicks go through this listener, which reports back through onTimedClick.
     */
    private TimedOnClickListener timedOnClickListener;
    private Button saveButton;

    private FacebookClient facebookClient;

    /**
     * Photo update being built between the add-photo dialog and the camera or gallery result. It
     * is cleared to null once that result is handled, when the dialog is cancelled, or when the
     * camera permission is refused, so a result arriving with no pending update is ignored.
     */
    private StatusUpdate currentStatusUpdate;
    /**
     * Set in onServiceConnected; while it is null, save and discard do nothing beyond analytics.
     */
    private CalleVelService calleVelService;

    /**
     * Starts empty so its size can be shown and logged even if the tagging screen never returns a
     * list.
     */
    private ArrayList<Friend> taggedFriendsList;

    /**
     * Filled in onCreate from R.array.map_visibility_values. Positions line up with the map
     * privacy dialog's choices: indexOf turns the stored value into the checked position, and get
     * turns a chosen position back into a value.
     */
    private final List<String> mapVisibilityValues = new ArrayList<>();

    /**
     * Unsent status updates for this trip, loaded in onCreate before any photo can be added.
     * saveStatusUpdateAsHero flags the given update as hero, clears the flag on the others and
     * appends updates not already listed.
     */
    private List<StatusUpdate> unsentStatusUpdates;

    /**
     * Collects the shoe-loading subscriptions so onDestroy can release them together.
     */
    private CompositeSubscription compositeSubscription;

    /**
     * autoShareMap holds a numeric string, parsed with Integer.parseInt when the map fragment is
     * created, when privacy changes and when the save event is logged. shoeId stays null until a
     * shoe loads, or when no active shoe exists.
     */
    private String autoShareMap, shoeId;
    private boolean postToTwitter, twitterConnectedInApp;
    private boolean postToFacebook;

    /**
     * Result of bindService in onResume; onPause unbinds only when it is true, because unbinding a
     * connection that is not bound throws.
     */
    private boolean serviceBound;

    /**
     * Starts from the trip's own average, with values of 0 or below stored as 0, and is replaced
     * by a valid entry from the heart-rate dialog.
     */
    private long averageHeartRate;

    /**
     * Created in setupCellList; onCreate enables the sharing cells and sets their switches only
     * after that call, so they must exist by then.
     */
    private SingleLineCell shareFacebookCell;
    private SingleLineCell shareTwitterCell;
    private TwoLineCell averageHeartRateCell;
    private TwoLineCell shoeCell;

    /**
     * Registered in onCreate and removed in onDestroy. broadCastManager stays null when onCreate
     * returns early, which the null check in onDestroy covers.
     */
    LocalBroadcastManager broadCastManager;
    ExternalTripStoppedReceiver externalTripStoppedReceiver;
    WearConnectionUpdateDetector wearConnectionUpdateDetector;

    /**
     * Written on a background thread in onResume and read on the UI thread after
     * ChallengeNotesEvent is posted.
     */
    private RKBaseChallenge challenge;
    /**
     * -1 until onCreate reads the trip id; dumpOutIfTripAlreadySaved reloads the trip from the
     * database only when it is above -1.
     */
    private long currentTripId;
    /**
     * Limits the challenge lookup, and the notes event it posts, to once per activity instance
     * instead of once per resume.
     */
    private boolean hasQueriedForActiveChallenge = false;

    /**
     * Reacts to trip updates broadcast from outside this screen, matching them to the displayed
     * trip by id.
     */
    private class ExternalTripStoppedReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // The update type picks the branch; types other than TRIP_STOPPED and POINT_ADDED are
            // ignored.
            ExternalTripUpdateType updateType =(ExternalTripUpdateType) intent.getSerializableExtra("callevel.intent.extra.tripUpdateType");
            if( updateType.equals(ExternalTripUpdateType.TRIP_STOPPED) ){
                Trip trip = intent.getParcelableExtra("callevel.intent.extra.trip");
                // Only a broadcast for the same trip id acts. TRIP_STOPPED clears the watch-sync
                // flag and closes with RESULT_CANCELED, so the caller receives no trip from this
                // screen.
                if( trip != null && currentTrip != null && trip.getTripId() == currentTrip.getTripId() ){
                    currentTrip.setNeedsWatchSync(false);
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            } else if ( updateType.equals(ExternalTripUpdateType.POINT_ADDED) ){
                Trip trip = intent.getParcelableExtra("callevel.intent.extra.trip");
                if( trip != null && currentTrip != null && trip.getTripId() == currentTrip.getTripId() ){
                    // POINT_ADDED merges the broadcast trip's totals and reloads the map points.
                    updateForNewTrip(trip);
                }
            }
        }
    }

    /**
     * Shows the disconnected indicator only when the trip uses external GPS and the update is
     * DISCONNECTED; every other update hides it, a reconnection included.
     */
    private class WearConnectionUpdateDetector extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            WearConnectionUpdate wearConnectionUpdate =(WearConnectionUpdate) intent.getSerializableExtra("callevel.intent.extra.connectionStatus");
            if( currentTrip.getExternalGpsAssociated() && wearConnectionUpdate.equals(WearConnectionUpdate.DISCONNECTED) ){
                wearGpsDisconnectedView.setVisibility(View.VISIBLE);
            } else {
                wearGpsDisconnectedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Made visible in onCreate when the trip still needs a watch sync, and afterwards toggled by
     * WearConnectionUpdateDetector.
     */
    private View wearGpsDisconnectedView;

    /**
     * Creates the receivers and the subscription holder at construction, so onDestroy finds
     * non-null objects even when onCreate returns before building the screen.
     */
    public SavePersonalTripSummaryActivity() {
        taggedFriendsList = new ArrayList<>();
        currentTripId = -1;
        compositeSubscription = new CompositeSubscription();
        externalTripStoppedReceiver = new ExternalTripStoppedReceiver();
        wearConnectionUpdateDetector = new WearConnectionUpdateDetector();

        // Initialize these to the most restrictive values
        twitterConnectedInApp = false;
        postToTwitter = false;
        postToFacebook = false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_save_personal_trip_summary;
    }

    @Override
    public Optional<String> getViewEventName() {
        // Screen name for view reporting; the click events logged below pass the same string as
        // their screen.
        return Optional.of("app.activity.saving");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the service already reports POST_TRACK, the screen returns its result and closes
        // before building any views, and the rest of onCreate is skipped.
        super.onCreate(savedInstanceState);
        if (dumpOutIfTripAlreadySaved()) {
            return;
        }

        compositeSubscription = new CompositeSubscription();
        facebookClient = FacebookClient.getInstance(getApplicationContext());

        // The listener is built with a 3000 ms value and routes save clicks to onTimedClick.
        timedOnClickListener = new TimedOnClickListener(3000L, this);

        saveButton = (Button) findViewById(R.id.save);
        saveButton.setOnClickListener(timedOnClickListener);

        // Must be a numeric string, since it is parsed with Integer.parseInt when the map fragment
        // is created.
        autoShareMap = preferenceManager.getMapPrivacy();

        String notesFromBundle = null;
        // Check for restored state
        if (savedInstanceState != null) {
            // A restored trip and notes text take priority; the intent extra is read only when no
            // trip was restored.
            currentTrip = savedInstanceState.getParcelable(CURRENT_TRIP_BUNDLE_KEY);
            notesFromBundle = savedInstanceState.getString(NOTES_BUNDLE_KEY);
        }

        // Pull the trip from the intent
        if (currentTrip == null) {
            // The caller must supply the trip under EXTRA_COMPLETED_TRIP_OBJECT, because the lines
            // that follow dereference it.
            currentTrip = getIntent().getParcelableExtra(EXTRA_COMPLETED_TRIP_OBJECT);
            currentTrip.getNotes();
        }

        // Kept so a later dumpOutIfTripAlreadySaved call can reload the saved trip from the
        // database.
        currentTripId = currentTrip.getTripId();

        // Set the avg HR if feasible
        averageHeartRate = (currentTrip.getAverageHeartRate() > 0) ? currentTrip.getAverageHeartRate() : 0;

        // Pull the map points from the database
        ArrayList<TripPoint> mapPoints = DatabaseManager.openDatabase(this).getTripPointsForTripIDByType(currentTrip.getTripId(), BaseTripPoint.PointType.StartPoint,
                BaseTripPoint.PointType.PausePoint,
                BaseTripPoint.PointType.ResumePoint,
                BaseTripPoint.PointType.LapPoint,
                BaseTripPoint.PointType.TripPoint,
                BaseTripPoint.PointType.EndPoint,
                BaseTripPoint.PointType.ManualPoint);

        // Look up the Trip Map, adding a new one if none is attached yet
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking the fragment up by tag first reuses the one restored after recreation instead of
        // adding a second map over it.
        mapFragment = (TripSummaryMapFragment) fragmentManager.findFragmentByTag("TripSummaryMapFragment");
        if (mapFragment == null) {
            // The privacy level passed here is the parsed map privacy preference; a value that is
            // not a whole number would throw NumberFormatException.
            mapFragment = TripSummaryMapFragment.newInstance(true, Integer.parseInt(autoShareMap));
            fragmentManager.beginTransaction().add(R.id.mapFrameLayout, mapFragment, "TripSummaryMapFragment").commit();
        }

        // And pass it to the Trip Map
        mapFragment.setTripPoints(mapPoints);
        mapFragment.setCurrentTrip(currentTrip);

        wearGpsDisconnectedView = findViewById(R.id.wear_disconnected_indicator);

        prepDisplayForCurrentTrip();

        // Loaded before setupCellList because that method, through saveStatusUpdateAsHero, walks
        // this list.
        unsentStatusUpdates = StatusUpdateManager.getInstance(this).getUnsentStatusUpdatesForTrip(currentTrip);

        // Add some cells to the display depending on trip properties
        setupCellList(unsentStatusUpdates, currentTrip.getUnmodifiableTaggedFriendList());

        // Set the notes, with what was retained from the Bundle
        if (notesFromBundle != null) {
            // Applied after setupCellList, which is where notesCell is created.
            notesCell.setNotesText(notesFromBundle);
        }

        // Retrieve user choices on social sharing
        if (preferenceManager.isAnonymous()) {
            // Anonymous users get disabled sharing cells and keep the false sharing flags set in
            // the constructor.
            shareFacebookCell.setCellEnabled(false);
            shareTwitterCell.setCellEnabled(false);
        } else {
            shareFacebookCell.setCellEnabled(true);
            shareTwitterCell.setCellEnabled(true);

            // switch the settings back to their defaults
            twitterConnectedInApp = preferenceManager.isConnectedToTwitter();
            // Facebook posting starts on only when write permissions exist and the saved
            // preference asks for it; Twitter posting likewise needs both an in-app connection and
            // its preference.
            postToFacebook = facebookClient.hasWritePermissions() && preferenceManager.getAutoPostToFacebook();
            postToTwitter = twitterConnectedInApp && preferenceManager.getAutoPostToTwitter();
            shareFacebookCell.setChecked(postToFacebook);
            shareTwitterCell.setChecked(postToTwitter);
        }

        /*
         Enable ScrollView Scroll in this screen, so that we can resize the Map
         from within the trip summary
        */
        tripSummaryScrollView.setScrollingEnabled(true);

        // Cache the map visibility values
        for (String str : getResources().getStringArray(R.array.map_visibility_values)) {
            // The cached order must match the choices shown by onMapPrivacyClick, since positions
            // are used to convert between them.
            mapVisibilityValues.add(str);
        }

        // A trip still waiting for a watch sync shows the indicator before any connection
        // broadcast arrives.
        if (currentTrip.getNeedsWatchSync()) {
            wearGpsDisconnectedView.setVisibility(View.VISIBLE);
        }

        // Then set up the broadcast manager to detect wear connection updates
        // and external trip updates
        broadCastManager = LocalBroadcastManager.getInstance(this);
        // These action strings must match the ones the senders broadcast exactly, or neither
        // receiver is ever called.
        broadCastManager.registerReceiver(wearConnectionUpdateDetector,
                new CalleVelIntentFilter("callevel.intent.action.wearConnectoinCHanged"));
        broadCastManager.registerReceiver(externalTripStoppedReceiver, new CalleVelIntentFilter("callevel.intent.action.externalTripUpdated"));

        // The click counters incremented in onClick start from these defaults, and Action Taken
        // changes from None to Save or Delete when the user picks one.
        setNumericDefaultAttributes(ImmutableList.of("Tags Clicked", "Heartrate Clicked", "Camera Clicked", "Share Facebook Toggled", "Share Twitter Toggled"));
        setDefaultAttributesWithMap(ImmutableMap.of("Action Taken", "None"));

        // Runs on every full creation, so a recreated screen logs the quality bucket again.
        logTripQualityStats();
    }

    /**
     * Returns true after finishing the screen when the service has already saved the trip, so
     * callers can stop early.
     */
    private boolean dumpOutIfTripAlreadySaved() {
        // POST_TRACK means the service has already saved. When called from onCreate, currentTripId
        // is still -1, so no reload happens and only a trip already held is returned.
        if (CalleVelService.getStatus() == CalleVelService.Status.POST_TRACK) {
            Intent resultIntent = new Intent();

            // Send the trip back to the calling activity.
            if (currentTripId > -1) {
                currentTrip = DatabaseManager.openDatabase(this).getTripByInternalId(currentTripId);
            }

            if (currentTrip != null) {
                resultIntent.putExtra(EXTRA_COMPLETED_TRIP_OBJECT, currentTrip);
            }

            // RESULT_OK is sent even when no trip could be attached to the result intent.
            setResult(Activity.RESULT_OK, resultIntent);
            finish();

            return true;
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered only while resumed, so ChallengeNotesEvent reaches refresh only between
        // onResume and onPause.
        EventBus.getInstance().register(this);

        // Bind to the service
        serviceBound = bindService(CalleVelService.getRKServiceIntent(this), this, 0);
        if (!serviceBound) {
            LogUtil.w(TAG, "SavePersonalTripSummary was unable to bind to CalleVelService! This will likely cause problems...");
        }

        // If the service is tracking, go back.
        if (CalleVelService.getStatus() == CalleVelService.Status.TRACKING) {
            // finish() only marks the activity to close; the rest of this method still runs.
            finish();
        }

        if (dumpOutIfTripAlreadySaved()) {
            return;
        }

        // The flag is set before the thread starts, so a quick pause and resume cannot launch a
        // second lookup.
        if (!hasQueriedForActiveChallenge) {
            hasQueriedForActiveChallenge = true;
            final Activity summaryActivity = this;
            // The challenge query runs off the UI thread, and the event is posted back on the UI
            // thread because its subscriber edits notesCell.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ChallengesManager challengesManager = ChallengesManager.getInstance(summaryActivity);
                    challenge = challengesManager.getLatestOngoingChallengeWithAutoPopNote(currentTrip);
                    summaryActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getInstance().post(new ChallengeNotesEvent());
                        }
                    });
                }
            }).start();
        }

        if (currentTrip != null) {
            // Shoes apply only to runs, matching setupCellList, which creates shoeCell only for
            // that activity type.
            if (currentTrip.getActivityType() == ActivityType.RUN) {
                loadShoe();
            }
        }
    }

    /**
     * Appends the challenge's share text to the typed notes with one space between them. For
     * example, typed "Great run" and share text "Day 3" give "Great run Day 3", while empty notes
     * give just "Day 3". Nothing changes when no challenge or localized data was found.
     */
    private void autoPopulateNotesWithChallengeShareContent() {
        if (challenge != null && challenge.getLocalizedData() != null) {
            StringBuilder notesBuilder = new StringBuilder();
            notesBuilder.append(notesCell.getEditNotesText());
            if (notesBuilder.length() > 0) {
                notesBuilder.append(" ");
            }

            notesBuilder.append(challenge.getLocalizedData().getSocialShareComponent());
            notesCell.setEditNotesText(notesBuilder.toString());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with the register call in onResume.
        EventBus.getInstance().unregister(this);

        // Unbinding on each pause and binding again on each resume means calleVelService is set
        // again by every new connection.
        if (serviceBound) {
            unbindService(this);
            serviceBound = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister the receiver
        if( broadCastManager != null){
            // Each receiver registered in onCreate is removed here.
            if( externalTripStoppedReceiver != null ) broadCastManager.unregisterReceiver(externalTripStoppedReceiver);
            if( wearConnectionUpdateDetector != null ) broadCastManager.unregisterReceiver(wearConnectionUpdateDetector);
        }

        // Releases every shoe subscription, including the ones added on each resume.
        compositeSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case GET_TAGGED_FRIENDS:
                // A cancelled tagging screen returns no data and leaves the current list
                // unchanged; a result without a list becomes empty, so the count shows 0.
                if (data == null) {
                    break;
                }
                taggedFriendsList = data.getParcelableArrayListExtra(EXTRA_TAGGED_FRIENDS_LIST);
                if (taggedFriendsList == null) {
                    taggedFriendsList = new ArrayList<>();
                }
                tagsCell.setTagsCountText(Integer.toString(taggedFriendsList.size()));
                break;
            case TWITTER_AUTHORIZE:
                // return code is RESULT_OK if connected to twitter
                if (resultCode == RESULT_OK) {
                    // A successful connection turns posting on and saves that preference; any
                    // other result turns it off and saves that, so the switch the user just
                    // checked is set back to off.
                    twitterConnectedInApp = true;
                    postToTwitter = true;
                    preferenceManager.setAutoPostToTwitter(postToTwitter);
                    shareTwitterCell.setChecked(postToTwitter);
                } else {
                    twitterConnectedInApp = false;
                    postToTwitter = false;
                    preferenceManager.setAutoPostToTwitter(postToTwitter);
                    shareTwitterCell.setChecked(postToTwitter);
                }
                break;
            case ADD_IMAGE:
                // A gallery pick with a pending update copies the image through
                // GalleryPhotoDuplicater on the io scheduler and handles the new URI on the main
                // thread, with the loading view shown in the meantime.
                if (resultCode == RESULT_OK && data != null) {
                    if (currentStatusUpdate != null) {
                        notesCell.setImageLoadingView();
                        Uri imageUri = data.getData();
                        GalleryPhotoDuplicater.getImageUrlWithAuthority(imageUri)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Uri>() {
                                    @Override
                                    public void call(Uri imageUri) {
                                        // Stores the copied URI, inserts the update, and makes it
                                        // hero only when the insert did not return -1. The notes
                                        // cell then shows this single image, and the pending
                                        // update is cleared.
                                        currentStatusUpdate.setImageUri(imageUri.toString());
                                        // Set this as the hero
                                        if (StatusUpdateManager.getInstance(getApplicationContext()).insertStatusUpdate(currentStatusUpdate) == -1) {
                                            LogUtil.w(TAG, "Error inserting statusUpdate into database");
                                        } else {
                                            saveStatusUpdateAsHero(currentStatusUpdate);
                                        }

                                        List<StatusUpdate> newList = new ArrayList<>();
                                        newList.add(currentStatusUpdate);
                                        notesCell.setImages(newList);
                                        currentStatusUpdate = null;
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        LogUtil.e(TAG, "Failed to fetch duplicated image.");
                                        notesCell.setImageLoadingView();
                                    }
                                });
                    }
                } else {
                    // A cancelled or empty pick is passed to the Facebook client's callback, as
                    // unknown request codes are.
                    FacebookClient.getInstance(getApplicationContext()).authorizeCallback(this, requestCode, resultCode, data);
                }
                break;
            case TAKE_PHOTO:
                // The camera has written to the URI stored in continueToTakePhoto, so only the
                // database insert, the hero marking and the display remain.
                if (resultCode == RESULT_OK) {
                    if (currentStatusUpdate != null) {
                        // Set this as the hero
                        if (StatusUpdateManager.getInstance(getApplicationContext()).insertStatusUpdate(currentStatusUpdate) == -1) {
                            LogUtil.w(TAG, "Error inserting statusUpdate into database");
                        } else {
                            saveStatusUpdateAsHero(currentStatusUpdate);
                        }

                        List<StatusUpdate> newList = new ArrayList<>();
                        newList.add(currentStatusUpdate);
                        notesCell.setImages(newList);

                        currentStatusUpdate = null;
                    }
                } else {
                    FacebookClient.getInstance(getApplicationContext()).authorizeCallback(this, requestCode, resultCode, data);
                }
                break;
            default:
                // Codes not used by this screen, such as those from the Facebook login flow, go to
                // the Facebook client.
                FacebookClient.getInstance(getApplicationContext()).authorizeCallback(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onMapExpanded() {
        // Empty override
    }

    /**
     * With no bound service this records only the analytics attribute. Each setter runs before
     * saveActivity so the service saves with the user's notes, sharing choices, map privacy, heart
     * rate, shoe and tagged friends.
     */
    public void onSaveButtonClick(View v) {
        putAnalyticsAttribute("Action Taken", "Save");
        // setup values for service to use
        if (calleVelService != null) {
            String notes = notesCell.getEditNotesText();
            calleVelService.setActivityNotes(notes);
            calleVelService.setPostToFacebook(postToFacebook);
            calleVelService.setPostToTwitter(postToTwitter);
            calleVelService.setShareMap(autoShareMap);
            calleVelService.setAverageHeartrate(averageHeartRate);
            calleVelService.setShoe(shoeId);

            // Set the tagged friends, if any
            if (taggedFriendsList != null) {
                calleVelService.setTaggedFriendsList(taggedFriendsList);
            }

            calleVelService.saveActivity(false);

            // Store the userSettings
            JsonObject userSettings = currentTrip.getUserSettings();
            // Stores the sharing choices in the trip's settings JSON as 1 or 0. The Facebook token
            // and user id are replaced only when Facebook posting is on, and each is left out when
            // the preference holds none.
            userSettings.addProperty("autoShareMap", autoShareMap);
            userSettings.addProperty("autoPostToTwitter", postToTwitter ? 1 : 0);
            userSettings.addProperty("autoPostToFacebook", postToFacebook ? 1 : 0);
            if (postToFacebook) {
                if (userSettings.has("facebookAccessToken"))
                    userSettings.remove("facebookAccessToken");
                if (preferenceManager.getFacebookAccessToken() != null) {
                    userSettings.addProperty("facebookAccessToken", preferenceManager.getFacebookAccessToken());
                }
                if (userSettings.has("fbuid")) userSettings.remove("fbuid");
                if (preferenceManager.getFacebookUserId() != null) {
                    userSettings.addProperty("fbuid", preferenceManager.getFacebookUserId());
                }
            }

            // Send the trip back to the calling activity.
            currentTrip.setAverageHeartRate(averageHeartRate);
            // The trip returned to the caller carries the edited heart rate and notes.
            currentTrip.setNotes(notesCell.getEditNotesText());
            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_COMPLETED_TRIP_OBJECT, currentTrip);
            setResult(RESULT_OK, resultIntent);
            // finish() does not stop this method, so the saved event is logged afterwards from the
            // updated trip.
            finish();

            logActivitySavedEvent();
            EventLogger.getInstance(this).logClickEvent("Save Button", "app.activity.saving");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.save_trip_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning true keeps the inflated menu shown every time it is prepared.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            //Deleted from Delete option on Menu/Action Bar
            case R.id.menu_item_trip_summary_delete:
                // Opens the discard confirmation; the discard itself happens in
                // onDialogQuitAndDiscard.
                onDeleteClick();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public void onDeleteClick() {
        // The dialog reports the user's choice back through the TripSaveDialogFragmentListener
        // methods this activity implements.
        TripDiscardDialogFragment.newInstance().show(getSupportFragmentManager(), "SavePersonalTripSummaryActivity");
    }

    @Override
    public void onDialogQuitAndDiscard() {
        // Discard proceeds only with a bound service. Result code 2, distinct from RESULT_OK (-1)
        // and RESULT_CANCELED (0), is returned with the launch intent.
        if (calleVelService != null) {
            calleVelService.discardActivity();
            setResult(2, getIntent());
            finish();
            EventLogger.getInstance(this).logClickEvent("Delete Activity", "app.activity.saving");
            putAnalyticsAttribute("Action Taken", "Delete");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate ahead of the launch intent, so notes typed before a rotation are
        // kept.
        outState.putParcelable(CURRENT_TRIP_BUNDLE_KEY, currentTrip);
        outState.putString(NOTES_BUNDLE_KEY, notesCell.getEditNotesText());
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Only a CalleVelServiceBinder is accepted; any other binder leaves calleVelService null.
        LogUtil.i(TAG, "Service connected. componentName=" + componentName);
        //Set the service reference
        if (iBinder instanceof CalleVelService.CalleVelServiceBinder) {

            // Set the service
            calleVelService =
                    ((CalleVelService.CalleVelServiceBinder) iBinder).getService();

            // If service has already saved the trip, return result now.
            if (CalleVelService.getStatus() == CalleVelService.Status.POST_TRACK) {
                // If the service has already saved, the trip is returned and the screen closes, as
                // in dumpOutIfTripAlreadySaved.
                Intent resultIntent = new Intent();
                // Send the trip back to the calling activity
                resultIntent.putExtra(EXTRA_COMPLETED_TRIP_OBJECT, currentTrip);
                setResult(RESULT_OK, resultIntent);
                finish();
            } else {
                // Fall back to the service's current trip
                if (currentTrip == null)
                    currentTrip = CalleVelService.getCurrentTrip();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        LogUtil.i(TAG, "Service disconnected. componentName=" + componentName);

    }

    /**
     * Attached only for signed-in users. Checking asks the Facebook client for write permissions
     * and stores whatever outcome it reports; unchecking stores false directly. Either way the new
     * switch position is logged.
     */
    private class OnFacebookCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                FacebookClient.getInstance(SavePersonalTripSummaryActivity.this)
                        .ensureValidWritePermissions(SavePersonalTripSummaryActivity.this, new FacebookClient.FacebookAuthResponse() {
                            @Override
                            public void handleResponse(boolean claimedSuccess, FacebookClient.RKFacebookException ex) {
                                updateFacebookSharingStatus(claimedSuccess);
                            }
                        });
            } else {
                updateFacebookSharingStatus(false);
            }

            EventLogger.getInstance(SavePersonalTripSummaryActivity.this).logClickEvent("Facebook Switched", "app.activity.saving", Optional.<Integer>absent(), Optional.of(ImmutableMap.of("Checked", (isChecked ? "On" : "Off"))), Optional.<String>absent());
        }
    }

    /**
     * Keeps the preference, the switch and the field in step, so the value read at save time
     * matches what the user sees.
     */
    private void updateFacebookSharingStatus(boolean postToFacebook) {
        // The user's choice to post to Facebook does not depend on his/her connection.
        // We persist it because we don't want this to revert to the default state on the next new activity.

        preferenceManager.setAutoPostToFacebook(postToFacebook);
        shareFacebookCell.setChecked(postToFacebook);
        this.postToFacebook = postToFacebook;
    }

    /**
     * Attached only for signed-in users. When already connected, checking turns posting on at
     * once; otherwise it opens the connect screen and leaves postToTwitter unchanged until the
     * result arrives under TWITTER_AUTHORIZE. Unchecking always turns posting off and saves that.
     */
    private class OnTwitterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                //check if already connected
                if (twitterConnectedInApp) {
                    // The user's choice to post to Twitter does not depend on his/her connection.
                    // We persist it because we don't want this to revert to the default state on the next new activity.
                    postToTwitter = isChecked;

                    preferenceManager.setAutoPostToTwitter(postToTwitter);
                    shareTwitterCell.setChecked(postToTwitter);
                } else {
                    // We are launching a separate activity that may or may not complete, we also need to know if we
                    // tried to auto-post.
                    Intent twitterIntent = new Intent(SavePersonalTripSummaryActivity.this, TwitterConnectActivity.class);
                    twitterIntent.putExtra("autoPost", true);
                    startActivityForResult(twitterIntent, TWITTER_AUTHORIZE);
                }
            } else {
                // The user's choice to post to Twitter does not depend on his/her connection.
                // We persist it because we don't want this to revert to the default state on the next new activity.
                postToTwitter = isChecked;

                preferenceManager.setAutoPostToTwitter(postToTwitter);
                shareTwitterCell.setChecked(postToTwitter);
            }

            // The logged position is the one the user set, even when the connect screen later
            // reverses it.
            EventLogger.getInstance(SavePersonalTripSummaryActivity.this).logClickEvent("Twitter Switched", "app.activity.saving", Optional.<Integer>absent(), Optional.of(ImmutableMap.of("Checked", (isChecked ? "On" : "Off"))), Optional.<String>absent());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's identity; the photo case instead compares the view's id
        // with notesCell's image view id.
        if (v == tagsCell) {
            Intent friendTaggingIntent = new Intent(this, FriendTaggingActivity.class);
            // Attempting to pass the ArrayList of taggedFriends to Friend Tagging Activity
            if (!preferenceManager.isAnonymous()) {
                friendTaggingIntent.putParcelableArrayListExtra(EXTRA_TAGGED_FRIENDS_LIST, taggedFriendsList);
            }
            startActivityForResult(friendTaggingIntent, GET_TAGGED_FRIENDS);

            incrementAnalyticsAttribute("Tags Clicked");
        } else if (v == averageHeartRateCell) {
            View avgHRView = getLayoutInflater().inflate(R.layout.avg_hr, null);
            final EditText editAverageHeartRateValue = (EditText) avgHRView.findViewById(R.id.avgHREditText);

            // A value of 0 leaves the field blank instead of showing 0.
            if (averageHeartRate > 0) {
                editAverageHeartRateValue.setText(Long.toString(averageHeartRate));
            }

            // Create an AlertDialog the user can use to enter their average HR
            final AlertDialog dialog = new RKAlertDialogBuilder(this)
                    .setTitle(R.string.trip_summary_AverageHeartRate)
                    .setView(avgHRView)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(editAverageHeartRateValue.getWindowToken(), 0);
                            dialog.cancel();
                        }
                    })
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String avgHRStringValue = editAverageHeartRateValue.getText().toString();
                            // Blank input leaves the value unchanged; text that is not a whole
                            // number shows a toast and also leaves it unchanged. A valid entry
                            // such as "152" updates both the field and the cell's second line.
                            if (avgHRStringValue != null && avgHRStringValue.trim().length() > 0) {
                                try {
                                    averageHeartRate = Long.parseLong(avgHRStringValue);
                                    averageHeartRateCell.getSecondLineTextView().setText(getString(R.string.average_heart_rate_cell_format, averageHeartRate));
                                } catch (NumberFormatException ex) {
                                    Toast.makeText(SavePersonalTripSummaryActivity.this, R.string.trip_summary_invalid_avg_hr, Toast.LENGTH_LONG).show();
                                }
                            }
                            // The keyboard is hidden explicitly on both buttons, since closing the
                            // dialog alone may leave it open.
                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(editAverageHeartRateValue.getWindowToken(), 0);
                        }
                    })
                    .create();

            // Forces the soft keyboard visible in the dialog's window whenever the field's focus
            // changes.
            editAverageHeartRateValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            });

            dialog.show();
            incrementAnalyticsAttribute("Heartrate Clicked");
        } else if (v.getId() == notesCell.getImageViewId()) {
            CharSequence[] choices = {getString(R.string.take_photo), getString(R.string.choose_from_gallery)};

            new RKAlertDialogBuilder(this)
                    .setTitle(getString(R.string.add_photo_dialog_title))
                    .setItems(choices, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Either choice starts a new pending update: timestamped now, flagged
                            // hero, tied to the trip and placed at its last point when one exists.
                            currentStatusUpdate = new StatusUpdate();
                            currentStatusUpdate.setTimestamp(System.currentTimeMillis());
                            currentStatusUpdate.setHeroPhoto(true); // Photos take from the summary screen are always Hero
                            // Set the trip ID and geopoint, if available
                            if (currentTrip != null) {
                                currentStatusUpdate.setTripId(currentTrip.getTripId());

                                // Location - Use the last point of the trip
                                TripPoint lastPoint = currentTrip.getLastPoint();
                                if (lastPoint != null) {
                                    currentStatusUpdate.setLatitude(lastPoint.getLatitude());
                                    currentStatusUpdate.setLongitude(lastPoint.getLongitude());
                                }
                            }

                            // Choice 0 runs the permission check with this activity as the
                            // PermissionsInterface, whose permissionsGranted continues to the
                            // camera; choice 1 opens the gallery picker, handled under ADD_IMAGE.
                            if (which == 0) {
                                // Check and ensure permissions
                                PermissionsFacilitator.checkPermissions(SavePersonalTripSummaryActivity.this,
                                        SavePersonalTripSummaryActivity.this,
                                        PermissionsFacilitator.photoPermissions);
                            } else if (which == 1) {
                                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(photoPickerIntent, ADD_IMAGE);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Cancelling drops the pending update so no later result attaches to
                            // it.
                            currentStatusUpdate = null;
                            dialog.cancel();
                        }
                    })
                    .create()
                    .show();
            incrementAnalyticsAttribute("Camera Clicked");
        } else if (v == shareFacebookCell) {
            incrementAnalyticsAttribute("Share Facebook Toggled");
            // Toggling the cell's switch is what the sharing checked-change listeners respond to;
            // the click itself only counts.
            shareFacebookCell.toggle();
        } else if (v == shareTwitterCell) {
            incrementAnalyticsAttribute("Share Twitter Toggled");
            shareTwitterCell.toggle();
        } else if( v == shoeCell ){
            // Started without a request code; the chosen shoe is picked up when loadShoe runs
            // again in onResume.
            Intent shoeBrowseIntent = new Intent(this, ShoesBrowseActivity.class).putExtra("source", "Save Activity");
            startActivity( shoeBrowseIntent );
        }
    }

    @Override
    public void setupCellList(List<StatusUpdate> unsentStatusUpdates, List<Friend> taggedFriends) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.single_border));
        LinearLayout.LayoutParams notesLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int sidePadding = getResources().getDimensionPixelSize(R.dimen.cell_left_right_padding);
        int topBottomPadding = getResources().getDimensionPixelSize(R.dimen.cell_top_bottom_padding);

        // Add a notes cell
        notesCell = new NotesCell(this);
        notesCell.setLayoutParams(notesLayoutParams);
        notesCell.setEditNotesVisibility(View.VISIBLE);
        notesCell.setNotesVisibility(View.GONE);
        notesCell.setImageLayoutVisibility(View.VISIBLE);
        notesCell.setImageViewOnClickListenerOverride(this);

        // Picks the last update in the list that has an image as hero. For example, with updates A
        // with an image, B without and C with an image, C becomes hero.
        if (unsentStatusUpdates != null && !unsentStatusUpdates.isEmpty()) {
            // Pick the last status update that has an image
            StatusUpdate heroImageUpdate = null;
            for (StatusUpdate statusUpdate : unsentStatusUpdates) {
                if (statusUpdate.hasImageUri()) {
                    heroImageUpdate = statusUpdate;
                }
            }

            // Make it the hero
            if (heroImageUpdate != null) {
                saveStatusUpdateAsHero(heroImageUpdate);
            }

            // Bring the images into the list
            notesCell.setImages(unsentStatusUpdates);
        }

        // Set the default hint
        String[] fullNameParts = preferenceManager.getFullName().split(" ", 2);
        if (fullNameParts[0].length() > 0) {
            notesCell.setEditNotesHint(String.format(getString(R.string.trip_summary_user_hint), fullNameParts[0]));
        } else {
            notesCell.setEditNotesHint(getString(R.string.trip_summary_notes_hint));
        }

        cellLayout.addView(notesCell);

        cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));

        // Each sharing cell listens for clicks here, while switch changes go to the listeners
        // attached below for signed-in users only.
        shareFacebookCell = SingleLineCell.getInstanceWithSwitch(this);
        shareFacebookCell.setPadding(sidePadding, topBottomPadding, sidePadding, topBottomPadding);
        shareFacebookCell.setOnClickListener(this);
        shareFacebookCell.setLeftText(getString(R.string.share_on_facebook));
        shareFacebookCell.setLayoutParams(layoutParams);

        if( !preferenceManager.isAnonymous() ){
            shareFacebookCell.setOnCheckedChangeListener(new OnFacebookCheckedChangeListener());
        }

        cellLayout.addView(shareFacebookCell);

        cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));

        shareTwitterCell = SingleLineCell.getInstanceWithSwitch(this);
        shareTwitterCell.setPadding(sidePadding, topBottomPadding, sidePadding, topBottomPadding);
        shareTwitterCell.setOnClickListener(this);
        shareTwitterCell.setLeftText(getString(R.string.share_on_twitter));
        shareTwitterCell.setLayoutParams(layoutParams);

        if( !preferenceManager.isAnonymous() ){
            shareTwitterCell.setOnCheckedChangeListener(new OnTwitterCheckedChangeListener());
        }

        cellLayout.addView(shareTwitterCell);

        cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));

        // The second line starts with the current average, which is 0 when the trip had none.
        averageHeartRateCell = new TwoLineCell(this, ActionableCellAction.MENU);
        averageHeartRateCell.getFirstLineTextView().setText(getString(R.string.trip_summary_AverageHeartRate));
        averageHeartRateCell.setLayoutParams(layoutParams);
        averageHeartRateCell.getSecondLineTextView().setText(getString(R.string.average_heart_rate_cell_format, averageHeartRate)); // Current value
        averageHeartRateCell.setOnClickListener(this);

        cellLayout.addView(averageHeartRateCell);

        cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));

        // shoeCell exists only for runs; loadShoe and the click check rely on the same
        // activity-type condition.
        if( currentTrip != null && currentTrip.getActivityType() == ActivityType.RUN ){
            shoeCell = new TwoLineCell(this, ActionableCellAction.MENU);
            shoeCell.setLayoutParams(layoutParams);
            shoeCell.getFirstLineTextView().setText(R.string.trip_summary_shoe_title);
            shoeCell.getSecondLineTextView().setText(getString(R.string.choose));
            shoeCell.setOnClickListener(this);
            cellLayout.addView(shoeCell);

            cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));
        }

        // Add the tag friends cell.  Hide if anonymous
        tagsCell = new TagsCell(this);
        if (!preferenceManager.isAnonymous()) {
            tagsCell.setLayoutParams(layoutParams);
            tagsCell.setOnClickListener(this);
            tagsCell.setTagsTitleText(getString(R.string.trip_summary_tag_friends));
            tagsCell.setTagsCountText(Integer.toString(taggedFriends.size()));
            tagsCell.setVisibility(View.VISIBLE);
        } else {
            tagsCell.setVisibility(View.GONE);
        }
        cellLayout.addView(tagsCell);

        // Add the div line after the tag friends
        cellLayout.addView(DisplayUtil.createTripHorizontalDivider(this, dividerParams));
    }

    @Override
    public void onMapPrivacyClick() {
        // The choices come from the array resource given by id, and the checked position is the
        // stored value's index in mapVisibilityValues; indexOf returns -1 when the value is
        // missing, which leaves no choice checked.
        new RKAlertDialogBuilder(this)
                .setTitle(R.string.choose_map_visibility)
                .setSingleChoiceItems(2131296264,
                        mapVisibilityValues.indexOf(autoShareMap), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Save the new value
                                autoShareMap = mapVisibilityValues.get(which);

                                // propagate the value into the map frag
                                if (mapFragment != null) {
                                    // The map fragment redraws with the new level at once, while
                                    // the service only receives it when saving.
                                    mapFragment.setMapPrivacyLevel(Integer.parseInt(autoShareMap));
                                }

                                EventLogger.getInstance(SavePersonalTripSummaryActivity.this).logClickEvent("Map Privacy", "app.activity.saving", Optional.<Integer>absent(), Optional.of(ImmutableMap.of("Status", autoShareMap)), Optional.<String>absent());
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Reports one Activity Saved event summarizing what the user chose on this screen.
     */
    private void logActivitySavedEvent() {
        Map<String, String> additionalAttributes = new HashMap<>();

        additionalAttributes.put("Activity Type", currentTrip.getActivityType().getName());

        additionalAttributes.put("Entry Type", "GPS");

        String notes = currentTrip.getNotes();
        String formattedNotes;

        // Notes are bucketed by length: 42 characters give "< 100 characters", 100 or more give
        // ">= 100 characters", and null or empty give "No Note".
        if (notes != null && !TextUtils.isEmpty(notes)) {
            formattedNotes = (notes.length() < 100) ? "< 100 characters" : ">= 100 characters";
        } else {
            formattedNotes = "No Note";
        }

        additionalAttributes.put("Notes", formattedNotes);

        StatusUpdateManager statusUpdateManager = StatusUpdateManager.getInstance(this);
        // Two lookups, one for hero photos and one for in-activity photos, select one of four
        // photo labels.
        boolean isHeroPhoto = statusUpdateManager.hasStatusUpdates(currentTrip, true);
        boolean isSecondaryPhoto = statusUpdateManager.hasStatusUpdates(currentTrip, false);
        String photoString = "";

        if (isHeroPhoto && isSecondaryPhoto) {
            photoString = "Hero and in-activity";
        } else if (isHeroPhoto && !isSecondaryPhoto) {
            photoString = "Hero";
        } else if (!isHeroPhoto && isSecondaryPhoto) {
            photoString = "In-activity";
        } else {
            photoString = "No Photo";
        }

        additionalAttributes.put("Photo status", photoString);
        additionalAttributes.put("FB Share Toggled", (shareFacebookCell.isChecked() ? "True" : "False"));
        additionalAttributes.put("Twitter Share Toggled", (shareTwitterCell.isChecked() ? "True" : "False"));
        additionalAttributes.put("Average Heart Rate", (currentTrip.getAverageHeartRate() > 0) ? "True" : "False");
        additionalAttributes.put("Tag Friends", Integer.toString(taggedFriendsList.size()));

        // Maps the privacy value to a label: 0 is Private, 1 is Friends, and any other number, for
        // example 2, is Everyone.
        int autoShareMapValue = Integer.parseInt(autoShareMap);
        String autoShareMapString;
        if (autoShareMapValue == 0) {
            autoShareMapString = "Private";
        } else if (autoShareMapValue == 1) {
            autoShareMapString = "Friends";
        } else {
            autoShareMapString = "Everyone";
        }

        additionalAttributes.put("Map Privacy Toggled", autoShareMapString);

        // Add the Audio Cue default value
        AudioVoice audioVoice = new AudioVoice(preferenceManager.getAudioCueSet());
        // Reports the audio cue set from preferences as a display string.
        additionalAttributes.put("Audio Voice", audioVoice.getDisplayString());

        EventLogger.getInstance(this).logEvent("Activity Saved", EventType.COMPLETE, Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.of(additionalAttributes), Optional.<String>absent());
    }

    /**
     * Merges totals from a broadcast trip, keeping the larger of each value, so an older or
     * partial broadcast cannot shrink them. For example, a current distance of 1200 against a
     * broadcast 1150 stays 1200, while a broadcast 1300 replaces it.
     */
    private void updateForNewTrip(Trip trip) {
        // Only take values that have grown
        if (currentTrip.getElapsedTimeInSeconds() < trip.getElapsedTimeInSeconds()) {
            currentTrip.setElapsedTimeInSeconds(trip.getElapsedTimeInSeconds());
        }
        if (currentTrip.getDistance() < trip.getDistance()) {
            currentTrip.setDistance(trip.getDistance());
        }
        if (currentTrip.getCalories() < trip.getCalories()) {
            currentTrip.setCalories(trip.getCalories());
        }

        // Points are reloaded from the database, not taken from the broadcast, with the same point
        // types as onCreate.
        ArrayList<TripPoint> mapPoints = DatabaseManager.openDatabase(this).getTripPointsForTripIDByType(currentTrip.getTripId(), BaseTripPoint.PointType.StartPoint,
                BaseTripPoint.PointType.PausePoint,
                BaseTripPoint.PointType.ResumePoint,
                BaseTripPoint.PointType.LapPoint,
                BaseTripPoint.PointType.TripPoint,
                BaseTripPoint.PointType.EndPoint,
                BaseTripPoint.PointType.ManualPoint);
        mapFragment.setTripPoints(mapPoints);
        mapFragment.setCurrentTrip(currentTrip);
        // Unit labels are refreshed after the new trip is set on the fragment.
        mapFragment.updateUnitLabels();
    }

    /**
     * Matches by id. For example, with listed ids 3 and 5, where 5 is hero, a call for 7 clears 5,
     * saves 3 and 5, then appends 7 and flags it. A call for 3 instead flags 3 and clears 5.
     */
    public void saveStatusUpdateAsHero(StatusUpdate statusUpdate) {
        // Flag to set true if the status update is found somewhere in the list.  Default to false.
        boolean statusUpdateInList = false;

        // If this status update is in the list set it hero and be done.
        for (StatusUpdate unsentStatusUpdate : unsentStatusUpdates) {
            if (unsentStatusUpdate.getId() == statusUpdate.getId()) {
                unsentStatusUpdate.setHeroPhoto(true);
                statusUpdateInList = true;
            } else if (unsentStatusUpdate.isHeroPhoto()) {
                unsentStatusUpdate.setHeroPhoto(false);
            }

            // Every listed update is saved on each call, whether or not its flag changed.
            StatusUpdateManager.getInstance(this).saveStatusUpdate(unsentStatusUpdate);
        }

        // Add the status update to the list and make it hero
        if (!statusUpdateInList) {
            unsentStatusUpdates.add(statusUpdate);

            // This will skip the save if it is already the hero
            if (!statusUpdate.isHeroPhoto()) {
                // Photo updates from this screen are created already flagged hero and already
                // inserted, so for them this save is skipped.
                statusUpdate.setHeroPhoto(true);
                StatusUpdateManager.getInstance(this).saveStatusUpdate(statusUpdate);
            }
        }
    }

    @Override
    public void permissionsGranted() {
        continueToTakePhoto();
    }

    /**
     * Requires a pending update from the photo dialog. A MediaStore row is inserted first so the
     * camera writes into a known URI, which is stored in the update before the camera starts.
     */
    public void continueToTakePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Get a URI to save the image into and store it in the status update.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, currentStatusUpdate.getTimestamp());
        values.put(MediaStore.Images.Media.LATITUDE, currentStatusUpdate.getLatitude());
        values.put(MediaStore.Images.Media.LONGITUDE, currentStatusUpdate.getLongitude());
        // The row carries the update's timestamp and location, so the picture gets the trip's last
        // point when one was available.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        currentStatusUpdate.setImageUri(uri.toString());
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(takePhotoIntent, TAKE_PHOTO);
    }

    /**
     * Subscribed through the event bus; the only post shown here comes from the challenge lookup
     * in onResume.
     */
    @Subscribe
    public void refresh(ChallengeNotesEvent challengeNotesEvent) {
        autoPopulateNotesWithChallengeShareContent();
    }

    /**
     * Checks run in order and the first match wins. For example, distance 50 with 0 seconds is
     * "Low Distance", because the distance checks come before the duration check; 0 distance and 0
     * seconds is "No Distance or Duration".
     */
    public void logTripQualityStats() {
        Map<String, Object> attributes = new ArrayMap<>();
        if (currentTrip.getDistance() == 0 && currentTrip.getElapsedTimeInSeconds() == 0) {
            attributes.put("Activity Quality", "No Distance or Duration");
            Answers.getInstance().logCustom(new CustomEvent("Activity Quality - No Distance or Duration"));
        } else if (currentTrip.getDistance() == 0) {
            attributes.put("Activity Quality", "No Distance");
            Answers.getInstance().logCustom(new CustomEvent("Activity Quality - No Distance"));
        } else if (currentTrip.getDistance() < 100) {
            attributes.put("Activity Quality", "Low Distance");
            Answers.getInstance().logCustom(new CustomEvent("Activity Quality - Low Distance"));
        } else if (currentTrip.getElapsedTimeInSeconds() == 0) {
            attributes.put("Activity Quality", "No Duration");
            Answers.getInstance().logCustom(new CustomEvent("Activity Quality - No Duration"));
        } else if (currentTrip.getElapsedTimeInSeconds() >= 60 * 60 * 6) {
            attributes.put("Activity Quality", "Exceptionally Long Duration");
            Answers.getInstance().logCustom(new CustomEvent("Activity Quality - Exceptionally Long Duration"));
        } else {
            attributes.put("Activity Quality", "Normal");
            Answers.getInstance().logCustom(new CustomEvent("Activity Quality - Normal"));
        }

        // The same bucket goes to both analytics libraries: one custom event above and this
        // attribute map.
        NewRelic.recordEvent("Activity Quality", attributes);
    }

    /**
     * The active shoe is delivered on the main thread because onShoeLoaded writes to shoeCell.
     * Each call adds a subscription, all released in onDestroy.
     */
    private void loadShoe() {
        Observable<Shoe> activeShoeObservable = ShoesManager.getInstance(this).getActiveShoeObservable();

        Subscription dbSubscription =
                activeShoeObservable
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Shoe>() {
                            @Override
                            public void call(Shoe activeShoe) {
                                onShoeLoaded(activeShoe);
                            }
                        });

        compositeSubscription.add(dbSubscription);
    }

    /**
     * A null shoe clears shoeId and shows the "choose" prompt again.
     */
    private void onShoeLoaded(Shoe activeShoe){
        //set the text
        shoeId = activeShoe == null ? null : activeShoe.getShoeId();
        shoeCell.getSecondLineTextView()
                .setText( activeShoe == null ? getString(R.string.choose) : activeShoe.getTitleString());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Handle permissions decisions
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the photo permission request, code 222, is handled. A grant re-runs the permission
        // check, which continues to the camera; a refusal drops the pending update.
        if (requestCode == 222) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-attempt to take the photo now that permissions were granted.
                PermissionsFacilitator.checkPermissions(SavePersonalTripSummaryActivity.this,
                        SavePersonalTripSummaryActivity.this,
                        PermissionsFacilitator.photoPermissions);
            } else {
                // Remove this option.
                currentStatusUpdate = null;
            }
        }
    }

    @Override
    public void handleNavigationEvent(NavigationEvent navEvent, String activityCurrentlyRunning) {
        super.handleNavigationEvent(navEvent, activityCurrentlyRunning);

        // TRIP_SUMMARY saves as the save button would, including doing nothing without a bound
        // service; RESUME_TRIP closes with RESULT_CANCELED.
        if(NavigationEvent.TRIP_SUMMARY.equals(navEvent)){
            onSaveButtonClick(saveButton);
        }  else if ( NavigationEvent.RESUME_TRIP.equals(navEvent) ){
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void handleNavigationEventWhileStopped(NavigationEvent navEvent, String activityCurrentlyRunning) {
        super.handleNavigationEventWhileStopped(navEvent, activityCurrentlyRunning);

        // While stopped, only TRIP_SUMMARY is acted on here.
        if(NavigationEvent.TRIP_SUMMARY.equals(navEvent)){
            onSaveButtonClick(saveButton);
        }
    }

    @Override
    public void onTimedClick(View v) {
        // Only the save button is wired to the timed listener, so other views are ignored.
        if (v == saveButton) {
            onSaveButtonClick(saveButton);
        }
    }
}
