/*
 * Returns the given activity's ViewModelStore, reading it from the activity again on each call.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
