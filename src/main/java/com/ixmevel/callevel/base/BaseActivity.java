/*
 * Base for the app's activities: it ties each activity to shared preferences, the remote display
 * helper, analytics tracking and transition animations across its lifecycle. onCreate registers
 * the preference listener and remote display hooks, and onDestroy removes them. onPause and
 * onResume keep isPaused, the analytics delegate and the remote display in step. Transition
 * resource ids travel as intent extras: startActivity animates a launch with the "entering" pair,
 * and the launched activity reads the "exiting" pair in onResume for use on back or up. Permission
 * results and activity results are also exposed as RxJava streams.
 */
package com.ixmevel.callevel.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.core.util.AutoDisposable;
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.core.io.LongRunningIOService;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.analytics.base.RKAnalyticsViewEvents;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.core.util.ActionBarConfigurationHelper;
import com.ixmevel.callevel.logging.eventlogging.ThirdPartyAnalyticsManager;
import com.ixmevel.callevel.core.permissions.PermissionsOSRequester;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.base.ActivityResultFacilitator;
import com.ixmevel.callevel.ui.base.BaseLifecycleObserver;
import com.ixmevel.callevel.ui.base.BaseLocationActivity;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.wear.NavigationEvent;
import com.google.common.base.Optional;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * isPaused is set true in onPause and false in onResume. onSharedPreferenceChanged uses it to put
 * off a locale restart until the activity is resumed.
 */
public abstract class BaseActivity extends BaseLocationActivity implements SharedPreferences.OnSharedPreferenceChangeListener, RemoteDisplayEventHandler, RKAnalyticsViewEvents, PermissionsOSRequester, ActivityResultFacilitator {   protected boolean isPaused = false;
    /**
     * Set when the locale changed while paused. onResume then recreates the activity, and the new
     * instance starts with this false again.
     */
    protected boolean localeUpdated = false;
    protected RKPreferenceManager preferenceManager;
    protected UserSettings userSettings;
    protected final AutoDisposable autoDisposable;
    private final BaseLifecycleObserver lifecycleObserver;
    private int enterTransitionId;
    private int exitTransitionId;
    protected AnalyticsTrackerDelegate analyticsTrackerDelegate;
    private ThirdPartyAnalyticsManager thirdPartyAnalyticsManager;

    /**
     * PublishSubject delivers only to current subscribers, so a permission result that arrives
     * while nothing is subscribed is not replayed.
     */
    private final Subject<PermissionsFacilitatorRx.RequestPermissionsResult> permissionsResultSubject = PublishSubject.create();
    /**
     * Holds the pending startActivityForResultRx calls, keyed by request code. There is at most
     * one emitter per code, and it is removed once its result is delivered.
     */
    private final Map<Integer, SingleEmitter<ActivityResult>> activityResultEmitterMap = new HashMap<>();

    public BaseActivity() {
        autoDisposable = new AutoDisposable();
        lifecycleObserver = new BaseLifecycleObserver(getLifecycle());
        // -1 means no exit transition is loaded. onBackPressed and onOptionsItemSelected skip the
        // animation until loadExitTransition has set both ids.
        enterTransitionId = -1;
        exitTransitionId = -1;
        analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();
    }

    private boolean shouldSetActivityTitle() {
        return true;
    }

    public void applyExitTransition() {
        overridePendingTransition(enterTransitionId, exitTransitionId);
    }

    public Optional<LoggableType> getLoggableType() {
        return Optional.absent();
    }

    public Observable<PermissionsFacilitatorRx.RequestPermissionsResult> getPermissionResultEvents() {
        return permissionsResultSubject;
    }

    public Optional<String> getViewEventName() {
        return Optional.absent();
    }

