/*
 * Declares the closed set of paywall messages in two sealed branches, View and ViewModel, so each
 * side can match its own events exhaustively with `when`. View events carry the Activity needed to
 * start a monthly or yearly purchase. ViewModel events carry product prices, trial eligibility,
 * loading and error states, and navigation targets.
 */
package com.ixmevel.callevel.billing.paywall

import android.app.Activity

import com.ixmevel.callevel.logging.analytics.PurchaseChannel

sealed class PaywallEvent {
    sealed class View : PaywallEvent()  {
        object LoadProducts : View()
        object Destroy : View()
        data class BuyMonthly(val activity: Activity) : View()
        data class BuyYearly(val activity: Activity) : View()
        sealed class Navigation : View() {
            object Back : View()
            object Skip : View()
        }
    }

    sealed class ViewModel : PaywallEvent()  {
        /**
         * Trial eligibility travels with the product, so one event gives both price and trial
         * state.
         */
        data class MonthlyProduct(val product: ProductPriceContainer,
                                  val isEligibleForGoTrial: Boolean) : ViewModel()
        data class YearlyProduct(val product: ProductPriceContainer,
                                 val isEligibleForGoTrial: Boolean) : ViewModel()
        object ShowLoading : ViewModel()
        object HideLoading : ViewModel()
        object ErrorConfirmingPurchase : ViewModel()
        object SubscriptionsNotSupported : ViewModel()
        object GenericError : ViewModel()

        sealed class Navigation: ViewModel() {
            object Celebration : Navigation()
            data class DiscountPaywall(val purchaseChannel: PurchaseChannel)
                : Navigation()

            object Skip : Navigation()
            object Back : Navigation()
        }
    }
}
