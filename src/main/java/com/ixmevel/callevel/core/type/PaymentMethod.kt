/*
 * Pairs each payment method with a display label and a stored integer, and turns a stored integer
 * back into its method.
 */
package com.ixmevel.callevel.core.type

enum class PaymentMethod(private val label: String, val persistenceValue: Int) {
    CREDIT_CARD("Credit Card", 0),
    PAYPAL_EXPRESS("PayPal Express", 1),
    IOS_INAPP_PURCHASE("iOS In-App Purchase", 2),
    COMP("Complementary", 3),
    ANDROID_INAPP_PURCHASE("Android In-App Purchase", 4);

    companion object {
        /**
         * Scans the constants in order and returns the first one whose persistenceValue matches,
         * or null when none does; for example, 4 gives ANDROID_INAPP_PURCHASE and 5 gives null.
         */
        fun fromPersistenceValue(persistenceValue: Int): PaymentMethod? {
            PaymentMethod.values().forEach {
                if (it.persistenceValue == persistenceValue)
                    return it
            }
            return null
        }
    }

}
