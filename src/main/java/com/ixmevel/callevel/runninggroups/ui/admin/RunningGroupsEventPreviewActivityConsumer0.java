/*
 * Adapts a Kotlin Function1 to an RxJava Consumer so a lambda can be passed to subscribe. accept
 * forwards each item unchanged and discards the function's return value.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class RunningGroupsEventPreviewActivityConsumer0 implements Consumer {
    public final Function1 function;

    public RunningGroupsEventPreviewActivityConsumer0(Function1 function) {
        this.function = function;
    }

    public final void accept(Object t) {
        this.function.invoke(t);
    }
}
