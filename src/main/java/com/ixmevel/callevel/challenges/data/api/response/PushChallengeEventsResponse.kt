/*
 * Lists the event ids returned by a push, empty by default.
 */
package com.ixmevel.callevel.challenges.data.api.response

import com.ixmevel.callevel.core.network.response.WebServiceResponse

data class PushChallengeEventsResponse(val eventIds: List<String> = ArrayList()): WebServiceResponse()
