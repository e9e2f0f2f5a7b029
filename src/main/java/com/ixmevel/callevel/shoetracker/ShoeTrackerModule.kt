package com.ixmevel.callevel.shoetracker

import android.app.Application
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoetracker.data.provider.ShoeForTripProviderType
import com.ixmevel.callevel.trips.model.ActivityType
import io.reactivex.Single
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

    /**
     * The shoe a trip being saved is linked to, from the shoes repository.
     */
    @JvmStatic
    fun getShoeForTripProvider(context: Context): ShoeForTripProviderType {
        val repository = getShoesRepository(context)
        return object : ShoeForTripProviderType {
            override fun currentActiveShoe(activityType: ActivityType): Single<Shoe> = repository.currentActiveShoe(activityType)
            override fun shoeById(shoeId: String): Single<Shoe> = repository.shoeById(shoeId)
            override fun hasShoes(): Single<Boolean> = repository.hasShoes()
            override fun statsForShoeId(shoeId: String): Single<ShoeTripStats> = repository.statsForShoeId(shoeId)
        }
    }

    @JvmStatic
    fun getShoeTrackerCellUtils(context: Context): ShoeTrackerUtils.Cell =
        ShoeTrackerCellUtils(context.applicationContext, commonUtils(context))

    @JvmStatic
    fun getShoeTrackerProfileUtils(context: Context): ShoeTrackerProfileUtils =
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
