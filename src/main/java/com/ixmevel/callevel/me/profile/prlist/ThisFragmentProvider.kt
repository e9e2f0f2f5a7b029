/*
 * Returns the fragment it was built with on every call.
 */
package com.ixmevel.callevel.me.profile.prlist

import androidx.fragment.app.Fragment

class ThisFragmentProvider(private val thisViewModels: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment = thisViewModels
}
