/*
 * Base fragment that wires lifecycle-bound helpers into each screen. On attach it binds the main
 * disposable container and loads the settings objects. On create it restores the analytics tracker
 * and the last launched request code, and registers an activity-result launcher when a subclass
 * opts in. Activity results flow one of three ways: through that launcher to
 * onActivityResultFound, through Single emitters kept in a map keyed by request code, or to the
 * default onActivityResult. Pause and resume drive view-event logging, and each activity start
 * applies the transition carried in the intent's extras.
 */
package com.ixmevel.callevel.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.ixmevel.callevel.core.permissions.PermissionsOSRequester;
import com.ixmevel.callevel.core.util.AutoDisposable;
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.analytics.base.RKAnalyticsViewEvents;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.preference.go.GoAccessSettings;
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
 * Base of the app's fragments: the settings they read, the analytics view events that
 * {@link BaseListFragment} and {@link BaseActivity} log, activity transitions, and a disposable
 * container bound to the fragment's lifecycle.
 */
public class BaseFragment extends Fragment implements RKAnalyticsViewEvents, StartActivityTransitionInterface,
        PermissionsOSRequester, ActivityResultFacilitator {

    /**
     * These three are null until onAttach, where all are loaded from the application context.
     */
    protected RKPreferenceManager preferenceManager;
    protected UserSettings userSettings;
    protected GoAccessSettings goAccessSettings;

    protected final AutoDisposable autoDisposable = new AutoDisposable();

    /**
     * Cleared when the fragment's view is destroyed.
     */
    protected final AutoDisposable viewAutoDisposable = new AutoDisposable();

    protected AnalyticsTrackerDelegate analyticsTrackerDelegate;

    /**
     * Built with this fragment's lifecycle; lifecycle() hands out its observable.
     */
    private final BaseLifecycleObserver lifecycleObserver = new BaseLifecycleObserver(getLifecycle());
    private final Subject<PermissionsFacilitatorRx.RequestPermissionsResult> permissionsResultSubject = PublishSubject.create();
    /**
     * Holds pending Rx results by request code. An entry is removed when its result arrives, so
     * each code can wait on only one result at a time.
     */
    private final Map<Integer, SingleEmitter<ActivityResult>> activityResultEmitterMap = new HashMap<>();
    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * The request code of the latest launch through the launcher. The launcher callback reports
     * results under it, and it is kept across state saving so a recreated fragment reports it too.
     */
    private int launchedRequestCode;

    public BaseFragment() {
        // This is the default tracker; onCreate replaces it with the saved one when the fragment
        // is restored.
        this.analyticsTrackerDelegate = EventLoggerFactory.analyticsTrackerDelegate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bound on attach: fragments add their view model subscriptions in onAttach.
        autoDisposable.bindTo(getLifecycle());
        this.preferenceManager = RKPreferenceManager.getInstance(context.getApplicationContext());
        this.userSettings = UserSettingsFactory.getInstance(context.getApplicationContext());
        this.goAccessSettings = PreferencesModule.goAccessSettings(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the tracker saved in onSaveInstanceState, so a recreated fragment keeps logging
        // with the tracker object it had.
        if (savedInstanceState != null && savedInstanceState.getSerializable("analyticsTracker") != null) {
            this.analyticsTrackerDelegate = (AnalyticsTrackerDelegate) savedInstanceState.getSerializable("analyticsTracker");
        }
        if (savedInstanceState != null) {
            launchedRequestCode = savedInstanceState.getInt("launchedRequestCode");
        }
        // androidx allows registering only before the fragment is started.
        if (shouldRegisterForActivityResult()) {
            // The callback reads launchedRequestCode when the result arrives, not when it is
            // registered, so it reports the code of the latest launch.
            activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onActivityResultFound(result.getData(), launchedRequestCode, result.getResultCode()));
        }
    }

    /**
     * Fragments that launch activities with {@link #startActivityForResult(int, Intent)} return true;
     * their results then reach {@link #onActivityResultFound(Intent, int, int)}.
     */
    public boolean shouldRegisterForActivityResult() {
        // This is read once in onCreate, so the answer must not depend on state set later.
        return false;
    }

    /**
     * The result of an activity launched with {@link #startActivityForResult(int, Intent)}, under the
     * request code it was launched with.
     */
    public void onActivityResultFound(Intent data, int requestCode, int resultCode) {
    }

    /**
     * Launches through the launcher registered in onCreate when {@link #shouldRegisterForActivityResult()}
     * is true, otherwise the old way (the result then arrives in onActivityResult).
     */
    public void startActivityForResult(int requestCode, Intent intent) {
        // Non-null only when the subclass opted in during onCreate.
        if (activityResultLauncher != null) {
            launchedRequestCode = requestCode;
            activityResultLauncher.launch(intent);
            // launch does not go through the startActivityForResult override below, so the
            // intent's transition is applied here.
            applyStartTransition(intent);
        } else {
            // Calls the override below, which applies the transition itself.
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound to the view's lifecycle owner on each view creation, so subscriptions tied to one
        // view end with that view.
        viewAutoDisposable.bindTo(getViewLifecycleOwner().getLifecycle());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands the tracker this screen's view event name and loggable type; both are absent
        // unless a subclass overrides them.
        this.analyticsTrackerDelegate.onPause(getActivity(), this.getViewEventName(), this.getLoggableType());
    }

    @Override
    public void onResume() {
        super.onResume();
        this.analyticsTrackerDelegate.onResume(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("analyticsTracker", this.analyticsTrackerDelegate);
        // Saved alongside the tracker so that a result reaching a recreated fragment's launcher
        // keeps its request code.
        outState.putInt("launchedRequestCode", launchedRequestCode);
    }

    /**
     * Provides a lifecycle stream of {@link Lifecycle.Event}s fired by this fragment.
     */
    public Observable<Lifecycle.Event> lifecycle() {
        return lifecycleObserver.getLifecycleObservable();
    }

    @NonNull
    @Override
    public Observable<PermissionsFacilitatorRx.RequestPermissionsResult> getPermissionResultEvents() {
        return permissionsResultSubject;
    }

    @Override
    public boolean shouldShowUiRationaleForPermission(@NonNull final String permissionString) {
        return shouldShowRequestPermissionRationale(permissionString);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Because this is a PublishSubject, results reach only the subscribers present when they
        // arrive, and nothing is replayed.
        permissionsResultSubject.onNext(new PermissionsFacilitatorRx.RequestPermissionsResult(requestCode, permissions, grantResults));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Codes waiting from startActivityForResultRx are consumed here, as in BaseActivity.
        if (activityResultEmitterMap.containsKey(requestCode)) {
            // Removing the emitter before emitting frees the code for another
            // startActivityForResultRx call.
            final SingleEmitter<ActivityResult> emitter = activityResultEmitterMap.remove(requestCode);
            emitter.onSuccess(new ActivityResult(resultCode, data));
        } else {
            // Any other code, including launches through the plain overloads, goes to the default
            // handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @NonNull
    @Override
    public Single<ActivityResult> startActivityForResultRx(@NonNull final Intent intent, final int requestCode) {
        // A second call with a code still in the map fails at once instead of replacing the
        // waiting emitter.
        if (activityResultEmitterMap.containsKey(requestCode)) {
            return Single.error(new Exception("Already waiting on result for requestCode: " + requestCode));
        }
        // Nothing starts until the Single is subscribed. The launch uses the (Intent, int)
        // overload, so its result comes back through onActivityResult even when a launcher is
        // registered, and the stored emitter completes there.
        return Single.<ActivityResult>create(emitter -> activityResultEmitterMap.put(requestCode, emitter))
                .doOnSubscribe(__ -> startActivityForResult(intent, requestCode))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    @NonNull
    @Override
    public Single<ActivityResult> registerActivityForResultRx(@NonNull final Intent intent, final int requestCode) {
        // This is the same guard as in startActivityForResultRx, checked when the method is called
        // rather than on subscription.
        if (activityResultEmitterMap.containsKey(requestCode)) {
            return Single.error(new Exception("Already waiting on result for requestCode: " + requestCode));
        }
        // As in BaseActivity: androidx allows registering only before the fragment is started.
        final ActivityResultLauncher<Intent> launcher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    // No emitter is found when none was stored for the code, and a disposed one
                    // means the subscriber has gone; in both cases the result is dropped.
                    final SingleEmitter<ActivityResult> emitter = activityResultEmitterMap.remove(requestCode);
                    if (emitter != null && !emitter.isDisposed()) {
                        emitter.onSuccess(new ActivityResult(result.getResultCode(), result.getData()));
                    }
                });
        // Each call registers its own launcher, whose result goes straight to the callback above
        // rather than to onActivityResult.
        return Single.<ActivityResult>create(emitter -> activityResultEmitterMap.put(requestCode, emitter))
                .doOnSubscribe(__ -> launcher.launch(intent))
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The activity this fragment is attached to, or null when it is not attached (the same as
     * getActivity()).
     */
    public final FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    /**
     * A page of a view pager gets no onPause/onResume when the pager moves to it: log the view event
     * of the shown page now and start collecting for the next.
     */
    public void manuallyLogViewPagerNewPageSelected() {
        this.analyticsTrackerDelegate.onPause(getActivity(), this.getViewEventName(), this.getLoggableType());
        this.analyticsTrackerDelegate.onResume(getActivity());
    }

    public AutoDisposable getAutoDisposable() {
        // Returns the container bound in onAttach, for helpers such as UIModule.inAppBrowser that
        // tie work to this fragment.
        return autoDisposable;
    }

    @Override
    public Optional<String> getViewEventName() {
        // Absent by default; subclasses that log a view event override this and getLoggableType.
        return Optional.absent();
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.absent();
    }

    @Override
    public void setNumericDefaultAttributes(List<String> list) {
        this.analyticsTrackerDelegate.setNumericDefaultAttributes(list);
    }

    @Override
    public void setDefaultAttributesWithMap(Map<String, String> attributes) {
        this.analyticsTrackerDelegate.setDefaultAttributesWithMap(attributes);
    }

    @Override
    public void incrementAnalyticsAttribute(String key) {
        this.analyticsTrackerDelegate.incrementAnalyticsAttribute(key);
    }

    @Override
    public void putAnalyticsAttribute(String key, int value) {
        this.analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void putAnalyticsAttribute(String key, String value) {
        this.analyticsTrackerDelegate.putAnalyticsAttribute(key, value);
    }

    @Override
    public void putInternalOnlyAnalyticsAttribute(EventProperty eventProperty, String value) {
        this.analyticsTrackerDelegate.putInternalOnlyAnalyticsAttribute(eventProperty, value);
    }

    @Override
    public void setPurchaseChannel(Optional<PurchaseChannel> purchaseChannel) {
        this.analyticsTrackerDelegate.setPurchaseChannel(purchaseChannel);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Each plain start also applies the intent's transition after the activity is launched.
        applyStartTransition(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        applyStartTransition(intent);
    }

    private void applyStartTransition(Intent intent) {
        // Only intents carrying the marker extra change the animation. A missing enter or exit id
        // reads as 0, which the platform takes as no animation for that side.
        if (intent.hasExtra("callevel.intent.extra.activityTransitionUsed")) {
            int enterId = intent.getIntExtra("callevel.intent.extra.activityEnteringTransitionEnter", 0);
            int exitId = intent.getIntExtra("callevel.intent.extra.activityExitingTransitionExit", 0);
            // requireActivity throws when the fragment is not attached.
            requireActivity().overridePendingTransition(enterId, exitId);
        }
    }

    @Override
    public void applyExitTransition() {
        // Both exit-transition calls throw, so callers must route them to the hosting activity.
        throw new UnsupportedOperationException("Fragments rely on their parent activity to load the apply the exit transition");
    }

    @Override
    public void loadExitTransition() {
        throw new UnsupportedOperationException("Fragments rely on their parent activity to load the exit transition");
    }
}
