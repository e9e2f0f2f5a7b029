/*
 * Converts a domain LikePayload into the network LikePayloadDTO by copying only the nested type
 * value; the Unit extras argument carries nothing.
 */
package com.ixmevel.callevel.like.mapper

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.like.network.LikePayload
import com.ixmevel.callevel.like.network.LikePayloadDTO

internal class LikePayloadDomainToDTOMapper : Mapper<LikePayload, LikePayloadDTO, Unit> {
    override fun mapItem(item: LikePayload, extras: Unit): LikePayloadDTO {
        return LikePayloadDTO(
            type = item.type.type
        )
    }
}
