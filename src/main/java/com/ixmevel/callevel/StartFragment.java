/*
 * Runs the screen shown before a trip starts: a map with the user's position and saved route,
 * cells for activity type, workout, music and audio stats, heart-rate and watch status icons, and
 * a start button. onAttach and onCreate get the parent listener, database, location manager and
 * permission helper. onStart/onStop and onResume/onPause register and release the event bus,
 * location streams, the heart-rate receiver, animations and Bluetooth scanning. A start tap runs
 * battery-saver, permission, notification, GPS and audio-cue checks before startTrip opens the
 * live trip screen. onActivityResult sends results back by request code, and location callbacks
 * write the GPS fields those checks read.
 */
package com.ixmevel.callevel;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmevel.callevel.ad.StartScreenPopupAd;
import com.ixmevel.callevel.ad.StartScreenPopupAdDialogFragment;
import com.ixmevel.callevel.audiocue.AudioCueDownloadManager;
import com.ixmevel.callevel.ui.base.BaseLocationActivity;
import com.ixmevel.callevel.ui.base.BasePresenterFragment;
import com.ixmevel.callevel.base.NavFragment;
import com.ixmevel.callevel.bluetooth.BluetoothDeviceManager;
import com.ixmevel.callevel.bluetooth.HRMStatusEnum;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.challenges.RKChallengeStartScreenDialogFragment;
import com.ixmevel.callevel.coaching.CoachingActivity;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.ixmevel.callevel.trips.training.model.TrainingSession;
import com.ixmevel.callevel.trips.training.model.Workout;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.ui.other.TwoLineCell;
import com.ixmevel.callevel.core.Exceptions.InvalidFragmentParentException;
import com.ixmevel.callevel.core.RKConstants;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.exceptions.DatabaseUpgradeException;
import com.ixmevel.callevel.database.interfaces.IContactsManager;
import com.ixmevel.callevel.database.managers.ContactsDatabaseManager;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.database.managers.RoutesManager;
import com.ixmevel.callevel.database.managers.WeightManager;
import com.ixmevel.callevel.dialog.AnonymousAccountCreateDialogFragment;
import com.ixmevel.callevel.dialog.AudioCuesDialogFragment;
import com.ixmevel.callevel.dialog.ErrorDialogFragment;
import com.ixmevel.callevel.dialog.GpsTimeoutDialogFragment;
import com.ixmevel.callevel.dialog.InternalErrorDialogFragment;
import com.ixmevel.callevel.dialog.ManualEntryDialogFragment;
import com.ixmevel.callevel.dialog.PairHRMonitorDialogFragment;
import com.ixmevel.callevel.dialog.RFLKTFirmareUpdateDialog;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.dialog.Tooltip;
import com.ixmevel.callevel.dialog.TrackingNotificationBlockedDialogFragment;
import com.ixmevel.callevel.dialog.TrackingNotificationBlockedInterface;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView;
import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage;
import com.ixmevel.callevel.eventbus.AudioCueDownloadEvent;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.eventbus.FeaturedWorkoutEvent;
import com.ixmevel.callevel.logging.log.ErrorCategory;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.eventlogging.localytics.TrainingEvents;
import com.ixmevel.callevel.gdpr.GDPROptInActivity;
import com.ixmevel.callevel.gdpr.GDPROptInQuestion;
import com.ixmevel.callevel.gdpr.NeedsGDPROptInManager;
import com.ixmevel.callevel.live.BroadcastLiveOnboardingActivity;
import com.ixmevel.callevel.live.LiveTrackingManager;
import com.ixmevel.callevel.live.LiveTrackingPreferencesActivity;
import com.ixmevel.callevel.live.objects.LiveTrackingManagerDTO;
import com.ixmevel.callevel.core.location.LocationPermissionResult;
import com.ixmevel.callevel.core.location.RKLocationManager;
import com.ixmevel.callevel.core.location.RKLocationManagerInterface;
import com.ixmevel.callevel.core.location.RKLocationStartWatchDogGroup;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.preference.settings.AudioSetting;
import com.ixmevel.callevel.trips.model.LocationAccuracyCategory;
import com.ixmevel.callevel.ui.notifications.NotificationChannelManager;
import com.ixmevel.callevel.pebble.PebbleClient;
import com.ixmevel.callevel.core.permissions.Permission;
import com.ixmevel.callevel.core.permissions.PermissionsCallbackInterface;
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType;
import com.ixmevel.callevel.permissions.PermissionsFacilitatorFactory;
import com.ixmevel.callevel.permissions.PermissionsInterface;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.rflkt.RflktClientManager;
import com.ixmevel.callevel.rflkt.RflktClientManagerListener;
import com.ixmevel.callevel.rflkt.WahooConnectionService;
import com.ixmevel.callevel.routes.RKRoute;
import com.ixmevel.callevel.settings.SettingsActivity;
import com.ixmevel.callevel.settings.audiocue.AudioStatsSettingsActivity;
import com.ixmevel.callevel.startScreen.IStartScreenView;
import com.ixmevel.callevel.startScreen.StartScreenPresenter;
import com.ixmevel.callevel.store.view.util.AnimationUtil;
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.LiveTripActivity;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.util.AdaptiveWorkoutUtils;
import com.ixmevel.callevel.core.util.FragmentUtils;
import com.ixmevel.callevel.core.util.RxV1Interop;
import com.ixmevel.callevel.util.GoogleFitConnectionDefaultResponder;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.MusicUtils;
import com.ixmevel.callevel.util.performance.MapPerfTimer;
import com.ixmevel.callevel.util.performance.PerfTraceUtils;
import com.ixmevel.callevel.wearables.RKWearableManager;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.widget.TrackingWidget;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.squareup.otto.Subscribe;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.SensorConnection;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.util.WahooUtilityLauncher;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import rx.Subscription;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * One instance takes the callbacks for the map, location source, permissions, wearable manager,
 * dialogs and presenter, so the handlers below share view references and the GPS fields without
 * passing them around.
 */
