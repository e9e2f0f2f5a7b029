/*
 * Builds and holds the shoe tracker data stack: a local store over the app database, a remote
 * source over the shoe web service, and a mapper. These three are combined into the repository
 * that callers get through shoesRepository. Factory.create returns one cached instance, and each
 * dependency is created lazily the first time it is read.
 */
package com.ixmevel.callevel.shoes.presentation.di

import android.content.Context
import com.ixmevel.callevel.api.retrofit.ShoeTrackerWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.shoes.ShoeTrackerCommonUtils
import com.ixmevel.callevel.shoes.ShoeTrackerUtils
import com.ixmevel.callevel.shoes.data.DataToDomainMapper
import com.ixmevel.callevel.shoes.data.local.ShoesDataStore
import com.ixmevel.callevel.shoes.data.local.ShoesLocalDataStore
import com.ixmevel.callevel.shoes.data.remote.ShoesDataSource
import com.ixmevel.callevel.shoes.data.remote.ShoesRemoteDataSource
import com.ixmevel.callevel.shoes.domain.repository.ShoesDataRepository
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository

/**
 * The constructor is private, so instances come only from Factory.create.
 */
class ShoeTrackerDependenciesProvider private constructor(private val applicationContext: Context) {

    companion object {
        private var instance: ShoeTrackerDependenciesProvider? = null
    }

    class Factory {
        companion object {
            @JvmStatic
            fun create(applicationContext: Context): ShoeTrackerDependenciesProvider {
                // Only the first call creates the provider, so the context passed on later calls
                // is ignored and the first one is kept.
                if (instance == null) {
                    instance = ShoeTrackerDependenciesProvider(applicationContext)
                }

                return instance as ShoeTrackerDependenciesProvider
            }
        }
    }

    private val shoesDataStore: ShoesDataStore by lazy {
        // Reading this property opens the database the first time.
        ShoesLocalDataStore(DatabaseManager.openDatabase(applicationContext).database)
    }

    private val shoesDataSource: ShoesDataSource by lazy {
        // Uses shoeTrackerWebService, which is declared further down. This is fine because both
        // are lazy and are resolved when first read, not in declaration order.
        ShoesRemoteDataSource(
            shoeTrackerWebService, applicationContext
        )
    }

    val shoeTrackerCommonUtils : ShoeTrackerUtils.Common by lazy {
        ShoeTrackerCommonUtils(applicationContext, RKPreferenceManager.getInstance(applicationContext))
    }

    private val shoeTrackerWebService: ShoeTrackerWebService by lazy {
        WebServiceFactory.getShoeWebService(applicationContext)
    }

    private val dataToDomainMapper: DataToDomainMapper by lazy {
        initializeDataToDomainMapper()
    }

    private fun initializeDataToDomainMapper(): DataToDomainMapper {
        // The localized string is read once, when the mapper is first needed.
        val otherString : String = applicationContext.getString(R.string.nontranslated_other)

        return DataToDomainMapper(otherString)
    }

    /**
     * Reading this property first builds the local store, the remote source and the mapper, if
     * they do not exist yet.
     */
    val shoesRepository: ShoesRepository by lazy {
        ShoesDataRepository(
            shoesDataStore,
            shoesDataSource,
            dataToDomainMapper,
            RKPreferenceManager.getInstance(applicationContext)
        )
    }

}
