/*
 * Declares the Facebook operations: state is seeded from a token persistor, login and friends
 * permission are requested through an Activity and reported as Singles, friends arrive as a
 * Flowable, and activity results are handed in through passThroughActivityResult.
 */
package com.ixmevel.callevel.facebook;

import android.app.Activity;
import android.content.Intent;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * An interface for interacting with Facebook.
 */
public interface FacebookApi {
    public void initializeState(final FacebookAccessTokenPersistor savedSettings);

    public boolean getLoggedIn();

    public boolean getHasFriendsPermission();

    public void logout();

    public Single<Boolean> requestBasicProfile(final Activity activity);

    public Single<Boolean> requestFriendsPermission(final Activity activity);

    public Flowable<FacebookUser> getFriends();

    public boolean passThroughActivityResult(Activity activity, final int requestCode, final int resultCode, final Intent data);
}
