/*
 * Logs errors raised in the change-event click subscription under the preview activity's TAG. The
 * generic invoke casts its argument to Throwable, hands it to the typed overload, and returns Unit
 * as Function1 requires.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import com.ixmevel.callevel.logging.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ChangeEventClickErrorHandler extends Lambda implements Function1 {
    public static final ChangeEventClickErrorHandler INSTANCE = new ChangeEventClickErrorHandler();

    public Object invoke(Object throwable) {
        invoke((Throwable) throwable);
        return Unit.INSTANCE;
    }

    ChangeEventClickErrorHandler() {
        super(1);
    }

    public final void invoke(Throwable throwable) {
        LogUtil.e(RunningGroupsEventPreviewActivity.TAG, "Error in change event click subscription", throwable);
    }
}