public class StartFragment extends BasePresenterFragment<StartScreenPresenter> implements View.OnClickListener, InterstitalHolder, NavFragment, InternalErrorDialogFragment.CallbackListener,
        PairHRMonitorDialogFragment.CallbackListener, TrackingNotificationBlockedInterface, PermissionsInterface, PermissionsCallbackInterface, RflktClientManagerListener, IStartScreenView,
        GoogleMap.OnMapLoadedCallback, GoogleMap.OnMyLocationButtonClickListener, GoogleMap.OnMyLocationChangeListener, LocationSource, OnMapReadyCallback {
    /**
     * Used as the log tag, as the label of the trip-start performance timer, and as the fragment
     * tag for the ad and challenge dialogs.
     */
    private final static String TAG = "StartFragment";
    /**
     * Holds the upgrade banner. showGoUpgradeBanner and hideGoUpgradeBanner animate its height,
     * and onResume puts goBannerFragment into it.
     */
    private FrameLayout goBannerContainer;
    private UpgradeGoBannerFragment goBannerFragment;

    /**
     * The hosting parent must implement this, or onAttach throws. onTripCompleted runs for a
     * finished live trip (request 2, RESULT_OK) and for a manual entry that returns a completed
     * trip (request 3). onTripDeleted runs when the live trip returns result code 2.
     * onActivityTypeChanged runs after the activity picker returns, whether it was confirmed or
     * cancelled.
     */
    public interface CallbackListener {
        public void onTripCompleted(Intent data);
        public void onTripDeleted();
        public void onActivityTypeChanged();
    }

    /**
     * Created in onCreate. handleInterstitials is called on every resume and
     * unregisterSubscriptions on every pause, so each resume/pause cycle pairs the two.
     */
    public interface InterstitialHandler {
        public void handleInterstitials();
        public void unregisterSubscriptions();
    }

    private CallbackListener callbackListener;
    private ProgressBar audioProgress;
    private RKRoute route;
    /**
     * Set to true only by a GOOD or FAIR accuracy in onLocationChange, and reset to false when the
     * GPS provider is disabled or the signal is lost. Poorer readings don't clear it.
     * handleStartTripRequest reads it to decide whether to show the GPS warning in GPS mode.
     */
    private boolean hasGpsFix;

    /**
     * Starts as NONE in onCreate and is written only while the app is in GPS mode. updateCells
     * redraws the status from it, and onPause reports it as the "GPS on close" analytics
     * attribute.
     */
    private LocationAccuracyCategory lastLocationAccuracy;

    /**
     * The workout id seen the last time the coaching screen returned (request 5). It starts null,
     * so the first non-null selection counts as a change and is logged.
     */
    private Long currentWorkoutId;

    private ImageView blurredMap;
    private ImageView liveTrackButton;
    private Button sendLiveTrackingLinkButton;
    private ImageView heartrateMonitorStatus;
    private FrameLayout mapContainer;
    private Button startButton;

    private View progressContainer;
    private View smartwatchStatus;
    private View connectedDevicesStatus;
    private View loadingSpinner;

    private TwoLineCell activityCell;
    private TwoLineCell musicCell;
    private TwoLineCell workoutCell;
    private TwoLineCell audioStatsCell;

    private RKProgressDialog progressDialog;
    private CalleVelIntentFilter hrIntentFilter;

    private TextView gpsStatus;
    private InterstitialHandler interstitialDelegate;
    private Tooltip tooltipView;

    /**
     * Each handler is created lazily on the main looper and reused. Its runnable reposts itself
     * every 2000 ms, so the loop keeps going until removeCallbacks runs in another show/hide
     * method or in onPause.
     */
    private Handler hrmAnimHandler;
    private Runnable hrmAnimRunnable;
    private Handler watchAnimHandler;
    private Runnable watchAnimRunnable;

    /**
     * True from the start of the slide-in animation until it ends. animateProgressOut checks it so
     * the bar does not slide out while it is still sliding in.
     */
    private boolean isAnimatingProgressIn;

    /**
     * Set when the map calls activate on this location source and cleared on deactivate. While it
     * is null, fused locations don't reach the map and onMyLocationChange does not move the
     * camera.
     */
    private LocationSource.OnLocationChangedListener mapsLocationListener;
    private GoogleMap googleMap;
    private MapPerfTimer mapTimer;
    /**
     * Set to false after the first camera move in onMyLocationChange, so the map zooms to the user
     * only once per fragment instance.
     */
    private boolean adjustCamera = true;

    /**
     * progressDisplayed tracks whether the audio-cue bar is on screen. shouldAnimateProgressOut
     * stores a slide-out asked for during a slide-in. gpsEnabled mirrors the GPS provider state.
     * startWithoutGps records that the GPS warning dialog was passed.
     */
    private boolean progressDisplayed;
    private boolean shouldAnimateProgressOut;
    private boolean gpsEnabled;
    private boolean startWithoutGps;

    /**
     * Created in onCreate from this fragment. It checks the location permission, asks for it, and
     * gets the result of a permission interstitial from onActivityResult.
     */
    private PermissionsFacilitatorType permissionsFacilitator;
    private EventBus eventBus;
    private DatabaseManager databaseManager;

    /**
     * Stays null until permissionGranted runs. Code that touches it in onResume and onPause checks
     * for null first.
     */
    private RflktClientManager echoManager;

    /**
     * Both start absent. onCreate sets the fused manager, and registerForLocationUpdates creates a
     * new watchdog on each registration and cancels the old one.
     */
    private Optional<RKLocationStartWatchDogGroup> rkFusedLocationWatchDog = Optional.absent();
    private Optional<RKLocationManagerInterface> rkFusedLocationManager = Optional.absent();

    /**
     * allLocationSubscriptions holds the location, GPS-state and fused streams, and onStop
     * disposes them as a group. adaptiveWorkoutSubscriptions collects the title lookups from
     * updateCoachingViews and is also disposed in onStop.
     */
    private Optional<CompositeDisposable> allLocationSubscriptions = Optional.absent();
    private Optional<CompositeDisposable> adaptiveWorkoutSubscriptions = Optional.absent();
    /**
     * Assigned in onCreate through handleGDPROptIn, before onDestroy reads it.
     */
    private Optional<Disposable> needsGDPROptInSubscription;

    /**
     * Set by updateCoachingViews when the selected workout belongs to a training plan, or to null
     * otherwise. startTrip passes its id to the live trip screen.
     */
    private TrainingSession trainingSession;
    /**
     * Set to false once a live trip returns (request 2). The next onResume passes it to the banner
     * fragment.
     */
    private boolean recordGoBannerAnalytics = true;

    /**
     * Factory method
     */
    public static StartFragment newInstance() {
        return new StartFragment();
    }

    public StartFragment() {}

    /**
     * Registered with LocalBroadcastManager in onResume and unregistered in onPause, using
     * hrIntentFilter built in onCreate. It only acts while the fragment is resumed.
     */
    private BroadcastReceiver hrBroadcastReceiver = new HRMonitorBroadcastReceiver();
    private class HRMonitorBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each of the three actions in hrIntentFilter maps to one indicator update. A state
            // change recomputes the full state, while stream start and stop just show or hide the
            // pulsing icon.
            String action = intent.getAction();

            if ("callevel.intent.action.hrStateChanged".equals(action)) {
                setHeartRateState();
            } else if ("callevel.intent.action.hrDataStreamStarted".equals(action)) {
                showHeartRateMonitorIndicator();
            } else if ("callevel.intent.action.hrDataStreamStopped".equals(action)) {
                hideHeartRateMonitorIndicator();
            }
        }
    }

    /**
     * This method displays the heart rate monitor icon and updates it if an HRM is currently connected
     * to the device
     */
    private void setHeartRateState() {
        // Reads the connection status several times rather than caching it. Example: NOT_CONNECTED
        // with one device found shows the tappable unpaired icon. WARMING fails the first two
        // checks and shows the warming animation. NOT_CONNECTED with no devices and no saved
        // headphones hides the icon. CONNECTED or ERROR first runs the birthday check and starts
        // monitoring if needed.
        BluetoothDeviceManager hrm = BluetoothDeviceManager.getInstance(getActivity());
        if (hrm.getConnectionStatus() == HRMStatusEnum.CONNECTED ||
                hrm.getConnectionStatus() == HRMStatusEnum.ERROR
        ) {
            //check to see if we need to inform the user that there is a problem with their birthdate
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            // Long.MIN_VALUE is the sentinel for an unset birthday. The "displayed" flag is saved
            // right after show() whatever button is pressed, so this dialog appears at most once
            // per install.
            if(!prefs.getBoolean("PrefDisplayedNullBirthDateWarning", false) &&
                    prefs.getLong("birthday", Long.MIN_VALUE) == Long.MIN_VALUE) {
                new RKAlertDialogBuilder(new ContextThemeWrapper(getActivity(), R.style.StartBirthdayDialogTheme))
                        .setTitle(R.string.start_birthday_missing_title)
                        .setMessage(R.string.start_birthday_missing_message)
                        .setPositiveButton(R.string.start_open_settings, (dialog, which) -> {
                            dialog.cancel();
                            startActivity(new Intent(getActivity(), SettingsActivity.class));
                        })
                        .setNegativeButton(R.string.start_not_now, (dialog, which) -> dialog.cancel())
                        .show();

                prefs.edit().putBoolean("PrefDisplayedNullBirthDateWarning", true).apply();
            }


            // Monitoring starts on ERROR as well as CONNECTED. Once monitoring, the next check
            // shows the pulsing indicator even if the status is not CONNECTED.
            if(!hrm.isMonitoring()){
                hrm.startMonitoring();
            }
        }

        //we've connected, or we're monitoring
        if (hrm.getConnectionStatus() == HRMStatusEnum.CONNECTED || hrm.isMonitoring()) {
            showHeartRateMonitorIndicator();
        } else if(hrm.getConnectionStatus() == HRMStatusEnum.NOT_CONNECTED &&
                (hrm.getNumDevicesFound() > 0 ||
                        preferenceManager.getHasConnectedHRHeadphones()) &&
                        hrm.getConnectionStatus() != HRMStatusEnum.WARMING){
            showUnpairedHeartRateMonitorIndicator();
        } else if(hrm.getConnectionStatus() == HRMStatusEnum.WARMING){
            showWarmingHeartRateMonitorIndicator();
        } else{
            hideHeartRateMonitorIndicator();
        }
    }

    private void showHeartRateMonitorIndicator() {
        // Stops any pending HRM loop before starting a new one, so only one runnable is ever
        // posted. The click listener is cleared because only the unpaired state is tappable. The
        // image is set to start_hrm_disconnected, as named, then pulses now and every 2000 ms.
        final Animation pulseAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.start_pulse);

        if(hrmAnimHandler != null){
            hrmAnimHandler.removeCallbacks(hrmAnimRunnable);
        }

        heartrateMonitorStatus.setVisibility(View.VISIBLE);
        heartrateMonitorStatus.setImageResource(R.drawable.start_hrm_disconnected);
        heartrateMonitorStatus.clearAnimation();
        heartrateMonitorStatus.startAnimation(pulseAnim);
        heartrateMonitorStatus.setOnClickListener(null);

        if(hrmAnimHandler == null){
            // The handler is made once and kept. The new runnable below replaces the field, which
            // is why the old one had to be removed first. Otherwise a stale loop would keep
            // reposting.
            hrmAnimHandler = new Handler(getActivity().getMainLooper());
        }

        hrmAnimRunnable = new Runnable() {
            @Override
            public void run() {
                heartrateMonitorStatus.startAnimation(pulseAnim);
                hrmAnimHandler.postDelayed(this, 2000);
            }
        };
        hrmAnimHandler.postDelayed(hrmAnimRunnable, 2000);
        updateConnectedDevicesVisibility();
    }

    private void showWarmingHeartRateMonitorIndicator(){
        if(hrmAnimHandler != null){
            hrmAnimHandler.removeCallbacks(hrmAnimRunnable);
        }

        heartrateMonitorStatus.setVisibility(View.VISIBLE);
        heartrateMonitorStatus.clearAnimation();
        // The start_hrm_connecting resource is cast to AnimationDrawable, so it must stay a frame
        // animation. setVisible(true, true) restarts it from the first frame each time the warming
        // state is entered.
        heartrateMonitorStatus.setImageDrawable(ResourcesCompat.getDrawable(getActivity().getResources(), R.drawable.start_hrm_connecting, null));
        AnimationDrawable animationDrawable = (AnimationDrawable) heartrateMonitorStatus.getDrawable();
        animationDrawable.setCallback(heartrateMonitorStatus);
        animationDrawable.setVisible(true, true);
        animationDrawable.start();
        updateConnectedDevicesVisibility();
    }

    private void showUnpairedHeartRateMonitorIndicator(){
        final Animation bounceAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.start_bounce);

        if(hrmAnimHandler != null){
            hrmAnimHandler.removeCallbacks(hrmAnimRunnable);
        }

        heartrateMonitorStatus.setVisibility(View.VISIBLE);
        heartrateMonitorStatus.setImageResource(R.drawable.start_hrm_connected);
        heartrateMonitorStatus.clearAnimation();
        heartrateMonitorStatus.startAnimation(bounceAnim);
        // Only this state makes the icon tappable, opening the pairing dialog. Its callbacks
        // return through PairHRMonitorDialogFragment.CallbackListener to onHRMPairingStateChanged.
        heartrateMonitorStatus.setOnClickListener(view -> PairHRMonitorDialogFragment.newInstance().show(getChildFragmentManager()));

        if(hrmAnimHandler == null){
            hrmAnimHandler = new Handler(getActivity().getMainLooper());
        }

        hrmAnimRunnable = new Runnable(){
            public void run() {
                heartrateMonitorStatus.startAnimation(bounceAnim);
                hrmAnimHandler.postDelayed(this, 2000);
            }
        };
        hrmAnimHandler.postDelayed(hrmAnimRunnable, 2000);
        updateConnectedDevicesVisibility();
    }

    /**
     * Removing the loop before GONE stops a pending runnable from restarting the animation on a
     * hidden view. The device container is then rechecked, since it may now have no visible child.
     */
    private void hideHeartRateMonitorIndicator() {
        if (hrmAnimHandler != null) {
            hrmAnimHandler.removeCallbacks(hrmAnimRunnable);
        }

        heartrateMonitorStatus.clearAnimation();
        heartrateMonitorStatus.setVisibility(View.GONE);
        updateConnectedDevicesVisibility();
    }

    private void updateRoute() {
        // Reads the route saved in RoutesManager, which may be null, and redraws. It runs on every
        // resume.
        route = RoutesManager.getInstance(getActivity()).getRoute();
        updateRouteViews();
    }

    private void updateRouteViews() {
        // The map is cleared before the null checks, so an old route is removed even when no route
        // is selected now.
        if (googleMap != null) {
            googleMap.clear();
        }

        if (route == null || googleMap == null) {
            return;
        }

        // Drawing waits for the next global layout so the route is fitted to the map's laid-out
        // size. The listener removes itself first, so each call draws once.
        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mapContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                MapRouteHelper mapRouteHelper = new MapRouteHelper(googleMap, getActivity());
                mapRouteHelper.draw(route);
            }
        });

    }

    private void updateActivityCell(ActivityType activityType) {
        activityCell.setSecondLineText(activityType.getActivityUiString(getActivity()));
    }

    /**
     * Audio cues off, or ON_DEMAND, shows "none". TIME_AND_DISTANCE uses the smaller text size
     * because its label is longer. A setting outside these four leaves the cell as it was.
     */
    private void updateAudioStatsCell() {
        AudioSetting audioSetting = preferenceManager.getAudioSetting();

        if (!preferenceManager.isAudioCueEnabled() || audioSetting == AudioSetting.ON_DEMAND) {
            audioStatsCell.setSecondLineText(getString(R.string.start_none));
            audioStatsCell.setSecondLineTextSize(R.dimen.start_cell_second_line_text);
        } else if (audioSetting == AudioSetting.TIME_AND_DISTANCE) {
            audioStatsCell.setSecondLineText(getString(R.string.start_audio_time_and_distance));
            audioStatsCell.setSecondLineTextSize(R.dimen.start_cell_second_line_text_small);
        } else if (audioSetting == AudioSetting.TIME) {
            audioStatsCell.setSecondLineText(getString(R.string.start_audio_time));
            audioStatsCell.setSecondLineTextSize(R.dimen.start_cell_second_line_text);
        } else if (audioSetting == AudioSetting.DISTANCE) {
            audioStatsCell.setSecondLineText(getString(R.string.start_audio_distance));
            audioStatsCell.setSecondLineTextSize(R.dimen.start_cell_second_line_text);
        }
    }

    /**
     * Returns early when detached, since it uses getString and resources. In stopwatch mode the
     * GPS status shows the stopwatch icon, the workout cell is disabled, and noIntervalWorkout
     * clears the interval workout. In GPS mode the last accuracy is shown again.
     */
    private void updateCells() {
        if (!isAdded()) {
            return;
        }

        if (!inGpsMode()) {
            gpsStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.start_gps_stopwatch, 0);
            gpsStatus.setText(getActivity().getString(R.string.start_gps_stopwatch_mode));
            workoutCell.setTextDisabled();
            preferenceManager.noIntervalWorkout();
        } else {
            updateLocationAccuracyStatus(lastLocationAccuracy);
            workoutCell.setTextEnabled();
        }

        updateAudioStatsCell();
    }

    /**
     * Checks run in a fixed order and only the first that applies acts: blocked tracking
     * notification, GPS provider off in GPS mode (opens location settings), no fix in GPS mode,
     * then audio cues still needed. Example: GPS mode, gpsEnabled true, hasGpsFix false shows the
     * GPS warning, and its answer continues in onGpsContinue.
     */
    public void handleStartTripRequest() {
        if (userShouldSeeTrackingNotificationBlockedDialog()) {
            // The seen flag is saved before the dialog is shown, so a second start tap goes past
            // this check even if the dialog was dismissed.
            RKPreferenceManager.getInstance(getActivity()).setHasSeenTrackingNotificationBlockedDialog(true);
            showTrackingNotificationBlockedWarning();
        } else {
            if (!gpsEnabled && inGpsMode()) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            } else if (!RKConstants.isMockGPSEnabled("release") && !hasGpsFix && inGpsMode()) {
                showGpsWarning();
            } else if(AudioCueDownloadManager.getInstance(getActivity()).needsAudioCues()) {
                showAudioCuesWarning();
            } else {
                // Starts the trip-start timer just before the only path from this method that
                // calls startTrip directly.
                PerfTraceUtils.tripStartTimer = PerfTraceUtils.getViewTimer(TAG, "Trip Start", CalleVelApplication.getCallevelApplication());
                startTrip(false);
            }
        }
    }

    /**
     * True only when the "CalleVelService" notification channel is blocked and the dialog has not
     * been shown before.
     */
    private boolean userShouldSeeTrackingNotificationBlockedDialog() {
        return NotificationChannelManager.newInstance(getContext()).hasUserBlockedChannel("CalleVelService") &&
                !RKPreferenceManager.getInstance(getActivity()).getHasSeenTrackingNotificationBlockedDialog();
    }

    /**
     * The answer comes back on the event bus as a GpsDialogResponse, handled by onGpsContinue.
     */
    private void showGpsWarning() {
        GpsTimeoutDialogFragment newFragment = GpsTimeoutDialogFragment.newInstance(
                getString(R.string.start_gps_warning_title),
                getString(R.string.start_gps_warning_message),
                getString(R.string.start_start_anyway),
                getString(R.string.start_dont_show_again));
        newFragment.show(getChildFragmentManager());
    }

    /**
     * The message depends on whether the cue set is the default one. The answer comes back on the
     * event bus to onAudioContinue.
     */
    private void showAudioCuesWarning() {
        String message = preferenceManager.audioCueSetIsDefault() ? getString(R.string.start_audio_cues_default_message) : getString(R.string.start_audio_cues_message);
        AudioCuesDialogFragment newFragment = AudioCuesDialogFragment.newInstance(
                getString(R.string.start_audio_cues_title),
                message,
                getString(R.string.start_cancel),
                getString(R.string.start_dont_show_again));
        newFragment.show(getChildFragmentManager());
    }

    private void showTrackingNotificationBlockedWarning() {
        TrackingNotificationBlockedDialogFragment.Companion.newInstance(getActivity().getApplicationContext()).show(getChildFragmentManager());
    }

    /**
     * gpsOverridden is only logged, not passed to the trip screen. A connected device's name, or
     * "NONE", and the status name, or "NOT_CONNECTED" when null, go into the start analytics. The
     * trip opens with request code 2, so its result reaches onActivityResult.
     */
    private void startTrip(boolean gpsOverridden) {
        // grab the bluetooth device data and hrm status, and pass that into the logs
        BluetoothDeviceManager hrm = BluetoothDeviceManager.getInstance(getActivity());
        BluetoothDevice bluetoothDevice = hrm.getConnectedHrm();
        String deviceName = "NONE";
        if (bluetoothDevice != null) {
            deviceName = bluetoothDevice.getName();
        }
        HRMStatusEnum hrmStatus = hrm.getConnectionStatus();
        String hrmStatusString = "NOT_CONNECTED";
        if(hrmStatus != null) {
            hrmStatusString = hrmStatus.name();
        }

        logStartActivityClicked(gpsOverridden, hrmStatusString, deviceName);

        LogUtil.d(TAG, "Starting a trip via the start screen");
        CalleVelActivity.s_sync = false;
        Intent intent = new Intent(getActivity(), LiveTripActivity.class);
        // The extra key "traningSessionId" is used exactly as spelled, so the receiving activity
        // must read the same key.
        intent.putExtra("startActivity", true);

        if (trainingSession != null) {
            intent.putExtra("traningSessionId", trainingSession.getId());
        }

        startActivityForResult(intent, 2);
    }

    /**
     * With a workout selected, the click event is logged later, after the workout loads on an io
     * thread, and only if that load succeeds. The attribute map is filled in from that callback.
     * With no workout, it is logged right away with beginner-workout-selected set to "false".
     */
    private void logStartActivityClicked(boolean gpsOverridden, String hrmStatusString, String hrmSource) {
        putButtonPressedAnalyticsAttribute("Start Activity");
        Map<String, String> attributes = new HashMap<>();
        attributes.put("gpsWarningDialogWasOverriden", String.valueOf(gpsOverridden));
        attributes.put("hrmStatus", hrmStatusString);
        attributes.put("hrmSource", hrmSource);
        attributes.put("activityStartMode", RKPreferenceManager.getInstance(getActivity()).getTrackingMode().name());

        Long workoutId = preferenceManager.getWorkoutId();
        if (workoutId != null) {
            databaseManager.getWorkoutObservableById(workoutId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(workout -> {
                        if (workout.isBeginnerWorkout()) {
                            attributes.put("beginner-workout-selected", "true");
                        } else {
                            attributes.put("beginner-workout-selected", "false");
                        }
                        logClickEvent("activity.start", "Start Activity Button", "Start an activity", attributes);
                    }, error -> LogUtil.e(TAG, "Error getting workout by Id", error));
        } else {
            attributes.put("beginner-workout-selected", "false");
            logClickEvent("activity.start", "Start Activity Button", "Start an activity", attributes);
        }
    }

    /**
     * Records whether the workout tooltip was shown, both as a fragment analytics attribute and as
     * an app.start view event.
     */
    private void logWorkoutTooltip(String tooltipVisible) {
        Map<String, String> singleAttributeMap = ImmutableMap.of("workout-tooltip-visible", tooltipVisible);
        putAnalyticsAttribute("workout-tooltip-visible", tooltipVisible);
        EventLogger.getInstance(getActivity()).logViewEvent("app.start", getLoggableType(), Optional.of(singleAttributeMap), Optional.absent());
    }

    private void putButtonPressedAnalyticsAttribute(String button) {
        putAnalyticsAttribute("Button Pressed", button);
    }

    /**
     * Used only while the GDPR check in onCreate runs. hideProgressDialog dismisses it, and it is
     * called again from onDestroy.
     */
    private void showProgressDialog() {
        progressDialog = new RKProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getString(R.string.start_please_wait));
        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        }
    }



    /**
     * The positive button opens the battery-saver settings screen, falling back to the main
     * settings screen when no activity handles that action. Each button logs its own "Action
     * taken" value.
     */
    private void showBatterySaveDialog() {
        RKAlertDialogBuilder builder = new RKAlertDialogBuilder(getActivity());
        builder.setTitle(R.string.start_battery_saver_title);
        builder.setMessage(R.string.start_battery_saver_message);
        builder.setPositiveButton(R.string.start_battery_saver_open_settings, (dialog, id) -> {
            try {
                startActivity(new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
            } catch (ActivityNotFoundException exception) {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
            Map<String, String> settingsOpenedAttribute = new HashMap<>();
            settingsOpenedAttribute.put("Action taken", "Opened Settings");
            EventLogger.getInstance(getActivity()).logViewEvent("Battery Saver Dialog", Optional.absent(), Optional.of(settingsOpenedAttribute), Optional.absent());
        });
        builder.setNegativeButton(R.string.start_cancel, (dialog, id) -> {
            dialog.dismiss();
            Map<String, String> cancelledAttribute = new HashMap<>();
            cancelledAttribute.put("Action taken", "Dismissed");
            EventLogger.getInstance(getActivity()).logViewEvent("Battery Saver Dialog", Optional.absent(), Optional.of(cancelledAttribute), Optional.absent());
        });
        builder.show();
    }

    /**
     * PowerManager.isPowerSaveMode was added in API 21, hence the annotation. When it returns
     * true, the start tap only shows showBatterySaveDialog.
     */
    @TargetApi(21)
    private boolean isInBatterySaverMode() {
        return ((PowerManager) getActivity().getApplicationContext().getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
    }

    /**
     * Request codes match the launches in this class: 1 is the activity-type picker, 5 the
     * coaching screen, 2 the live trip, 3 manual entry. The location permission code carries a
     * permission interstitial's result back to the facilitator.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            Map<String, String> analyticsAttributes = new HashMap<>();
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK without an activityType extra changes nothing. A cancel reloads the
                // stored type, updates the cell and widget, and still tells the parent.
                String activityTypeString = data.getStringExtra("activityType");
                if (activityTypeString != null) {
                    ActivityType activityType = ActivityType.activityTypeFromName(activityTypeString);
                    preferenceManager.setActivityType(activityTypeString);
                    updateActivityCell(activityType);
                    TrackingWidget.setActivityType(getActivity(), activityType);
                    callbackListener.onActivityTypeChanged();
                    analyticsAttributes.put("activityType", activityType.getName());
                    analyticsAttributes.put("userCancelled", Boolean.FALSE.toString());
                    EventLogger.getInstance(getActivity()).logEvent("Select Activity Changed", EventType.EDIT, Optional.absent(), Optional.of(analyticsAttributes),
                        Optional.of(ImmutableMap.of(EventProperty.PAGE, "app.start")));
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ActivityType activityType = ActivityType.activityTypeFromName(preferenceManager.getActivityType());
                updateActivityCell(activityType);
                TrackingWidget.setActivityType(getActivity(), activityType);
                callbackListener.onActivityTypeChanged();
                analyticsAttributes.put("userCancelled", Boolean.TRUE.toString());
                EventLogger.getInstance(getActivity()).logEvent("Select Activity Changed", EventType.EDIT, Optional.absent(), Optional.of(analyticsAttributes),
                        Optional.of(ImmutableMap.of(EventProperty.PAGE, "app.start")));
            }

        } else if (requestCode == 5) {
            Long newWorkoutId = preferenceManager.getWorkoutId();
            // This is a null-safe "changed" test. Example: 4 to 4 logs nothing, null to 7 logs, 7
            // to null counts as a change but logs nothing because the load needs a non-null id.
            // currentWorkoutId is updated in every case.
            if ((currentWorkoutId != null && !currentWorkoutId.equals(newWorkoutId)) ||
                    (newWorkoutId != null && !newWorkoutId.equals(currentWorkoutId))) {
                if (newWorkoutId != null) {
                    databaseManager.getWorkoutObservableById(newWorkoutId)
                            .subscribeOn(Schedulers.io())
                            .subscribe(workout -> {
                                final Map<String, String> workoutSelectedAttribute = new HashMap<>();
                                String workoutName = getString(R.string.start_none);
                                if (workout != null) {
                                    workoutName = workout.getName(getActivity());
                                }
                                workoutSelectedAttribute.put("workout", workoutName);
                                EventLogger.getInstance(getActivity()).logEvent("Select Workout Changed", EventType.EDIT, Optional.absent(), Optional.of(workoutSelectedAttribute),
                                        Optional.of(ImmutableMap.of(EventProperty.PAGE, "app.start")));
                            }, error -> LogUtil.e(TAG, "Error getting workout by Id", error));
                }
            }
            currentWorkoutId = newWorkoutId;
        } else if (requestCode == 2) {
            // Any return from the live trip turns off banner analytics for the next resume. Result
            // code 2 is the live trip's deletion result, not a request code.
            recordGoBannerAnalytics = false;

            if (resultCode == Activity.RESULT_OK) {
                callbackListener.onTripCompleted(data);
            } else if (resultCode == 2) {
                callbackListener.onTripDeleted();
            }
        } else if (requestCode == 3) {
            // A manual entry counts as a completed trip only when the result has the
            // completedTripObject extra.
            if (resultCode == Activity.RESULT_OK && data.hasExtra("completedTripObject")) {
                callbackListener.onTripCompleted(data);
            }
        } else if (requestCode == Permission.LOCATION.getRequestCode()) {
            permissionsFacilitator.onInterstitialResult(Permission.LOCATION, resultCode);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent (parent fragment or activity, as FragmentUtils finds it) must implement
        // CallbackListener. Failing fast here keeps later calls on callbackListener from failing
        // with a null.
        callbackListener = FragmentUtils.getParent(this, CallbackListener.class);

        if (callbackListener == null) {
            throw new InvalidFragmentParentException(StartFragment.class, CallbackListener.class);
        }

        // Opened once per attach and used by the trip-count, workout and training-session lookups.
        databaseManager = DatabaseManager.openDatabase(context);
    }

    /**
     * Runs once per instance. It enables the options menu, builds the heart-rate intent filter,
     * makes the fused manager, sets accuracy to NONE, and creates the interstitial delegate.
     * handleGDPROptIn needs getActivity here and shows a progress dialog right away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        eventBus = EventBus.getInstance();
        permissionsFacilitator = PermissionsFacilitatorFactory.create(this);

        hrIntentFilter = new CalleVelIntentFilter("callevel.intent.action.hrStateChanged");
        hrIntentFilter.addAction("callevel.intent.action.hrDataStreamStarted");
        hrIntentFilter.addAction("callevel.intent.action.hrDataStreamStopped");

        LogUtil.w(TAG, "Creating Fused Location Manager that supports observables");
        rkFusedLocationManager = Optional.of(RKLocationManager.getFusedInstance());

        mapTimer = new MapPerfTimer();
        lastLocationAccuracy = LocationAccuracyCategory.NONE;

        interstitialDelegate = InterstitialDelegate.create(getActivity().getApplicationContext(), this);
        handleGDPROptIn();
        presenter.handleGoTrialRedemption();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.start_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the manual-log item is handled here. Other items return false so other handlers can
        // take them.
        if (item.getItemId() == R.id.manualLogActivityItem) {
            logManualActivity();
            return true;
        }
        return false;
    }

    /**
     * The dialog is shown in the enclosing fragment manager with this fragment as target and
     * request code 3, so a logged trip comes back through onActivityResult.
     */
    private void logManualActivity() {
        putButtonPressedAnalyticsAttribute("Log Manual Activity");
        ManualEntryDialogFragment manualEntryDialog = ManualEntryDialogFragment.newInstance();
        manualEntryDialog.setTargetFragment(StartFragment.this, 3);
        manualEntryDialog.show(getFragmentManager());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every view reference is bound here. The map is attached as a child fragment, and GPS
        // status starts in the searching state.
        View view = inflater.inflate(R.layout.start_fragment, container, false);

        mapContainer = (FrameLayout) view.findViewById(R.id.mapContainer);
        startButton = (Button) view.findViewById(R.id.startButton);

        startButton.setOnClickListener(this);

        activityCell = (TwoLineCell) view.findViewById(R.id.selectActivityTypeCell);
        activityCell.setOnClickListener(this);

        workoutCell = (TwoLineCell) view.findViewById(R.id.workoutCell);
        workoutCell.setOnClickListener(this);
        setWorkoutTooltip(view);

        musicCell = (TwoLineCell) view.findViewById(R.id.selectMusicCell);
        musicCell.setOnClickListener(this);

        audioStatsCell = view.findViewById(R.id.audioStatsCell);
        audioStatsCell.setOnClickListener(this);

        liveTrackButton = (ImageView) view.findViewById(R.id.liveTrackButton);

        loadingSpinner = view.findViewById(R.id.loadingSpinner);

        gpsStatus =(TextView) view.findViewById(R.id.gpsStatus);
        // Shows the searching animation at once (in GPS mode) until the first location or provider
        // update arrives.
        updateLocationAccuracyStatus(LocationAccuracyCategory.NONE);

        sendLiveTrackingLinkButton = view.findViewById(R.id.send_tracking_text_view);
        // The label puts a symbol before the localized text. The button stays invisible until the
        // presenter calls showLiveTrackingButton.
        sendLiveTrackingLinkButton.setText(String.format("%s  %s", new String(Character.toChars(0x1F4F2)), getString(R.string.start_send_live_tracking_text)));
        sendLiveTrackingLinkButton.setVisibility(View.INVISIBLE);
        sendLiveTrackingLinkButton.setOnClickListener(clickedView -> {
            logClickEvent("app.start.send-live-tracking-text",
                    "Send Live Tracking Text Button", "Sends the user's safety contacts a link to their live tracking activity",
                    ImmutableMap.of("Button Pressed", "Send Live Tracking Text"));

            // The confirmation appears only when live tracking was never confirmed and maps aren't
            // public. Sending from it saves the confirmation, so later taps send at once. Cancel
            // only closes the dialog.
            if (!preferenceManager.hasConfirmedLiveTracking() && !preferenceManager.isMapsPublic()) {
                new RKAlertDialogBuilder(getContext())
                        .setMessage(R.string.start_live_tracking_confirm_message)
                        .setPositiveButton(R.string.start_live_tracking_send, (dialog, which) -> {
                            dialog.dismiss();
                            // The spinner stays until the presenter calls openTextDialog or
                            // showConnectionError, which both hide it.
                            loadingSpinner.setVisibility(View.VISIBLE);
                            presenter.sendTrackingLinkMessage();
                            preferenceManager.setConfirmedLiveTracking(true);
                        })
                        .setNegativeButton(R.string.start_live_tracking_cancel, null)
                        .show();
            } else {
                loadingSpinner.setVisibility(View.VISIBLE);
                presenter.sendTrackingLinkMessage();
            }
        });

        audioProgress = (ProgressBar) view.findViewById(R.id.audioCuesProgress);
        progressContainer = view.findViewById(R.id.progressShadowContainer);

        smartwatchStatus = view.findViewById(R.id.smartwatchStatus);
        heartrateMonitorStatus = (ImageView) view.findViewById(R.id.heartrateMonitorStatus);
        connectedDevicesStatus = view.findViewById(R.id.connectedDeviceStatus);

        blurredMap = (ImageView) view.findViewById(R.id.blurredMap);
        goBannerContainer = view.findViewById(R.id.go_banner_container);

        initializeCellFirstLineFormatting(view);
        SupportMapFragment supportMapFragment;

        // The map fragment is found again by tag when the view is rebuilt, so a second map is not
        // added. getMapAsync then reaches onMapReady.
        if (getChildFragmentManager().findFragmentByTag("supportMapFragmentRkId") == null) {
            supportMapFragment = SupportMapFragment.newInstance();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.mapContainer, supportMapFragment, "supportMapFragmentRkId")
                    .commit();
        } else {
            supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentByTag("supportMapFragmentRkId");
        }
        supportMapFragment.getMapAsync(this);


        // Any layout change of the map container can move gpsStatus relative to it, so the bottom
        // padding is recomputed.
        mapContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            updateMapPadding();
        });

        return view;
    }

    /**
     * Bottom padding is mapContainer.getBottom() minus gpsStatus.getTop(), each measured in its
     * parent. Example: bottom 1200 and top 1100 give 100 px, so map controls and centering ignore
     * that strip. Nothing happens until onMapReady has set googleMap.
     */
    private void updateMapPadding() {
        if (googleMap != null) {
            int padding = (mapContainer.getBottom() - gpsStatus.getTop());
            googleMap.setPadding(0, 0, 0, padding);
        }
    }

    /**
     * The hint shows only until first seen. post waits for layout so the tooltip can line up with
     * the measured workout cell, and the seen flag is saved only once it is shown. If it was
     * already seen, tooltipView stays null, which onClick checks.
     */
    private void setWorkoutTooltip(View view) {
        if (!preferenceManager.getHasSeenWorkoutCellHint()) {
            tooltipView = view.findViewById(R.id.tooltipView);
            tooltipView.setTooltipText(R.string.start_workout_tooltip);
            tooltipView.post(() -> {
                tooltipView.alignTooltipTo(workoutCell);
                tooltipView.enableTooltip();
                logWorkoutTooltip("yes");
                preferenceManager.setHasSeenWorkoutCellHint(true);
            });
            tooltipView.setOnClickListener(this);
        } else {
            logWorkoutTooltip("no");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics sending is turned back on before the delegate's resume, so events logged later
        // in this method are sent.
        this.analyticsTrackerDelegate.pauseAnalyticsSending = false;
        analyticsTrackerDelegate.onResume(getActivity());

        // Turns my-location back on (onPause turned it off) once the map exists. The start button
        // is set to its enabled text here, and the provider check further down replaces it if GPS
        // is off.
        configureMapSettings();

        ActivityType activityType = ActivityType.activityTypeFromName(preferenceManager.getActivityType());

        // Ensure proper start button state
        setStartButtonTextBasedOnGpsStatus(RKLocationManager.GpsProviderState.GPS_PROVIDER_ENABLED);

        updateActivityCell(activityType);
        ((CalleVelActivity) getActivity()).startNotificationPull();

        WeightManager.getInstance(getActivity()).syncWeight(false);

        // These three reads hit the database. An upgrade or SQLite error shows the internal error
        // dialog, whose OK button finishes the activity through onErrorDialogOKClicked.
        try {
            updateCells();
            updateRoute();

            updateCoachingViews();
        } catch (DatabaseUpgradeException | SQLiteException e) {
            InternalErrorDialogFragment.newInstance(R.string.start_internal_error)
                    .show(getChildFragmentManager());
        }

        // Re-adds the listener removed in onPause, but only if permissionGranted has already
        // created the manager.
        if (echoManager != null) {
            echoManager.addListener(this);
        }

        PebbleClient pebbleClient = PebbleClient.getInstance(getActivity());
        updateSmartwatchViews(pebbleClient.deviceSupportsCalleVel() && pebbleClient.isDeviceConnected());
        // The live-track button is hidden when isChina() is true or in stopwatch mode, and only
        // tappable when shown.
        if (!preferenceManager.isChina() && preferenceManager.getTrackingMode() != TrackingMode.STOPWATCH_TRACKING_MODE) {
            liveTrackButton.setVisibility(View.VISIBLE);
            liveTrackButton.setOnClickListener(this);
        } else {
            liveTrackButton.setVisibility(View.GONE);
        }

        updateLiveTrackView();

        // Bound to the fragment lifecycle so the trip-count stream stops with it. isAdded and
        // getActivity are checked because the count arrives later on the main thread. The fitness
        // adapter connects only for a signed-in, not-yet-authorized user with at least one trip.
        LifecycleObservable.bindFragmentLifecycle(RxV1Interop.lifecycle(lifecycle()), databaseManager.getTripCountObservable())
                .cache()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(numberOfTrips -> {
                    if (!preferenceManager.isAnonymous() && !preferenceManager.isGoogleFitnessAuthorized() &&
                            numberOfTrips >= 1 &&
                            isAdded() && getActivity() != null) {
                        GoogleFitConnectionDefaultResponder googleFit = new GoogleFitConnectionDefaultResponder(preferenceManager);
                        GoogleFitnessAdapter adapter = new GoogleFitnessAdapter(getContext().getApplicationContext(),
                                TripsModule.INSTANCE.getTripsPersister(), TripsModule.INSTANCE.getWeightPersistor());
                        adapter.connect(googleFit);
                    }
                }, error -> LogUtil.e(TAG, "Error getting trip count for google fit", error));

        interstitialDelegate.handleInterstitials();

        // gpsEnabled is read fresh on each resume, since the provider may have changed while the
        // screen was hidden.
        gpsEnabled = RKLocationManager.isGpsLocationEnabled(getContext().getContentResolver());
        if (!gpsEnabled && inGpsMode()) {
            setStartButtonTextBasedOnGpsStatus(RKLocationManager.GpsProviderState.GPS_PROVIDER_DISABLED);
        }

        // Paired with unregisterReceiver in onPause. updatePage then starts a Bluetooth scan and
        // redraws the HRM icon.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(hrBroadcastReceiver, hrIntentFilter);
        updatePage();

        // Stops the app-start timer once the view has drawn and clears it, so later resumes don't
        // stop it again.
        PerfTraceUtils.stopTimerAfterViewDrawn(getView(), PerfTraceUtils.appStartTimer);
        PerfTraceUtils.appStartTimer = Optional.absent();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The banner fragment is made once per instance and put back in the container on every
        // resume. The analytics flag is updated first.
        if (goBannerFragment == null) {
            goBannerFragment = UpgradeGoBannerFragment.Companion.newInstance(presenter);
        }

        goBannerFragment.setShouldRecordAnalytics(recordGoBannerAnalytics);
        transaction.replace(R.id.go_banner_container, goBannerFragment, "goBannerFragment");
        transaction.commit();
    }

    /**
     * A granted location permission continues straight into the start checks. For request code
     * 222, a granted first result runs the watch permission check again, which reaches
     * permissionGranted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == Permission.LOCATION.getRequestCode()) {
            if (permissionsFacilitator.checkPermission(Permission.LOCATION)) {
                handleStartTripRequest();
            }
        } else if (requestCode == 222 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PermissionsFacilitator.checkPermissions(this, this::permissionGranted, PermissionsFacilitator.wahooPermissions);
        }
    }

    /**
     * On the first layout, any of the four cells whose first line wraps past one line gets a
     * smaller size, a single line and an end ellipsis. The listener then removes itself, so later
     * layouts keep these settings.
     */
    private void initializeCellFirstLineFormatting(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(audioStatsCell.getFirstLineTextView().getLineCount() > 1){
                    audioStatsCell.setFirstLineTextSize(R.dimen.start_cell_first_line_text);
                    audioStatsCell.getFirstLineTextView().setSingleLine();
                    audioStatsCell.getFirstLineTextView().setEllipsize(TextUtils.TruncateAt.END);
                }
                if(activityCell.getFirstLineTextView().getLineCount() > 1){
                    activityCell.setFirstLineTextSize(R.dimen.start_cell_first_line_text);
                    activityCell.getFirstLineTextView().setSingleLine();
                    activityCell.getFirstLineTextView().setEllipsize(TextUtils.TruncateAt.END);
                }
                if(workoutCell.getFirstLineTextView().getLineCount() > 1){
                    workoutCell.setFirstLineTextSize(R.dimen.start_cell_first_line_text);
                    workoutCell.getFirstLineTextView().setSingleLine();
                    workoutCell.getFirstLineTextView().setEllipsize(TextUtils.TruncateAt.END);
                }
                if(musicCell.getFirstLineTextView().getLineCount() > 1){
                    musicCell.setFirstLineTextSize(R.dimen.start_cell_first_line_text);
                    musicCell.getFirstLineTextView().setSingleLine();
                    musicCell.getFirstLineTextView().setEllipsize(TextUtils.TruncateAt.END);
                }

                // Done, we only wanted to run this once
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Read from preferences on each call, so a change made on another screen shows up on the next
     * check.
     */
    protected boolean inGpsMode() {
        return RKPreferenceManager.getInstance(getActivity()).getTrackingMode() == TrackingMode.GPS_TRACKING_MODE;
    }

    /**
     * Starts the Bluetooth scan that onPause stops, then redraws the HRM indicator from the
     * current status.
     */
    public void updatePage() {
        BluetoothDeviceManager.getInstance(getActivity()).startScanForDevices();
        setHeartRateState();
    }

    /**
     * Event bus handlers in this class only get events between onStart and onStop. Location
     * streams follow the same window.
     */
    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
        registerForLocationUpdates();
    }

    @Override
    public void onStop() {
        // Adaptive title lookups started by updateCoachingViews are dropped here, so late results
        // do not write to a stopped screen.
        super.onStop();
        eventBus.unregister(this);
        unregisterLocationUpdates();

        if (adaptiveWorkoutSubscriptions.isPresent()) {
            adaptiveWorkoutSubscriptions.get().dispose();
            adaptiveWorkoutSubscriptions = Optional.absent();
        }
    }

    // Subscribes to location and GPS provider state updates, plus fused locations that move the map
    private void registerForLocationUpdates() {
        LogUtil.w(TAG, "Registers for Location Updates");

        if (RKLocationManager.isLocationPermissionGranted()) {
            // Disposes an earlier, still-live group before making a new one, so repeated
            // registrations don't stack subscriptions.
            if (allLocationSubscriptions.isPresent() && !allLocationSubscriptions.get().isDisposed()) {
                allLocationSubscriptions.get().dispose(); // unsubscribe from a previous subscription if one is present
            }

            Disposable locationSubscription = RKLocationManager.getInstance()
                    .registerForLocationUpdates()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onLocationChange,
                            e -> LogUtil.e(TAG, "Error in location subscription.", e, ErrorCategory.GPS));

            Disposable gpsStateSubscription = RKLocationManager.getInstance()
                    .registerForGpsProviderStateUpdates()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(this::onGpsProviderStateChanged,
                            e -> LogUtil.e(TAG, "Error in GPS provider state changed subscription.", e, ErrorCategory.GPS));
            // The fused manager is set in onCreate. When present, its stream feeds the map through
            // receivedFusedLocation, while the plain stream drives only the accuracy status.
            if (rkFusedLocationManager.isPresent()) {
                Disposable fusedSubscription = rkFusedLocationManager.get()
                        .registerForLocationUpdates()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(location -> receivedFusedLocation(location),
                                e -> LogUtil.e(TAG, "Error in (fused) location subscription.", e, ErrorCategory.GPS));
                allLocationSubscriptions = Optional.of(new CompositeDisposable(locationSubscription, gpsStateSubscription, fusedSubscription));

            } else {
                allLocationSubscriptions = Optional.of(new CompositeDisposable(locationSubscription, gpsStateSubscription));
            }

            // A new watchdog replaces any earlier one after cancelling it. receivedFusedLocation
            // reports each fused location to it.
            if (rkFusedLocationWatchDog.isPresent()) {
                rkFusedLocationWatchDog.get().cancel();
            }
            rkFusedLocationWatchDog = Optional.of(new RKLocationStartWatchDogGroup("StartFragment-fused-rxJava",
                    RKLocationManager.LocationSource.FUSED_LOCATION, getContext().getApplicationContext()));
            rkFusedLocationWatchDog.get().startWatching();

        } else if (!(getActivity() instanceof BaseLocationActivity) || !((BaseLocationActivity) getActivity()).isWaitingForPermissionResult()) {
            LogUtil.w(TAG, "registerForLocationUpdates: GPS location permission not granted!",
                    new RuntimeException("GPS location permission not granted!"), ErrorCategory.GPS);
        }
    }

    /**
     * Safe to call more than once, because each field is set back to absent after it is released.
     */
    private void unregisterLocationUpdates() {
        LogUtil.w(TAG, "Unregisters for Location Updates");
        if (allLocationSubscriptions.isPresent()) {
            allLocationSubscriptions.get().dispose();
            allLocationSubscriptions = Optional.absent();
        }
        if (rkFusedLocationWatchDog.isPresent()) {
            rkFusedLocationWatchDog.get().cancel();
            rkFusedLocationWatchDog = Optional.absent();
        }
    }

    /**
     * The watchdog hears of each fused location before the map gets it.
     */
    private void receivedFusedLocation(Location location) {
        Log.w(TAG, "receivedFusedLocation. Received location=" + location);
        if (rkFusedLocationWatchDog.isPresent()) {
            rkFusedLocationWatchDog.get().locationReceived(location);
        }
        updateMapLocation(location);
    }

    /**
     * Builds the presenter with the application context, a live-tracking manager backed by the
     * contacts database and web service, and a web client.
     */
    @Override
    protected StartScreenPresenter getPresenter() {
        Context context = getContext().getApplicationContext();

        RKPreferenceManager prefManager = RKPreferenceManager.getInstance(context);
        IContactsManager contactsManager = ContactsDatabaseManager.Companion.getInstance(DatabaseManager.openDatabase(context));
        LiveTrackingManagerDTO liveTrackingManagerDTO = new LiveTrackingManagerDTO(context, contactsManager, com.ixmevel.callevel.api.retrofit.WebServiceFactory.getRKWebService(context), prefManager, context.getContentResolver());

        return new StartScreenPresenter(context, this, prefManager, LiveTrackingManager.Companion.getInstance(liveTrackingManagerDTO), new RKWebClient(context));
    }

    @Override
    public void onClick(View button) {
        // Any tap on a handled view hides the workout tooltip first, including a tap on the
        // tooltip itself.
        if (tooltipView != null) {
            tooltipView.disableTooltip();
        }

        if (button == startButton) {
            // Battery saver blocks the start first. Without location permission, the facilitator
            // asks for it, and the answer comes back through onRequestPermissionsResult or
            // permissionsGranted, which go on to handleStartTripRequest.
            if (isInBatterySaverMode()) {
                showBatterySaveDialog();
            } else if (!permissionsFacilitator.checkPermission(Permission.LOCATION)) {
                permissionsFacilitator.handlePermissionRequest(Permission.LOCATION);
            } else {
                handleStartTripRequest();
            }

        } else if (button == activityCell) {
            logActivityCellClicked();
            Intent intent = new Intent(getActivity(), SelectActivityTypeActivity.class);
            startActivityForResult(intent, 1);
        } else if (button == musicCell) {
            logMusicCellClicked();
            MusicUtils.openAndroidMusicPlayer(getActivity(), "app.start");
        } else if (button == workoutCell) {
            // Workouts can only be chosen in GPS mode. In stopwatch mode an error dialog explains
            // this instead of opening the coaching screen with request code 5.
            if (inGpsMode()) {
                logWorkoutCellClicked();
                Intent intent = new Intent(getActivity(), CoachingActivity.class);
                intent.putExtra(TrainingEvents.AttributeKeys.SOURCE.getValue(), TrainingEvents.AttributeValues.START_SCREEN_SOURCE);
                startActivityForResult(intent, 5);
            } else {
                ErrorDialogFragment.newInstance(getResources().getString(R.string.start_workouts_gps_only), false).show(getFragmentManager());
            }
        } else if (button == liveTrackButton) {
            logLiveTrackingClicked();
            // Anonymous users get the account dialog. Elite users see onboarding on their first
            // setup, otherwise the live-tracking preferences. Everyone else gets the signup
            // screen, opened from the broadcast-live channel.
            if (preferenceManager.isAnonymous()) {
                new AnonymousAccountCreateDialogFragment().show(this.getChildFragmentManager());
            } else if (preferenceManager.hasElite()) {
                if (!preferenceManager.getRKLiveTracking() && !preferenceManager.hasSetupLiveTrackingBefore()) {
                    Intent intent = new Intent(this.getActivity(), BroadcastLiveOnboardingActivity.class);
                    intent.putExtra("callevel.intent.extra.activityEnteringTransitionEnter", R.anim.start_slide_in);
                    intent.putExtra("callevel.intent.extra.activityExitingTransitionExit", R.anim.start_slide_out);
                    intent.putExtra("callevel.intent.extra.activityTransitionUsed", true);
                    this.startActivity(intent);
                } else {
                    this.startActivity(new Intent(this.getActivity(), LiveTrackingPreferencesActivity.class));
                }
            } else {
                // getViewEventName always returns a present value, so get() succeeds here.
                EventLogger.getInstance(getActivity()).logClickEvent("Broadcast Live", getViewEventName().get());
                startActivity(EliteSignupActivity.create(this.getActivity(), PurchaseChannel.BROADCAST_LIVE,
                        EliteSignupDisplayView.LIVE_TRACKING, PostEliteSignupPage.LIVE_TRACK_PREFS_SCREEN));
            }
        } else if (button == audioStatsCell) {
            logAudioStatsCellClicked();
            startActivity(AudioStatsSettingsActivity.createIntent(getActivity()));
        }
    }

    private void logActivityCellClicked() {
        putButtonPressedAnalyticsAttribute("Activity Type");
        logClickEvent("activity", "Activity Cell",
                "Tapping on this cell will take the user to the activity type page where the user can select an activity type", null);
    }

    private void logWorkoutCellClicked() {
        putButtonPressedAnalyticsAttribute("Workout");
        logClickEvent("workout", "Workout Cell",
                "Tapping on this cell will take the user to the workout page where the user can select a workout", null);
    }

    private void logMusicCellClicked() {
        putButtonPressedAnalyticsAttribute("Music");

        Map<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put("musicPlaying", String.valueOf(((AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE)).isMusicActive()));

        logClickEvent("music", "Music Cell",
                "Tapping on this cell will open up a system-based prompt to select music", analyticsMap);
    }

    private void logAudioStatsCellClicked() {
        putButtonPressedAnalyticsAttribute("Audio Stats");
        logClickEvent("audio", "Audio Stats Cell",
                "Tapping on this cell will take the user to the audio stats page where he can adjust audio stats", null);
    }

    private void logLiveTrackingClicked() {
        putButtonPressedAnalyticsAttribute("Live Tracking");
        logClickEvent("live-tracking", "Live Tracking Button",
                "Live tracking button is pressed and goes to the live tracking page where the user can select contacts to share their trip with", new HashMap<>());
    }

    private void logCenterMapClicked() {

        logClickEvent("center-map-button-click", "Center Map Button Clicked",
                "Tapping on this button will center the map around the users current GPS point", null);
    }

    /**
     * Every click event carries the activity type as shown in the activity cell and the
     * live-tracking flag. Extra attributes are added afterwards and replace those base keys if
     * they share a name. Null extras are allowed.
     */
    private void logClickEvent(String page, String clickedThing, String clickIntent, Map<String, String> extraAttributes) {
        Map<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put("activityType", activityCell.getSecondLineText());
        analyticsMap.put("liveTracking", RKPreferenceManager.getInstance(getActivity()).getRKLiveTracking() ? "yes" : "no");
        if (extraAttributes != null) {
            analyticsMap.putAll(extraAttributes);
        }

        Map<EventProperty, String> eventProperties = new HashMap<>();
        eventProperties.put(EventProperty.EVENT_TYPE, "Click");
        eventProperties.put(EventProperty.PAGE, "app.start");
        eventProperties.put(EventProperty.LOGGABLE_TYPE, LoggableType.ACTIVITY_CARDIO.name());
        eventProperties.put(EventProperty.LOGGABLE_ID, "none");
        eventProperties.put(EventProperty.CLICKED_THING, clickedThing);
        eventProperties.put(EventProperty.CLICK_INTENT, clickIntent);
        eventProperties.put(EventProperty.CLICK_SOURCE, "app.start");

        EventLogger.getInstance(getActivity()).logClickEvent(page, "app.start", Optional.of(LoggableType.ACTIVITY_CARDIO), Optional.of(analyticsMap), Optional.of(eventProperties));
    }

    /**
     * Called from the internal error dialog shown when onResume's database reads fail, and closes
     * the whole activity.
     */
    @Override
    public void onErrorDialogOKClicked() {
        getActivity().finish();
    }

    /**
     * The map can report loaded more than once, so the timer is stopped only the first time.
     */
    @Override
    public void onMapLoaded() {
        if (!mapTimer.isStopped()) {
            mapTimer.stop();
        }
    }

    /**
     * The map calls this once configureMapSettings has set this fragment as its location source.
     * updateMapLocation then passes fused locations to the listener.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mapsLocationListener = listener;
    }

    @Override
    public void deactivate() {
        mapsLocationListener = null;
    }

    @Override
    public void onNewCapabilityDetected(SensorConnection sensorConnection, Capability.CapabilityType capabilityType) {
        // no op
    }

    /**
     * Receives the states that onSensorConnectionStateChanged posts. Connected stops the watch
     * bounce and registers the device with the wearable manager. Disconnected removes it and, if a
     * saved connection exists, redraws the watch icon.
     */
    @Subscribe
    public void onConnectionChange(HardwareConnectorEnums.SensorConnectionState sensorConnectionState) {
        RKWearableManager wearableManager = RKWearableManager.getInstance(getActivity().getApplicationContext());

        if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.CONNECTED) {
            if (watchAnimHandler != null) {
                watchAnimHandler.removeCallbacks(watchAnimRunnable);
            }

            smartwatchStatus.clearAnimation();
            wearableManager.addConnectedDevice(echoManager);
            wearableManager.setup();

        } else if (sensorConnectionState == HardwareConnectorEnums.SensorConnectionState.DISCONNECTED) {
            wearableManager.removeConnectedDevice(echoManager);

            if (preferenceManager.getEchoConnection() != null) {
                PebbleClient pebbleClient = PebbleClient.getInstance(getActivity());
                updateSmartwatchViews(pebbleClient.deviceSupportsCalleVel() && pebbleClient.isDeviceConnected());
            }
        }
    }

    /**
     * Also called when the audio-cue dialog follows the GPS warning, so startWithoutGps passes
     * that override on to the start log.
     */
    @Subscribe
    public void onAudioContinue(AudioCuesDialogFragment.AudioCuesDialogResponse response) {
        if(response == AudioCuesDialogFragment.AudioCuesDialogResponse.CONTINUED) {
            startTrip(startWithoutGps);
        }
    }

    /**
     * A featured workout chosen elsewhere changes the stored selection, so the cells and workout
     * title are redrawn if still attached.
     */
    @Subscribe
    public void onFeaturedWorkoutSelected(FeaturedWorkoutEvent event) {
        if (isAdded() && getActivity() != null) {
            updateCells();
            updateCoachingViews();
        }
    }

    @Subscribe
    public void onGpsProviderStateChanged(RKLocationManager.GpsProviderState state) {
        // The button text is updated first. Then GPS_PROVIDER_DISABLED sets gpsEnabled false and
        // falls into GPS_SIGNAL_LOST, so both reset the status to searching and clear hasGpsFix.
        // Other states only affect the button.
        setStartButtonTextBasedOnGpsStatus(state);

        switch (state) {
            case GPS_PROVIDER_ENABLED:
                gpsEnabled = true;
                break;
            case GPS_PROVIDER_DISABLED:
                gpsEnabled = false;
            case GPS_SIGNAL_LOST:
                updateLocationAccuracyStatus(LocationAccuracyCategory.NONE);
                hasGpsFix = false;
                break;
        }
    }

    /**
     * Only the enabled and disabled states change the text. Signal loss leaves the label as it
     * was.
     */
    private void setStartButtonTextBasedOnGpsStatus(RKLocationManager.GpsProviderState state) {
        switch (state) {
            case GPS_PROVIDER_ENABLED :
                startButton.setText(R.string.start_start_button);
                break;
            case GPS_PROVIDER_DISABLED:
                startButton.setText(R.string.start_start_button_gps_off);
                break;
        }
    }

    @Subscribe
    public void onLocationChange(Location location){
        // Each reading refreshes the status. Only GOOD or FAIR marks a fix, and nothing here
        // clears one. Example: GOOD then POOR leaves hasGpsFix true while the status shows POOR.
        if (location == null) {
            return;
        }

        LocationAccuracyCategory locationAccuracyCategory = LocationAccuracyCategory.getLocationAccuracyCategory(location.getAccuracy());
        updateLocationAccuracyStatus(locationAccuracyCategory);

        if (locationAccuracyCategory == LocationAccuracyCategory.GOOD || locationAccuracyCategory == LocationAccuracyCategory.FAIR) {
            hasGpsFix = true;
        }
    }

    @Subscribe
    public void onLocationPermissionChanged(LocationPermissionResult result) {
        // A granted result registers the location streams again, which onStart could not do
        // without permission.
        if (result.isGranted()) {
            registerForLocationUpdates();
        } else {
            LogUtil.w(TAG, "onLocationPermissionChanged: GPS location permission not granted!",
                    new RuntimeException("GPS location permission not granted!"), ErrorCategory.GPS);
        }
    }

    // Shows the given accuracy in the GPS status; a missing accuracy is treated as no signal
    private void updateLocationAccuracyStatus(LocationAccuracyCategory locationAccuracyCategory) {
        if (inGpsMode()) {// Only update the UI if in GPS mode
            if (locationAccuracyCategory == null) {
                locationAccuracyCategory = LocationAccuracyCategory.NONE;
            }

            switch (locationAccuracyCategory) {
                case GOOD:
                case FAIR:
                case POOR:
                    gpsStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, locationAccuracyCategory.getIconResourceId(getActivity()), 0);
                    gpsStatus.setText(locationAccuracyCategory.getTextResouceId());
                    break;
                case NONE:
                    gpsStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.start_gps_searching_anim, 0);

                    // Index 2 is the right-hand drawable set just above. setVisible(true, false)
                    // keeps the current frame instead of restarting, and the callback lets the
                    // animation redraw gpsStatus.
                    AnimationDrawable animationDrawable = (AnimationDrawable) gpsStatus.getCompoundDrawables()[2];
                    animationDrawable.setCallback(gpsStatus);
                    animationDrawable.setVisible(true, false);
                    animationDrawable.start();

                    gpsStatus.setText(R.string.start_gps_searching);
                    break;
             }

            // Stored only in GPS mode, so in stopwatch mode lastLocationAccuracy keeps the last
            // GPS-mode value for updateCells and onPause.
            lastLocationAccuracy = locationAccuracyCategory;
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        logCenterMapClicked();
        // Not consumed, so the map still centers on the user's location
        return false;
    }

    /**
     * Moves the camera to zoom 17 on the first location after the map has activated this source.
     * After that the user controls the camera.
     */
    @Override
    public void onMyLocationChange(final Location location) {
        if (adjustCamera && mapsLocationListener != null && googleMap != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0F));
            adjustCamera = false;
        }
    }

    /**
     * Each fused location goes to the map's listener. While the blurred overlay is visible, the
     * location is also passed inside that branch and the overlay fades to alpha 0, then becomes
     * GONE when the fade ends, so later calls skip the branch.
     */
    private void updateMapLocation(Location location) {
        if (mapsLocationListener != null) {
            mapsLocationListener.onLocationChanged(location);
        }

        if (blurredMap.getVisibility() == View.VISIBLE) {
            if (mapsLocationListener != null) {
                mapsLocationListener.onLocationChanged(location);
            }
            blurredMap.animate().alpha(0).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    blurredMap.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }


    @Override
    public void onPause() {
        // These attributes are written before super.onPause, so the pause-time analytics handling
        // has them.
        putAnalyticsAttribute("GPS on close", lastLocationAccuracy.getAnalyticsAttribute());
        putAnalyticsAttribute("Time for Map Load", mapTimer.getAnalyticsTimeBucket());

        super.onPause();

        // Turns off my-location while paused. configureMapSettings turns it back on in onResume.
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(false);
        }

        // Stops both animation loops so no runnable touches views while paused. Then the watch
        // listener, HR receiver, interstitial subscriptions and Bluetooth scan are released,
        // matching what onResume set up.
        if (hrmAnimHandler != null) {
            hrmAnimHandler.removeCallbacks(hrmAnimRunnable);
        }

        if (watchAnimHandler != null) {
            watchAnimHandler.removeCallbacks(watchAnimRunnable);
        }

        if (echoManager != null) {
            echoManager.removeListener(this);
        }

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(hrBroadcastReceiver);
        interstitialDelegate.unregisterSubscriptions();

        BluetoothDeviceManager.getInstance(getActivity()).stopScanForDevices();
    }

    /**
     * When the connector service comes up, the saved sensor connects again unless it is already
     * connected. echoManager is not null here because it registered this listener.
     */
    @Override
    public void onWahooConnectorServiceConnected(WahooConnectionService connector) {
        ConnectionParams connectionParams = preferenceManager.getEchoConnection();
        if (connectionParams != null) {
            SensorConnection sensorConnection = echoManager.getSensorConnection(connectionParams);
            if (sensorConnection == null || !sensorConnection.isConnected()) {
                setUpEchoConnect(connectionParams);
            }
        }
    }

    @Override
    public void onWahooConnectorServiceDisconnected() {
    }

    /**
     * Presenter callback once the tracking message is ready. It hides the spinner shown when
     * sending began, then opens the given intent.
     */
    @Override
    public void openTextDialog(Intent intent) {
        loadingSpinner.setVisibility(View.INVISIBLE);
        startActivity(intent);
    }

    @Override
    public void showConnectionError() {
        loadingSpinner.setVisibility(View.INVISIBLE);
        Toast.makeText(getContext(), R.string.start_connection_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Moves the state onto the event bus so onConnectionChange handles it while the fragment is
     * started.
     */
    @Override
    public void onSensorConnectionStateChanged(SensorConnection sensorConnection, HardwareConnectorEnums.SensorConnectionState newState) {
        eventBus.post(newState);
    }

    /**
     * The version and message from the sensor are not shown. Its answer comes back on the event
     * bus to onUpgrade.
     */
    @Override
    public void onFirmwareUpdateRequired(SensorConnection sensorConnection, String currentVersion, String message) {
        RFLKTFirmareUpdateDialog.newInstance(getString(R.string.start_firmware_update_title), getString(R.string.start_firmware_update_message),
                getString(R.string.start_cancel), getString(R.string.start_firmware_update_button)).show(getChildFragmentManager());
    }

    @Subscribe
    public void onUpgrade(RFLKTFirmareUpdateDialog.RFLKTUpgradeResponse response) {
        if (response.getResponseEnum() == RFLKTFirmareUpdateDialog.RFLKTUpgradeResponseEnum.UPDATE) {
            WahooUtilityLauncher.launch(getActivity(), response.getSensorConnection());
        }
    }

    @Override
    public void onDiscoveredDeviceLost(ConnectionParams connectionParams) {

    }

    @Override
    public void onDeviceDiscovered(ConnectionParams connectionParams) {

    }

    @Override
    public void onDiscoveredDeviceRssiChanged(ConnectionParams connectionParams) {

    }

    /**
     * Called by the pairing dialog. Only CONNECTED shows the pulsing icon. Any other status hides
     * it, unlike setHeartRateState, which also has unpaired and warming icons.
     */
    @Override
    public void onHRMPairingStateChanged() {
        BluetoothDeviceManager hrm = BluetoothDeviceManager.getInstance(getActivity());

        if (hrm.getConnectionStatus() == HRMStatusEnum.CONNECTED) {
            showHeartRateMonitorIndicator();
        } else {
            hideHeartRateMonitorIndicator();
        }
    }

    @Override
    public void cancelTrackingNotificationBlockedDialogFragment(TrackingNotificationBlockedDialogFragment.TrackingNotificationDialogResult result) { }

    /**
     * Opens this app's notification settings. The package and uid are passed under the
     * "app_package"/"app_uid" keys as well as under Settings.EXTRA_APP_PACKAGE.
     */
    @Override
    public void completeTrackingNotificationBlockedDialogFragment(TrackingNotificationBlockedDialogFragment.TrackingNotificationDialogResult result) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", getContext().getPackageName());
        intent.putExtra("app_uid", getContext().getApplicationInfo().uid);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());

        startActivity(intent);
    }

    /**
     * echoManager is created and given this listener only the first time. connect runs on every
     * call.
     */
    @Override
    public void permissionGranted() {
        if (echoManager == null) {
            echoManager = RflktClientManager.getInstance();
            echoManager.addListener(this);
        }
        echoManager.connect(getActivity().getApplicationContext());
    }

    /**
     * The facilitator found the location permission already granted: the start flow goes on, as
     * after a granted request.
     */
    @Override
    public void permissionsGranted(List<Permission> grantedPermissions) {
        handleStartTripRequest();
    }

    @Override
    public FragmentActivity getCallbackActivity() {
        return getActivity();
    }

    /**
     * Starts the sensor connection and then bounces the watch icon now and every 2000 ms. The loop
     * stops on CONNECTED in onConnectionChange, in updateSmartwatchViews, or in onPause. The
     * animation is skipped when detached.
     */
    public void setUpEchoConnect(ConnectionParams connectionParams) {
        echoManager.connectSensor(connectionParams);

        if (getActivity() != null) {
            final Animation bounceAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.start_bounce);

            if (watchAnimHandler != null) {
                watchAnimHandler.removeCallbacks(watchAnimRunnable);
            }

            smartwatchStatus.clearAnimation();
            smartwatchStatus.startAnimation(bounceAnim);

            if (watchAnimHandler == null) {
                watchAnimHandler = new Handler(getActivity().getMainLooper());
            }

            watchAnimRunnable = new Runnable() {
                public void run() {
                    smartwatchStatus.startAnimation(bounceAnim);
                    watchAnimHandler.postDelayed(this, 2000);
                }
            };
            watchAnimHandler.postDelayed(watchAnimRunnable, 2000);
        }
    }

    public void showDFPAdInterstitial(StartScreenPopupAd ad) {
        // Shown in the child fragment manager with TAG as its tag.
        StartScreenPopupAdDialogFragment.newInstance(ad, getString(R.string.start_ad_label)).show(getChildFragmentManager(), TAG);
    }

    @Override
    public void showChallengeInterstitial(RKBaseChallenge challenge) {
        // The promotion time is saved only when the dialog is actually shown.
        if (isFragmentAttachedAndVisible()) {
            preferenceManager.setLastPromotionCallTime(System.currentTimeMillis());
            RKChallengeStartScreenDialogFragment.newInstance(challenge)
                    .show(getChildFragmentManager(), TAG);
        }
    }

    private boolean isFragmentAttachedAndVisible() {
        return isAdded() && getActivity() != null;
    }

    /** Audio Cue Download **/

    @Subscribe
    public void handleAudioCueDownloadEvent(AudioCueDownloadEvent downloadEvent) {
        // Below 100 the bar slides in once and then tracks progress. At 100 or more it slides out
        // if it is showing. Example: 10 starts the slide-in and sets 10, 50 only sets 50, and 100
        // asks for the slide-out, which waits if the slide-in has not finished.
        int progress = downloadEvent.getProgress();

        if (progress < 100) {
            if (!progressDisplayed && !isAnimatingProgressIn) {
                animateProgressIn();
                audioProgress.setProgress(progress);
            } else {
                audioProgress.setProgress(progress);
            }
        } else {
            if (progressDisplayed) {
                animateProgressOut();
            }
        }
    }

    public void animateProgressIn() {
        progressContainer.setVisibility(View.VISIBLE);

        // Slides down from one bar height above over 750 ms. setFillAfter keeps the final position
        // once the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, progressContainer.getHeight()*-1, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(750);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The flags are set when the animation starts, not when startAnimation is called.
                progressDisplayed = true;
                isAnimatingProgressIn = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimatingProgressIn = false;
                // Runs a slide-out that was asked for while sliding in, so a download that ends
                // quickly still hides the bar.
                if (shouldAnimateProgressOut) {
                    animateProgressOut();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        progressContainer.startAnimation(translateAnimation);
    }

    public void animateProgressOut() {
        // During a slide-in the request is only recorded. onAnimationEnd of the slide-in calls
        // this again.
        if (isAnimatingProgressIn) {
            shouldAnimateProgressOut = true;
            return;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, progressContainer.getHeight()*-1);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(750);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared only after the bar has fully left, so new progress in the meantime sets
                // the value without sliding in again.
                progressDisplayed = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        progressContainer.startAnimation(translateAnimation);
        shouldAnimateProgressOut = false;
    }

    @Override
    public void updateArguments(Bundle args) {}

    /**
     * Passing the GPS warning sets startWithoutGps. The start then still goes through the
     * audio-cue check, whose answer arrives in onAudioContinue.
     */
    @Subscribe
    public void onGpsContinue(GpsTimeoutDialogFragment.GpsDialogResponse response) {
        if (response == GpsTimeoutDialogFragment.GpsDialogResponse.CONTINUED) {
            startWithoutGps = true;
            if (AudioCueDownloadManager.getInstance(getActivity()).needsAudioCues()) {
                showAudioCuesWarning();
            } else {
                startTrip(startWithoutGps);
            }
        }
    }

    @Override
    public void showGoTrialConfirmation(boolean userComped){
        // Only a comped trial is reported, and only to standard output.
        if(userComped) {
            System.out.println("User was comped Go trial");
        }
    }

    /**
     * Called from both onMapReady and onResume, so the settings apply whichever comes first.
     * Without a map it does nothing. It makes this fragment the location source and listener, so
     * the map calls activate.
     */
    private void configureMapSettings() {
        if (googleMap != null) {
            googleMap.setLocationSource(this);
            googleMap.setOnMyLocationChangeListener(this);
            googleMap.setOnMapLoadedCallback(this);
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.setOnMyLocationButtonClickListener(this);
            updateMapPadding();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Saving the map first lets configureMapSettings and updateMapPadding proceed instead of
        // returning early.
        this.googleMap = googleMap;
        configureMapSettings();
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a GDPR check still running, then closes its progress dialog if it is still
        // showing.
        if (needsGDPROptInSubscription.isPresent() && !needsGDPROptInSubscription.get().isDisposed()) {
            needsGDPROptInSubscription.get().dispose();
        }

        hideProgressDialog();
    }

    @Override
    public void showLiveTrackingButton(boolean viewVisible) {
        // INVISIBLE, not GONE, so the button keeps its space in the layout whether shown or not.
        int visibility = viewVisible ? View.VISIBLE : View.INVISIBLE;
        sendLiveTrackingLinkButton.setVisibility(visibility);
    }

    /**
     * Stops the watch bounce, then sets visibility from the argument. A saved watch connection
     * with Bluetooth LE support forces the icon visible and runs the permission check, which leads
     * to permissionGranted and a connection.
     */
    private void updateSmartwatchViews(boolean viewVisible) {
        if (watchAnimHandler != null) {
            watchAnimHandler.removeCallbacks(watchAnimRunnable);
        }

        smartwatchStatus.clearAnimation();

        if (viewVisible) {
            smartwatchStatus.setVisibility(View.VISIBLE);
        } else {
            smartwatchStatus.setVisibility(View.GONE);
        }

        boolean supportsBluetoothLE = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if(preferenceManager.hasEchoConnection() && supportsBluetoothLE) {
            smartwatchStatus.setVisibility(View.VISIBLE);
            PermissionsFacilitator.checkPermissions(this, this::permissionGranted, PermissionsFacilitator.wahooPermissions);
        }

        updateConnectedDevicesVisibility();
    }

    private void updateLiveTrackView() {
        if (preferenceManager.getRKLiveTracking()) {
            // The icon shows the saved live-tracking preference. It is redrawn on each resume,
            // after preferences may have changed elsewhere.
            liveTrackButton.setImageDrawable(getResources().getDrawable(R.drawable.start_live_track_on));
        } else {
            liveTrackButton.setImageDrawable(getResources().getDrawable(R.drawable.start_live_track_off));
        }
    }

    /**
     * The container is shown while the watch icon or the HRM icon is visible. Each method that
     * changes either icon calls this afterwards.
     */
    private void updateConnectedDevicesVisibility() {
        if (smartwatchStatus.getVisibility() == View.VISIBLE || heartrateMonitorStatus.getVisibility() == View.VISIBLE) {
            connectedDevicesStatus.setVisibility(View.VISIBLE);
        } else {
            connectedDevicesStatus.setVisibility(View.GONE);
        }
    }

    /** Adaptive Workout Support **/

    private void updateCoachingViews() {
        if (!isAdded()) {
            return;
        }

        LifecycleObservable.bindFragmentLifecycle(RxV1Interop.lifecycle(lifecycle()), DatabaseManager.openDatabase(getActivity()).getWorkoutCountObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(workoutCount -> {
                    if (!isAdded()) {
                        return;
                    }

                    if (workoutCount > 0) {
                        Long workoutId = preferenceManager.getWorkoutId();
                        UUID rxWorkoutId = preferenceManager.getRxWorkoutSelectedWorkoutId();
                        Time targetPace = preferenceManager.getTargetPace();

                        if (workoutId != null) {
                            Workout workout = databaseManager.getWorkoutById(workoutId);

                            // A stored id whose workout no longer exists is removed from
                            // preferences, so later checks see no selection.
                            if (workout == null) {
                                workoutCell.setSecondLineText(getString(R.string.start_none));
                                preferenceManager.removeWorkoutId();
                            } else {
                                Context context = getContext().getApplicationContext();
                                // The adaptive lookup runs on its own, and its title overwrites
                                // the cell when it arrives, after the plan or workout title set
                                // below.
                                Disposable subscription = new AdaptiveWorkoutDatabaseManager(context)
                                        .getAdaptiveWorkoutWithBaseWorkoutId(workoutId)
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(adaptiveWorkout -> {
                                            workoutCell.setSecondLineText(AdaptiveWorkoutUtils.getWorkoutTitle(context, adaptiveWorkout));
                                        }, error -> {
                                            LogUtil.w(TAG, "Error getting adaptive workout with id=" + workoutId, error);
                                        });

                                // Collected so onStop can dispose every pending lookup. The set is
                                // made again on the first use after a stop.
                                if (!adaptiveWorkoutSubscriptions.isPresent()) {
                                    adaptiveWorkoutSubscriptions = Optional.of(new CompositeDisposable());
                                }
                                adaptiveWorkoutSubscriptions.get().add(subscription);

                                trainingSession = databaseManager.getTrainingSessionForTemplateWorkout(workout);
                                String workoutTitle;
                                // Training plan workouts are titled by week and day, with the
                                // session number added only when it is above zero. Example: week
                                // 2, day 3, session 0 uses the day title. Other workouts use their
                                // own name.
                                if (trainingSession != null) {
                                    if (trainingSession.getSessionNumber() > 0) {
                                        workoutTitle = String.format(Locale.getDefault(), getString(R.string.start_training_session_title),
                                                trainingSession.getWeekNumber(), trainingSession.getDayNumber(), trainingSession.getSessionNumber());
                                    } else {
                                        workoutTitle = String.format(Locale.getDefault(), getString(R.string.start_training_day_title),
                                                trainingSession.getWeekNumber(), trainingSession.getDayNumber());
                                    }
                                } else {
                                    workoutTitle = workout.getName(getActivity());
                                }
                                workoutCell.setSecondLineText(workoutTitle);
                            }
                        } else if (rxWorkoutId != null) {
                            RxWorkout rxWorkout = RXWorkoutsManager.getInstance(getActivity().getApplicationContext()).getRxWorkout(rxWorkoutId);
                            if (rxWorkout != null) {
                                String title = rxWorkout.getWorkout().getName(getActivity());
                                workoutCell.setSecondLineText(title);
                            } else {
                                workoutCell.setSecondLineText(getString(R.string.start_none));
                            }
                        } else if (targetPace != null) {
                            // The pace unit follows the metric setting, kilometers or miles, and
                            // is shown in lower case after the pace text.
                            Distance.DistanceUnits unit = RKPreferenceManager.getInstance(getActivity()).getMetricUnits() ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
                            String paceTitle = String.format(getString(R.string.start_target_pace_title), targetPace.toString(), unit.getUiString(getActivity()).toLowerCase());
                            workoutCell.setSecondLineText(paceTitle);
                        } else {
                            workoutCell.setSecondLineText(getString(R.string.start_none));
                        }
                    }
                }, error -> LogUtil.e(TAG, "Error getting workout", error));
    }

    /** GDPR **/

    private void handleGDPROptIn() {
        showProgressDialog();
        needsGDPROptInSubscription = Optional.of(NeedsGDPROptInManager.getInstance(getActivity().getApplicationContext())
                .getInitialGDPRQuestionIfApplicable()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(gdprOptInQuestion -> {
                    showGDPROptInt(gdprOptInQuestion);
                    hideProgressDialog();
                }, throwable -> {
                    LogUtil.e(TAG, "Could not fetch whether we need to show the GDPR opt-in flow", throwable);
                    hideProgressDialog();
                }, this::hideProgressDialog));
    }

    /**
     * Skipped when detached, since the intent needs the activity.
     */
    public void showGDPROptInt(GDPROptInQuestion question) {
        if (getActivity() != null) {
            startActivity(GDPROptInActivity.getStartIntent(getActivity(), question));
        }
    }

    /**
     * Animates the banner container's height with the same helper as hideGoUpgradeBanner, with the
     * last two arguments swapped, run in a 350 ms set.
     */
    public void showGoUpgradeBanner() {
        ValueAnimator growAnimator = AnimationUtil.animateHeightInRelativeLayout(goBannerContainer, 350, 0, 250);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(growAnimator);
        animatorSet.setDuration(350);
        animatorSet.start();
    }

    @Override
    public void hideGoUpgradeBanner(boolean withElite) {
        ValueAnimator growAnimator = AnimationUtil.animateHeightInRelativeLayout(goBannerContainer, 350, 250, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(growAnimator);
        animatorSet.setDuration(350);
        animatorSet.start();
        // Hiding with withElite also opens the signup screen from the upgrade-banner channel.
        if (withElite) {
            startActivity(EliteSignupActivity.create(getActivity(), PurchaseChannel.UPGRADE_BANNER));
        }
    }

    /**
     * Always present. onClick uses it as the page when logging the broadcast-live signup click.
     */
    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.start");
    }
}
