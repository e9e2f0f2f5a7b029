/*
 * Returns the given activity's ViewModelStore, reading it from the activity on every call instead
 * of holding it itself.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the ViewModelStore of the given activity.
 */
public class ActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
