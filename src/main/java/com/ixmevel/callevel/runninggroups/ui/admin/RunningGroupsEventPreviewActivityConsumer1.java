/*
 * Wraps a Kotlin Function1 as an RxJava Consumer. Each item reaching accept is passed straight to
 * the function, and whatever the function returns is dropped.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class RunningGroupsEventPreviewActivityConsumer1 implements Consumer {
    public final Function1 function;

    public RunningGroupsEventPreviewActivityConsumer1(Function1 function) {
        this.function = function;
    }

    public final void accept(Object t) {
        this.function.invoke(t);
    }
}
