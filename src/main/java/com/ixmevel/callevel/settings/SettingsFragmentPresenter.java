/*
 * Presents the settings screen: lifecycle callbacks from the view drive it to fill in the account,
 * last-sync and report-issue rows, fetch third-party connections, and listen for push-sync
 * completion and logout events. Logout first checks for unsynced trips; if the user chooses to
 * save them, an activity push sync is started and the broadcast receiver finishes the logout once
 * that sync reports success. The pushingActivitiesForLogout flag is the state shared between the
 * dialog, the receiver and logout(). onViewCreated must run before onResume, since the receiver it
 * creates is what onResume registers. Every subscription or registration made in onStart or
 * onResume is released in the matching onStop or onPause.
 */
package com.ixmevel.callevel.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.PostLogoutSignupActivityNavigator;
import com.ixmevel.callevel.RKLogoutHandler;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.agegater.AgeGater;
import com.ixmevel.callevel.api.agegater.AgeGaterFactory;
import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.LogoutHandler;
import com.ixmevel.callevel.core.authEvents.UserAuthEvent;
import com.ixmevel.callevel.core.authEvents.UserAuthEvents;
import com.ixmevel.callevel.core.authEvents.UserAuthEventsType;
import com.ixmevel.callevel.core.intent.CalleVelIntentFilter;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.type.RateAppStatusType;
import com.ixmevel.callevel.util.RxJavaSchedulersWrapper;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.io.sync.ActivityPushSync;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.preference.go.GoAccessSettings;
import com.ixmevel.callevel.rate.RateAppCampaignVersion;
import com.ixmevel.callevel.settings.data.api.InvalidAuthenticationHandler;
import com.ixmevel.callevel.settings.data.repo.SettingsRepository;
import com.ixmevel.callevel.settings.data.repo.SettingsRepositoryImpl;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * All collaborators come through the package-private constructor; create() supplies the production
 * instances built from the application context.
 */
public class SettingsFragmentPresenter implements SettingsContract.SettingsPresenter {
    private final static String TAG = "SettingsFragmentPresenter";

    private final SettingsContract.SettingsView view;
    @NonNull
    private final RKWebService rkApi;
    private final Context applicationContext;
    private final RKPreferenceManager preferenceManager;
    private final GoAccessSettings goAccessSettings;
    private final RxJavaSchedulersWrapper rxJavaSchedulersWrapper;
    /**
     * Held apart from compositeDisposable because it is disposed in onPause, while the composite
     * is cleared only in onStop.
     */
    Disposable thirdPartyConnectionsSubscription = null;
    private final LogoutHandler rkLogoutHandler;
    private final SettingsRepository repository;

    private final AgeGater ageGater;

    /**
     * Null until onViewCreated runs; after that it is registered on each resume and unregistered
     * on each pause.
     */
    BroadcastReceiver pushSyncReceiver;
    /**
     * True only between the user choosing to save unsynced trips and the next logout() call; the
     * receiver reads it to decide whether a successful push should continue into logout.
     */
    boolean pushingActivitiesForLogout;
    /**
     * Stays -1 until a resume with an access token stamps it with the current time in epoch
     * milliseconds.
     */
    long settingsSyncStartTime = -1;
    /**
     * Starts false, and shouldOfferGoSubscription returns false for as long as it stays false.
     */
    boolean hasSyncedGoSubscriptionSettings = false;

