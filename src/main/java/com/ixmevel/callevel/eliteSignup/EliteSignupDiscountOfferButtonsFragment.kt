/*
 * Shows a yearly discount offer. onCreateView inflates the binding, picks the discount label from
 * the display view name in the arguments, and fills both price labels with placeholder text.
 * setYearlyText later supplies the real prices and reveals the renewal disclaimer. The upgrade
 * button forwards clicks to the delegate's onYearlyClicked. The binding is cleared in
 * onDestroyView, so setYearlyText calls made while no view exists do nothing.
 */
package com.ixmevel.callevel.eliteSignup

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEliteSignupDiscountOfferButtonsBinding

/**
 * The Fragment that shows the price options for discount offers
 */
class EliteSignupDiscountOfferButtonsFragment : BaseFragment(), EliteSignupButtonsView {

    override fun getViewFragment(): BaseFragment = this

    override fun showNewButtonsDesign(): Boolean = false

    var delegate: EliteSignupButtonsDelegate? = null

    var binding: FragmentEliteSignupDiscountOfferButtonsBinding? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentEliteSignupDiscountOfferButtonsBinding.inflate(inflater)

        // A missing key yields null and falls to else, so the label keeps its layout text; a name
        // not in the enum makes valueOf throw IllegalArgumentException.
        val discountViewType = when(arguments?.getString("discountViewType")
                ?.let { EliteSignupDisplayView.valueOf(it) }) {
            EliteSignupDisplayView.DISCOUNTED_OFFER_30_OFF -> R.string.elite_discount_save_30
            EliteSignupDisplayView.DISCOUNTED_OFFER_50_OFF -> R.string.elite_discount_save_50
            else -> null
        }

        discountViewType?.let { binding?.discountLabel?.setText(getString(it)) }

        binding?.yearlySubscriptionLabel?.setText(getString(R.string.rkGoSignup_yearlyButton_yearlySubscription))

        binding?.originalPriceLabel?.apply {
            this.text = String.format(
                getString(R.string.elite_discount_price_yearly),
                "..."
            )
            // The strike-through flag is combined with or, so any paint flags already set on the
            // label are kept.
            paintFlags = this.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        binding?.discountedPriceLabel?.text = String.format(
            getString(R.string.elite_discount_price_yearly),
            "..."
        )

        // INVISIBLE rather than GONE keeps the disclaimer's space reserved, so the layout does not
        // shift when setYearlyText makes it visible.
        binding?.renewalDisclaimerLabel?.visibility = View.INVISIBLE

        binding?.upgradeButton?.setOnClickListener {
            delegate?.onYearlyClicked()
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * This style shows no monthly option, so the call is ignored.
     */
    override fun setMonthlyText(monthlyPriceText: String, formattedSecondaryPrice: String?, billedMonthlyText: String, buttonText: String) {}

    /**
     * The full yearly price fills the struck-through label and the renewal text, while the
     * secondary price fills the discounted label.
     */
    override fun setYearlyText(yearlyPriceText: String, formattedSecondaryPrice: String?, monthlyPriceText: String) {
        binding?.originalPriceLabel?.text =
            String.format(getString(R.string.elite_discount_price_yearly), yearlyPriceText)

        binding?.discountedPriceLabel?.text =
            String.format(getString(R.string.elite_discount_price_yearly), formattedSecondaryPrice)

        binding?.renewalDisclaimerLabel?.text =
            String.format(
                getString(R.string.elite_discount_renewal_information),
                yearlyPriceText
            )

        binding?.renewalDisclaimerLabel?.visibility = View.VISIBLE
    }

    // Not used for this button style
    override fun showMonthlyFreeTrial(show: Boolean) {}

    companion object
}
