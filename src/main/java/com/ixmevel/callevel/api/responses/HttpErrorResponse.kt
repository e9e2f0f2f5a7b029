/*
 * Holds the result code, description and trace id read from an error body.
 */
package com.ixmevel.callevel.api.responses

data class HttpErrorResponse(val resultCode: Int, val description: String, val traceId: String)
