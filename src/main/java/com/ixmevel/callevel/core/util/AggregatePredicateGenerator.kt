package com.ixmevel.callevel.core.util

object AggregatePredicateGenerator {

    /**
     * One predicate that holds when every given predicate holds (and always for an empty list).
     */
    fun <T> aggregatePredicates(predicates: List<(T) -> Boolean>): (T) -> Boolean =
        { item -> predicates.all { predicate -> predicate(item) } }
}
