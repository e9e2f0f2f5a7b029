/*
 * Catalogs the purchasable products, each pairing a store product id with its billing item type, a
 * fixed price and an analytics content id. Callers map a store id back to a constant through
 * fromId and sort constants into monthly or yearly plans.
 */
package com.ixmevel.callevel.billing.manager

enum class ProductType(val id: String, val itemType: String, val price: Double, val appsFlyerContentId: String) {
    ELITE_MONTHLY_WITH_FREE_TRIAL("premium_monthly_jan2023",BillingContract.ItemType.SUBS.toString(), 11.99, "RKEliteMonthlySub"),
    ELITE_MONTHLY_50_OFF_WITH_FREE_TRIAL("premium_monthly_50_off_free_trial",BillingContract.ItemType.SUBS.toString(), 9.99, "RKEliteMonthlySub"),
    ELITE_YEARLY_WITH_FREE_TRIAL_7_DAYS("premium_yearly_sep2024",BillingContract.ItemType.SUBS.toString(), 39.99, "RKEliteYearlySub"),
    ELITE_YEARLY_30_OFF("premium_yearly_jan2023_30_off",BillingContract.ItemType.SUBS.toString(), 39.99, "RKEliteYearlySub"),
    ELITE_YEARLY_50_OFF("premium_yearly_50_off",BillingContract.ItemType.SUBS.toString(), 39.99, "RKEliteYearlySub"),
    ELITE_MONTHLY("elite_monthly_rk_2", BillingContract.ItemType.SUBS.toString(), 9.99, "RKEliteMon_thlySub"),
    //COMP Premium Product
    COMP("ASICS.Callevel.Comp", BillingContract.ItemType.INAPP.toString(), 0.0, "");

    /**
     * COMP belongs to neither group, so isMonthly and isYearly can both return false.
     */
    fun isMonthly(): Boolean =
        this == ELITE_MONTHLY_WITH_FREE_TRIAL || this == ELITE_MONTHLY_50_OFF_WITH_FREE_TRIAL || this == ELITE_MONTHLY

    fun isYearly(): Boolean =
        this == ELITE_YEARLY_WITH_FREE_TRIAL_7_DAYS || this == ELITE_YEARLY_30_OFF || this == ELITE_YEARLY_50_OFF

    companion object {
        val monthlyProduct = ELITE_MONTHLY_WITH_FREE_TRIAL
        val yearlyProduct = ELITE_YEARLY_WITH_FREE_TRIAL_7_DAYS

        /**
         * Any unrecognised id falls back to COMP instead of null, so callers always get the
         * zero-price in-app product.
         */
        fun fromId(id: String): ProductType {
            return values().toList().find { it.id == id } ?: COMP
        }
    }
}
