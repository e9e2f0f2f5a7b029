/*
 * Exposes an activity's ViewModelStore as a function that reads it on each call rather than
 * capturing it at construction.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke() = activity.viewModelStore
}
