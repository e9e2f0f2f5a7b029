/*
 * Either the Production object or a Staging value holding an Int server.
 */
package com.ixmevel.callevel.api

sealed class RKEnvironment {
    object Production : RKEnvironment()
    data class Staging(val server: Int) : RKEnvironment()
}
