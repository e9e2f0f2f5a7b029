/*
 * Function returning the given activity's ViewModelStore, read when invoked rather than when
 * constructed.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class AnnouncementPostPageActivityViewModelStoreProvider(private val activity: ComponentActivity) :
   () -> ViewModelStore {
    override fun invoke(): ViewModelStore = this.activity.viewModelStore
}
