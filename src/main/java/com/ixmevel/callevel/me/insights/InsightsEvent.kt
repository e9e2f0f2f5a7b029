/*
 * Defines the messages exchanged between the insights screen and its view model: View events go
 * into the view model, and ViewModel events come back out, including the navigation targets.
 */
package com.ixmevel.callevel.me.insights

sealed class InsightsEvent {
    sealed class View : InsightsEvent() {
        data object Created : View() {
            override fun toString(): String {
                return "Created"
            }
        }
        data object InsightsPressed : View() {
            override fun toString(): String {
                return "InsightsPressed"
            }
        }
    }

    sealed class ViewModel : InsightsEvent() {
        /**
         * The distance is already converted into the user's chosen unit and is never zero, because
         * a zero total produces DisplayEmptyStateView instead.
         */
        data class DidFetchDistance(val distance: Double, val isGoUser: Boolean) : ViewModel()
        data object ShowLoadingDialog : ViewModel() {
            override fun toString(): String {
                return "ShowLoadingDialog"
            }
        }
        data class DisplayEmptyStateView(val isGoUser: Boolean) : ViewModel()
        /**
         * Chosen in verifyInsightsEligibility: Insights for elite users with no sync pending,
         * Paywall for everyone else.
         */
        sealed class Navigation : ViewModel() {
            data object Insights : Navigation() {
                override fun toString(): String {
                    return "Insights"
                }
            }
            data object Paywall : Navigation() {
                override fun toString(): String {
                    return "Paywall"
                }
            }
        }
    }
}
