package com.ixmevel.callevel.profile.prlist

import androidx.fragment.app.Fragment

/**
 * Supplies the given fragment as the owner for the [by viewModels] property delegate.
 */
class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    /**
     * Returns the same fragment instance on every call and never creates one.
     */
    override fun invoke(): Fragment {
        return fragment
    }
}
