/*
 * Returns the ViewModelStore of the lazily resolved owner, so the owner is first resolved when
 * invoke runs.
 */
package com.ixmevel.callevel.me.profile.prlist

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class ViewModelStoreProvider(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
