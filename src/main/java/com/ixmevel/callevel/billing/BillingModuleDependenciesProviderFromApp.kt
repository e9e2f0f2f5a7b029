/*
 * Supplies the billing module with parts of the app. The database and the two screen intents are
 * getters, so each read opens the database or builds a new intent; the deep link tab is fixed to
 * MeNavItem.
 */
package com.ixmevel.callevel.billing

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.startscreen.StartNavItem
import com.ixmevel.callevel.training.TrainingModule

class BillingModuleDependenciesProviderFromApp(
    private val applicationContext: Context
) : BillingModuleDependenciesProvider {

    /**
     * DatabaseManager.openDatabase runs on every read of this property.
     */
    override val db: DatabaseManager
        get() = DatabaseManager.openDatabase(applicationContext)

    override val startScreenIntent: Intent
        get() = mainScreenIntent(StartNavItem.internalName)

    override val trainingTabIntent: Intent
        get() = mainScreenIntent(TrainingModule.trainingNavItem.internalName)

    override val deepLinkNavItem: NavItem = MeNavItem

    override fun getLoyaltyFreeTrialIntentWrapper(purchaseChannel: PurchaseChannel): IntentWrapper =
        LoyaltyModule.loyaltyFreeTrialIntentWrapper(purchaseChannel)

    /**
     * The extra tells CalleVelActivity which nav item to select, by internal name.
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a non-activity context, such as the
     * application context it is built with.
     */
    private fun mainScreenIntent(navItemName: String): Intent =
        Intent(applicationContext, CalleVelActivity::class.java)
            .putExtra(CalleVelActivity.EXTRA_SELECTED_NAV_ITEM, navItemName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