    /**
     * Holds the logout-event subscription made in onStart; clear() in onStop disposes it but
     * leaves the composite usable for the next onStart.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final UserAuthEventsType userAuthEvents;


    @Override
    public void onViewCreated() {
        createPushSyncBroadcastReceiver();
    }

    @Override
    public void onStart() {
        subscribeToLogoutEvent();
    }

    @Override
    public void onResume() {
        // These rows are refreshed on every resume rather than once, so they reflect the
        // preferences as they stand when the screen returns.
        configureAccountAndLogoutViews();
        configureLastSyncTimeView();
        checkShouldShowReportIssuesCell();
        // Third-party connections are requested only when an access token is stored; without one,
        // both the fetch and the timestamp are skipped.
        if (preferenceManager.getRKAccessToken() != null) {
            getThirdPartyConnections();
            settingsSyncStartTime = new Date().getTime();
        }

        registerPushSyncReceiver();
    }

    @Override
    public void onPause() {
        unregisterPushSyncReceiver();
        // Disposing here drops a fetch still in flight, so its callback cannot reach the view
        // after pause.
        unsubscribeFromThirdPartyConnections();
    }

    @Override
    public void onStop() {
        compositeDisposable.clear();
    }

    SettingsFragmentPresenter(SettingsContract.SettingsView view,
                              @NonNull RKWebService rkWebService,
                              Context applicationContext,
                              RKPreferenceManager preferenceManager,
                              GoAccessSettings goAccessSettings,
                              LogoutHandler rkLogoutHandler,
                              SettingsRepository repository,
                              RxJavaSchedulersWrapper rxJavaSchedulersWrapper,
                              AgeGater ageGater,
                              UserAuthEventsType userAuthEvents) {
        this.view = view;
        this.rkApi = rkWebService;
        this.applicationContext = applicationContext;
        this.preferenceManager = preferenceManager;
        this.goAccessSettings = goAccessSettings;
        this.rkLogoutHandler = rkLogoutHandler;
        this.repository = repository;
        this.rxJavaSchedulersWrapper = rxJavaSchedulersWrapper;
        this.ageGater = ageGater;
        this.userAuthEvents = userAuthEvents;
    }

    public static SettingsContract.SettingsPresenter create(final SettingsContract.SettingsView view, InvalidAuthenticationHandler invalidAuthenticationHandler, Context applicationContext) {
        return new SettingsFragmentPresenter(view,
                WebServiceFactory.getRKWebService(applicationContext),
                applicationContext,
                RKPreferenceManager.getInstance(applicationContext),
                PreferencesModule.goAccessSettings(applicationContext),
                RKLogoutHandler.newInstance(applicationContext),
                SettingsRepositoryImpl.create(applicationContext),
                new RxJavaSchedulersWrapper(),
                AgeGaterFactory.create(),
                UserAuthEvents.getInstance());

    }

    @Override
    public void logoutUnsavedActivitiesCheck() {
        List<Trip> unsavedActivities = repository.getTripsToSync();
        List<UUID> deletedTripIdsToSync = repository.getDeletedTripIdsToSync();

        // Pending uploads and pending deletions both count as unsaved work; a null list is treated
        // the same as an empty one.
        if ((unsavedActivities != null && !unsavedActivities.isEmpty()) ||
            (deletedTripIdsToSync != null && !deletedTripIdsToSync.isEmpty())){ //if user has un-synced activities
            new RKAlertDialogBuilder(view.getActivityCtx())
                    .setMessage(R.string.settings_unsavedActivitiesMessage)
                    .setCancelable(true)
                    .setTitle(R.string.settings_unsavedActivitiesAlertTitle)
                    .setPositiveButton(R.string.settings_unsavedActivitiesAlertSaveButton, (dialog, which) -> {
                        // The flag is set before the sync starts, so the completion broadcast
                        // handled by pushSyncReceiver knows to continue into logout.
                        pushingActivitiesForLogout = true;
                        view.dismissProgressDialog();
                        view.showProgressDialog(R.string.settings_savingActivitiesAlertTitle, R.string.settings_savingActivitiesAlertMessage);
                        // The result comes back as a local broadcast to pushSyncReceiver, not as a
                        // callback here, so it is only seen while the receiver is registered
                        // between resume and pause.
                        new ActivityPushSync().start(applicationContext);
                    })
                    .setNeutralButton(R.string.global_continue, (dialog, which) -> {

                        dialog.cancel();
                        pushingActivitiesForLogout = false;

                        logout();
                    })
                    .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel, ((dialog, which) -> dialog.cancel()))
                    .create()
                    .show();
        } else { //if no un-synced activities, just log out
            logout();
        }
    }

    // log out after checking for activities to save.
    @Override
    public void logout() {
        LogUtil.d(TAG, "Logging out of account owned by email");

        // Cleared first so a later push-sync success broadcast does not start a second logout.
        pushingActivitiesForLogout = false;

        showProgressDialogOnLogout();

        // Only the result is moved to the main thread, where navigation to the post-logout screen
        // uses the activity context; a failure is logged.
        rkLogoutHandler.processLogoutRequest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> PostLogoutSignupActivityNavigator.newInstance().processPostLogoutNavigation(view.getActivityCtx()),
                        throwable -> LogUtil.e(TAG, "Error logging out", throwable));
    }

    /**
     * setAppRating calls RKWebService.setAppRating and
     * stores the rated status in the preferences.
     */
    @Override
    public void setAppRating () {
        RateAppStatusType rateAppStatusType = RateAppStatusType.RATED;
        // The request's errors are only logged, and the RATED status is written to preferences
        // straight after subscribing, without waiting for the server response; each call sends a
        // fresh random UUID.
        rkApi.setAppRating(rateAppStatusType.getValue(), RateAppCampaignVersion.SETTINGS_PAGE.getValue(), UUID.randomUUID().toString())
             .subscribe(new RxUtils.LogErrorObserver(TAG, "Error setting app rating"));
        preferenceManager.setRateAppStatus(rateAppStatusType);
    }

    @Override
    public boolean handleBecomeCallevelGoSubscriberScreenClicked() {
        if (shouldOfferGoSubscription()) {
            view.launchGoSignup();

            return true;
        }

        return false;
    }

    @Override
    public boolean shouldOfferGoSubscription() {
        // Offered only when there is no subscription, no purchase awaiting verification, and the
        // subscription settings have been synced; for example, a pending purchase with no
        // subscription yet still returns false.
        return !goAccessSettings.getHasGoSubscription() &&
                !goAccessSettings.isGoPurchasePendingVerification() &&
               hasSyncedGoSubscriptionSettings;

    }

