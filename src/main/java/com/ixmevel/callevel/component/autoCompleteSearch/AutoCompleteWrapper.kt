/*
 * Base for autocomplete entries: selection matches on idx, filtering on displayName.
 */
package com.ixmevel.callevel.component.autoCompleteSearch

abstract class AutoCompleteWrapper(
    val idx: Long,
    val id: String,
    val displayName: String
)
