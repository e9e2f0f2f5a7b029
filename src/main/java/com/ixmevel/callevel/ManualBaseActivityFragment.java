/*
 * Collects a manually entered workout (duration, distance, calories, start date and time, notes,
 * an optional photo and, for runs, a shoe) and turns it into a saved Trip that is handed to the
 * host's CallbackListener. Typing in the duration field is normalised into m:ss or h:mm:ss form
 * and parsed into duration. That value drives the subclass's calorie estimate and, until the user
 * picks a start time, a start time of now minus the duration. Photos go through a chooser dialog,
 * permission checks and camera or gallery results, and each is stored as a StatusUpdate marked as
 * the trip's hero photo. Saving builds or updates currentTrip, optionally links it to a planned,
 * rx or adaptive workout, and then saveTrip writes it, creates a feed item, logs analytics and
 * reports back.
 */
package com.ixmevel.callevel;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.trips.training.model.TrainingSession;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.database.managers.shoes.ShoesManager;
import com.ixmevel.callevel.dialog.DistanceFieldMissingDialogFragment;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.dialog.TripDiscardDialogFragment;
import com.ixmevel.callevel.eventbus.ChallengeNotesEvent;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.friends.FeedManager;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.logging.TripAnalyticsUtil;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.GymEquipment;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.core.permissions.Permission;
import com.ixmevel.callevel.core.permissions.PermissionsCallbackInterface;
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType;
import com.ixmevel.callevel.permissions.PermissionsFacilitatorFactory;
import com.ixmevel.callevel.permissions.helper.ImageSource;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.shoes.ShoesBrowseActivity;
import com.ixmevel.callevel.trips.NotesCell;
import com.ixmevel.callevel.trips.StepsUtils;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.uom.Time;
import com.ixmevel.callevel.util.AnalyticsUtils;
import com.ixmevel.callevel.core.util.AsyncUtils;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.util.DisplayUtil;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.google.common.base.Optional;
import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Abstract base for the manual-entry screen; each subclass supplies calculateCaloriesFromTime. The
 * date and time pickers, the permissions facilitator and the discard dialog all call back into
 * this same instance through the interfaces it implements.
 */
