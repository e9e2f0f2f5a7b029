/*
 * The contract a presenter uses to fill the subscription button texts, to ask which design to use,
 * and to reach the backing fragment.
 */
package com.ixmevel.callevel.eliteSignup

import com.ixmevel.callevel.ui.base.BaseFragment

interface EliteSignupButtonsView {
    fun setYearlyText(priceTextBeforeFreeTrial: String, priceTextAfterFreeTrial: String?, price: String)
    fun showMonthlyFreeTrial(showFreeTrial: Boolean)
    fun setMonthlyText(mainText: String, detailOneText: String?, detailTwoText: String, buttonText: String)
    fun showNewButtonsDesign(): Boolean
    fun getViewFragment(): BaseFragment
}
