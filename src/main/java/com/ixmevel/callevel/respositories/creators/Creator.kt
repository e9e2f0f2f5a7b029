package com.ixmevel.callevel.respositories.creators

import com.ixmevel.callevel.respositories.creators.models.presentation.ChallengesPresentation
import com.ixmevel.callevel.respositories.creators.models.presentation.CreatorTraining
import com.ixmevel.callevel.respositories.creators.models.presentation.FavoritesMetadata
import com.ixmevel.callevel.respositories.creators.models.presentation.GroupMetadata
import com.ixmevel.callevel.respositories.creators.models.presentation.JoinGroupPagePresentation
import com.ixmevel.callevel.respositories.creators.models.presentation.RaceMetadata
import com.ixmevel.callevel.respositories.creators.models.presentation.WelcomePresentation

/**
 * Represents all of the data about a piece of content creator brand
 */
interface Creator {
    /**
     * A unique identifier for each creator
     */
    val creatorId: String

    /**
     * An internal name for this creator used for mobile lookups
     */
    val internalName: String

    /**
     *  User facing name of the creator brand
     */
    val name: String

    /**
     * User facing description of the creator brand
     */
    val description: String?

    /**
     * URL of image for a creator's avatar
     */
    val avatar: String

    /**
     * ID for info page for a creator
     */
    val infoPageId: String?

    /**
     * ViewPresentationModel containing all data for creator info page
     */
    val welcomePresentation: WelcomePresentation?

    /**
     * ViewPresentationModel containing all data for creator favourites page
     */
    val favourites: FavoritesMetadata?

    /**
     * All races created by this creator
     */
    val racesMetadata: List<RaceMetadata>

    /**
     * All groups created by this creator
     */
    val groupsMetadata: List<GroupMetadata>

    /**
     * Creator's challenges metadata
     */
    val challenges: ChallengesPresentation?

    /**
     * Creator training presentation
     */
    val training: CreatorTraining?

    /**
     *  Creator join group presentation
     */
    val joinGroupPagePresentation: JoinGroupPagePresentation?
}
