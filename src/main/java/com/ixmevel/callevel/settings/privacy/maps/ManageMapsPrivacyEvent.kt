/*
 * Defines the two event families exchanged with the view model: View events flow in from the
 * screen, and ViewModel events flow back out.
 */
package com.ixmevel.callevel.settings.privacy.maps

import com.ixmevel.callevel.preference.settings.PrivacySetting

sealed class ManageMapsPrivacyEvent {
    sealed class View {
        object Start : View()
        object Resume : View()
        data class MapPrivacySettingClicked(val setting: PrivacySetting) : View()
    }

    sealed class ViewModel {
        data class IsUserPrivate(val isPrivate: Boolean) : ViewModel()
        data class MapPrivacySetting(val setting: PrivacySetting) : ViewModel()
    }
}
