/*
 * Wipes local account data and triggers server logout through a settings delegate, wrapped as a
 * lazily run Completable on the io scheduler. newInstance assembles the delegate from repository,
 * web client and WorkManager wrapper, all bound to the application context.
 */
package com.ixmevel.callevel;

import android.content.Context;

import com.ixmevel.callevel.core.LogoutHandler;
import com.ixmevel.callevel.core.util.workmanager.WorkManagerWrapper;
import com.ixmevel.callevel.settings.SettingsContract;
import com.ixmevel.callevel.settings.SettingsLogoutDelegate;
import com.ixmevel.callevel.settings.SettingsWebClient;
import com.ixmevel.callevel.settings.data.repo.SettingsRepositoryImpl;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

/**
 * The app's LogoutHandler: wipes the account's local data and starts the remote logout through
 * SettingsLogoutDelegate, off the main thread. Navigation after logout is left to the caller.
 */
public class RKLogoutHandler implements LogoutHandler {

    /**
     * Held instead of the caller's context, so a handler built from an activity does not keep that
     * activity alive.
     */
    private final Context applicationContext;
    private final SettingsContract.SettingsLogoutDelegate logoutDelegate;

    RKLogoutHandler(Context applicationContext, SettingsContract.SettingsLogoutDelegate logoutDelegate) {
        this.applicationContext = applicationContext;
        this.logoutDelegate = logoutDelegate;
    }

    /**
     * Whatever context is passed, only its application context reaches the delegate and its
     * collaborators.
     */
    public static LogoutHandler newInstance(Context context) {
        final Context applicationContext = context.getApplicationContext();
        return new RKLogoutHandler(applicationContext, SettingsLogoutDelegate.create(
                applicationContext,
                SettingsRepositoryImpl.create(applicationContext),
                new SettingsWebClient(applicationContext),
                new WorkManagerWrapper(applicationContext)));
    }

    @Override
    public Completable processLogoutRequest() {
        // Nothing runs until subscription; an exception thrown by logout arrives as the
        // Completable's onError.
        return Completable.fromAction(() -> logoutDelegate.logout(applicationContext.getCacheDir(), applicationContext))
                .subscribeOn(Schedulers.io());
    }
}
