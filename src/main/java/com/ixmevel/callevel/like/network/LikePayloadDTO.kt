package com.ixmevel.callevel.like.network

/**
 * The like request body as the web API takes it.
 */
data class LikePayloadDTO(val type: String)
