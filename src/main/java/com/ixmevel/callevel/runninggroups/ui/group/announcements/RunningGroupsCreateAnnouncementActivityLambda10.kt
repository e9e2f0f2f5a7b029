/*
 * Adapts a Kotlin action to an RxJava Consumer by passing the action and each value to
 * handleLambda10.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import io.reactivex.functions.Consumer

public class RunningGroupsCreateAnnouncementActivityLambda10(
    val action: (Any?) -> Unit
) : Consumer<Any?> {
    public override fun accept(value: Any?) {
        RunningGroupsCreateAnnouncementActivity.handleLambda10(action = action, p = value)
    }
}
