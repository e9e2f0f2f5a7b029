/*
 * Gives every screen shared lifecycle plumbing. A locale preference change recreates the screen,
 * at once if it is resumed, or on the next onResume if it is paused. Permission results and
 * started-activity results become RxJava streams; pending results are keyed by request code in
 * activityResultEmitterMap. Transition animations are replayed from intent extras, analytics calls
 * go to a delegate kept across saved instance state, and a true invalid-auth flag triggers logout
 * and navigation. The single-argument onCreate must run first, because it assigns
 * preferenceManager and userSettings, which the listeners and subscriptions later read.
 */
package com.ixmevel.callevel.ui.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.ixmevel.callevel.core.extensions.Activity_EdgeToEdgeKt;
import com.ixmevel.callevel.core.io.LongRunningIOService;
import com.ixmevel.callevel.core.permissions.Permission;
import com.ixmevel.callevel.core.permissions.PermissionsCallbackInterface;
import com.ixmevel.callevel.core.permissions.PermissionsFacilitatorType;
import com.ixmevel.callevel.core.permissions.PermissionsOSRequester;
import com.ixmevel.callevel.core.util.ActionBarConfigurationHelper;
import com.ixmevel.callevel.core.util.AutoDisposable;
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.analytics.base.RKAnalyticsViewEvents;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.eventlogging.ThirdPartyAnalyticsManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.analytics.ThirdPartyUserPropertiesLoggerWrapper;
import com.ixmevel.callevel.preference.analytics.ThirdPartyUserPropertiesValidator;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.preference.go.GoAccessSettings;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.UIModule;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.base.Optional;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is the base activity class for all the activities.
 * It contains all the common functionality to handle with permission and activityResult requests, as well as
 * transition handling and tron events.
 */
