/*
 * Adds a "set goal" entry point on top of the past-goals screen. It lets the parent chain build
 * the view, then shows a placeholder header and makes the set-goal button start
 * SelectGoalActivity, with a referringSource extra naming where the request came from.
 */
package com.ixmevel.callevel.goals

import android.content.Intent
import com.ixmevel.callevel.goals.selection.SelectGoalActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class GoalsLandingFragment: PastGoalsFragment() {

    /**
     * Starts SelectGoalActivity with a fixed referringSource extra and returns the Intent it used;
     * the click listener below ignores that return value.
     */
    private fun moveToSelectGoalActivity(): Intent {
        val intent = Intent(activity, SelectGoalActivity::class.java)
        intent.putExtra("referringSource", "Goal Fragment Add Another Goal")
        startActivity(intent)
        return intent
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        view?.run {
            // The header and button are set up only when both the inflated view and the container
            // are non-null; when inflated without a container, the header keeps its layout
            // visibility and the button gets no listener.
            container?.let {
                findViewById<View>(R.id.placeholder_header)?.visibility = View.VISIBLE
                findViewById<View>(R.id.setGoalButton)?.setOnClickListener {
                    moveToSelectGoalActivity()
                }
            }
        }
        return view
    }
}
