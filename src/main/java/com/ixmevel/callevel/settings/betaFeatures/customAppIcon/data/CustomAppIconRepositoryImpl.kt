/*
 * Builds the icon list by taking the store's fixed icons and asking the state source whether each
 * one is selected, all on a background dispatcher.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.data

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.jvm.JvmStatic

class CustomAppIconRepositoryImpl(private val coDispatcher: CoroutineDispatcher = Dispatchers.IO,
                                  private val appIconsStore: CustomAppIconStore,
                                  private val appIconState: CustomAppIconState) : CustomAppIconRepository {

    override suspend fun getAppIconList(): List<CustomAppIconInfo> =
        withContext(coDispatcher) {
            // Any exception from the store or the state check turns the whole result into an empty
            // list, not a partial one.
            try {
                val appIcons = appIconsStore.getAppIcons()
                // The set becomes a list in the set's iteration order, which for setOf is
                // declaration order.
                appIcons.map {
                    it.copy(isSelected = appIconState.isSelected(it))
                }
            } catch (ex: Exception) {
                emptyList()
            }
        }

    companion object {
        /**
         * Relies on the default IO dispatcher.
         */
        @JvmStatic
        fun newInstance(context: Context): CustomAppIconRepository = CustomAppIconRepositoryImpl(
            appIconsStore = CustomAppIconStoreImpl(),
            appIconState = CustomAppIconStateProvider.newInstance(context)
        )
    }
}
