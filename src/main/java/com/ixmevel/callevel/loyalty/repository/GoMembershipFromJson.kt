/*
 * Parses a JSON string supplied at construction into a LoyaltyGoMembership with Gson and emits it
 * to a flow collector.
 */
package com.ixmevel.callevel.loyalty.repository

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.google.gson.Gson
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the LoyaltyGoMembership parsed from the given JSON string.
 */
internal class GoMembershipFromJson(
    private val gson: Gson,
    private val loyaltyGoMembershipJsonString: String
) {
    suspend fun invoke(collector: FlowCollector<LoyaltyGoMembership>) {
        // The string is parsed again on each call, and malformed JSON makes Gson throw, so nothing
        // is emitted.
        val membership: LoyaltyGoMembership = gson.fromJson(loyaltyGoMembershipJsonString, LoyaltyGoMembership::class.java)
        collector.emit(membership)
    }
}
