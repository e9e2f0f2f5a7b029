package com.ixmevel.callevel.api.responses

import com.google.gson.Gson
import com.ixmevel.callevel.core.network.WebServiceResult
import org.junit.Assert.assertEquals
import org.junit.Test

/** The web service's answer to a user search (findUsers), read through the response's own @JsonAdapter as the web client does. */
class GetUsersResponseTest {

    @Test
    fun aRefusedSearchReadsAsTheServersResult() {
        val response = Gson().fromJson("""{"resultCode": -20, "users": []}""", GetUsersResponse::class.java)

        assertEquals(WebServiceResult.InvalidParameter, response.webServiceResult)
    }
}