public abstract class ManualBaseActivityFragment
        extends BaseFragment
        implements
        DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener,
        PermissionsCallbackInterface,
        TripDiscardDialogFragment.TripSaveDialogFragmentListener {

    /**
     * Used both as the log tag and as the fragment tag when the discard dialog is shown.
     */
    private static final String TAG = "ManualBaseActivity";

    /**
     * Argument key holding an activity type name; when it is absent, onCreate falls back to the
     * type stored in preferenceManager.
     */
    public static final String ACTIVITY_TYPE_KEY = "activityType";

    /**
     * Set from the host activity in onAttach; the pickers and click logging use it as their
     * context.
     */
    protected Context mContext;
    @BindView(R.id.cellLayout)
    protected LinearLayout cellLayout;
    @BindView(R.id.calories_editText)
    protected EditText calorieEditText;
    @BindView(R.id.date_textview)
    protected TextView datePicker;
    @BindView(R.id.duration_editText)
    protected EditText durationEditText;
    @BindView(R.id.shoe_cell)
    protected TwoLineCell shoeCell;
    @BindView(R.id.distance_editText)
    protected EditText distanceEditText;
    @BindView(R.id.distance_textview)
    protected TextView distanceHeader;
    @BindView(R.id.time)
    protected TextView timePicker;
    @BindView(R.id.manual_input_save)
    protected Button saveButton;
    protected ActivityType activityType;
    protected Distance distance;
    protected Time duration;
    /**
     * The trip's start moment; it is recreated in onCreateView and replaced by
     * updateTimeFromDuration until the user picks a date or time. Both headers read from it, and
     * save turns it into the trip's start date.
     */
    protected Calendar calendar;
    protected Distance.DistanceUnits distanceUnits;
    protected Trip currentTrip;
    /**
     * Set once the user picks a date or time; after that, duration edits no longer move the start
     * time.
     */
    protected boolean hasChangedStartTime;
    /**
     * Route chosen on the more-options screen. While it is set, the distance comes from the route
     * and the distance field is locked.
     */
    protected RKRoute route;
    protected PermissionsFacilitatorType permissionsFacilitator;
    protected NotesCell notesCell;
    /**
     * Set by setIndoorMode. It decides whether the options menu gets a delete item and whether
     * save reuses an existing trip as a stopwatch trip instead of creating a historical one.
     */
    protected boolean indoorMode;

    /**
     * Reset to false before each adaptive-workout lookup and set when one is found; saveWorkout
     * does nothing while it is true.
     */
    private boolean workoutIsAdaptiveWorkout;
    /**
     * Photos not yet sent for the current trip. saveStatusUpdateAsHero walks this list so that
     * exactly the chosen one carries the hero flag.
     */
    private List<StatusUpdate> unsentStatusUpdates;
    /**
     * The photo being added. It is created when a source is picked in the chooser, cleared on
     * cancel or camera permission denial, and kept across recreation by onSaveInstanceState.
     */
    private StatusUpdate currentStatusUpdate;
    /**
     * Makes the background challenge lookup in onStart run once per fragment instance rather than
     * on every start.
     */
    private boolean hasQueriedForActiveChallenge = false;
    private RKBaseChallenge challenge;
    private ImageSource imageSource;
    /**
     * Holds work tied to the view; onDestroyView clears it, which also disposes the
     * adaptive-workout lookup wrapped into it by save.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CallbackListener callbackListener;
    /**
     * Starts at -1 to mean no heart rate; save and the analytics only use values greater than
     * zero.
     */
    private Long heartRate = -1L;
    /**
     * Friends tagged on the more-options screen. onActivityResult replaces a null list with an
     * empty one, so save and the analytics can call size and addTaggedFriends on it.
     */
    private ArrayList<Friend> taggedFriendsList = new ArrayList<Friend>();
    Unbinder unbinder;
    private Shoe shoe;
    /**
     * Id of the active shoe, or null when there is none; save only writes it to the trip for runs.
     */
    private String shoeId;

    /**
     * Contract the host must implement; saveTrip passes it an intent holding the completed trip.
     */
    public interface CallbackListener {
        public void onTripCompleted(Intent intent);
    }

    /**
     * Resolves the CallbackListener from the fragment's parents and throws at attach time if none
     * is found, so saveTrip can rely on a listener being present.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        callbackListener = FragmentUtils.getParent(this, CallbackListener.class);
        if (callbackListener == null) {
            throw new InvalidFragmentParentException(ManualBaseActivityFragment.class, CallbackListener.class);
        }
    }

    /**
     * Enables the options menu, resolves the activity type from the arguments or preferences, and
     * restores a pending photo with its distance and duration. Only the state is set up here; the
     * views are bound later in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        String activityType = null;
        if (getArguments() != null) {
            activityType = getArguments().getString(ACTIVITY_TYPE_KEY);
        }

        if (activityType == null) {
            activityType = preferenceManager.getActivityType();
        }

        // onSaveInstanceState writes these keys only while a photo is pending. Otherwise getDouble
        // returns its default of 0.0, so the restored duration and distance start at zero.
        if (savedInstanceState != null) {
            currentStatusUpdate =
                    (StatusUpdate) savedInstanceState.getParcelable("currentStatusUpdate");
            duration = new Time(savedInstanceState.getDouble("tripDuration"), Time.TimeUnits.SECONDS);
            distance = new Distance(savedInstanceState.getDouble("tripDistance"), Distance.DistanceUnits.METERS);
        }

        this.activityType = ActivityType.activityTypeFromName(activityType);
        permissionsFacilitator = PermissionsFacilitatorFactory.create(this);
        imageSource = new ImageSource();
    }

    /**
     * Adds a "more" item that opens the options screen. The delete item is added only when
     * indoorMode is already true, so setIndoorMode must run before the menu is created.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.add(2131428498, 2131428499, 0, R.string.startScreen_more)
                .setOnMenuItemClickListener(item -> {
                    Log.d(TAG, "opening more options activity fragment");
                    displayMoreOptionsActivityFragment();
                    return true;
                })
                .setTitle(R.string.startScreen_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (indoorMode) {
            menu.add(2131428498, 2131428497, 1, R.string.global_delete)
                    .setIcon(R.drawable.saveactivity_trash_dr)
                    .setOnMenuItemClickListener(item -> {
                        TripDiscardDialogFragment discardDialog = TripDiscardDialogFragment.newInstance();
                        // Only a true event from the dialog leads to discarding; a false choice is
                        // filtered out and nothing happens.
                        discardDialog.getShouldDiscardEvent().filter(discard -> discard).subscribe(discard -> onDialogQuitAndDiscard());
                        discardDialog.show(getActivity().getSupportFragmentManager(), TAG);
                        return true;
                    })
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressWarnings("AddJavadoc")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The bind call must come before anything below, because it fills in all the @BindView
        // fields this method uses.
        View rootView = inflater.inflate(R.layout.manual_input_distance, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);

        calendar = Calendar.getInstance();

        // Keeps the values restored in onCreate; only a fresh start gets zero seconds and zero
        // meters.
        if (duration == null) {
            duration = new Time(0L, Time.TimeUnits.SECONDS);
        }

        if (distance == null) {
            distance = new Distance(0.0, Distance.DistanceUnits.METERS);
        }

        // On every edit the text is reformatted if needed, then parsed into duration, and that
        // value feeds the calorie estimate and the derived start time.
        durationEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                if (timeNeedsFormat(s.toString())) {
                    String formattedTime = fomatTime(s.toString());
                    // Replacing the text fires this watcher again with the new text. The equality
                    // check stops that from recursing once the text is already in its final form.
                    // For example, typing "1234" becomes "12:34", and the second pass finds
                    // nothing left to change.
                    if (!formattedTime.equals(s.toString())) {
                        s.replace(0, s.toString().length(), formattedTime);
                    }
                }
                setDurationFromString(s.toString());
                calculateCaloriesFromTime(duration);
                updateTimeFromDuration(duration);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        updateDateHeader();

        // A trip passed in through setCurrentTrip before the view exists gets its duration filled
        // in and locked.
        if (currentTrip != null) {
            prepopulateView();
        }

        List<StatusUpdate> photos = new ArrayList<StatusUpdate>();
        unsentStatusUpdates = new ArrayList<StatusUpdate>();
        // For an existing trip, its unsent photos seed both the notes cell and the hero
        // bookkeeping list.
        if (currentTrip != null) {
            photos = StatusUpdateManager.getInstance(getActivity())
                    .getUnsentStatusUpdatesForTrip(currentTrip);
            unsentStatusUpdates = photos;
        }

        StatusUpdate statusUpdateAsHero;

        //Add sub views after the EditText in the View Hierarchy
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(
                                R.dimen.horizontal_divider_height
                        )
                );

        LayoutInflater getNotesInflater = LayoutInflater.from(getContext());

        View notesCellLayout = getNotesInflater.inflate(R.layout.notes_cell, null);

        // The notes cell is inflated without a parent and only attached to cellLayout further
        // down, after its hint and photos are set.
        notesCell = new NotesCell(getActivity(), notesCellLayout);

        statusUpdateAsHero = null;
        notesCell.setEditNotesVisibility(View.VISIBLE);
        notesCell.setNotesVisibility(View.INVISIBLE);
        notesCell.setImageViewVisibility(View.VISIBLE);

        // Tapping the image view offers camera or gallery. Each choice starts a new StatusUpdate,
        // tied to the current trip and to its last point's coordinates when they exist.
        notesCell.setImageViewOnClickListenerOverride(view -> {
            if (view.getId() == notesCell.getImageViewId()) {
                final CharSequence[] items = {
                        getString(R.string.saveActivity_useTheCamera),
                        getString(R.string.saveActivity_pickFromGallery)
                };
                final RKAlertDialogBuilder builder = new RKAlertDialogBuilder(getActivity());
                builder.setTitle(getString(R.string.saveActivity_addPhoto));
                builder.setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                currentStatusUpdate = new StatusUpdate();
                                currentStatusUpdate.setTimestamp(System.currentTimeMillis());
                                currentStatusUpdate.setHeroPhoto(true);

                                if (currentTrip != null) {
                                    currentStatusUpdate.setTripId(currentTrip.getTripId());
                                    BaseTripPoint tp = currentTrip.getLastPoint();
                                    if (tp != null) {
                                        currentStatusUpdate.setLatitude(tp.getLatitude());
                                        currentStatusUpdate.setLongitude(tp.getLongitude());
                                    }
                                }

                                // Camera: the permission check calls permissionsGranted, which
                                // goes on to continueToTakePhoto. Gallery: the facilitator asks
                                // for storage permission, and permissionsGranted then opens the
                                // document picker.
                                if (item == 0) {
                                    imageSource.onCameraSourceChosen();
                                    PermissionsFacilitator.checkPermissions(ManualBaseActivityFragment.this,
                                            () -> permissionsGranted(Collections.emptyList()), PermissionsFacilitator.photoPermissions);
                                } else if (item == 1) {
                                    imageSource.onGallerySourceChosen();
                                    permissionsFacilitator
                                            .handlePermissionRequest(Permission.WRITE_EXTERNAL_STORAGE);
                                }
                            }
                        }
                );
                // Cancelling drops the pending photo so that later results for request codes 4 or
                // 222 are ignored.
                builder.setNegativeButton(R.string.global_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                currentStatusUpdate = null;
                                dialog.cancel();
                            }
                        }
                );
                builder.create().show();
                EventLogger.getInstance(mContext).logClickEvent("Camera Button", "Manual Activity");
            }
        });

        // Of the existing photos, the last one in list order that has an image URI becomes the
        // hero.
        if (photos != null && !photos.isEmpty()) {
            for (StatusUpdate tempStatusUpdate : photos) {
                if (tempStatusUpdate.hasImageUri()) {
                    statusUpdateAsHero = tempStatusUpdate;
                }
            }

            if (statusUpdateAsHero != null) {
                saveStatusUpdateAsHero(statusUpdateAsHero);
            }
            notesCell.setPhotos(photos);
        }

        // Only the text before the first space is used as the name in the hint. An empty full name
        // leaves parts[0] empty, so the generic hint is shown instead.
        String[] parts =
                preferenceManager.getFullName().split(" ", 2);

        if (parts[0].length() > 0) {
            notesCell.setEditNotesHint(String.format(
                    getString(R.string.saveActivity_howDidItGoWithName), parts[0]));
        } else {
            notesCell.setEditNotesHint(getString((R.string.saveActivity_howDidItGo)));
        }

        // Both views are inserted at index 3, so the divider, added second, ends up just above the
        // notes cell, which moves to index 4.
        cellLayout.addView(notesCellLayout, 3);
        cellLayout.addView(DisplayUtil.createTripHorizontalDivider(getActivity(), params), 3);

        // getNotes may return null for an existing trip; in that case the notes text is left
        // untouched.
        String markedUpText = currentTrip != null ? currentTrip.getNotes() : "";
        if (markedUpText != null) {
            notesCell.setNotesText(markedUpText);
        }

        // The shoe cell is only shown for runs; tapping it opens the shoe browser, and the choice
        // is picked up again by loadShoe in onStart.
        if (activityType != ActivityType.RUN) {
            shoeCell.setVisibility(View.GONE);
        } else {
            shoeCell.setOnClickListener(view -> {
                Intent showShoesBrowseActivity = new Intent(getContext(), ShoesBrowseActivity.class);
                showShoesBrowseActivity.putExtra("source", "Manual Activity Creation");
                startActivity(showShoesBrowseActivity);
            });
        }

        return rootView;
    }

    /**
     * Releases the ButterKnife bindings and cancels work held in subscriptions, so no late
     * callback touches views that have been torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        subscriptions.clear();
    }

    /**
     * Subclasses fill in the calorie field from the given duration. It runs on every duration edit
     * and when an existing trip prepopulates the view.
     */
    protected abstract void calculateCaloriesFromTime(Time duration);

    public FragmentActivity getCallbackActivity() {
        return this.getActivity();
    }

    /**
     * Discards the live trip, sets a result code on the host activity with its own intent, and
     * finishes that activity.
     */
    public void onDialogQuitAndDiscard() {
        LiveTripManager.getInstance(getContext()).discardTrip();
        getActivity().setResult(2, getActivity().getIntent());
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from displayMoreOptionsActivityFragment and returns heart rate,
        // tagged friends and a route id, with -1 meaning none.
        if (requestCode == 1) { //more
            if (resultCode == Activity.RESULT_OK) {
                heartRate = data.getLongExtra("heartrate", -1);
                taggedFriendsList =
                        data.getParcelableArrayListExtra("taggedFriends");

                if (taggedFriendsList == null) {
                    taggedFriendsList = new ArrayList<Friend>();
                }

                long tempRouteID = data.getLongExtra("routeId", -1);
                // A route that resolves sets the distance in meters, shows it with two decimals in
                // distanceUnits, locks the field and moves focus from duration straight to
                // calories. A route id that no longer resolves unlocks the field again.
                if (tempRouteID != -1) {
                    route = RoutesManager.getInstance(getActivity()).getRouteByID(tempRouteID);
                    if (route != null) {
                        distance = new Distance(route.getDistance(), Distance.DistanceUnits.METERS);
                        distanceEditText.setText(String.format(
                                "%.2f", distance.getDistanceMagnitude(distanceUnits)));
                        distanceEditText.setEnabled(false);
                        durationEditText.setNextFocusForwardId(R.id.calories_editText);
                    } else {
                        distanceEditText.setEnabled(true);
                        durationEditText.setNextFocusForwardId(R.id.distance_editText);
                    }
                } else {
                    // Returns early when the bound fields are null; the route is then left as it
                    // was.
                    if (distanceEditText == null || durationEditText == null) return;

                    route = null;
                    distanceEditText.setEnabled(true);
                    durationEditText.setNextFocusForwardId(R.id.distance_editText);
                }
            }
        } else if (requestCode == 4) { // gallery
            // Request code 4 comes from the document picker opened in permissionsGranted. The
            // result is only used if a pending photo still exists.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && currentStatusUpdate != null) {

                    Uri imageUri = data.getData();

                    // Taking the persistable grant keeps the URI readable later; a failure is
                    // logged and the URI is stored anyway.
                    try {
                        getContext().getContentResolver().takePersistableUriPermission(
                                imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) {
                        Log.e(TAG, "Exception taking persistable uri permission", e);
                    }

                    currentStatusUpdate.setImageUri(imageUri.toString());
                    long inserted = StatusUpdateManager.getInstance(getActivity()
                            .getApplicationContext()).insertStatusUpdate(currentStatusUpdate);
                    // An insert result of -1 means the database row was not written; the photo is
                    // then still shown but not marked as hero.
                    if (inserted == -1) {
                        LogUtil.w(TAG, "Error inserting statusUpdate into database");
                    } else {
                        saveStatusUpdateAsHero(currentStatusUpdate);
                    }
                    List<StatusUpdate> thisPhoto = new ArrayList<StatusUpdate>();
                    thisPhoto.add(currentStatusUpdate);

                    notesCell.setPhotos(thisPhoto);
                }
            }
        } else if (requestCode == 222) { //camera
            // Request code 222 comes from continueToTakePhoto, which already stored the output URI
            // on the pending photo, so only the insert and hero marking remain.
            if (resultCode == Activity.RESULT_OK) {
                if (currentStatusUpdate != null) {
                    long inserted = StatusUpdateManager.getInstance(getActivity()
                            .getApplicationContext()).insertStatusUpdate(currentStatusUpdate);
                    if (inserted == -1) {
                        LogUtil.w(TAG, "Error inserting statusUpdate into database");
                    } else {
                        saveStatusUpdateAsHero(currentStatusUpdate);
                    }
                    List<StatusUpdate> thisPhoto = new ArrayList<StatusUpdate>();
                    thisPhoto.add(currentStatusUpdate);

                    notesCell.setPhotos(thisPhoto);
                }
            }
        }
    }

    @OnClick(R.id.date_textview)
    public void onDatePickerClicked(View view) {
        openDatePicker();
    }

    /**
     * month is zero-based as in Calendar; the time of day already in calendar is kept.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        // From here on, duration edits leave the chosen start alone.
        hasChangedStartTime = true;

        updateDateHeader();
    }

    /**
     * Only the first grant result is checked. A granted camera request goes back through the photo
     * permission check, and a denied one drops the pending photo. A granted gallery request asks
     * the facilitator again, which leads on to the picker.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (this.imageSource.isCameraSource()) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                PermissionsFacilitator.checkPermissions(this,
                        () -> permissionsGranted(Collections.emptyList()), PermissionsFacilitator.photoPermissions);
            } else {
                this.currentStatusUpdate = null;
            }
        } else if (this.imageSource.isGallerySource()) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.permissionsFacilitator
                        .handlePermissionRequest(Permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    @OnClick(R.id.manual_input_save)
    public void onSaveButtonClicked(View view) {
        // A distance-based type with zero meters shows the missing-distance dialog instead of
        // saving; all other cases go straight to prepForSave.
        if (activityType.getIsDistanceBased() && this.distance
                .getDistanceMagnitude(Distance.DistanceUnits.METERS) == 0) {
            DistanceFieldMissingDialogFragment
                    .newInstance(getString(R.string.stopwatch_distance_missing_title),
                            getString(R.string.stopwatch_distance_missing_description),
                            getString(R.string.global_ok), getString(R.string.global_no))
                    .show(getChildFragmentManager());
        } else {
            prepForSave();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Distance and duration are saved only together with a pending photo, because onCreate
        // restores all three from the same bundle.
        if (currentStatusUpdate != null) {
            outState.putParcelable(
                    "currentStatusUpdate", currentStatusUpdate);
            outState.putDouble(
                    "tripDistance", distance.getDistanceMagnitude(Distance.DistanceUnits.METERS));
            outState.putDouble(
                    "tripDuration", duration.getTimeMagnitude(Time.TimeUnits.SECONDS));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here is what lets refresh receive ChallengeNotesEvent; onStop unregisters it
        // again.
        EventBus.getInstance().register(this);

        if (!hasQueriedForActiveChallenge) {
            hasQueriedForActiveChallenge = true;
            final Activity summaryActivity = this.getActivity();

            // The challenge query runs on a plain background thread, then hops to the UI thread of
            // the activity captured beforehand to append the share text to the notes.
            new Thread(new Runnable() {
                public void run() {
                    final ChallengesManager manager =
                            ChallengesManager.getInstance(summaryActivity);
                    challenge = manager.getLatestOngoingChallengeWithAutoPopNote(currentTrip);

                    summaryActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            autoPopulateNotesWithChallengeShareContent();
                        }
                    });
                }
            }).start();
        }

        loadShoe();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().unregister(this);
    }

    @OnClick(R.id.time)
    public void onTimePickerClicked() {
        openTimePicker();
        EventLogger.getInstance(mContext).logClickEvent("Date header", "Manual Activity");
    }

    /**
     * Only hour and minute change; the date set in calendar stays as it is.
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        updateTimeHeader();

        hasChangedStartTime = true;
    }

    /**
     * Opens the app's own date picker dialog, seeded from calendar; Calendar.DATE is the day of
     * the month. The result comes back through onDateSet.
     */
    public void openDatePicker() {
        com.ixmevel.callevel.dialog.DatePickerDialog dialog =
                new com.ixmevel.callevel.dialog.DatePickerDialog(mContext,
                this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        dialog.show();
    }

    /**
     * Opens the time picker, seeded from calendar; it uses 24-hour mode when the system setting
     * asks for it.
     */
    public void openTimePicker() {
        TimePickerDialog dialog = new TimePickerDialog(mContext,
                this,
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(mContext));
        dialog.show();
    }

    /**
     * Common continuation for both photo sources once permission is held. The camera goes to
     * continueToTakePhoto; the gallery opens a document picker for images, with request code 4.
     */
    @Override
    public void permissionsGranted(List<Permission> grantedPermissions) {
        if (this.imageSource.isCameraSource()) {
            continueToTakePhoto();
        } else if (this.imageSource.isGallerySource()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // keep read access to the picked image
            intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 4);
        }
    }

    // Opens the camera, writing the photo to a new MediaStore entry
    public void continueToTakePhoto() {
        // Does nothing without a pending photo. The MediaStore row is prefilled with the JPEG type
        // and the photo's timestamp and coordinates.
        if (currentStatusUpdate != null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, currentStatusUpdate.getTimestamp());
            values.put(MediaStore.Images.ImageColumns.LATITUDE, currentStatusUpdate.getLatitude());
            values.put(MediaStore.Images.ImageColumns.LONGITUDE, currentStatusUpdate.getLongitude());
            Uri imageUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The URI is stored on the pending photo before the camera starts, so the result for
            // request code 222 only has to insert that photo, and onSaveInstanceState can carry it
            // across recreation.
            currentStatusUpdate.setImageUri(imageUri.toString());

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, 222);
        }
    }

    /**
     * Calorie text that does not parse as a number, including an empty field, counts as 0.0. For
     * example, "abc" becomes 0.0, and save then leaves the trip's calories unset because it only
     * writes values above zero.
     */
    protected void prepForSave() {
        Double cals = 0.0;
        try {
            cals = Double.valueOf(calorieEditText.getEditableText().toString());
        } catch (NumberFormatException e) {
            cals = 0.0;
        } finally {
            // Runs in finally, so save is called whether or not parsing succeeded.
            save(
                    distance.getDistanceMagnitude(Distance.DistanceUnits.METERS),
                    cals,
                    duration,
                    notesCell.getEditNotesText()
            );
        }
        EventLogger.getInstance(mContext).logClickEvent("Save Activity", "Manual Activity");
    }

    public void prepopulateView() {
        // The watcher is already attached, so this setText also runs it: the text goes through the
        // same formatting and parse into duration. The field is then locked so the recorded time
        // cannot be edited.
        durationEditText.setText(
                RKDisplayUtils.formatElapsedTimeInMinutes(
                        currentTrip.getElapsedTimeInSeconds()
                )
        );
        durationEditText.setEnabled(false);
        calculateCaloriesFromTime(
                new Time(
                        currentTrip.getElapsedTimeInSeconds(),
                        Time.TimeUnits.SECONDS
                )
        );
    }

    /**
     * Event-bus hook that re-appends the challenge share text whenever a ChallengeNotesEvent
     * arrives while the fragment is started.
     */
    @Subscribe
    public void refresh(ChallengeNotesEvent evt) {
        autoPopulateNotesWithChallengeShareContent();
    }

    /**
     * Writes the form values onto currentTrip and then chooses the save path. With no workout id
     * the trip is saved at once. With an rx workout id, a clone of that workout is attached first.
     * Otherwise an adaptive-workout lookup runs, and saveTrip or saveWorkout does the final write.
     * A workout id that matches no workout also saves at once.
     */
    public void save(double dist, Double cals, Time time, String notes) {
        DatabaseManager dbManager = DatabaseManager.openDatabase(getActivity());

        // Shifts the shared calendar itself by the current UTC offset, counted in hours, before it
        // becomes the start date.
        calendar.add(Calendar.HOUR_OF_DAY, DateTimeUtils.getCurrentUtcOffset());
        // Outside indoor mode, a new historical trip is only created when none was passed in. It
        // is marked manual with no points, and a pending photo is tied to it by uuid and id.
        if (!indoorMode && currentTrip == null) {
            Long lRouteId = null;
            if (route != null) {
                lRouteId = route.getRouteID();
            }

            currentTrip = dbManager.createNewHistoricalTrip(
                    activityType,
                    lRouteId,
                    RKUserSettings.getUserSettings(getActivity().getApplicationContext()));
            currentTrip.setStartDate(calendar.getTimeInMillis());
            currentTrip.setPointStatus(PointStatus.NO_POINTS);
            currentTrip.setManual(true);

            if (currentStatusUpdate != null) {
                currentStatusUpdate.setTripUuid(currentTrip.getUuid());
                currentStatusUpdate.setTripId(currentTrip.getTripId());
                StatusUpdateManager.getInstance(getActivity()).saveStatusUpdate(currentStatusUpdate);
            }
        } else if (indoorMode) {
            currentTrip.setManual(false);
            currentTrip.setTrackingMode(TrackingMode.STOPWATCH_TRACKING_MODE);
        }

        currentTrip.setUtcOffset(DateTimeUtils.getCurrentUtcOffset());
        String gymEquipmentString =
                PreferenceManager
                        .getDefaultSharedPreferences(getActivity())
                        .getString("gymEquipment", null);

        // The gym equipment saved in default shared preferences is applied unless it maps to NONE.
        if (gymEquipmentString != null) {
            GymEquipment gymEquipment =
                    GymEquipment.fromUiString(getActivity(), gymEquipmentString);
            if (gymEquipment != GymEquipment.NONE) {
                currentTrip.setGymEquipment(gymEquipment);
            }
        }

        if (time != null) {
            currentTrip.setElapsedTimeInSeconds(time.getTimeMagnitude(Time.TimeUnits.SECONDS));
        }

        // Each value is written only when it counts as set: distance at zero or above, calories
        // and heart rate above zero. With the -1 default, no heart rate is stored.
        if (dist >= 0) {
            currentTrip.setDistance(dist);
        }

        if (cals > 0) {
            currentTrip.setCalories(cals);
        }

        if (heartRate > 0) {
            currentTrip.setAverageHeartRate(heartRate);
        }

        currentTrip.addTaggedFriends(taggedFriendsList);
        currentTrip.setNotes(notes);
        // Non-run trips always get a null shoe id, even if a shoe is active.
        currentTrip.setShoeId(activityType == ActivityType.RUN ? shoeId : null);

        Long workoutId = preferenceManager.getWorkoutId();
        UUID rxWorkoutId = preferenceManager.getRxWorkoutSelectedWorkoutId();

        if (workoutId == null) {
            saveTrip();
        } else {
            Workout workout = dbManager.getWorkoutById(workoutId);
            if (workout != null) {
                // Associate the rx workout with the new trip
                if (rxWorkoutId != null) {
                    // The rx workout replaces the one loaded by id, and its template is cloned so
                    // the trip carries its own copy.
                    workout = RXWorkoutsManager
                            .getInstance(getActivity())
                            .getRxWorkout(rxWorkoutId)
                            .getWorkout();
                    workout = dbManager.cloneTemplateWorkout(workout);
                    currentTrip.setWorkout(workout);

                    saveTrip();
                } else {
                    //Check to see if we have an adaptive workout
                    //We cannot distinguish between adaptive and traditional workouts with the workoutID alone, but both
                    //will have a single baseworkout, so we should be able to query for that to know what type of workout we have.

                    AdaptiveWorkoutDatabaseManager adaptiveWorkoutDatabaseManager =
                            new AdaptiveWorkoutDatabaseManager(getContext());

                    final Workout currentWorkout = workout;
                    // Reset before the lookup so that saveWorkout in the callbacks below reads
                    // this lookup's outcome.
                    workoutIsAdaptiveWorkout = false;

                    io.reactivex.disposables.Disposable subscription = adaptiveWorkoutDatabaseManager
                            .getAdaptiveWorkoutWithBaseWorkoutId(workoutId)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(adaptiveWorkout -> {
                                // A non-null adaptive workout sets the flag, records the trip uuid
                                // on it, links the training session, checks the link, logs
                                // completion and saves. The saveWorkout call right after, and the
                                // one on completion, both do nothing once the flag is true. The
                                // error handler only logs.
                                if (adaptiveWorkout != null) {
                                    // This is what keeps us from saving a trip twice.
                                    workoutIsAdaptiveWorkout = true;

                                    //get the new tripUuid and set in adaptiveWorkout object
                                    if (currentTrip.getUuid() != null) {
                                        adaptiveWorkout.setTripUuid(currentTrip.getUuid());
                                        adaptiveWorkoutDatabaseManager.persistTripUUIDForWorkout(adaptiveWorkout);
                                        currentTrip.setWorkout(adaptiveWorkout);
                                    }

                                    //associate the trip with the associated training session that the adaptive workout is a part of.
                                    TrainingSession trainingSession = dbManager
                                        .getTrainingSessionForTemplateWorkout(currentWorkout);

                                    if (trainingSession != null) {
                                        currentTrip.setTrainingSessionId(trainingSession.getId());
                                    }
                                    adaptiveWorkoutDatabaseManager
                                            .verifyWorkoutAndTripAssociation(adaptiveWorkout, currentTrip);
                                    AnalyticsUtils.logAdaptiveWorkoutCompletionEvent(getContext(), adaptiveWorkout, currentTrip);
                                    saveTrip();
                                }
                                saveWorkout(dbManager, currentWorkout);
                            }, e -> {
                                LogUtil.w(TAG, "Error getting adaptive workout with id=" + workoutId, e);
                            }, () -> saveWorkout(dbManager, currentWorkout));
                    // The RxJava 2 disposable is wrapped as an RxJava 1 subscription so that the
                    // clear in onDestroyView can dispose it.
                    subscriptions.add(rx.subscriptions.Subscriptions.create(subscription::dispose));
                }
            } else {
                saveTrip();
            }
        }
    }

    /**
     * Marks the given photo as hero and clears the flag on every other unsent photo, saving each
     * one. Matches are made by getId. A photo not found in the list is appended and saved with the
     * flag set, if it did not already have it.
     */
    public void saveStatusUpdateAsHero(StatusUpdate statusUpdate) {
        Boolean found = false;
        for (StatusUpdate tempStatusUpdate : unsentStatusUpdates) {
            if (tempStatusUpdate.getId() == statusUpdate.getId()) {
                tempStatusUpdate.setHeroPhoto(true);
                found = true;
            } else if (tempStatusUpdate.isHeroPhoto() == true) {
                tempStatusUpdate.setHeroPhoto(false);
            }
            StatusUpdateManager.getInstance(getActivity()).saveStatusUpdate(tempStatusUpdate);
        }
        if (!found) {
            unsentStatusUpdates.add(statusUpdate);
            if (statusUpdate.isHeroPhoto() == false) {
                statusUpdate.setHeroPhoto(true);
                StatusUpdateManager.getInstance(getActivity()).saveStatusUpdate(statusUpdate);
            }
        }
    }

    /**
     * The trip's heart rate becomes the starting value. Call this before onCreateView so that the
     * view is prepopulated from the trip.
     */
    public void setCurrentTrip(Trip trip) {
        currentTrip = trip;
        heartRate = trip.getAverageHeartRate();
    }

    /**
     * Empty text and text without any colon leave duration as it was. Each segment is parsed with
     * Integer.valueOf, so it must hold decimal digits.
     */
    protected void setDurationFromString(String time) {
        String[] timeArray = time.split(":");

        if (TextUtils.isEmpty(time)) {
            return;
        } else if (timeArray.length == 2) {
            int minutes = Integer.valueOf(timeArray[0]);
            int seconds = Integer.valueOf(timeArray[1]);

            // For example, "12:34" gives 12 * 60 + 34 = 754 seconds.
            duration = new Time((minutes * 60) + seconds, Time.TimeUnits.SECONDS);
        } else if (timeArray.length == 3) {
            int hours = Integer.valueOf(timeArray[0]);
            int minutes = Integer.valueOf(timeArray[1]);
            int seconds = Integer.valueOf(timeArray[2]);

            // For example, "1:23:45" gives 3600 + 1380 + 45 = 5025 seconds.
            duration = new Time((hours * 3600) + (minutes * 60) + seconds, Time.TimeUnits.SECONDS);
        }
    }

    public void setIndoorMode(boolean mode) {
        this.indoorMode = mode;
    }

    /**
     * Strips all colons and leading zeros, then regroups the remaining digits from the right into
     * seconds, minutes and hours. For example, "0:123" becomes "123" and then "1:23", and "12:345"
     * becomes "12345" and then "1:23:45". More than six digits are returned without colons.
     */
    public String fomatTime(String timeAbsolute) {
        timeAbsolute = timeAbsolute.replace(":", "");

        // With all digits zero, for example "0:00", nothing is left, and the empty result is
        // returned as is.
        while (timeAbsolute.startsWith("0")) {
            timeAbsolute = timeAbsolute.replaceFirst("0", "");
        }

        // A single digit is padded into seconds: "5" becomes "0:05", and "15" becomes "0:15".
        if (timeAbsolute.length() == 1) {
            timeAbsolute = "0:0" + timeAbsolute;
        } else if (timeAbsolute.length() == 2) {
            timeAbsolute = "0:" + timeAbsolute;
        } else if (timeAbsolute.length() == 3) {
            timeAbsolute = timeAbsolute.substring(0, 1) + ":" + timeAbsolute.substring(1, 3);
        } else if (timeAbsolute.length() == 4) {
            timeAbsolute = timeAbsolute.substring(0, 2) + ":" + timeAbsolute.substring(2, 4);
        } else if (timeAbsolute.length() == 5) {
            timeAbsolute = timeAbsolute.substring(0, 1) + ":" + timeAbsolute.substring(1, 3) + ":" + timeAbsolute.substring(3,5);
        } else if (timeAbsolute.length() == 6) {
            timeAbsolute = timeAbsolute.substring(0, 2) + ":" + timeAbsolute.substring(2, 4) + ":" + timeAbsolute.substring(4,6);
        }

        return timeAbsolute;
    }

    public boolean isIndoorMode() {
        return indoorMode;
    }

    /**
     * Decides whether the watcher should reformat the text. That is the case for a single
     * character, a leading or trailing colon, any segment longer than two characters, or a
     * one-character segment after the first. "12:34" passes unchanged, while "1:5" needs
     * formatting and becomes "0:15".
     */
    public boolean timeNeedsFormat(String timeAbsolute) {
        if (timeAbsolute.length() != 1 && !timeAbsolute.endsWith(":") && !timeAbsolute.startsWith(":")) {
            String[] splitTime = timeAbsolute.split(":");

            for (int i = 0; i < splitTime.length; i++) {
                if (splitTime[i].length() > 2) {
                    return true;
                } else if (i > 0 && splitTime[i].length() == 1) {
                    return  true;
                }
            }

            return false;
        }

        return true;
    }

    /**
     * Shows the start date as month without padding, two-digit day and four-digit year.
     */
    protected void updateDateHeader() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("M/dd/yyyy");
        datePicker.setText(dateFormat.format(calendar.getTime()));
    }

    public void updateTimeFromDuration(Time duration) {
        // Only before the user has picked a date or time: the start is reset to now minus the
        // duration. For example, 1800 seconds puts the start 30 minutes before now.
        if (!hasChangedStartTime) {
            calendar = Calendar.getInstance();

            int seconds = -1 * (int)duration.getTimeMagnitude(Time.TimeUnits.SECONDS);

            calendar.add(Calendar.SECOND, seconds);
            updateTimeHeader();
        }
    }

    /**
     * Shows the start time in 12-hour form with an AM or PM marker.
     */
    protected void updateTimeHeader() {
        SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
        timePicker.setText(timeFormat.format(calendar.getTime()));
    }

    /**
     * Appends the ongoing challenge's share text after the current notes, with one space between
     * them when the notes are not empty. Nothing changes when there is no challenge or it has no
     * localized data.
     */
    private void autoPopulateNotesWithChallengeShareContent() {
        if (challenge != null) {
            if (challenge.getLocalizedData() != null) {
                StringBuilder notes = new StringBuilder();
                notes.append(notesCell.getEditNotesText());

                if (notes.length() > 0) {
                    notes.append(" ");
                }

                notes.append(challenge.getLocalizedData().getSocialShareComponent());
                notesCell.setEditNotesText(notes.toString());
            }
        }
    }

    /**
     * The application context is taken on the calling thread, before the background I/O task that
     * creates the feed item for currentTrip starts.
     */
    private void createFeedItemForActivity() {
        final Context appContext = getContext().getApplicationContext();
        AsyncUtils.runAsyncIo(() -> {
            FeedManager.Companion.newInstance(appContext)
                    .createNewFeedItem(currentTrip, null, null);
        });
    }

    /**
     * Passes the current heart rate, route id and tagged friends to the options screen; its answer
     * returns through onActivityResult with request code 1.
     */
    private void displayMoreOptionsActivityFragment() {
        Intent moreOptionsIntent =
                new Intent(getActivity(), StartMoreOptionsActivity.class);
        moreOptionsIntent.putExtra("heartrate", heartRate);

        if (route != null) {
            moreOptionsIntent.putExtra("routeId", route.getRouteID());
        }

        if (taggedFriendsList != null) {
            moreOptionsIntent.putParcelableArrayListExtra(
                    "taggedFriends", taggedFriendsList);
        }

        startActivityForResult(moreOptionsIntent, 1);
    }

    /**
     * Shows the active shoe. If the stream completes without one, the cell is set to "none";
     * errors are ignored. The subscription is not added to subscriptions.
     */
    private void loadShoe() {
        ShoesManager.getInstance(getContext())
                .getActiveShoeObservable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onShoeLoaded, e -> {}, () -> onShoeLoaded(null));
    }

    /**
     * Buckets the notes length, so that 99 characters give "< 100 characters" and 100 give ">= 100
     * characters". It also records whether a heart rate exists and how many friends are tagged,
     * then sends the same save to the external logger.
     */
    private void logActivitySavedEvent(Trip aTrip) {
        Map<String, String> properties = new HashMap<String, String>();

        properties.put("Activity Type", aTrip.getActivityType().getName());

        properties.put("Entry Type", "Manual activity");

        String notes = aTrip.getNotes();
        properties.put("Notes", ((notes == null) || TextUtils.isEmpty(notes)) ?
            "No Note" : ((notes.length() < 100) ?
            "< 100 characters" : ">= 100 characters"));

        properties.put("Average Heart Rate", (aTrip.getAverageHeartRate() > 0) ?
            "True" : "False");

        properties.put("Tag Friends", String.valueOf(taggedFriendsList.size()));

        EventLogger.getInstance(getActivity()).logEvent("Activity Saved",
                EventType.COMPLETE, Optional.absent(), Optional.of(properties),
                Optional.absent());

        logActivitySavedEventToExternal(shoe, aTrip);
    }

    /**
     * Builds the external save event. A stopwatch trip is reported as "GPS (Stopwatch)" and
     * anything else as "Manual Entry". Steps are totalled only when step data exists and is not
     * empty, and otherwise sent as null. Brand and model are null without a shoe.
     */
    private void logActivitySavedEventToExternal(Shoe shoe, Trip aTrip) {
        String activityName = aTrip.getActivityType().getName();
        UUID tripUuid = aTrip.getUuid();
        String trackingMode = (aTrip.getTrackingMode() ==
                TrackingMode.STOPWATCH_TRACKING_MODE) ? "GPS (Stopwatch)" :
                "Manual Entry";
        double distance = aTrip.getDistance();
        int elapsedTime = (int) aTrip.getElapsedTimeInSeconds();
        String brand = (shoe == null) ? null : shoe.getBrand();
        String model = (shoe == null) ? null : shoe.getModel();
        boolean isHeartRate = aTrip.getAverageHeartRate() > 0;

        Integer totalSteps = aTrip.hasStepsData() && aTrip.getStepsData() != null
                && aTrip.getStepsData().size() != 0 ?
                Integer.valueOf(StepsUtils.getTotalStepData(aTrip.getStepsData())) : null;

        TripAnalyticsUtil.TripAnalyticsProvider provider =
                new TripAnalyticsUtil.TripAnalyticsProvider(aTrip, preferenceManager);

        EventNameAndProperties event =
                new ActionEventNameAndProperties.ActivitySaved(activityName, tripUuid,
                        distance, elapsedTime, totalSteps, "Android", trackingMode,
                        brand, model, isHeartRate, null, provider.workoutCategory(),
                        provider.workoutCompletionPercent(), null, null, null, null, null, null);

        EventLogger.getInstance(getActivity()).logEventExternal(event.getName(), event.getProperties());
    }

    /**
     * Called on the main thread from loadShoe. It keeps the shoe for analytics and its id for
     * save, and shows its title or "none".
     */
    private void onShoeLoaded(Shoe shoe) {
        this.shoe = shoe;
        shoeCell.getSecondLineTextView().setText(shoe == null ? getString(R.string.global_none) : shoe.getTitleString());
        shoeId = shoe == null ? null : shoe.getShoeId();
    }

    /**
     * Final step of every save path. It writes the trip, starts its feed item, builds the result
     * intent for the host, clears the last feed pull time, logs the save and then notifies the
     * CallbackListener.
     */
    private void saveTrip() {
        // Save the Trip
        DatabaseManager dbManager = DatabaseManager.openDatabase(getActivity());
        dbManager.saveTrip(currentTrip);
        createFeedItemForActivity();

        // Create the results for the parent activity
        Intent tripInfo = new Intent();
        tripInfo.putExtra("completedTripObject", currentTrip);
        tripInfo.putExtra("tripID", currentTrip.getTripId());
        tripInfo.putExtra("tripIsManual", currentTrip.isManual());
        tripInfo.putExtra("newlyCompletedTrip", true);

        //prompts API refresh
        preferenceManager.setLastFeedPull(null);

        logActivitySavedEvent(currentTrip);
        callbackListener.onTripCompleted(tripInfo);
    }

    /**
     * Save path for workouts that are not adaptive: clones the template workout onto the trip,
     * links its training session when one exists, and saves. Once an adaptive workout has been
     * found, it does nothing.
     */
    private void saveWorkout(DatabaseManager dbManager, Workout workout) {
        if (workoutIsAdaptiveWorkout == false) {
            Workout clonedWorkout = dbManager.cloneTemplateWorkout(workout);
            currentTrip.setWorkout(clonedWorkout);

            TrainingSession trainingSession = dbManager
                    .getTrainingSessionForTemplateWorkout(workout);

            if (trainingSession != null) {
                currentTrip.setTrainingSessionId(trainingSession.getId());
            }

            saveTrip();
        }
    }
}
