/*
 * Resolves the view model store lazily, calling the owner producer on each invoke and reading that
 * owner's store.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
