/*
 * Declares the interfaces the settings screen is split into. SettingsView is driven by the
 * presenter. SettingsPresenter receives the fragment's lifecycle calls and clicks.
 * SettingsWebClient makes the server calls. The logout delegate and the logout repository remove
 * the local account data. The presenter repository supplies the data waiting to be synced. None of
 * these interfaces holds state or code.
 */
package com.ixmevel.callevel.settings;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.gson.JsonObject;
import com.ixmevel.callevel.api.responses.ThirdPartyConnectionsResponse;
import com.ixmevel.callevel.core.network.response.UserSettingsResponse;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.trips.model.Trip;

import java.io.File;
import java.util.List;
import java.util.UUID;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.Callback;

/**
 * The settings screen's parts: the view, its presenter, the web calls, and the local data that
 * logout clears.
 */
public interface SettingsContract {

    /**
     * Implemented by SettingsFragment. Several methods only show or hide a single settings entry.
     */
    interface SettingsView {
        Context getActivityCtx();

        /**
         * Both arguments are string resource ids, not text.
         */
        void showProgressDialog(@StringRes int titleResId, @StringRes int messageResId);

        void dismissProgressDialog();

        void launchGoSignup();

        void launchLogin();

        void showReportIssueScreenCell();

        void hideReportIssueScreenCell();

        void displaySyncError();

        void configureForLoggedInUser();

        void configureForNoNetworkConnection();

        void setLastSyncTimeSummary(String summary);

        void onLogoutComplete();
    }

    /**
     * The lifecycle methods match the fragment's; SettingsFragment calls each one from the
     * callback of the same name.
     */
    interface SettingsPresenter {
        void onViewCreated();

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void logoutUnsavedActivitiesCheck();

        void logout();

        void setAppRating();

        /**
         * The boolean is returned as the preference click result, so it decides whether the click
         * counts as handled.
         */
        boolean handleBecomeCallevelGoSubscriberScreenClicked();

        boolean shouldOfferGoSubscription();

        /**
         * Emits whether the email settings entry should be visible; SettingsFragment subscribes
         * once, in onViewCreated.
         */
        Single<Boolean> showEmailPrefs();
    }

    /**
     * Reads return Rx Singles. setUserSettings comes in two forms: a Completable that takes the
     * settings as JSON, and a Retrofit callback form.
     */
    interface SettingsWebClient {
        void clearCache();

        Single<ThirdPartyConnectionsResponse> getThirdPartyConnections();

        Single<UserSettingsResponse> getUserSettings();

        Single<WebServiceResponse> logoutWithAsicsId();

        void setAppRating();

        Completable setUserSettings(@NonNull JsonObject userSettings);

        void setUserSettings(@NonNull Callback<WebServiceResponse> webServiceResponseCallback);
    }

    /**
     * logout and clearAccountData take the cache directory to clear; logout also takes an activity
     * context.
     */
    interface SettingsLogoutDelegate {
        void cleanAsyncSubscriptions();

        void clearAccountData(File cacheDir);

        void logout(File cacheDir, Context activityContext);
    }

    /**
     * Each method removes one kind of local data; clearCacheDir is given the directory to empty.
     */
    interface SettingsLogoutRepository {
        void purgeTrips();

        void purgeDeletedTrips();

        void deleteRoutes();

        void deleteGoals();

        void deleteShoes();

        void deleteShoeTrips();

        void deleteTripDescriptionTags();

        void purgeStatusUpdateTable();

        void deleteScheduledClassesAsync();

        void deleteFeedItems();

        void deleteWeights();

        void clearCacheDir(File directory);

        void clearAllPreferences();

        void clearFeedMapsCache();

        void removeSessionCookies();
    }

    /**
     * Supplies the trips and the deleted trip ids that are still waiting to be synced.
     */
    interface SettingsPresenterRepository {
        List<Trip> getTripsToSync();

        List<UUID> getDeletedTripIdsToSync();

        void invalidateAllClasses();

        void updateTrainingSessionSummaries();
    }
}
