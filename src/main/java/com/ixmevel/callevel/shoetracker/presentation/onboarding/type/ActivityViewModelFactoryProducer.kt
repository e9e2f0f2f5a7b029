/*
 * Supplies the default view model factory of the fragment's host activity, looked up again on each
 * call.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

private class ActivityViewModelFactoryProducer(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
