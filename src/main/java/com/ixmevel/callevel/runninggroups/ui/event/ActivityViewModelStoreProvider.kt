/*
 * Returns the wrapped activity's ViewModelStore each time it is invoked, reading it at call time
 * rather than at construction.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
