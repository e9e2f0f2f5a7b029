package com.ixmevel.callevel.facebook

/**
 * This class represents a Facebook user
 */
data class FacebookUser(val id: String, val name: String, val avatarUri: String)
