/*
 * Zero-argument function that returns the Fragment captured at construction, giving back that same
 * instance on every call.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class TrainingOverviewFragmentSpecialViewModelBuilderDefault1(
    private val fragment: Fragment
) : Lambda<Fragment>(0), Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment
    }
}
