/*
 * Keeps the back icon content in a static lambda, built by wrapping the shared
 * ComposableSingletons$RKScreenKt$1 instance as a composable lambda. The getter returns that same
 * field.
 */
package com.ixmevel.callevel.ui.compose.theme;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$RKScreenKt {
    @NotNull
    public static final ComposableSingletons$RKScreenKt INSTANCE = new ComposableSingletons$RKScreenKt();

    // Back navigation icon content
    @NotNull
    public static Function2<Composer, Integer, Unit> lambda_1 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(-920574019,
            false, ComposableSingletons$RKScreenKt$1.INSTANCE);

    /**
     * Reads the static field on each call, so any reassignment of lambda_1 is seen.
     */
    @NotNull
    public final Function2<Composer, Integer, Unit> getLambda_1$ui_compose_release() {
        return lambda_1;
    }
}
