/*
 * Adapts a Kotlin predicate to an RxJava Predicate, and whatever handleLambda1 returns decides
 * whether the value passes.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import io.reactivex.functions.Predicate

public class RunningGroupsCreateAnnouncementActivityLambda1(
    val predicate: (Any?) -> Boolean
) : Predicate<Any?> {
    public override fun test(value: Any?): Boolean {
        return RunningGroupsCreateAnnouncementActivity.handleLambda1(predicate = predicate, p = value)
    }
}
