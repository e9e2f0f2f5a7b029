package com.ixmevel.callevel.recap

/**
 * How a recap metric changed against the previous period.
 */
enum class ChangeType {
    UP,
    NOTHING,
    DOWN
}