    /**
     * Only START_TRIP is handled: it brings CalleVelActivity to the front, clears the activities
     * above it and asks it to start live trip tracking. Other events are ignored.
     */
    public void handleNavigationEvent(final NavigationEvent navigationEvent, final String eventSource) {
        if (navigationEvent == NavigationEvent.START_TRIP) {
            Intent intent = new Intent(this, CalleVelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("startLiveTripTrackingIntentKey", true);
            startActivity(intent);
        }
    }

    public void handleNavigationEventWhileStopped(final NavigationEvent navigationEvent, final String eventSource) {
    }

    public void incrementAnalyticsAttribute(String key) {
        analyticsTrackerDelegate.incrementAnalyticsAttribute(key);
    }

    public Observable<Lifecycle.Event> lifecycle() {
        return lifecycleObserver.getLifecycleObservable();
    }

    /**
     * Reads the exit pair only when the flag extra is true. The ids come from the "exiting" extras
     * the launcher supplied and default to 0 each if absent, and 0 still passes the -1 checks, so
     * an animation is applied.
     */
    public void loadExitTransition() {
        final Intent intent = this.getIntent();
        if (intent.getBooleanExtra("callevel.intent.extra.activityTransitionUsed", false)) {
            enterTransitionId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionEnter", 0);
            exitTransitionId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionExit", 0);
        }
    }

    /**
     * A result for a code started through startActivityForResultRx goes to its waiting emitter.
     * The entry is then removed so the code can be reused, and any other code falls through to the
     * superclass.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityResultEmitterMap.containsKey(requestCode)) {
            activityResultEmitterMap.get(requestCode).onSuccess(new ActivityResult(resultCode, data));
            activityResultEmitterMap.remove(requestCode);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Runs only when loadExitTransition has set both ids; otherwise the default animation is
        // kept.
        if (exitTransitionId != -1 && enterTransitionId != -1) {
            applyExitTransition();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoDisposable.bindTo(getLifecycle());
        preferenceManager = RKPreferenceManager.getInstance(this.getApplicationContext());
        // The listener is registered here and unregistered in onDestroy. It drives locale restarts
        // and third-party user id updates.
        preferenceManager.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        userSettings = UserSettingsFactory.getInstance(this.getApplicationContext());
        thirdPartyAnalyticsManager = EventLoggerFactory.INSTANCE.thirdPartyAnalyticsManagerProvider(this.getApplicationContext());
        // An empty asicsId, which is the default when the setting is unset, leaves the third-party
        // user id untouched. onSharedPreferenceChanged applies the same rule when the value
        // changes later.
        String asicsId = userSettings.getString("asicsId","");
        if(asicsId.isEmpty() == false) {
            thirdPartyAnalyticsManager.setUserId(asicsId);
        }

        RemoteDisplayHelper.onCreate(this, this);

        // A purchase channel passed by the launching intent is forwarded to analytics. A null
        // parcelable becomes Optional.absent().
        if (getIntent().hasExtra("extraPurchaseChannel")) {
            setPurchaseChannel(Optional.fromNullable((PurchaseChannel) getIntent().getParcelableExtra("extraPurchaseChannel")));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        autoDisposable.bindTo(getLifecycle());
        // Only this overload restores the analytics delegate saved by onSaveInstanceState. The
        // single-argument onCreate keeps the delegate made in the constructor.
        if (savedInstanceState != null && savedInstanceState.getSerializable("analyticsTracker") != null) {
            analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }
    }

    /**
     * Every dialog id gets the same connection error dialog, and its OK button dismisses the
     * dialog with that id.
     */
    protected Dialog onCreateDialog(final int id) {
        return new RKAlertDialogBuilder(this)
                .setTitle(R.string.global_connectionErrorTitle)
                .setMessage(getString(R.string.global_connectionErrorMessage))
                .setIcon(R.drawable.ic_error_exclamation)
                .setPositiveButton(R.string.global_ok, (dialogInterface, which) -> dismissDialog(id))
                .create();
    }

    protected void onDestroy() {
        super.onDestroy();
        preferenceManager.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        RemoteDisplayHelper.onDestroy(this, this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            if (exitTransitionId != -1 && enterTransitionId != -1) {
                applyExitTransition();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        this.isPaused = true;
        super.onPause();
        // Passes the subclass's view event name and loggable type to analytics; both are absent
        // unless a subclass overrides them.
        analyticsTrackerDelegate.onPause(this, getViewEventName(), getLoggableType());
        RemoteDisplayHelper.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result reaches the getPermissionResultEvents subscribers after the superclass has
        // handled it.
        permissionsResultSubject.onNext(new PermissionsFacilitatorRx.RequestPermissionsResult(requestCode, permissions, grantResults));
    }

    protected void onResume() {
        super.onResume();
        // Applies a locale change that was put off while paused by recreating the activity; the
        // remaining steps still run on this instance.
        if (localeUpdated) {
            BaseCommonMethods.restartActivity(this);
        }
        isPaused = false;
        LongRunningIOService.startService();
        RemoteDisplayHelper.onResume(this);
        // Reloaded on every resume, so the exit pair always comes from the current intent.
        loadExitTransition();
        analyticsTrackerDelegate.onResume(this);
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved here so that the onCreate overload taking a PersistableBundle can restore the same
        // delegate.
        bundle.putSerializable("analyticsTracker", analyticsTrackerDelegate);
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // On a locale change the activity is recreated at once if resumed; otherwise localeUpdated
        // is set for onResume. On an asicsId change, a non-empty new id is sent to third-party
        // analytics.
        if (preferenceManager.LOCALE_KEY.equals(key)) {
            if (!isPaused) {
                BaseCommonMethods.restartActivity(this);
            } else {
                localeUpdated = true;
            }
        }else if("asicsId".equals(key)){
            String asicsId = userSettings.getString("asicsId","");
            if(asicsId.isEmpty() == false) {
                thirdPartyAnalyticsManager.setUserId(asicsId);
            }
        }
    }

    public void putAnalyticsAttribute(String key, String value) {
        analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    public void putInternalOnlyAnalyticsAttribute(EventProperty eventProperty, String value) {
        analyticsTrackerDelegate.putInternalOnlyAnalyticsAttribute(eventProperty, value);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload configures the action bar after the content is set, and
        // shouldSetActivityTitle always returns true here.
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    public void setContentView(View view) {
        super.setContentView(view);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ActionBarConfigurationHelper.configureActionBar(this, shouldSetActivityTitle());
    }

    public void setDefaultAttributesWithMap(Map<String, String> defaultAnalyticsAttributes) {
        analyticsTrackerDelegate.setDefaultAttributesWithMap(defaultAnalyticsAttributes);
    }

    public void setNumericDefaultAttributes(List<String> numericDefaultAnalyticsAttributes) {
        analyticsTrackerDelegate.setNumericDefaultAttributes(numericDefaultAnalyticsAttributes);
    }

    public void setPurchaseChannel(Optional<PurchaseChannel> channel) {
        analyticsTrackerDelegate.setPurchaseChannel(channel);
    }

    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Checks only that the flag extra exists, while loadExitTransition requires it to be true.
        // This launch is animated with the "entering" pair, each id defaulting to 0. The "exiting"
        // pair in the same intent is left for the new activity's back or up navigation.
        if (intent.hasExtra("callevel.intent.extra.activityTransitionUsed")) {
            overridePendingTransition(intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0), intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0));
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (intent.hasExtra("callevel.intent.extra.activityTransitionUsed")) {
            overridePendingTransition(intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0), intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0));
        }
    }

    public Single<ActivityResult> startActivityForResultRx(Intent intent, int requestCode) {
        if (activityResultEmitterMap.containsKey(requestCode)) {
            // The duplicate check runs when this method is called, not when the returned Single is
            // subscribed.
            return Single.error(new Exception("Already waiting on result for requestCode: " + requestCode));
        }

        // Nothing launches until the Single is subscribed. Then, on the main thread, the activity
        // is started and the emitter is stored, so the emitter is in the map before
        // onActivityResult can run on that same thread.
        return Single.<ActivityResult>create(emitter -> activityResultEmitterMap.put(requestCode, emitter))
                .doOnSubscribe(disposable -> startActivityForResult(intent, requestCode))
                .subscribeOn(AndroidSchedulers.mainThread());
    }
}
