package com.ixmevel.callevel.settings.betaFeatures.data

import android.content.Context
import com.ixmevel.callevel.settings.customAppIcon.data.CustomAppIconRepository
import com.ixmevel.callevel.settings.customAppIcon.data.CustomAppIconRepositoryImpl

/**
 * Builds the repositories of the beta and Go feature screens.
 */
object BetaFeaturesFactory {

    /**
     * The custom app icon screen's icons: the store's icons with the launcher alias state and the
     * user's Go access.
     */
    @JvmStatic
    fun customAppIconBetaFeatureRepo(context: Context): CustomAppIconRepository =
        CustomAppIconRepositoryImpl.newInstance(context)
}
