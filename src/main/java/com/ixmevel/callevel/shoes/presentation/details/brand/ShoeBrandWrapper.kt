/*
 * Adapts a ShoeBrand to AutoCompleteWrapper, passing the brand name for both text arguments
 * alongside the given id.
 */
package com.ixmevel.callevel.shoes.presentation.details.brand

import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteWrapper
import com.ixmevel.callevel.shoes.domain.model.ShoeBrand

class ShoeBrandWrapper(
    id: Long,
    shoeBrand: ShoeBrand
) : AutoCompleteWrapper(id, shoeBrand.name, shoeBrand.name)
