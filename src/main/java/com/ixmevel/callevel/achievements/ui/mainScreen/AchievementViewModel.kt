/*
 * Backs the achievements screen by loading each achievement section from a repository into one
 * observable UI state and turning section taps into analytics events. A call to initialize starts
 * a coroutine on the IO dispatcher. For the user's own profile it logs a page view and loads four
 * sections one after another, each awaiting an Rx result and updating its own loading and content
 * flags. For a friend's profile it hides three sections and loads only activity records, built
 * from the stats the caller supplies. The click handlers attached to loaded sections log events,
 * and the challenge collection handler also calls the injected navigation callback.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.rx2.await

/**
 * The navigation callback is called only from the challenge collection handler, always with the
 * CHALLENGE collection type.
 */
class AchievementViewModel(
    private val repository: AchievementRepository,
    private val eventLogger: EventLogger,
    private val onNavigateToCollection: (AchievementCollection.Type) -> Unit
) : ViewModel() {

    /**
     * Every change goes through update, which reapplies its lambda when another writer got in
     * first. Field-level copies from different loaders therefore never overwrite each other.
     */
    private val _uiState = MutableStateFlow(AchievementUiState())
    val uiState: StateFlow<AchievementUiState> = _uiState.asStateFlow()

    /**
     * Each call launches a fresh coroutine and reloads from scratch. The defaults describe the
     * user's own profile with no friend stats.
     */
    fun initialize(isFriendProfile: Boolean = false, friendStats: List<PersonalRecordStat> = listOf()) {

        viewModelScope.launch(Dispatchers.IO) {

            // The profile mode is stored before any section loads, so the UI can tell which layout
            // to show while data is still loading.
            _uiState.update {
                it.copy(
                    isFriendProfile = isFriendProfile,
                    friendStats = friendStats
                )
            }

            if (!isFriendProfile) {
                logAchievementsScreenViewed()
                loadAllAchievements()
            } else {
                // hiding the getting started, challenges and running PR sections for friend profile
                _uiState.update {
                    // Setting loading false and hasItems false lets the UI hide these three
                    // sections instead of showing spinners. The top-level isLoading is cleared
                    // here because no loader for these sections runs.
                    it.copy(
                        isLoading = false,
                        gettingStartedSection = it.gettingStartedSection.copy(isLoading = false, hasItems = false),
                        challengesSection = it.challengesSection.copy(isLoading = false, hasItems = false),
                        runningPRSection = it.runningPRSection.copy(isLoading = false, hasItems = false),
                    )
                }
                // Only this path passes a friend flag, so the repository gets the supplied stats
                // instead of null.
                loadActivityRecords(isFriendProfile = true, friendStats = friendStats)
            }
        }

    }

    /**
     * The sections load in sequence, not in parallel. Each loader catches its own failures, so one
     * failed section does not stop the next. The outer catch only clears every loading flag as a
     * fallback for errors that escape those loaders.
     */
    private suspend fun loadAllAchievements() {
        try {
            loadGettingStartedAchievements()
            loadRunningPersonalRecordsAchievements()
            loadChallengeAchievements()
            loadActivityRecords()
        } catch (e: Exception) {
            logE(this, "Failed to load achievements", e)
            _uiState.update {
                it.copy(
                    isLoading = false,
                    gettingStartedSection = it.gettingStartedSection.copy(isLoading = false),
                    challengesSection = it.challengesSection.copy(isLoading = false),
                    runningPRSection = it.runningPRSection.copy(isLoading = false),
                    activityRecordsSection = it.activityRecordsSection.copy(isLoading = false),
                )
            }
        }

    }

    private suspend fun loadGettingStartedAchievements() {
        // This keeps the repository call on IO whatever dispatcher the caller uses. When the
        // caller is already on IO, no thread switch happens.
        withContext(Dispatchers.IO) {
            _uiState.update {
                it.copy(
                    gettingStartedSection = it.gettingStartedSection.copy(isLoading = true)
                )
            }

            try {
                // await suspends until the Rx source emits. An Rx error is rethrown here and
                // handled by the catch below.
                val gettingStartedAchievements = repository.loadGettingStartedAchievements()
                    .await()
                // The click handler is attached only on success. This loader does not touch the
                // top-level isLoading, so in the own-profile flow that flag first turns false
                // after the running PR section finishes.
                _uiState.update {
                    it.copy(
                        gettingStartedSection = it.gettingStartedSection.copy(
                            isLoading = false,
                            items = gettingStartedAchievements,
                            hasItems = gettingStartedAchievements.isNotEmpty(),
                            onClick = ::onAchievementPressed
                        )
                    )
                }
            } catch (e: Exception) {
                logE(this, "Failed to load getting started achievements", e)
                // On failure the section is hidden, but any items and click handler from an
                // earlier load stay in state.
                _uiState.update {
                    it.copy(
                        gettingStartedSection = it.gettingStartedSection.copy(
                            isLoading = false,
                            hasItems = false
                        )
                    )
                }
            }
        }
    }

    private suspend fun loadRunningPersonalRecordsAchievements() {
        withContext(Dispatchers.IO) {
            _uiState.update {
                it.copy(
                    runningPRSection = it.runningPRSection.copy(
                        isLoading = true
                    )
                )
            }

            try {
                val bestAchievements = repository.loadRunningPersonalRecordsAchievements()
                    .await()

                _uiState.update {
                    // In the own-profile flow this is the first place the top-level isLoading
                    // becomes false, even though challenges and activity records may still be
                    // loading.
                    it.copy(
                        isLoading = false,
                        runningPRSection = it.runningPRSection.copy(
                            isLoading = false,
                            items = bestAchievements,
                            hasItems = bestAchievements.isNotEmpty(),
                            onClick = ::onRunningPRPressed
                        )
                    )
                }
            } catch (e: Exception) {
                logE(this, "Failed to load best achievements", e)
                // The top-level flag is cleared even on failure, so one failed section never
                // leaves the whole screen in a loading state.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        runningPRSection = it.runningPRSection.copy(
                            isLoading = false,
                            hasItems = false
                        ))
                }
            }
        }
    }

    private suspend fun loadChallengeAchievements() {
        withContext(Dispatchers.IO) {
            _uiState.update {
                it.copy(
                    challengesSection = it.challengesSection.copy(
                        isLoading = true
                    )
                )
            }

            try {
                val challengeAchievements = repository.loadChallengeAchievements()
                    .await()
                _uiState.update {
                    // The two challenge callbacks are bundled together, so badge taps and the
                    // collection link are wired in one step, only after a successful load.
                    it.copy(
                        isLoading = false,
                        challengesSection = it.challengesSection.copy(
                            isLoading = false,
                            items = challengeAchievements,
                            hasItems = challengeAchievements.isNotEmpty(),
                            onClickActions = ChallengesSectionOnClickActions(
                                onBadgePressed = ::onChallengeBadgePressed,
                                onCollectionPressed = ::onChallengeCollectionPressed
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                logE(this, "Failed to load challenge achievements", e)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        challengesSection = it.challengesSection.copy(
                            isLoading = false,
                            hasItems = false
                        )
                    )
                }
            }
        }
    }

    /**
     * The defaults match the own-profile call from loadAllAchievements, which passes no arguments.
     */
    private suspend fun loadActivityRecords(isFriendProfile: Boolean = false, friendStats: List<PersonalRecordStat> = listOf()) {
        withContext(Dispatchers.IO) {

            _uiState.update {
                it.copy(
                    activityRecordsSection = it.activityRecordsSection.copy(
                        isLoading = true
                    )
                )
            }

            try {
                // The friend stats are forwarded only when isFriendProfile is true. Otherwise the
                // repository receives null, even if a list was passed.
                val activityRecords = repository.loadActivityRecords(
                    if (isFriendProfile) friendStats else null
                ).await()

                _uiState.update {
                    it.copy(
                        isLoading = false,
                        activityRecordsSection = it.activityRecordsSection.copy(
                            isLoading = false,
                            records = activityRecords,
                            hasRecords = !activityRecords.isEmpty()
                        )
                    )
                }

            } catch (e: Exception) {
                logE(this, "Failed to load personal records", e)
                // Records from an earlier load are kept, but hasRecords false tells the UI not to
                // show them.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        activityRecordsSection = it.activityRecordsSection.copy(
                            isLoading = false,
                            hasRecords = false
                        )
                    )
                }
            }
        }
    }

    /**
     * Getting-started taps and running PR taps report through the same event type, so analytics
     * tells them apart only by analyticsName.
     */
    private fun onAchievementPressed(analyticsName: String) {
        logExternalAnalytics(analyticsName)
    }

    private fun onRunningPRPressed(analyticsName: String) {
        logExternalAnalytics(analyticsName)
    }

    private fun onChallengeBadgePressed(challengeName: String) {
        logChallengeBadgePressed(challengeName)
    }

    /**
     * The event is logged before navigation, so it is recorded even if the navigation callback
     * throws.
     */
    private fun onChallengeCollectionPressed() {
        logAchievementCollectionPressed()
        onNavigateToCollection(AchievementCollection.Type.CHALLENGE)
    }

    private fun logAchievementCollectionPressed() {
        ActionEventNameAndProperties.CollectionPressed("").also {
            eventLogger.logEventExternal(it.getName(), it.getProperties())
        }
    }

    private fun logAchievementsScreenViewed() {
        // The fixed "Personal" label is accurate because this event is only logged on the
        // own-profile path of initialize.
        ViewEventNameAndProperties.AchievementsPageViewed("Personal").also {
            eventLogger.logEventExternal(it.getName(), it.getProperties())
        }
    }

    private fun logChallengeBadgePressed(challengeName: String) {
        // The source label is fixed to this screen, and the challenge name passed in is added as a
        // second property.
        ActionEventNameAndProperties.ChallengeBadgePressed("Achievements Screen", challengeName).also {
            eventLogger.logEventExternal(it.getName(), it.getProperties())
        }
    }

    /**
     * Each helper here builds an event object and forwards its name and properties to the external
     * logger. This one serves both onAchievementPressed and onRunningPRPressed.
     */
    private fun logExternalAnalytics(analyticsName: String) {
        ActionEventNameAndProperties.AchievementsScreenButtonPressed(analyticsName).also {
            eventLogger.logEventExternal(it.getName(), it.getProperties())
        }
    }

}
