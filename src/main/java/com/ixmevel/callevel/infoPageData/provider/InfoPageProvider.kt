package com.ixmevel.callevel.infoPageData.provider

import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.InformationPage
import io.reactivex.Single

/**
 * Loads an information page by its internal name.
 */
interface InfoPageProvider {
    fun getInformationPage(internalName: String): Single<InformationPage>
}
