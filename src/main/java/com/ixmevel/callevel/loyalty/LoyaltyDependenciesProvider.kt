package com.ixmevel.callevel.loyalty

/**
 * What the loyalty module takes from the app beyond the sync triggers; the module reads no
 * member of it yet.
 */
interface LoyaltyDependenciesProvider
