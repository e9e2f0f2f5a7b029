package com.ixmevel.callevel.respositories.creators.models.dto

/**
 * This class represents the different useful data for an information page
 */
data class InformationPagePresentation(
    /**
     * The internal name to identify the info page
     */
    val infoPageName: String,

    /**
     * String with the title
     */
    val title: String,

    /**
     * String with the Subtitle
     */
    val subtitle: String,

    /**
     * String with the Image
     */
    val image: String

)
