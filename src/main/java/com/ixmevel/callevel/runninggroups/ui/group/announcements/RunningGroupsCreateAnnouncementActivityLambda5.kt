/*
 * Adapts a Kotlin action to an RxJava Consumer by passing the action and each value to
 * handleLambda5.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import io.reactivex.functions.Consumer

public class RunningGroupsCreateAnnouncementActivityLambda5(
    val action: (Any?) -> Unit
) : Consumer<Any?> {
    public override fun accept(value: Any?) {
        RunningGroupsCreateAnnouncementActivity.handleLambda5(action = action, p = value)
    }
}
