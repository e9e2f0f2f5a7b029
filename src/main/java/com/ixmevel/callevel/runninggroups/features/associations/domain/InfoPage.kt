/*
 * Models a running-group association whose content is a list of info page items, each with display
 * text and an image string.
 */
package com.ixmevel.callevel.runninggroups.features.associations.domain

data class InfoPage(
    override val title: String,
    override val subTitle: String?,
    override val priority: Int,
    override val associationCollectionUuid: String,
    override val type: AssociationType = AssociationType.INFO_PAGES,
    val infoPages: List<InfoPageItem>
): Association.RunningGroup() {

    data class InfoPageItem(
        val internalName: String,
        val title: String,
        val image: String,
        val subtitle: String?
    ) {
        /**
         * Labels the output InfoPage rather than InfoPageItem, listing all four fields.
         */
        override fun toString(): String =
            "InfoPage(internalName=$internalName, title=$title, image=$image, subtitle=$subtitle)"
    }
}
