/*
 * Implements the provider with no members; the context is not used.
 */
package com.ixmevel.callevel.loyalty

import android.content.Context

class LoyaltyDependenciesProviderFromApp(
    @Suppress("UNUSED_PARAMETER") applicationContext: Context
) : LoyaltyDependenciesProvider
