/*
 * Wraps one fragment as a no-argument function that always returns that same fragment.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.type

import androidx.fragment.app.Fragment

private class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
