/*
 * Describes one series video by its link, parsed type and preview image.
 */
package com.ixmevel.callevel.respositories.creators.models.presentation

data class CreatorSeriesVideo(val videoLink: String,
                              val videoType: CreatorSeriesVideoType,
                              val videoPreviewImage: String)
