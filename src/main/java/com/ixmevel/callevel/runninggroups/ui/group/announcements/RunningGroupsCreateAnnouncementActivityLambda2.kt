/*
 * Adapts a Kotlin mapper to an RxJava Function and returns exactly what handleLambda2 produces for
 * each value.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import io.reactivex.functions.Function

public class RunningGroupsCreateAnnouncementActivityLambda2(
    val mapper: (Any?) -> Any?
) : Function<Any?, Any?> {
    public override fun apply(value: Any?): Any? {
        return RunningGroupsCreateAnnouncementActivity.handleLambda2(mapper = mapper, p = value)
    }
}
