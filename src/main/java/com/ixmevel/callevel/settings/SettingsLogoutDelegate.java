/*
 * Logs the user out by starting a remote logout request and then synchronously wiping local
 * account data: stored trips, routes, goals, shoes, weights, cached files, preferences, push
 * registration, rate limits, scheduled work and session cookies. The wipe runs through the
 * repository, web client, preference manager and other collaborators. The pending remote request
 * is held in a CompositeDisposable until cleanAsyncSubscriptions clears it. create wires the
 * collaborators from their shared instances, while the constructor takes them directly.
 */
package com.ixmevel.callevel.settings;

import android.content.Context;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.facebook.FacebookApi;
import com.ixmevel.callevel.core.globalEvent.LogoutEvent;
import com.ixmevel.callevel.core.io.LongRunningIORateLimiter;
import com.ixmevel.callevel.core.util.workmanager.WorkManagerType;
import com.ixmevel.callevel.facebook.FacebookApiFactory;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class SettingsLogoutDelegate implements SettingsContract.SettingsLogoutDelegate {

    /**
     * Application context, stored only; none of the methods shown read it.
     */
    private final Context applicationContext;
    private final SettingsContract.SettingsLogoutRepository settingsLogoutRepository;
    private final RKPreferenceManager preferenceManager;
    private final EventBus eventBus;
    private final FacebookApi facebookApi;
    private final ThirdPartyMarketingManager marketingManager;
    private final WorkManagerType workManager;
    private final SettingsContract.SettingsWebClient settingsWebClient;
    private final UserSettings userSettings;

    /**
     * Shared by logOutOfAsicsID, which adds the remote logout subscription, and
     * cleanAsyncSubscriptions, which clears it.
     */
    private final CompositeDisposable logoutFromAsicsIdDisposable = new CompositeDisposable();

    /**
     * Package-private, so code outside this package builds instances through create.
     */
    SettingsLogoutDelegate(SettingsContract.SettingsLogoutRepository settingsRepository,
                           Context applicationContext,
                           RKPreferenceManager preferenceManager,
                           EventBus eventBus,
                           SettingsContract.SettingsWebClient settingsWebClient,
                           ThirdPartyMarketingManager marketingManager,
                           WorkManagerType workManager,
                           FacebookApi facebookApi,
                           UserSettings userSettings) {
        this.settingsLogoutRepository = settingsRepository;
        this.applicationContext = applicationContext;
        this.preferenceManager = preferenceManager;
        this.eventBus = eventBus;
        this.settingsWebClient = settingsWebClient;
        this.marketingManager = marketingManager;
        this.workManager = workManager;
        this.facebookApi = facebookApi;
        this.userSettings = userSettings;
    }

    /**
     * Pulls the preference manager, event bus, marketing manager, Facebook API and user settings
     * from their singletons or factories; the caller supplies only the context, repository, web
     * client and work manager.
     */
    public static SettingsContract.SettingsLogoutDelegate create(Context applicationContext, SettingsContract.SettingsLogoutRepository settingsLogoutRepository, SettingsContract.SettingsWebClient settingsWebClient, WorkManagerType workManager) {
        return new SettingsLogoutDelegate(
                settingsLogoutRepository,
                applicationContext,
                RKPreferenceManager.getInstance(applicationContext),
                EventBus.getInstance(),
                settingsWebClient,
                MarketingModule.INSTANCE.getThirdPartyMarketingManager(),
                workManager,
                FacebookApiFactory.getApiInstance(),
                UserSettingsFactory.getInstance(applicationContext));
    }

    private void logOutOfAsicsID() {
             // This local shadows the field of the same name, which is why the add below goes
             // through this.
             Disposable logoutFromAsicsIdDisposable = settingsWebClient.logoutWithAsicsId()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {}, e -> {});
            this.logoutFromAsicsIdDisposable.add(logoutFromAsicsIdDisposable);
     }

    private void removeGoogleFitAuthRefreshWorkRequest() {
        // Cancels by unique-work name, so the string must match the name used when the periodic
        // request was enqueued; if nothing is enqueued under that name, the call does nothing.
        workManager.cancelUniqueWork("PeriodicGoogleNowAuthRefreshRequest");
    }

    private void resetAllRateLimits() {
        LongRunningIORateLimiter.getInstance().resetAllRateLimits();
    }

    private void setLastWeightSyncTime() {
        // Passes null in place of a time, clearing the stored last weight sync time alongside the
        // weights deleted just before.
        preferenceManager.setLastWeightSyncTime(null);
    }

    private void unregisterPushNotifs() {
        marketingManager.resetPushNotifications();
    }

    @Override
    public void cleanAsyncSubscriptions() {
        // clear disposes the pending remote logout and empties the container but leaves it usable,
        // so a later logout can add a new request; if this runs before the request completes, that
        // request is cancelled.
        logoutFromAsicsIdDisposable.clear();
    }

    @Override
    public void clearAccountData(File cacheDir) {
        settingsLogoutRepository.purgeTrips();
        settingsLogoutRepository.purgeDeletedTrips();
        settingsLogoutRepository.deleteRoutes();
        settingsLogoutRepository.deleteGoals();
        settingsLogoutRepository.deleteShoes();
        settingsLogoutRepository.deleteShoeTrips();
        settingsLogoutRepository.deleteTripDescriptionTags();
        settingsLogoutRepository.purgeStatusUpdateTable();
        settingsLogoutRepository.deleteScheduledClassesAsync();
        settingsLogoutRepository.deleteFeedItems();
        settingsLogoutRepository.deleteWeights();
        setLastWeightSyncTime();
        settingsLogoutRepository.clearCacheDir(cacheDir);
        facebookApi.logout();
        unregisterPushNotifs();
        // Runs after the Facebook logout and the push reset, and before the rate limits are reset
        // and the periodic work is cancelled.
        settingsLogoutRepository.clearAllPreferences();
        resetAllRateLimits();
        removeGoogleFitAuthRefreshWorkRequest();
        settingsLogoutRepository.clearFeedMapsCache();
        settingsWebClient.clearCache();
        settingsLogoutRepository.removeSessionCookies();
    }

    @Override
    public void logout(File cacheDir, Context activityContext) {

        // The remote logout is built while the session is still stored, so it carries the
        // session; local data is wiped after. LogoutEvent is posted only after clearAccountData
        // has returned.
        logOutOfAsicsID();
        clearAccountData(cacheDir);
        eventBus.post(new LogoutEvent());
    }
}
