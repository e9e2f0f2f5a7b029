/*
 * Logs errors from the view model event subscription under the preview activity's TAG. The generic
 * invoke casts to Throwable and returns Unit.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import com.ixmevel.callevel.logging.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class InitViewModelErrorHandler extends Lambda implements Function1 {
    public static final InitViewModelErrorHandler INSTANCE = new InitViewModelErrorHandler();

    public Object invoke(Object throwable) {
        invoke((Throwable) throwable);
        return Unit.INSTANCE;
    }

    InitViewModelErrorHandler() {
        super(1);
    }

    /**
     * The throwable is only logged and is not rethrown, so the subscription's error ends here
     * without further handling in this method.
     */
    public final void invoke(Throwable throwable) {
        LogUtil.e(RunningGroupsEventPreviewActivity.TAG, "Error in view model event subscription", throwable);
    }
}
