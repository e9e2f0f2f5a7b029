package com.ixmevel.callevel.shoetracker

import android.app.Application
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerActivity
import com.ixmevel.callevel.shoes.ShoeTrackerCellUtils
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider

/**
 * Entry point of the shoe tracker. ModuleFactory.initializeShoeTrackerModule calls init at app
 * start; the shoe data comes from the shared ShoeTrackerDependenciesProvider.
 */
object ShoeTrackerModule {

    lateinit var dependenciesProvider: ShoeTrackerModuleDependenciesProvider
        private set

    @JvmStatic
    fun init(app: Application, dependenciesProvider: ShoeTrackerModuleDependenciesProvider) {
        this.dependenciesProvider = dependenciesProvider
        // Binds the shared shoe data holder to the application context before any screen asks.
        ShoeTrackerDependenciesProvider.Factory.create(app.applicationContext)
    }

    @JvmStatic
    fun getShoesRepository(context: Context): ShoesRepository =
        ShoeTrackerDependenciesProvider.Factory.create(context.applicationContext).shoesRepository

    @JvmStatic
    fun getShoeTrackerCellUtils(context: Context): ShoeTrackerUtils.Cell =
        ShoeTrackerCellUtils(context.applicationContext, commonUtils(context))

    @JvmStatic
    fun getShoeTrackerProfileUtils(context: Context): ShoeTrackerUtils.Profile =
        ShoeTrackerProfileUtils(context.applicationContext, commonUtils(context))

    /** The shoe tracker screen, opened from [startedFrom], on a shoe or a trip's shoe when given. */
    @JvmStatic
    fun getShoeTrackerActivityIntent(
        context: Context,
        startedFrom: ShoeTrackerConstants.ShoeTrackerStartedFrom,
        shoeId: String?,
        tripId: String?
    ): Intent = ShoeTrackerActivity.callingIntent(context, startedFrom, shoeId, tripId)

    private fun commonUtils(context: Context): ShoeTrackerUtils.Common =
        ShoeTrackerDependenciesProvider.Factory.create(context.applicationContext).shoeTrackerCommonUtils
}
