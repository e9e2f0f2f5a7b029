package com.telvedex.id.thirdpartyauth;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One native sign-in provider, chosen by provider string; onError receives a String alongside the
 * Throwable.
 */
public abstract interface ThirdPartyNativeAuth {
    public abstract boolean shouldHandleNatively(@NotNull String providerString);
    public abstract void handleNativeAuth(@NotNull Function1<? super ThirdPartyAuthResult, Unit> onSuccess, @NotNull Function2<? super Throwable, ? super String, Unit> onError);
    public abstract void receivedActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    public abstract AuthResultBridgeHelper getBridgeHelper();
}
