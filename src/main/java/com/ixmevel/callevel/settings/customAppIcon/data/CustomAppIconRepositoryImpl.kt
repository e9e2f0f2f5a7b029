/*
 * Builds the icon list on an injected dispatcher, IO by default. Each stored icon gets isSelected
 * from the component state and isSelectable from Elite access, except DEFAULT and MODERN, which
 * are always selectable. newInstance wires the concrete store, state provider and settings from a
 * Context. An exception while building the list yields an empty list instead of propagating.
 */
package com.ixmevel.callevel.settings.customAppIcon.data

import android.content.Context
import com.ixmevel.callevel.preference.settings.GoAccessSettingsProvider
import com.ixmevel.callevel.preference.PreferencesModule
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CustomAppIconRepositoryImpl(
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val appIconsStore: CustomAppIconStore,
    private val appIconState: CustomAppIconState,
    private val goAccessSettings: GoAccessSettingsProvider
) : CustomAppIconRepository {

    companion object {
        @JvmStatic
        fun newInstance(context: Context): CustomAppIconRepository =
            CustomAppIconRepositoryImpl(
                appIconsStore = CustomAppIconStoreImpl(),
                appIconState = CustomAppIconStateProvider.newInstance(context),
                goAccessSettings = PreferencesModule.getGoAccessSettingsProvider(context)
            )
    }

    override suspend fun getAppIconList(): List<CustomAppIconInfo> =
        withContext(coDispatcher) {
            try {
                // Default and Modern icons are always selectable, the others require Elite access
                appIconsStore.appIcons.map {
                    it.copy(
                        isSelected = appIconState.isSelected(it),
                        isSelectable = when (it.internalName) {
                            CustomAppIconInternalName.DEFAULT -> true
                            CustomAppIconInternalName.MODERN -> true
                            else -> goAccessSettings.hasEliteAccess
                        }
                    )
                }
            } catch (exception: Exception) {
                // A failure on any one icon discards the whole list, so the screen gets no icons
                // rather than a partial set.
                emptyList()
            }
        }
}
