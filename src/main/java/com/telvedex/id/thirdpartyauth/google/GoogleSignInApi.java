package com.telvedex.id.thirdpartyauth.google;

import android.content.Intent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface GoogleSignInApi {
    /**
     * requestCode identifies this sign-in when its result Intent comes back to the Activity.
     */
    public abstract void startSignInProcess(int requestCode);
    public abstract void signOut();
    public abstract GoogleSignInResult processResultIntent(@Nullable Intent resultIntent);
    public abstract void createClient(@NotNull GoogleSignInConfig config);
    public abstract boolean getSignedIn();
}