public abstract class BaseActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        StartActivityTransitionInterface, RKAnalyticsViewEvents, PermissionsOSRequester, ActivityResultFacilitator,
        PermissionsCallbackInterface {

    /**
     * Set in onPause before super and cleared near the end of onResume; onSharedPreferenceChanged
     * reads it to choose between recreating now and deferring the recreate.
     */
    protected boolean isPaused = false;
    /**
     * Set only when the locale key changes while paused; onResume checks it. Recreation builds a
     * new activity instance, so the flag starts false again there.
     */
    protected boolean localeUpdated = false;
    /**
     * Set to true right before either recreate path runs; this class only writes it, and
     * subclasses can read it.
     */
    protected boolean localeUpdateInProgress = false;

    /**
     * Holds the back-press and invalid-auth subscriptions; bindTo(getLifecycle()) in onCreate ties
     * their disposal to this activity's lifecycle.
     */
    protected final AutoDisposable autoDisposable = new AutoDisposable();

    /**
     * Built in a field initializer, so it observes the lifecycle from construction, before
     * onCreate.
     */
    private final BaseLifecycleObserver lifecycleObserver = new BaseLifecycleObserver(getLifecycle());

    protected RKPreferenceManager preferenceManager;
    protected UserSettings userSettings;
    protected GoAccessSettings goAccessSettings;
    protected ThirdPartyUserPropertiesValidator userPropertySettings;

    private ThirdPartyUserPropertiesLoggerWrapper thirdPartyUserPropertiesLoggerWrapper;
    private ThirdPartyAnalyticsManager thirdPartyAnalyticsManager;

    private int enterTransitionId = -1;
    private int exitTransitionId = -1;
    protected PermissionsFacilitatorType permissionsFacilitator;

    /**
     * A PublishSubject does not replay, so only observers subscribed when
     * onRequestPermissionsResult fires receive that result.
     */
    private final Subject<PermissionsFacilitatorRx.RequestPermissionsResult> permissionsResultSubject = PublishSubject.create();
    /**
     * At most one pending emitter per request code; filled when an Rx start method's Single is
     * subscribed and emptied when the result is delivered.
     */
    private final Map<Integer, SingleEmitter<ActivityResult>> activityResultEmitterMap = new HashMap<>();
    /**
     * No replay here either: the RestoreState emitted inside onCreate reaches only observers
     * subscribed before that point.
     */
    private final Subject<InstanceStateEvent> instanceStateEventSubject = PublishSubject.create();
    private final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Created at construction from this activity's dispatcher; setupBackButton later registers its
     * callbacks.
     */
    private final BaseBackPressHelper baseBackPressHelper = new BaseBackPressHelper(getOnBackPressedDispatcher());
    /**
     * Factory default; onCreate swaps in the saved delegate when instance state holds one under
     * "analyticsTracker".
     */
    protected AnalyticsTrackerDelegate analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();

    /**
     * Called from both onCreate overloads; each custom back event runs customOnBackPressed, and an
     * error is logged and ends the subscription.
     */
    private void setupBackButton() {
        baseBackPressHelper.registerCallbacks(this);
        autoDisposable.add(baseBackPressHelper.getCustomBackPressEvents().subscribe(unit -> customOnBackPressed(), throwable -> {
            LogUtil.e(TAG, "Error in back button", throwable);
        }));

    }

    /**
     * Controls whether the activity's title is set when setContentView() is called
     *
     * @return returns the boolean value of whether the activity's title should be set
     */
    private boolean shouldSetActivityTitle() {
        // Returns true, so every setContentView overload sets the action bar title.
        return true;
    }

    private void showInvalidAuthMessage() {
        // Shown over the content root with a long duration and up to three text lines, after
        // logout completes.
        Snackbar.make(findViewById(android.R.id.content), getString(R.string.invalid_auth_message), Snackbar.LENGTH_LONG).setTextMaxLines(3)
                .show();
    }

    private void subscribeToInvalidAuthEvent() {
        // Only true values of the flag pass the filter; concatMapCompletable runs each logout,
        // message and navigation to completion before starting the next. An error reaches the
        // error logger and ends this subscription, so later flag changes are then ignored.
        autoDisposable.add(userSettings.getBooleanObservableForKey("is_invalid_auth")
                .filter(invalidAuth -> invalidAuth)
                .concatMapCompletable(invalidAuth -> UIModule.INSTANCE.getLogoutHandler().processLogoutRequest()
                        .doOnComplete(this::showInvalidAuthMessage)
                        .andThen(
                                Completable.fromAction(() -> {
                                    // Navigation runs on the main thread and comes before the flag
                                    // is reset to false, so the reset happens only after the user
                                    // has been moved away.
                                    UIModule.INSTANCE.getPostLogoutNavigator().processPostLogoutNavigation(this);
                                    userSettings.setBoolean("is_invalid_auth", false);
                                }).subscribeOn(AndroidSchedulers.mainThread()))
                )
                .subscribe(
                        () -> LogUtil.d(TAG, "Successfully Logged out"),
                        throwable -> LogUtil.e(TAG, "Error while logging out", throwable))
        );
    }

    @Override
    public void applyExitTransition() {
        // Uses the ids stored by loadExitTransition as the closing animation pair.
        overridePendingTransition(enterTransitionId, exitTransitionId);
    }

    /**
     * Implement this method if you want to handle custom back functionality (but don't forget to call super at the end!)
     */
    protected void customOnBackPressed() {
        // Both ids stay -1 unless loadExitTransition found the transition flag, so screens opened
        // without it close with the default animation.
        if (exitTransitionId != -1 && enterTransitionId != -1) {
            applyExitTransition();
        }
    }

    /**
     * @return Returns the {@link AutoDisposable} disposable container that is bound to this activity
     */
    public AutoDisposable getAutoDisposable() {
        return autoDisposable;
    }

    /**
     * Whether the screen asks for the location permission when it starts; sign-in and onboarding
     * screens return false. The check itself is BaseLocationActivity's.
     */
    protected boolean shouldCheckLocationPermissionOnStart() {
        // Default for subclasses; the location check itself is not done in this class.
        return true;
    }

    @Override
    public FragmentActivity getCallbackActivity() {
        return this;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.absent();
    }

    @Override
    public Observable<PermissionsFacilitatorRx.RequestPermissionsResult> getPermissionResultEvents() {
        // Exposes the subject as an Observable, so callers can only listen to emissions pushed by
        // onRequestPermissionsResult.
        return permissionsResultSubject;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.absent();
    }

    @Override
    public void incrementAnalyticsAttribute(String key) {
        analyticsTrackerDelegate.incrementAnalyticsAttribute(key);
    }

    /**
     * Provides a stream of {@link InstanceStateEvent}s which emit when
     * the instance state is {@link InstanceStateEvent.RestoreState restored}
     * or {@link InstanceStateEvent.SaveInstanceState saved}.
     */
    public Observable<InstanceStateEvent> instanceStateEvents() {
        return instanceStateEventSubject;
    }

    /**
     * Provides a lifecycle stream of {@link Lifecycle.Event}s fired by this activity.
     */
    public Observable<Lifecycle.Event> lifecycle() {
        return lifecycleObserver.getLifecycleObservable();
    }

    @Override
    public void loadExitTransition() {
        final Intent intent = getIntent();
        // Runs on every onResume; it only overwrites the ids when the flag extra is true. Missing
        // id extras fall back to 0, which overridePendingTransition treats as no animation.
        if (intent.getBooleanExtra("callevel.intent.extra.activityTransitionUsed", false)) {
            final int enterId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionEnter", 0);
            final int exitId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionExit", 0);
            enterTransitionId = enterId;
            exitTransitionId = exitId;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Example: startActivityForResultRx(intent, 7) stores an emitter under 7; a result for 7
        // completes that Single and removes the entry, so code 7 can be requested again. Results
        // for codes not in the map go to super.
        if (activityResultEmitterMap.containsKey(requestCode)) {
            final SingleEmitter<ActivityResult> emitter = activityResultEmitterMap.get(requestCode);
            emitter.onSuccess(new ActivityResult(resultCode, data));
            activityResultEmitterMap.remove(requestCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Edge-to-edge support is enabled before super.onCreate, ahead of any window content.
        Activity_EdgeToEdgeKt.enableEdgeToEdgeSupport(this);
        super.onCreate(savedInstanceState);

        // Bound before setupBackButton and subscribeToInvalidAuthEvent add their subscriptions.
        autoDisposable.bindTo(getLifecycle());

        // Emitted even on first launch, when savedInstanceState is null.
        instanceStateEventSubject.onNext(new InstanceStateEvent.RestoreState(savedInstanceState));
        // Reads back the delegate that onSaveInstanceState stored under the same key.
        if (savedInstanceState != null && (savedInstanceState.getSerializable("analyticsTracker")) != null) {
            analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }

        preferenceManager = RKPreferenceManager.getInstance(getApplicationContext());
        // Uses the application-context preferences; onDestroy unregisters this listener.
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        userSettings = UserSettingsFactory.getInstance(getApplicationContext());
        goAccessSettings = PreferencesModule.goAccessSettings(this);
        userPropertySettings = ThirdPartyUserPropertiesValidator.newInstance(this);

        // The factory's creator builds the facilitator around this activity, which also serves as
        // its OS requester and callback.
        permissionsFacilitator = BaseFactory.getPermissionsFacilitatorCreator().create(this);

        //Load this in an async too so we don't potentially block the calling thread
        Completable.fromAction(() -> {
            // These fields are assigned on the io thread, so they become non-null some time after
            // onCreate returns.
            thirdPartyAnalyticsManager = EventLoggerFactory.thirdPartyAnalyticsManager(getApplicationContext());

            thirdPartyUserPropertiesLoggerWrapper = ThirdPartyUserPropertiesLoggerWrapper.newInstance(this);

            String asicsId = userSettings.getString("asicsId", "");

            // An empty stored user id means there is no user to report, so no id or user
            // properties are sent.
            if (!asicsId.isEmpty()) {
                thirdPartyAnalyticsManager.setUserId(asicsId);
                thirdPartyUserPropertiesLoggerWrapper.logUserProperties(false);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();

        if (getIntent().hasExtra("extraPurchaseChannel")) {
            // fromNullable turns a null parcelable into an absent Optional rather than failing.
            setPurchaseChannel(Optional.fromNullable((PurchaseChannel) getIntent().getParcelableExtra("extraPurchaseChannel")));
        }
        setupBackButton();
        // Needs userSettings, which is why it runs after the preference fields are assigned.
        subscribeToInvalidAuthEvent();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState, final PersistableBundle persistentState) {
        Activity_EdgeToEdgeKt.enableEdgeToEdgeSupport(this);
        super.onCreate(savedInstanceState, persistentState);
        autoDisposable.bindTo(getLifecycle());

        instanceStateEventSubject.onNext(new InstanceStateEvent.RestoreState(savedInstanceState));
        if (savedInstanceState != null && (savedInstanceState.getSerializable("analyticsTracker")) != null) {
            analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }

        setupBackButton();
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        // Every dialog id yields the same connection-error dialog; OK dismisses it by that id.
        final int title, message;
        title = R.string.global_connectionErrorTitle;
        message = R.string.global_connectionErrorMessage;
        return new RKAlertDialogBuilder(this).setTitle(title).setMessage(getString(message))
                .setIcon(R.drawable.ic_error_exclamation)
                .setPositiveButton(R.string.global_ok, (dialog, which) -> dismissDialog(id)).create();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super and pairs with the registration made in the single-argument onCreate.
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        // For the home/up item, finish comes first so the following overridePendingTransition
        // applies to the closing animation.
        if (id == android.R.id.home) {
            finish();
            if (exitTransitionId != -1 && enterTransitionId != -1) {
                applyExitTransition();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Marked paused before super, so a locale change arriving from here on is deferred to
        // onResume.
        isPaused = true;
        super.onPause();
        // Passes the view event name and loggable type, which are absent unless a subclass
        // overrides them.
        analyticsTrackerDelegate.onPause(this, getViewEventName(), getLoggableType());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are pushed to the stream after super has handled them.
        permissionsResultSubject.onNext(new PermissionsFacilitatorRx.RequestPermissionsResult(requestCode, permissions, grantResults));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the activity was active when the locale changed, then the preference change handler below would restart it, however,
        // if it was not active, then it will not restart and will only restart when it comes back to the foreground.
        // It is handled here instead of in the preference change listener below to force the restart to happen after resume
        // is finished.  Technically there should not be a scenario where a restart would be kicked off from the preference
        // change listener as a result while it is running, but it restarts from here anyway to be safe.
        if (localeUpdated) {
            // Deferred restart for a locale change that happened while paused; it runs after
            // super.onResume has completed.
            localeUpdateInProgress = true;
            BaseCommonMethods.restartActivity(this);
        }

        isPaused = false;

        // The long-running IO service is started on every resume.
        LongRunningIOService.startService();

        // Reloaded on every resume, so the ids follow the current intent.
        loadExitTransition();

        analyticsTrackerDelegate.onResume(this);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Observers get the bundle after super has filled it, so they can add their own entries
        // before the tracker is stored.
        instanceStateEventSubject.onNext(new InstanceStateEvent.SaveInstanceState(outState));
        outState.putSerializable("analyticsTracker", analyticsTrackerDelegate);
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPrefs,
                                          final String key) {
        /*
            IMPORTANT: This method should not be overridden, if there is some reason that it needs to be this will need to be refactored
         */
        if (preferenceManager.LOCALE_KEY.equals(key)) {
            // A resumed screen recreates immediately; a paused one only sets localeUpdated and
            // waits for onResume.
            if (!isPaused) {
                localeUpdateInProgress = true;
                BaseCommonMethods.restartActivity(this);
            } else {
                // This value will be used in onResume to restart the activity when it comes back to the foreground.
                localeUpdated = true;
            }
        } else if ("asicsId".equals(key)) {
            // A non-empty user id is forwarded to the analytics manager; an empty one leaves the
            // previous id in place.
            String asicsId = userSettings.getString("asicsId", "");
            if (!asicsId.isEmpty()) {
                thirdPartyAnalyticsManager.setUserId(asicsId);
            }
        }
    }

    @Override
    public void permissionsGranted(@NonNull final List<Permission> permissions) {
        // Default implementation does nothing. This can be overridden if need be in subclasses.
    }

    @Override
    public void putAnalyticsAttribute(String key, int value) {
        analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void putAnalyticsAttribute(String key, String value) {
        analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void putInternalOnlyAnalyticsAttribute(EventProperty key, String value) {
        analyticsTrackerDelegate.putInternalOnlyAnalyticsAttribute(key, value);
    }

    /**
     * Register activity for result with RxJava.
     *
     * @param intent        the intent to start the desired activity
     * @param requestCode   to notate a specific request
     * @return the result of the started activity of type {@link ActivityResult}
     */
    @NonNull
    @Override
    public Single<ActivityResult> registerActivityForResultRx(@NonNull final Intent intent,
                                                              final int requestCode) {
        // The duplicate check runs when this method is called, not when the Single is subscribed,
        // and returns an error without launching anything.
        if (activityResultEmitterMap.containsKey(requestCode)) {
            return Single.error(new Exception("Already waiting on result for requestCode: " + requestCode));
        }

        // A new launcher is registered on each call; its callback emits only to a live emitter and
        // always removes the entry for the code.
        final ActivityResultLauncher<Intent> startFeedbackResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    if (activityResultEmitterMap.containsKey(requestCode)) {
                        final SingleEmitter<ActivityResult> emitter = activityResultEmitterMap.get(requestCode);
                        if (emitter != null && !emitter.isDisposed()) {
                            emitter.onSuccess(new ActivityResult(result.getResultCode(), result.getData()));
                        }
                        activityResultEmitterMap.remove(requestCode);
                    }
                });

        // Nothing launches until subscription; subscribing both stores the emitter and launches
        // the intent on the main thread, and each new subscription launches again.
        return Single.<ActivityResult>create(emitter -> activityResultEmitterMap.put(requestCode, emitter))
                .doOnSubscribe(__ -> startFeedbackResultLauncher.launch(intent))
                .subscribeOn(AndroidSchedulers.mainThread());


    }


    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload configures the action bar after the content is set; the View overloads
        // also apply insets, but the layout-id overload does not.
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
        ActionBarConfigurationHelper.configureInsets(this, view);
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
        ActionBarConfigurationHelper.configureInsets(this, view);
    }

    @Override
    public void setDefaultAttributesWithMap(Map<String, String> attributesMap) {
        analyticsTrackerDelegate.setDefaultAttributesWithMap(attributesMap);
    }

    @Override
    public void setNumericDefaultAttributes(List<String> knownNumericProperties) {
        analyticsTrackerDelegate.setNumericDefaultAttributes(knownNumericProperties);
    }

    @Override
    public void setPurchaseChannel(Optional<PurchaseChannel> purchaseChannel) {
        analyticsTrackerDelegate.setPurchaseChannel(purchaseChannel);
    }


    @Override
    public boolean shouldShowUiRationaleForPermission(@NonNull final String permissionString) {
        return ActivityCompat
                .shouldShowRequestPermissionRationale(this, permissionString);
    }

    @Override
    public void startActivity(final Intent intent) {
        super.startActivity(intent);

        // Only the presence of the flag extra matters, whatever its value. The entering-enter and
        // exiting-exit ids become the opening animation, a different pair from the one
        // loadExitTransition reads for closing.
        if (intent.hasExtra("callevel.intent.extra.activityTransitionUsed")) {
            final int enterId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0);
            final int exitId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0);
            overridePendingTransition(enterId, exitId);
        }
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {

        super.startActivityForResult(intent, requestCode);

        // startActivityForResultRx goes through this override, so its launches get the same
        // opening animation.
        if (intent.hasExtra("callevel.intent.extra.activityTransitionUsed")) {
            final int enterId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0);
            final int exitId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0);
            overridePendingTransition(enterId, exitId);
        }
    }

    /**
     * Register activity for result with RxJava. Allows the calling activity to retain the
     * current UI transition.
     *
     * @param intent        the intent to start the desired activity
     * @param requestCode   to notate a specific request
     * @return the result of the started activity of type {@link ActivityResult}
     */
    @NonNull
    @Override
    public Single<ActivityResult> startActivityForResultRx(@NonNull final Intent intent,
                                                           final int requestCode) {

        // Unlike registerActivityForResultRx, this path uses startActivityForResult, so the result
        // comes back through onActivityResult, which completes the emitter and removes it.
        if (activityResultEmitterMap.containsKey(requestCode)) {
            return Single.error(new Exception("Already waiting on result for requestCode: " + requestCode));
        }

        // The emitter is stored and the activity started only on subscription, on the main thread;
        // subscribing again starts it again.
        return Single.<ActivityResult>create(emitter -> activityResultEmitterMap.put(requestCode, emitter))
                .doOnSubscribe(__ -> startActivityForResult(intent, requestCode))
                .subscribeOn(AndroidSchedulers.mainThread());

    }
}
