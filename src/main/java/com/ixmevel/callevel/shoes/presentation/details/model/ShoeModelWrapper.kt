/*
 * Adapts a ShoeModel to the auto-complete list item, passing the model name as both text
 * arguments.
 */
package com.ixmevel.callevel.shoes.presentation.details.model

import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteWrapper
import com.ixmevel.callevel.shoes.domain.model.ShoeModel

class ShoeModelWrapper(
    id: Long,
    shoeModel: ShoeModel
) : AutoCompleteWrapper(
    id,
    shoeModel.name,
    shoeModel.name
)
