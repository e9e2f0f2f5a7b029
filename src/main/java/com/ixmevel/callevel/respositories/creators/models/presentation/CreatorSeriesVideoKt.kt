/*
 * Builds a CreatorSeriesVideo from a SeriesVideoDto, renaming url and previewImageUrl and parsing
 * the raw type string through CreatorSeriesVideoType.fromSerialized, so unrecognised types become
 * OTHER.
 */
@file:JvmName("CreatorSeriesVideoKt")

package com.ixmevel.callevel.respositories.creators.models.presentation

import com.ixmevel.callevel.respositories.creators.models.dto.SeriesVideoDto

internal val SeriesVideoDto.asPresentation: CreatorSeriesVideo
    get() = CreatorSeriesVideo(
        videoLink = this.url,
        videoType = CreatorSeriesVideoType.fromSerialized(this.type),
        videoPreviewImage = this.previewImageUrl
    )
