package com.ixmevel.callevel.core.util

/**
 * Maps one item of type I to type O; extras carries whatever else the mapping needs (Unit when
 * nothing).
 */
interface Mapper<in I, out O, in E> {
    fun mapItem(item: I, extras: E): O
}
