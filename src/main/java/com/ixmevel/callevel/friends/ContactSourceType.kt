/*
 * Maps each contact source kind to its integer value.
 */
package com.ixmevel.callevel.friends

enum class ContactSourceType(val serverValue: Int) {
    FACEBOOK(2),
    USER_INPUT(3),
    PHONE_EMAIL(4),
    PHONE_PROFILE(5)
}
