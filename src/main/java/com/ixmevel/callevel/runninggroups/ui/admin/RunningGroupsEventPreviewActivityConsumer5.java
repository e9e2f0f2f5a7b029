/*
 * Turns a Kotlin Function1 into an RxJava Consumer for subscribe calls. accept forwards each item
 * to the function and discards the returned value.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class RunningGroupsEventPreviewActivityConsumer5 implements Consumer {
    public final Function1 function;

    public RunningGroupsEventPreviewActivityConsumer5(Function1 function) {
        this.function = function;
    }

    public final void accept(Object t) {
        this.function.invoke(t);
    }
}
