package com.ixmevel.callevel.goals.insights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.pro.databinding.FragmentBaseGoalInsightBinding
import com.ixmevel.callevel.ui.base.BaseFragment

/**
 * Base of the goal insight pages: the goal comes in the arguments under INTENT_KEY_GOAL, the page
 * is fragment_base_goal_insight, and each subclass loads its data in initData and fills the chart
 * and texts once that data is there (initFinished), as the older BaseGoalInsightActivity did.
 */
abstract class BaseGoalInsightFragment : BaseFragment() {

    private var _binding: FragmentBaseGoalInsightBinding? = null
    protected val binding: FragmentBaseGoalInsightBinding get() = _binding!!

    protected lateinit var currentGoal: Goal

    abstract fun initData()

    abstract fun initFinished()

    abstract fun updateFirstLineText()

    abstract fun updateSecondLineText()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBaseGoalInsightBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments are set by the goals list that opens the page; without a goal this throws.
        currentGoal = requireArguments().getParcelable(INTENT_KEY_GOAL)!!
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    fun getBold(string: String): String = "<b>$string</b>"

    companion object {
        const val INTENT_KEY_GOAL = "goal"
    }
}
