/*
 * Shows the yearly and monthly subscription buttons and passes their clicks to the delegate.
 * Another component fills in the price texts through setYearlyText and setMonthlyText. All view
 * access goes through the nullable binding, so calls made before onCreateView or after
 * onDestroyView do nothing. The fragment returns itself from getViewFragment so it can be added as
 * the buttons view.
 */
package com.ixmevel.callevel.eliteSignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEliteSignupUpdatedButtonsBinding

/**
 * This class is in charge of the new design of the Elite Signup Screen.
 */
internal class EliteSignupUpdatedButtonsFragment : BaseFragment(), EliteSignupButtonsView {

    private var binding: FragmentEliteSignupUpdatedButtonsBinding? = null

    /**
     * Assigned from outside; while it is null, button taps are ignored.
     */
    var delegate: EliteSignupButtonsDelegate? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentEliteSignupUpdatedButtonsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Always true, which identifies this view as the new button design.
     */
    override fun showNewButtonsDesign(): Boolean {
        return true
    }

    override fun getViewFragment(): BaseFragment {
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.yearlySubscriptionButton?.setOnClickListener { yearlyClicked() }
        binding?.monthlySubscriptionButton?.setOnClickListener { monthlyClicked() }
    }

    /**
     * totalText is accepted to satisfy the interface but is not shown here. The yearly price is
     * inserted into a format string, while the monthly equivalent is shown as given.
     */
    override fun setYearlyText(
        yearlyPriceText: String, totalText: String?, monthlyPriceText: String
    ) {
        binding?.yearlyPriceText?.let { priceView ->
            val format = getString(R.string.elite_discount_price_yearly)
            // Inserts the yearly price into the format placeholder of the
            // elite_discount_price_yearly string.
            val discountText = String.format(format, yearlyPriceText)
            priceView.text = discountText
        }

        binding?.yearlyPriceMonthlyText?.text = monthlyPriceText
    }

    /**
     * totalText is also unused here; the remaining three strings go straight into their views.
     */
    override fun setMonthlyText(
        monthlyPriceText: String, totalText: String?, billedMonthlyText: String, buttonText: String
    ) {
        binding?.monthlyPriceText?.text = monthlyPriceText
        binding?.billedMonthlyText?.text = billedMonthlyText
        binding?.buyMonthlyTextBtn?.text = buttonText
    }

    override fun showMonthlyFreeTrial(show: Boolean) {
        // GONE, not INVISIBLE, so the hidden free trial label takes up no space in the layout.
        binding?.monthlySubscriptionFreeTrial?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun yearlyClicked() {
        delegate?.onYearlyClicked()
    }

    private fun monthlyClicked() {
        delegate?.onMonthlyClicked()
    }
}
