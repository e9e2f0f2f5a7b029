package com.ixmevel.callevel.profile.prlist

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

/**
 * Supplies the [ViewModelStore] of the owner held by [ownerDelegate].
 */
class ViewModelStoreSupplier(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // The lazy owner is first resolved here, on the first call, not at construction.
        return ownerDelegate.value.viewModelStore
    }
}
