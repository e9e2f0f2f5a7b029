/*
 * Shows yearly and monthly subscription buttons, forwards their taps to an optional delegate, and
 * takes price texts through the EliteSignupButtonsView contract. The binding exists from
 * onCreateView until onDestroyView. Each lazy view property reads the binding on first access, so
 * it must first be read after onCreateView, or it yields null.
 */
package com.ixmevel.callevel.eliteSignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEliteSignupButtonsBinding

class EliteSignupButtonsFragment : BaseFragment(), EliteSignupButtonsView {
    override fun showNewButtonsDesign(): Boolean = false

    /**
     * While the delegate is null, taps do nothing.
     */
    var delegate: EliteSignupButtonsDelegate? = null

    private var binding: FragmentEliteSignupButtonsBinding? = null

    private val yearlyButton by lazy {
        binding?.yearlySubscriptionButton
    }

    private val yearlyPriceTextView by lazy {
        binding?.yearlyPriceText
    }

    private val monthlyButton by lazy {
        binding?.monthlySubscriptionButton
    }

    private val monthlyPriceTextView by lazy {
        binding?.monthlyPriceText
    }

    private val billedMonthlyTextView by lazy {
        binding?.billedMonthlyText
    }

    private val buyMonthlyTextView by lazy {
        binding?.buyMonthlyTextBtn
    }

    private fun monthlyClicked() {
        delegate?.onMonthlyClicked()
    }

    private fun yearlyClicked() {
        delegate?.onYearlyClicked()
    }

    override fun getViewFragment() = this

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEliteSignupButtonsBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so this non-null assertion cannot fail.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the lazy buttons here, after the binding exists, is what ties them to real
        // views.
        yearlyButton?.setOnClickListener { yearlyClicked() }
        monthlyButton?.setOnClickListener { monthlyClicked() }
    }

    /**
     * Only priceTextBeforeFreeTrial is used, filled into the yearly price format string.
     * priceTextAfterFreeTrial and price are ignored.
     */
    override fun setYearlyText(priceTextBeforeFreeTrial: String, priceTextAfterFreeTrial: String?, price: String) {
        yearlyPriceTextView?.text = String.format(
            getString(R.string.elite_discount_price_yearly),
            priceTextBeforeFreeTrial
        )
    }

    /**
     * In this design the monthly free trial has no display, so this does nothing.
     */
    override fun showMonthlyFreeTrial(showFreeTrial: Boolean) {}
    override fun setMonthlyText(
        mainText: String,
        detailOneText: String?,
        detailTwoText: String,
        buttonText: String
    ) {
        // detailOneText is not shown anywhere in this layout.
        monthlyPriceTextView?.text = mainText
        billedMonthlyTextView?.text = detailTwoText
        buyMonthlyTextView?.text = buttonText
    }
}
