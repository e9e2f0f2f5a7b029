/*
 * Declares the calls a presenter can make on a fragment-based list screen: screen transitions,
 * analytics events, the refresh indicator, feeding four separate lists into its adapter, and
 * launching activities with or without a result.
 */
package com.ixmevel.callevel.challenges.ui.list

import android.content.Intent
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import com.ixmevel.callevel.ui.base.IBaseFragmentView

interface IChallengeListView : IBaseFragmentView {
    fun overrideTransition(enterAnim: Int, exitAnim: Int)
    fun addAnalytics(category: String, action: String)
    fun refreshUpdate(isRefreshing: Boolean)
    fun setOrUpdateAdapter(myActiveChallenges: MutableList<Challenge>, challengesUpsell: MutableList<Challenge>, monthlyStubs: MutableList<ChallengeCreationStub>, discoverableChallenges: MutableList<Challenge>)
    fun startNextActivityForResult(intent: Intent, requestCode: Int)
    fun startNextActivity(intent: Intent)
}
