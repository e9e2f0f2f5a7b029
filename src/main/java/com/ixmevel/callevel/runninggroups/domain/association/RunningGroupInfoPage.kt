/*
 * Running group association that groups info pages under a collection uuid. Each page has an
 * internal name, a title, an image and an optional subtitle.
 */
package com.ixmevel.callevel.runningGroups.domain.association

data class RunningGroupInfoPage(
    val title: String,
    val subTitle: String?,
    override val priority: Int,
    override val associationCollectionUuid: String,
    override val type: RunningGroupAssociationType = RunningGroupAssociationType.INFO_PAGES,
    val infoPages: List<InfoPage>
) : RunningGroupAssociation.RunningGroup() {
    data class InfoPage(
        val internalName: String,
        val title: String,
        val image: String,
        val subtitle: String?
    )
}
