/*
 * Turns ShoeBrandEntity records into domain ShoeBrand objects, wrapping each model name in a
 * ShoeModel.
 */
package com.ixmevel.callevel.shoes.data

import com.ixmevel.callevel.shoes.domain.model.ShoeBrand
import com.ixmevel.callevel.shoes.domain.model.ShoeModel

class DataToDomainMapper(private val other: String) {
    fun transform(entity: ShoeBrandEntity) = ShoeBrand(
        name = entity.name,
        models = entity.models.map { transform(it) }
    )

    /**
     * Builds a brand whose name and only model both come from the constructor's other string.
     */
    fun otherBrand() = ShoeBrand(name = other, models = listOf(transform(other)))

    private fun transform(name: String) = ShoeModel(name)
}
