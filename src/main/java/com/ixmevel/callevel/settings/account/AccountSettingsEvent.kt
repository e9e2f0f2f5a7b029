/*
 * Defines a closed set of account settings events in two sealed branches: ViewModel events carry
 * state, restore results, loading and navigation, and View events cover creation and clicks. Every
 * level is sealed, so a when over either branch can be exhaustive without an else.
 */
package com.ixmevel.callevel.settings.account

import com.ixmevel.callevel.billing.manager.RestorePurchaseExceptionType
import java.util.Date

sealed class AccountSettingsEvent {

    sealed class ViewModel: AccountSettingsEvent() {

        data class Preferences(
            val isGoPurchasePending: Boolean,
            val hasGoSubscription: Boolean,
            val isFreeTrial: Boolean,
            val email: String,
            val expiration: Date
        ): ViewModel()

        data class PurchaseRestoredSuccess(
            val hasGo: Boolean
        ): ViewModel()

        data class PurchaseRestoredError(
            val errorType: PurchaseRestoredErrorType
        ): ViewModel()

        /**
         * The two object cases are singletons with no payload; only RestorePurchaseException
         * carries data.
         */
        sealed class PurchaseRestoredErrorType() {
            object BillingNotAvailable : PurchaseRestoredErrorType()

            object UnknownError : PurchaseRestoredErrorType()

            data class RestorePurchaseException(
                val throwable: RestorePurchaseExceptionType
            ) : PurchaseRestoredErrorType()
        }

        data class IsLoading(
            val isLoading: Boolean
        ): ViewModel()

        /**
         * Navigation is nested under ViewModel, so one branch for Navigation in a when over
         * ViewModel can match all three destinations.
         */
        sealed class Navigation: ViewModel(){
            object LaunchSignUp: Navigation()
            object LaunchDownloadAccountData: Navigation()
            object LaunchDeleteAccountData: Navigation()
        }

    }

    sealed class View: AccountSettingsEvent(){
        object Created : View()

        object OnBecomeCallevelGoMemberScreenClicked: View()

        object OnRestorePurchaseScreenClick: View()

        object CheckGoRedemptionStatus: View()

        object OnBecomeDownloadAccountDataClicked : View()

        object OnDeleteAccountDataClicked : View()

        /**
         * The button type is a free-form String, so the compiler cannot check its values the way
         * it checks the object cases.
         */
        data class OnButtonClicked(
            val buttonType: String,
        ): View()

    }

}