    /**
     * Check to see whether the Settings
     * screen's 'report issues' cell should
     * be shown.
     * 
     * The 'report issues' cell is shown when the user
     * is internal, or if they have enabled debug reports
     * in settings.
     */
    private void checkShouldShowReportIssuesCell() {
        if (preferenceManager.getIsInternal() || preferenceManager.getIsDebugReportsEnabled()) {
            view.showReportIssueScreenCell();
        } else {
            view.hideReportIssueScreenCell();
        }
    }

    private void createPushSyncBroadcastReceiver() {
        pushSyncReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                // The broadcast must carry a webServiceResult extra that names a WebServiceResult
                // constant; valueOf throws on a name that matches none.
                WebServiceResult result = WebServiceResult.valueOf(extras.getString("webServiceResult"));

                /* if push syncing worked and we were pushing activities
                 * for logout, log out; if it didn't work, display sync error
                 */
                if (result == WebServiceResult.Success) {
                    // A success while no logout is pending does nothing here; any non-success
                    // shows the sync error, whether or not a logout was pending.
                    if (pushingActivitiesForLogout) {
                        logout();
                    }
                } else {
                    view.displaySyncError();
                }
            }
        };
    }

    @Override
    public Single<Boolean> showEmailPrefs() {
        Long birthday = preferenceManager.getBirthday();
        String userCountry = preferenceManager.getUserCountry();

        // Without a stored birthday, age cannot be checked, so email preferences are not shown; a
        // missing country is passed on as an empty string and the AgeGater decides.
        if (birthday == null) {
            return Single.just(Boolean.FALSE);
        } else {
            String countryToUse = userCountry != null ? userCountry : "";
            return ageGater.isOldEnough(countryToUse, birthday);
        }
    }

    private void getThirdPartyConnections() {
        // The request runs on the wrapper's IO scheduler and is delivered on the main thread, so
        // the view calls below run on the UI thread.
        thirdPartyConnectionsSubscription = rkApi.getThirdPartyConnections()
            .subscribeOn(rxJavaSchedulersWrapper.schedulersIO())
            .observeOn(rxJavaSchedulersWrapper.AndroidSchedulersMainThread())
            .subscribe(response -> {
                    // An invalid-authentication result sends the user to login instead of saving,
                    // and a null connection list is logged with nothing saved; request errors go
                    // to the error handler, which only logs.
                    if (WebServiceResult.InvalidAuthentication == response.getWebServiceResult()){
                        SettingsFragmentPresenter.this.view.launchLogin();
                    } else if (response.getThirdPartyConnections() == null) {
                        LogUtil.w(TAG, "Received null third party connections from API server");
                    } else {
                        RKUserSettings.saveThirdPartyConnections(applicationContext, response.getThirdPartyConnections());
                    }
                },
                e -> {
                    LogUtil.w(TAG, "Error when requesting third party connections from the server.");
                });
    }

    private void configureAccountAndLogoutViews() {
        String accountEmail = preferenceManager.getEmail();
        // An email that is null or only whitespace counts as no account.
        if (accountEmail != null && accountEmail.trim().length() > 0) {
            view.configureForLoggedInUser();
        }
        else {
            view.configureForNoNetworkConnection();
        }
    }

    private void configureLastSyncTimeView() {
        Date lastSyncedTime = new Date(preferenceManager.getLastSyncTime());
        // The stored time is compared with the neverSynced sentinel; any other value is formatted
        // with the default locale's date-time format.
        if (lastSyncedTime.getTime() == RKPreferenceManager.neverSynced) {
            view.setLastSyncTimeSummary( applicationContext.getString(R.string.settings_lastSyncTimeNever) );
        } else {
            java.text.DateFormat df = java.text.DateFormat.getDateTimeInstance();
            view.setLastSyncTimeSummary( df.format(lastSyncedTime) );
        }
    }

    private void showProgressDialogOnLogout() {
        // Dismissed first so the logout dialog replaces any dialog already shown, such as the
        // saving-activities one.
        view.dismissProgressDialog();
        view.showProgressDialog(R.string.settings_loggingOutAlertTitle, R.string.settings_loggingOutAlertMessage);
    }

    private void registerPushSyncReceiver() {
        // Listens only for the completion action of ActivityPushSync.
        LocalBroadcastManager.getInstance(view.getActivityCtx()).registerReceiver(pushSyncReceiver,
                new CalleVelIntentFilter(BaseLongRunningIOTask.getCompletedAction(ActivityPushSync.class)));
    }

    private void unregisterPushSyncReceiver() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(pushSyncReceiver);
    }

    //Listen for and handle logout events from UserAuthEvents
    private void subscribeToLogoutEvent() {
        // Only UserLoggedOut events reach the view; other event types are ignored.
        compositeDisposable.add(userAuthEvents.getEventsRx()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userAuthEvent -> {
                    if(userAuthEvent instanceof UserAuthEvent.UserLoggedOut){
                        view.onLogoutComplete();
                    }
                }, e -> LogUtil.e(TAG, "Error observing GlobalAppEvents", e)));
    }

    private void unsubscribeFromThirdPartyConnections() {
        // Null until the first fetch; disposing a subscription that has already finished has no
        // effect.
        if (thirdPartyConnectionsSubscription != null) {
            thirdPartyConnectionsSubscription.dispose();
        }
    }

}
