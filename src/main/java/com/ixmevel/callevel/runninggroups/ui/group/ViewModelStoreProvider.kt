/*
 * Returns the held activity's view model store on each call, reading it afresh rather than keeping
 * its own copy.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
