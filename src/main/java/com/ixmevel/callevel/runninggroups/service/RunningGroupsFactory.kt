/*
 * Builds the running-groups service objects by hand and keeps one of each in the object's private
 * fields, so every caller shares them. Each getter returns its cached instance if the field is
 * set; otherwise it builds one, stores it through also, and returns it. The data source is built
 * from the web service and the creators provider, and the repository is built on that data source
 * with the challenges provider. The event creator, event manager, event provider, groups manager
 * and groups provider all wrap that one repository, while the announcement data source sits beside
 * them on the web service alone.
 */
package com.ixmevel.callevel.runningGroups.service

import android.content.Context
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.challenges.ChallengesModule
import com.ixmevel.callevel.respositories.creators.CreatorsModule
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsEventCreator
import com.ixmevel.callevel.runningGroups.creators.RunningGroupsEventCreatorImpl
import com.ixmevel.callevel.runningGroups.data.remote.RunningGroupsDataSource
import com.ixmevel.callevel.runningGroups.data.remote.RunningGroupsDataSourceImpl
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepository
import com.ixmevel.callevel.runningGroups.repository.RunningGroupsRepositoryImpl
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RunningGroupsAnnouncementDataSource
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RunningGroupsAnnouncementDataSourceImpl
import com.ixmevel.callevel.runninggroups.features.announcements.repository.AnnouncementsRepository
import com.ixmevel.callevel.runninggroups.features.announcements.repository.AnnouncementsRepositoryImpl

object RunningGroupsFactory {
    /**
     * These fields start null and are set only by the getters below, and nothing here clears them.
     * So the Context passed on the first call decides what every later caller gets, and later
     * contexts are ignored.
     */
    private var runningGroupsDataSource: RunningGroupsDataSource? = null
    private var runningGroupsRepository: RunningGroupsRepository? = null
    private var runningGroupsEventManager: RunningGroupsEventManager? = null
    private var runningGroupsEventProvider: RunningGroupsEventProvider? = null
    private var runningGroupsManager: RunningGroupsManager? = null
    private var runningGroupsProvider: RunningGroupsProvider? = null
    private var runningGroupsAnnouncementDataSource: RunningGroupsAnnouncementDataSource? = null
    private var runningGroupsEventCreator: RunningGroupsEventCreator? = null

    private fun getRunningGroupsDataSource(context: Context): RunningGroupsDataSource {
        return runningGroupsDataSource ?: RunningGroupsDataSourceImpl(
            WebServiceFactory.getRKWebService(context),
            CreatorsModule.provider(context)
        ).also {
            runningGroupsDataSource = it
        }
    }

    /**
     * Getting the repository also builds and caches the data source when needed. So whichever of
     * the five public wrappers is requested first primes the whole shared chain.
     */
    private fun getRunningGroupsRepository(context: Context): RunningGroupsRepository {
        return runningGroupsRepository ?: RunningGroupsRepositoryImpl(
            getRunningGroupsDataSource(context),
            ChallengesModule.challengesProvider(context)
        ).also {
            runningGroupsRepository = it
        }
    }

    fun getEventCreator(context: Context): RunningGroupsEventCreator {
        // The cached creator keeps the repository it was built with. That repository is the same
        // instance the manager and provider getters hand to their objects.
        return runningGroupsEventCreator ?: RunningGroupsEventCreatorImpl(getRunningGroupsRepository(context)).also {
            runningGroupsEventCreator = it
        }
    }

    fun getEventManager(context: Context): RunningGroupsEventManager {
        return runningGroupsEventManager ?: RunningGroupsEventManagerImpl(getRunningGroupsRepository(context)).also {
            runningGroupsEventManager = it
        }
    }

    fun getEventProvider(context: Context): RunningGroupsEventProvider {
        return runningGroupsEventProvider ?: RunningGroupsEventProviderImpl(getRunningGroupsRepository(context)).also {
            runningGroupsEventProvider = it
        }
    }

    fun getGroupsManager(context: Context): RunningGroupsManager {
        return runningGroupsManager ?: RunningGroupsManagerImpl(getRunningGroupsRepository(context)).also {
            runningGroupsManager = it
        }
    }

    fun getGroupsProvider(context: Context): RunningGroupsProvider {
        return runningGroupsProvider ?: RunningGroupsProviderImpl(getRunningGroupsRepository(context)).also {
            runningGroupsProvider = it
        }
    }

    fun getRGAnnouncementDataSource(context: Context): RunningGroupsAnnouncementDataSource {
        // This calls getRKWebService itself instead of going through getRunningGroupsDataSource,
        // so asking for announcements does not build the repository chain.
        return runningGroupsAnnouncementDataSource ?: RunningGroupsAnnouncementDataSourceImpl(
            WebServiceFactory.getRKWebService(context)
        ).also {
            runningGroupsAnnouncementDataSource = it
        }
    }

    /**
     * The announcements of the newer screens, over the shared announcement data source.
     */
    fun getAnnouncementsRepository(context: Context): AnnouncementsRepository =
        AnnouncementsRepositoryImpl(getRGAnnouncementDataSource(context))
}
