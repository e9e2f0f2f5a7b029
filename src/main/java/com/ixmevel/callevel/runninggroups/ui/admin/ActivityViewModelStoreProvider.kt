/*
 * Hands back the activity's own ViewModelStore on each call, so view models kept there live as
 * long as that activity.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
