/*
 * Adapts a Kotlin action to an RxJava Consumer by passing the action and each value to
 * handleLambda0.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import io.reactivex.functions.Consumer

public class RunningGroupsCreateAnnouncementActivityLambda0(
    val action: (Any?) -> Unit
) : Consumer<Any?> {
    public override fun accept(value: Any?) {
        RunningGroupsCreateAnnouncementActivity.handleLambda0(action = action, p = value)
    }
}
