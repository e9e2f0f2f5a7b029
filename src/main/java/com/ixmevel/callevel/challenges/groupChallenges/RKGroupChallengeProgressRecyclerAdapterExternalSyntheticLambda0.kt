/*
 * Turns a click on a view in the group challenge progress list into a call to the adapter's static
 * handleFirstClick, passing along the adapter and fragment captured at construction.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.view.View
import com.ixmevel.callevel.ui.base.BaseFragment

class RKGroupChallengeProgressRecyclerAdapterExternalSyntheticLambda0(
    @JvmField val adapter: RKGroupChallengeProgressRecyclerAdapter,
    @JvmField val fragment: BaseFragment
) : View.OnClickListener {

    override fun onClick(view: View) {
        RKGroupChallengeProgressRecyclerAdapter.handleFirstClick(adapter, fragment, view)
    }
}
