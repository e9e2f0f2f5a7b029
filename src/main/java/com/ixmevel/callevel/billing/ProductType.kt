/*
 * Lists the purchasable products, each with a store id, an item type string, a list price and an
 * attribution content id, and maps store ids back to entries.
 */
package com.ixmevel.callevel.billing


import com.ixmevel.callevel.billing.manager.BillingContract
/**
 * itemType keeps the toString text of a BillingContract.ItemType rather than the enum itself;
 * every entry except COMP uses SUBS.
 */
@Suppress("unused")
enum class ProductType(
        val id: String,
    val itemType: String,
    val price: Double,
    val appsFlyerContentId: String
) {

    ELITE_MONTHLY_WITH_FREE_TRIAL(
            id = "premium_monthly_72017",
            itemType = BillingContract.ItemType.SUBS.toString(),
            price = 9.99,
            appsFlyerContentId = "RKEliteMonthlySub"
    ),

    ELITE_MONTHLY_50_OFF_WITH_FREE_TRIAL(
        id = "premium_monthly_50_off_free_trial",
        itemType = BillingContract.ItemType.SUBS.toString(),
        price = 9.99,
        appsFlyerContentId = "RKEliteMonthlySub"
    ),

    ELITE_MONTHLY(
            id = "elite_monthly_rk_2",
            itemType = BillingContract.ItemType.SUBS.toString(),
            price = 9.99,
            appsFlyerContentId = "RKEliteMonthlySub"
    ),

    ELITE_YEARLY(
            id = "premium_yearly_72017",
            itemType = BillingContract.ItemType.SUBS.toString(),
            price = 39.99,
            appsFlyerContentId = "RKEliteYearlySub"
    ),

    ELITE_YEARLY_30_OFF(
            id = "premium_yearly_30_off",
            itemType = BillingContract.ItemType.SUBS.toString(),
            price = 39.99,
            appsFlyerContentId = "RKEliteYearlySub"
    ),

    ELITE_YEARLY_50_OFF(
        id = "premium_yearly_50_off",
        itemType = BillingContract.ItemType.SUBS.toString(),
        price = 39.99,
        appsFlyerContentId = "RKEliteYearlySub"
    ),

    /**
     * The only INAPP entry, with zero price and an empty content id; fromId also returns it for
     * any id that no entry matches.
     */
    COMP(
        id = "ASICS.Callevel.Comp",
        itemType = BillingContract.ItemType.INAPP.toString(),
        price = 0.0,
        appsFlyerContentId = ""
    );

    companion object {
        /**
         * Scans entries in declaration order and returns the first with an equal id; the ids are
         * all distinct, so at most one can match, and an unknown id such as "foo" yields COMP
         * rather than null.
         */
        fun fromId(id: String): ProductType = values().firstOrNull { p -> p.id == id } ?: COMP

        /**
         * Fixed defaults, exposed to Java as static getters: monthly resolves to the free-trial
         * monthly entry rather than ELITE_MONTHLY.
         */
        @JvmStatic
        val monthlyProduct: ProductType
            get() = ELITE_MONTHLY_WITH_FREE_TRIAL

        @JvmStatic
        val yearlyProduct: ProductType
            get() = ELITE_YEARLY

        /** The product whose store (Play) identifier is this id: [fromId] under its older name. */
        @JvmStatic
        fun getFromStoreIdentifier(storeIdentifier: String): ProductType = fromId(storeIdentifier)
    }
}
