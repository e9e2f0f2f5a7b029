/*
 * Bridges a Kotlin Function1 to RxJava's Consumer interface. accept calls the stored function once
 * per item and ignores its result, so only side effects matter.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class RunningGroupsEventPreviewActivityConsumer2 implements Consumer {
    public final Function1 function;

    public RunningGroupsEventPreviewActivityConsumer2(Function1 function) {
        this.function = function;
    }

    public final void accept(Object t) {
        this.function.invoke(t);
    }
}
