/*
 * Lets a Kotlin Function1 serve as an RxJava Consumer. Every accepted item goes to the function as
 * is, and the function's return value is thrown away.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class RunningGroupsEventPreviewActivityConsumer3 implements Consumer {
    public final Function1 function;

    public RunningGroupsEventPreviewActivityConsumer3(Function1 function) {
        this.function = function;
    }

    public final void accept(Object t) {
        this.function.invoke(t);
    }
}
