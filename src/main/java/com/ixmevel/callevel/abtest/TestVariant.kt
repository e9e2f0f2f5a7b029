/*
 * Holds one experiment variant, matched by exact equality against the fetched remote string.
 */
package com.ixmevel.callevel.abtest

/**
 * The description is optional and takes no part in that matching.
 */
data class TestVariant(val expectedRemoteValue: String, val description: String? = null)
