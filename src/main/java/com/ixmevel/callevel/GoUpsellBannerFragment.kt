package com.ixmevel.callevel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.databinding.FragmentUpgradeGoBannerBinding
import com.ixmevel.callevel.ui.base.BaseFragment

/**
 * Fragment used to show the Go upsell banner.
 */
class GoUpsellBannerFragment : BaseFragment(), IGoUpsellBannerView {

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // parent is only set through getInstance and is not saved, so a fragment the system
        // recreates has no presenter, and every presenter call below does nothing.
        // shouldRecordAnalytics is read here, so it must be set before attach.
        parent?.let {
            presenter = GoUpsellBannerPresenter.getInstance(context, it, shouldRecordAnalytics,
                autoDisposable.compositeDisposable)
        }
    }

    private var binding: FragmentUpgradeGoBannerBinding? = null
    private var presenter: IGoUpsellBannerPresenter? = null
    private var parent: IGoUpsellBannerParent? = null

    private val titleLabel get() = binding?.topTextview
    private val subtitleLabel get() = binding?.bottomTextview
    private val middleLabel get() = binding?.middleTextview
    private val upgradeButton get() = binding?.upgradeButton
    private val closeButton get() = binding?.closeButton

    /**
     * Tells the fragment whether or not it should record an analytics event when it appears.
     */
    var shouldRecordAnalytics: Boolean = true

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
        // The binding lives only between onCreateView and onDestroyView, so the views are not held
        // after they are torn down.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //have the banner show more text if only 2 lines
        if (presenter?.parentHasTwoLinesForBanner == false) {
            titleLabel?.visibility = View.INVISIBLE
            subtitleLabel?.visibility = View.INVISIBLE
            middleLabel?.visibility = View.VISIBLE
        } else {
            // This branch is also taken when presenter is null. INVISIBLE keeps each label's space
            // in the layout.
            middleLabel?.visibility = View.INVISIBLE
            titleLabel?.visibility = View.VISIBLE
            subtitleLabel?.visibility = View.VISIBLE
        }

        // The check is inclusive. A 7-character label is shrunk to 11sp, while a 6-character label
        // keeps its layout size.
        if ((upgradeButton?.text?.length ?: 0) >=
            MAX_BUTTON_LENGTH) {
            //long button text gets a smaller font size
            upgradeButton?.textSize = 11f
        }

        upgradeButton?.setOnClickListener {
            presenter?.onUpgradeButtonClicked()
        }
        closeButton?.setOnClickListener {
            presenter?.onCloseButtonClicked()
        }

        // This runs last, after the labels and click listeners are set.
        presenter?.onViewCreated()
    }

    companion object {
        private const val MAX_BUTTON_LENGTH = 7

        /**
         * Static method used to get an instance of this fragment.
         *
         * @param parent The parent UI that controls this fragment.
         * @return A GoUpsellBannerFragment instance.
         */
        fun getInstance(parent: IGoUpsellBannerParent): GoUpsellBannerFragment {
            val frag = GoUpsellBannerFragment()
            frag.parent = parent
            return frag
        }
    }
}
