/*
 * Supplies the host activity's view model store, read on each call; requireActivity throws if the
 * fragment is detached.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

private class RequireActivityStoreProducer(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
