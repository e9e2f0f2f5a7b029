package com.telvedex.id.thirdpartyauth.facebook;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Register the login callback on the CallbackManager before calling loginWithReadPermissions, or
 * the LoginResult is not delivered.
 */
public abstract interface FacebookApi {
    public abstract void loginWithReadPermissions(@NotNull List<String> permissions);
    public abstract void registerLoginCallback(@NotNull CallbackManager callbackManager, @NotNull FacebookCallback<LoginResult> callback);
    /**
     * The profile result arrives through the callback, not a return value.
     */
    public abstract void getProfileInfo(@NotNull AccessToken accessToken, @NotNull Function1<? super ProfileInfoResult, Unit> callback);
    @NotNull
    public abstract String getFirstNameFieldKey();
    @NotNull
    public abstract String getLastNameFieldKey();
    @NotNull
    public abstract String getEmailFieldKey();
}
