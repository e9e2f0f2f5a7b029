/*
 * Three trend directions: up, down or equal.
 */
package com.ixmevel.callevel.me.profile.stats

enum class TrendState {
    UP,DOWN,EQUAL
}
