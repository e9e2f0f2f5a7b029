/*
 * Adapts an untyped producer into a function that returns a view model store owner.
 */
package com.ixmevel.callevel.profile.prlist

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the [ViewModelStoreOwner] produced by [ownerProducer].
 */
class ViewModelStoreOwnerSupplier(private val ownerProducer: () -> Any) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Throws ClassCastException when the produced object is not an owner.
        return ownerProducer() as ViewModelStoreOwner
    }
}
