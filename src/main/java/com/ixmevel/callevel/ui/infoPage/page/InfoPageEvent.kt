/*
 * Two sealed groups of info page events: View holds screen creation and button presses, and
 * ViewModel holds loading toggles, page details and the error page. Sealing lets a when over them
 * be exhaustive.
 */
package com.ixmevel.callevel.ui.infoPage.page

import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.InformationPage

sealed class InfoPageEvent {
    sealed class View: InfoPageEvent() {
        object Created: View()
        data class ButtonPressed(val buttonTitle: String, val buttonType: String): View()
    }

    sealed class ViewModel: InfoPageEvent() {
        object ShowLoading: ViewModel()
        object HideLoading: ViewModel()
        data class PageDetails(val pageInfo: InformationPage): ViewModel()
        object ShowErrorPage: ViewModel()
    }
}
