/*
 * Works as a no-argument function that yields the extras for creating a view model. A non-null
 * result from the producer comes first, then the owner's default extras, then empty extras.
 */
package com.ixmevel.callevel.profile.prlist

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

/**
 * Supplies [CreationExtras] from [extrasProducer], falling back to the owner's defaults or
 * [CreationExtras.Empty].
 */
class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // A missing producer and a producer that returns null both fall through to the owner.
        val extrasInvocationResult = if (extrasProducer != null) extrasProducer() else null
        if (extrasInvocationResult != null) {
            return extrasInvocationResult
        }
        // The owner is resolved only when the producer gives nothing.
        val owner = ownerDelegate.value
        val result =
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
        return result
    }
}
