package com.ixmevel.callevel.infoPageData.provider

import com.ixmevel.callevel.infoPageData.api.InfoPageApi
import com.ixmevel.callevel.infoPageData.deserializer.dto.FloatingCtaDto
import com.ixmevel.callevel.infoPageData.deserializer.dto.InformationPageDto
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.FloatingCta
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.InformationPage
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.ShareLink
import io.reactivex.Single

/**
 * Loads the page from the web API and maps it for display. A CTA of a type the app does not know
 * is left out; the page's carousels have no form in this page model and are left out too.
 */
internal class InfoPageProviderImpl(private val api: InfoPageApi) : InfoPageProvider {
    override fun getInformationPage(internalName: String): Single<InformationPage> =
        api.getInformationPage(internalName).map { it.informationPage.asInformationPage() }

    private fun InformationPageDto.asInformationPage() = InformationPage(
        title = title,
        shareLink = shareURL?.let { ShareLink(it, shareText) },
        components = emptyList(),
        floatingCtas = floatingCtaDtos.mapNotNull {
            when (it) {
                is FloatingCtaDto.Primary -> FloatingCta.Primary(it.title, it.url)
                is FloatingCtaDto.Secondary -> FloatingCta.Secondary(it.title, it.url)
                FloatingCtaDto.UnsupportedCta -> null
            }
        }
    )
}
