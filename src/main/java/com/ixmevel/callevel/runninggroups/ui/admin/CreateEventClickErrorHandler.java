/*
 * Logs errors from the create-event click subscription under the preview activity's TAG through
 * one stateless shared INSTANCE. invoke(Object) casts to Throwable, logs it and returns Unit, so
 * the subscriber gets a Function1 result.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import com.ixmevel.callevel.logging.log.LogUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CreateEventClickErrorHandler extends Lambda implements Function1 {
    public static final CreateEventClickErrorHandler INSTANCE = new CreateEventClickErrorHandler();

    public Object invoke(Object throwable) {
        invoke((Throwable) throwable);
        return Unit.INSTANCE;
    }

    CreateEventClickErrorHandler() {
        super(1);
    }

    public final void invoke(Throwable throwable) {
        LogUtil.e(RunningGroupsEventPreviewActivity.TAG, "Error in create event click subscription", throwable);
    }
}
