/*
 * Supplies the given activity's ViewModelStore, reading the property again on each invoke.
 */
package com.ixmevel.callevel.users

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
