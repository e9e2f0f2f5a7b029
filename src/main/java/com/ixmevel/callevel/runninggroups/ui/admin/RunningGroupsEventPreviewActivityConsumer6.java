/*
 * Presents a Kotlin Function1 as an RxJava Consumer. accept invokes the function with each item
 * unchanged and keeps none of its result.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class RunningGroupsEventPreviewActivityConsumer6 implements Consumer {
    public final Function1 function;

    public RunningGroupsEventPreviewActivityConsumer6(Function1 function) {
        this.function = function;
    }

    public final void accept(Object t) {
        this.function.invoke(t);
    }
}
