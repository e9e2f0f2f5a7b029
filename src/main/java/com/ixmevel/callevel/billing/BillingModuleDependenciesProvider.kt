package com.ixmevel.callevel.billing

import android.content.Intent
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.navigation.NavItem

/**
 * What the billing module takes from the app: the database that keeps purchases, the screens the
 * Go comp screen leads to, the tab for Go deep links and the loyalty free trial screen.
 */
interface BillingModuleDependenciesProvider {
    val db: DatabaseManager
    val startScreenIntent: Intent
    val trainingTabIntent: Intent
    val deepLinkNavItem: NavItem

    fun getLoyaltyFreeTrialIntentWrapper(purchaseChannel: PurchaseChannel): IntentWrapper
}
