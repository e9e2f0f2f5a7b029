package com.ixmevel.callevel.loyalty.utils

/**
 * Where the Go membership cell of the account settings leads: the trial offer, the Go benefits,
 * the paywall (to renew), or the error view when the membership state is not valid.
 */
sealed class NavigationDestination {
    data object TrialOfferScreen : NavigationDestination()
    data object GoBenefitsScreen : NavigationDestination()
    data object PaywallScreen : NavigationDestination()
    data object ErrorScreen : NavigationDestination()
}
