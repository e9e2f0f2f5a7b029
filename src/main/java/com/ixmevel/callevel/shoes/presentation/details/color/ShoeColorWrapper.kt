/*
 * Adapts a ShoeColor to AutoCompleteWrapper, passing its color id and a separately supplied
 * display label with the given id.
 */
package com.ixmevel.callevel.shoes.presentation.details.color

import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteWrapper
import com.ixmevel.callevel.shoes.domain.model.ShoeColor

class ShoeColorWrapper(
    id: Long,
    shoeColor: ShoeColor,
    displayName: String
): AutoCompleteWrapper(id, shoeColor.id, displayName)
