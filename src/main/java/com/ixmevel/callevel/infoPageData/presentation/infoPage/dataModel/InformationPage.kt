/*
 * Describes a whole info page: title, optional share link, components, floating CTAs.
 */
package com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel

data class InformationPage(
    val title: String,
    val shareLink: ShareLink?,
    val components: List<PageComponent>,
    val floatingCtas: List<FloatingCta>
)
