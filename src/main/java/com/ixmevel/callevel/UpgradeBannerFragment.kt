/*
 * Shows an upgrade banner whose behaviour lives in a presenter, which is created in onAttach only
 * when a parent was passed through getInstance. onViewCreated picks the two-line or single-line
 * label layout, shrinks long button text, sends button clicks to the presenter and then tells the
 * presenter the view exists. The binding exists only between onCreateView and onDestroyView, so
 * every view accessor returns null outside that span.
 */
package com.ixmevel.callevel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.ixmevel.callevel.pro.databinding.FragmentUpgradeGoBannerBinding
import com.ixmevel.callevel.ui.base.BaseFragment

class UpgradeBannerFragment : BaseFragment() {
    private var binding: FragmentUpgradeGoBannerBinding? = null

    companion object {
        fun getInstance(parent: IUpgradeBannerParent) = UpgradeBannerFragment().apply {
            this.parent = parent
        }
    }

    private var presenter: IUpgradeBannerPresenter? = null
    private var parent: IUpgradeBannerParent? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parent?.let {
            // The presenter gets the analytics flag as it stands at this moment. Without a parent
            // no presenter is made, and every presenter call below does nothing.
            presenter = UpgradeBannerPresenter.getInstance(context, it, shouldRecordAnalytics)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentUpgradeGoBannerBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no presenter the banner falls back to the two-line layout. INVISIBLE keeps the
        // hidden labels' space in the layout.
        if (presenter?.parentHasTwoLinesForBanner ?: true) {
            titleLabel?.visibility = View.VISIBLE
            subtitleLabel?.visibility = View.VISIBLE
            middleLabel?.visibility = View.INVISIBLE
        } else {
            titleLabel?.visibility = View.INVISIBLE
            subtitleLabel?.visibility = View.INVISIBLE
            middleLabel?.visibility = View.VISIBLE
        }

        // Elvis binds before >=, so a seven-character label such as "Upgrade" drops to 11sp, while
        // a missing button counts as length 0.
        if (upgradeButton?.text?.length ?: 0 >= 7) {
            upgradeButton?.textSize = 11f
        }

        upgradeButton?.setOnClickListener {
            presenter?.onUpgradeButtonClicked()
        }

        closeButton?.setOnClickListener {
            presenter?.onCloseButtonClicked()
        }

        presenter?.onViewCreated()
    }

    private val titleLabel: TextView?
        get() = binding?.topTextview

    private val subtitleLabel: TextView?
        get() = binding?.bottomTextview

    private val middleLabel: TextView?
        get() = binding?.middleTextview

    private val upgradeButton: Button?
        get() = binding?.upgradeButton

    private val closeButton: ImageView?
        get() = binding?.closeButton

    private var shouldRecordAnalytics: Boolean = true

    /**
     * This takes effect only if called before onAttach, since the flag is read once, when the
     * presenter is created.
     */
    fun setShouldRecordAnalytics(shouldRecordAnalytics: Boolean) {
        this.shouldRecordAnalytics = shouldRecordAnalytics
    }
}
