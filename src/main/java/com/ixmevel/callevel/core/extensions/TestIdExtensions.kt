package com.ixmevel.callevel.core.extensions

/**
 * The test tag for a composable: the name itself, which UI tests find the node by.
 */
val String.toTestId: String
    get() = this
