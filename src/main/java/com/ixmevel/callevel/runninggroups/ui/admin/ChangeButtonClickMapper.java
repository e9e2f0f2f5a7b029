/*
 * Turns each Unit click signal into the single shared ChangeButtonClicked event object, so a
 * stream of taps becomes a stream of view events.
 */
package com.ixmevel.callevel.runningGroups.ui.admin;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ChangeButtonClickMapper extends Lambda implements Function1 {
    public static final ChangeButtonClickMapper INSTANCE = new ChangeButtonClickMapper();

    ChangeButtonClickMapper() {
        super(1);
    }

    public final RunningGroupsEventPreviewViewEvent.ChangeButtonClicked invoke(Unit it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return RunningGroupsEventPreviewViewEvent.ChangeButtonClicked.INSTANCE;
    }

    /**
     * Generic Function1 entry point: an argument that is not a Unit fails the cast before the
     * typed overload runs.
     */
    public Object invoke(Object unit) {
        return invoke((Unit) unit);
    }
}
