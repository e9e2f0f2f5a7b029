/*
 * Base fragment that inflates a shared line-chart layout, styles the chart and reads its chart
 * kind from an integer argument mapped through the nested enum. The binding lives only from
 * onCreateView to onDestroyView. The x and y lists are protected lateinit fields left for
 * subclasses to set.
 */
package com.ixmevel.callevel.runrank

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.pro.databinding.RunrankChartsBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.util.RKChartStyles
import com.github.mikephil.charting.data.Entry

import java.util.ArrayList

/**
 * Parent class for all RunRank Graph Fragment Classes
 */
abstract class RunRankGraphFragment : BaseFragment() {

    @JvmField
    var binding: RunrankChartsBinding? = null
    /**
     * Being lateinit, reading this before assignment throws UninitializedPropertyAccessException.
     */
    protected lateinit var xVals: ArrayList<String>
    protected lateinit var yVals: ArrayList<Entry>
    var graphType: GraphTypeEnum? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RunrankChartsBinding.inflate(inflater, container, false)
        arguments?.let {
            // A missing key yields 0 here, so graphType then becomes PACE.
            val type = it.getInt(GRAPH_TYPE)
            graphType = GraphTypeEnum.getType(type)
        }

        RKChartStyles.styleLineChart(requireContext(), binding?.chart)

        // No grid background for this graph.
        binding?.chart?.setDrawGridBackground(false)
        return binding?.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment stops holding the destroyed view tree; later binding reads see
        // null.
        binding = null
    }

    /**
     * Enum for the types of charts.
     */
    enum class GraphTypeEnum(var value: Int) {
        PACE(0), ELEVATION(1), RANK(2);

        companion object {
            fun getType(value: Int): GraphTypeEnum {
                // Indexes by declaration order, e.g. 2 gives RANK; 3 or a negative value throws
                // ArrayIndexOutOfBoundsException.
                return values()[value]
            }
        }
    }

    companion object {
        const val GRAPH_TYPE: String = "GRAPH_TYPE"
    }
}
