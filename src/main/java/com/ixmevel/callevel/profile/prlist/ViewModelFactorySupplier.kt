/*
 * Picks the view model factory on each call, preferring the owner's default factory and falling
 * back to the fragment's.
 */
package com.ixmevel.callevel.profile.prlist

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

/**
 * Supplies the owner's default [ViewModelProvider.Factory], falling back to the fragment's.
 */
class ViewModelFactorySupplier(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        // The elvis only applies in the first branch, so a null owner factory also ends at the
        // fragment's factory.
        return if ((owner is HasDefaultViewModelProviderFactory)) owner.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory else fragment.defaultViewModelProviderFactory
    }
}
