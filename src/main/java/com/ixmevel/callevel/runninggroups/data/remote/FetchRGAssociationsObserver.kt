/*
 * Checks an associations response, then maps each association DTO to a domain
 * RunningGroupAssociation through the injected Mapper.
 */
package com.ixmevel.callevel.runningGroups.data.remote

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.runningGroups.domain.association.RunningGroupAssociation
import com.ixmevel.callevel.runningGroups.domain.association.data.AssociationDTO
import com.ixmevel.callevel.runningGroups.domain.association.data.AssociationResponseDTO

/**
 * The per-item conversion is delegated to this injected mapper.
 */
internal class FetchRGAssociationsObserver(private val mapper: Mapper<AssociationDTO, RunningGroupAssociation, Unit>) :
    (AssociationResponseDTO) -> List<RunningGroupAssociation> {
    override fun invoke(response: AssociationResponseDTO): List<RunningGroupAssociation> {
        if (response.resultCode != WebServiceResult.Success.resultCode) {
            throw Exception("Received non-success result code of ${response.resultCode}")
        }
        return response.data.map {
            // Unit is passed as the second argument of every mapItem call, matching the mapper's
            // third type parameter.
            mapper.mapItem(it, Unit)
        }
    }
}
