/*
 * Turns achievements API responses into UI models and keeps three of them in a
 * memory-then-file-then-network cache: My First Steps details, the challenge collection and Set a
 * Goal details. Each cached fetch chains a memory loader, a file loader and an API loader with
 * switchIfEmpty, so a later tier is subscribed only when the earlier one completes empty. File and
 * API loaders fill the in-memory fields as they succeed, and the API loaders also write the JSON
 * cache files. The mark methods change cached DTOs in place, persist them and announce the change
 * through the two subjects. run() preloads the My First Steps and challenge data at launch, and
 * clear() deletes the files, nulls the fields and disposes pending saves.
 */
package com.ixmevel.callevel.achievements

import com.ixmevel.callevel.achievements.api.AchievementsApi
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.achievements.models.deserializer.AchievementEntityDataAdapter
import com.ixmevel.callevel.achievements.models.dto.AchievementCollectionDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementDTO.AchievementDetailsDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementDTO.AchievementSummaryDTO
import com.ixmevel.callevel.achievements.models.dto.AchievementEntityData
import com.ixmevel.callevel.achievements.models.dto.MilestoneDTO
import com.ixmevel.callevel.achievements.models.enums.AchievementBadgeShape
import com.ixmevel.callevel.achievements.models.enums.MilestoneDestination
import com.ixmevel.callevel.achievements.models.enums.MyFirstStepsMilestoneType
import com.ixmevel.callevel.achievements.models.extensions.analyticsName
import com.ixmevel.callevel.achievements.models.extensions.image
import com.ixmevel.callevel.achievements.models.extensions.subtitle
import com.ixmevel.callevel.achievements.models.extensions.title
import com.ixmevel.callevel.achievements.models.ui.AchievementSummary
import com.ixmevel.callevel.achievements.models.ui.Achievements
import com.ixmevel.callevel.achievements.models.ui.Achievements.Challenge
import com.ixmevel.callevel.achievements.models.ui.Achievements.MyFirstStepsDetails
import com.ixmevel.callevel.achievements.models.ui.Achievements.SetAGoalDetails
import com.ixmevel.callevel.achievements.models.ui.Milestones.MyFirstStepsMilestone
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.filestorage.FileStorage
import com.ixmevel.callevel.filestorage.StorageProvider
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.Date
import java.util.UUID

/**
 * One instance plays the provider, updater and launch-task roles, so the in-memory fields that
 * run() fills are the ones the fetch methods read later. A second instance would start with empty
 * memory and would fall back to the cache files or the network.
 */
class ProgressAchievementsManager(
    private val api: AchievementsApi,
    private val fileStorage: StorageProvider
) : AchievementsProvider, AchievementsUpdater, AppLaunchTask {

    private var myFirstStepsSummaryDto: AchievementSummaryDTO? = null
    /**
     * Memory tier for My First Steps details. markMyFirstStepsMilestoneComplete changes milestones
     * inside this object in place, so the next fetch served from memory sees the new completion
     * date without reloading.
     */
    var myFirstStepsDetailsDto: AchievementDetailsDTO? = null
    private var challengeCollectionDto: AchievementCollectionDTO? = null
    /**
     * Memory tier for Set a Goal details, filled by the file loader or by the API loader once its
     * file write succeeds.
     */
    private var setAGoalSummaryDto: AchievementDetailsDTO? = null
    /**
     * Set only by loadSetAGoalDetailsFromApi, and it is the field markFirstGoalCreated checks.
     * After an API load it and setAGoalSummaryDto refer to the same response object, so a
     * completion date stamped on one is visible through the other.
     */
    private var setAGoalDefaultData: AchievementDetailsDTO? = null

    /**
     * A PublishSubject does not replay, so subscribers to updates only receive
     * ProgressAchievementChanged events sent after they subscribe.
     */
    private val publishSubject = PublishSubject.create<ProgressAchievementsEvent>()
    override val updates: Observable<ProgressAchievementsEvent> = publishSubject

    /**
     * Emits only after the Set a Goal file write completes, so events arrive on an io scheduler
     * thread.
     */
    private val firstGoalCreatedSubject = PublishSubject.create<ProgressAchievementsEvent.FirstGoalCreated>()
    override val firstGoalCreated: Observable<ProgressAchievementsEvent.FirstGoalCreated> = firstGoalCreatedSubject

    /**
     * All four cache files live in the Caches directory, and clear() deletes exactly these four
     * names.
     */
    private val cacheAchievementSummaryFile = "cachedAchievementSummary.json"
    private val cacheAchievementDetailsFile = "cachedAchievementDetails.json"
    private val cacheChallengeCollectionFile = "cachedChallengeCollection.json"
    private val cacheSetAGoalDetailsFile = "cachedSetAGoalDetails.json"
    private val cacheDirectory = FileStorage.Directory.Caches
    /**
     * The fully qualified class name, reused as this launch task's identifier.
     */
    private val tag = ProgressAchievementsManager::class.java.name

    /**
     * Holds the file-save subscriptions started by the API loaders. The mark methods subscribe
     * their saves without adding them here, so clear() does not cancel those saves.
     */
    val disposable = CompositeDisposable()

    override val identifier = tag
    override val requiresAuth: Boolean = true

    /**
     * Always calls the API and caches nothing. Each preview achievement becomes one summary in
     * list order. A malformed UUID, or a badgeShape that is not an exact AchievementBadgeShape
     * constant name, throws inside the flatMap lambda, and RxJava turns that into an error for the
     * whole Single. completionDate is read as epoch milliseconds, and null stays null.
     */
    override fun fetchAchievementsSummary(): Single<List<AchievementSummary>> {
        return api.getAchievementsSummary().flatMap {
            val allAchievements = mutableListOf<AchievementSummary>()
            it.data.preview.achievements.forEach { achievement ->
                val completionDate = achievement.completionDate?.let { date -> Date(date) }
                val achievements = AchievementSummary(UUID.fromString(achievement.achievementUUID),
                    AchievementBadgeShape.valueOf(achievement.badgeShape), completionDate, ImageSource.RemoteFile(achievement.badgeImageUrl), TextSource.Str(achievement.title))
                allAchievements.add(achievements)
            }
            Single.just(allAchievements)
        }
    }

    /**
     * Tries memory, then the cache file, then the API. For example, after run() has loaded the
     * details, the memory tier answers and neither the file nor the network is touched. After
     * clear(), memory and file are both empty, so the API is called. A file read exception ends
     * the chain with that error without trying the API, while an API failure yields an empty
     * Maybe.
     */
    override fun fetchMyFirstStepsAchievementDetails(): Maybe<MyFirstStepsDetails> {
        return loadMyFirstStepsDetailsFromMemory()
            .switchIfEmpty(loadMyFirstStepsDetailsFromFileStorage())
            .switchIfEmpty(loadMyFirstStepsDetailsFromApi())
            .map {
                // Title and subtitles come from local string resources rather than the DTO. Only
                // the UUID, the badge image and the milestones are taken from the data.
                MyFirstStepsDetails(
                    UUID.fromString(it.achievementUUID),
                    TextSource.ResourceId(AchievementCollection.GettingStarted().myFirstSteps.title),
                    TextSource.ResourceId(AchievementCollection.GettingStarted().myFirstSteps.subtitleInProgress),
                    TextSource.ResourceId(AchievementCollection.GettingStarted().myFirstSteps.subtitleComplete),
                    ImageSource.RemoteFile(it.badgeImageUrl),
                    getUIMilestones(it.milestones)
                )
            }
    }

    /**
     * Uses the same memory, file and API order as the My First Steps fetch. The badge shape is
     * always SQUARE whatever the DTO says, and the milestone counts are copied through as given.
     */
    override fun fetchChallengeCollection(): Maybe<List<Challenge>> {
        return loadChallengeCollectionFromMemory()
            .switchIfEmpty(loadChallengeCollectionFromFileStorage())
            .switchIfEmpty(loadChallengeCollectionFromApi())
            .map { collection ->
            collection.achievements.map {
                // One achievement without Challenge entity data makes the map throw, so the whole
                // Maybe errors instead of skipping that entry.
                val challengeInfo = it.entity?.data as? AchievementEntityData.Challenge
                    ?: throw (Exception("Challenge info can't be null"))
                Challenge(
                    UUID.fromString(it.achievementUUID),
                    TextSource.Str(it.title),
                    AchievementBadgeShape.SQUARE,
                    ImageSource.RemoteFile(it.badgeImageUrl),
                    it.completionDate?.let { date -> Date(date) },
                    it.milestoneCount,
                    it.milestoneCompletionCount,
                    UUID.fromString(challengeInfo.challengeUUID)
                )
            }
        }
    }

    /**
     * Always calls the API for every achievement and keeps only the challenge-completion
     * achievements tied to the given trip. The fold keeps source order.
     */
    override fun fetchAllChallengeAchievementsByTrip(tripUUID: UUID): Single<List<Challenge>> {
        return api.getAllAchievements().map { response ->
            response.data.achievements
                .fold(mutableListOf<AchievementDetailsDTO>()) { achievements, achievementDetailsDTO ->
                    if (!achievementDetailsDTO.milestones.isNullOrEmpty()) {
                        achievementDetailsDTO.milestones.find {
                            // An achievement qualifies only when it has exactly one milestone,
                            // that milestone is COMPLETE_ASSOCIATED_CHALLENGE, and its entity is a
                            // CHALLENGE whose tripUUID string equals tripUUID.toString(). For
                            // example, with trip T, an achievement with a single such milestone
                            // for T is kept. The same achievement with a second milestone of any
                            // kind is dropped, and so is one whose milestone names a different
                            // trip.
                            it.type == "COMPLETE_ASSOCIATED_CHALLENGE" &&
                                    it.entity != null &&
                                    it.entity?.type == "CHALLENGE" &&
                                    (it.entity?.data as? AchievementEntityData.Challenge)?.challengeUUID != null &&
                                    (it.entity?.data as? AchievementEntityData.Challenge)?.tripUUID != null &&
                                    (it.entity?.data as? AchievementEntityData.Challenge)?.tripUUID == tripUUID.toString() &&
                                    achievementDetailsDTO.milestones.size == 1
                        }?.let {
                            // Basically, it checks if each achievement is the "Challenge Completed" by previously searching one of their milestones to be of that type.
                            achievements.add(achievementDetailsDTO)
                        }
                    }
                    // Entries that fail the check return the accumulator unchanged.
                    achievements
                }
                .map {
                    // Because the filter required exactly one milestone, first() is the milestone
                    // that matched, which is why the non-null assertion and the cast hold here.
                    // The counts are fixed at 1 of 1 because each kept achievement has that single
                    // milestone.
                    Challenge(
                        UUID.fromString(it.achievementUUID),
                        TextSource.Str(it.title),
                        icon = ImageSource.RemoteFile(it.badgeImageUrl),
                        completionDate = it.completionDate?.let { date -> Date(date) },
                        milestoneCount = 1,
                        completedMilestoneCount = 1,
                        challengeUUID = UUID.fromString((it.milestones.first().entity!!.data as AchievementEntityData.Challenge).challengeUUID)
                    )
                }
        }
    }

    /**
     * Uses the same cache order as the other cached fetches. The badge shape is always DIAMOND,
     * and the title comes from a string resource.
     */
    override fun fetchSetAGoalAchievementDetails(): Maybe<SetAGoalDetails> {
        return loadSetAGoalDetailsFromMemory()
            .switchIfEmpty(loadSetAGoalDetailsFromFileStorage())
            .switchIfEmpty(loadSetAGoalDetailsFromApi())
            .map {
            SetAGoalDetails(
                UUID.fromString(it.achievementUUID),
                TextSource.ResourceId(AchievementCollection.GettingStarted().setAGoal.title),
                ImageSource.RemoteFile(it.badgeImageUrl),
                it.completionDate?.let { date -> Date(date) },
                AchievementBadgeShape.DIAMOND
            )
        }
    }

    /**
     * Always calls the API. The collection type is worked out from the UUID for every element. An
     * unknown UUID therefore only throws when the response has at least one achievement, and an
     * empty list comes back as an empty result even for an unknown collection.
     */
    override fun fetchAllAchievementsForCollection(collectionUUID: UUID): Single<List<Achievements>> {
        return api.getAchievementsCollection(collectionUUID.toString())
            .map { response ->
                response.data.achievements.map {
                    // The label makes this value the result of the inner map lambda, not a return
                    // from fetchAllAchievementsForCollection.
                    return@map when (AchievementCollection.Type.getCollectionType(collectionUUID.toString())) {
                        AchievementCollection.Type.CHALLENGE -> {
                            val challengeInfo = it.entity?.data as? AchievementEntityData.Challenge
                                ?: throw (Exception("Challenge info can't be null"))
                            Challenge(
                                UUID.fromString(it.achievementUUID),
                                TextSource.Str(it.title),
                                AchievementBadgeShape.SQUARE,
                                ImageSource.RemoteFile(it.badgeImageUrl),
                                it.completionDate?.let { date -> Date(date) },
                                it.milestoneCount,
                                it.milestoneCompletionCount,
                                UUID.fromString(challengeInfo.challengeUUID)
                            )
                        }

                        // Within Getting Started, the My First Steps UUID picks
                        // MyFirstStepsDetails and every other achievement becomes SetAGoalDetails.
                        // A malformed badgeShape throws valueOf and fails the Single.
                        AchievementCollection.Type.GETTING_STARTED -> {
                            if (it.achievementUUID == AchievementCollection.GettingStarted.MyFirstSteps().uuid) {
                                // Milestones are left empty here, so screens built from this list
                                // show no My First Steps milestones.
                                MyFirstStepsDetails(
                                    UUID.fromString(it.achievementUUID),
                                    TextSource.ResourceId(AchievementCollection.GettingStarted.MyFirstSteps().title),
                                    TextSource.ResourceId(AchievementCollection.GettingStarted.MyFirstSteps().subtitleInProgress),
                                    TextSource.ResourceId(AchievementCollection.GettingStarted.MyFirstSteps().subtitleComplete),
                                    ImageSource.RemoteFile(it.badgeImageUrl),
                                    emptyList(),
                                    AchievementBadgeShape.valueOf(it.badgeShape)
                                )
                            } else {
                                SetAGoalDetails(
                                    UUID.fromString(it.achievementUUID),
                                    TextSource.ResourceId(AchievementCollection.GettingStarted.SetAGoal().title),
                                    ImageSource.RemoteFile(it.badgeImageUrl),
                                    it.completionDate?.let { date -> Date(date) },
                                    AchievementBadgeShape.valueOf(it.badgeShape)
                                )
                            }
                        }

                        null -> throw Exception("Wrong collection UUID")
                    }
                }
            }
    }

    /**
     * Does nothing unless the details are already in memory, for example before any fetch or
     * run(), or after clear(). It picks the first milestone whose type string equals the enum's
     * uuid. An existing completion date is kept, so repeated calls do not move it, but each
     * matching call still rewrites the file and emits an event.
     */
    override fun markMyFirstStepsMilestoneComplete(myFirstStepsMilestoneType: MyFirstStepsMilestoneType) {
        myFirstStepsDetailsDto?.milestones?.firstOrNull { it.type == myFirstStepsMilestoneType.uuid }
            ?.let {
                if (it.completionDate == null) {
                    // Stored as epoch milliseconds, the same unit the fetch methods turn back into
                    // Date.
                    it.completionDate = Date().time
                }
                // A background save on the io scheduler. Errors are only logged, and the caller
                // does not wait for the write.
                myFirstStepsDetailsDto?.let { details ->
                    saveAchievementDetailsToFileStorage(cacheAchievementDetailsFile, details)
                        .subscribeOn(Schedulers.io())
                        .subscribe({ }, { error -> logE(this@ProgressAchievementsManager, error) })
                }
                publishSubject.onNext(ProgressAchievementsEvent.ProgressAchievementChanged)
            }
    }

    /**
     * Acts only when setAGoalDefaultData exists and has no completion date yet. That field is
     * filled only by the Set a Goal API loader, so if this instance served Set a Goal from memory
     * or file, or was cleared, the call does nothing. A second call after a date is set also does
     * nothing.
     */
    override fun markFirstGoalCreated(completionDate: Date) {
        if (setAGoalDefaultData?.completionDate == null) {
            setAGoalDefaultData?.completionDate = completionDate.time
            setAGoalDefaultData?.let {
                // The memory tier is updated at once, so a fetch made during the file write
                // already sees the date. FirstGoalCreated fires only after the write.
                setAGoalSummaryDto = it
                saveAchievementDetailsToFileStorage(cacheSetAGoalDetailsFile, it)
                    .subscribeOn(Schedulers.io())
                    .subscribe({ firstGoalCreatedSubject.onNext(ProgressAchievementsEvent.FirstGoalCreated) },
                        { error -> logE(this@ProgressAchievementsManager, error) })
            }
        }
    }

    /**
     * Skips memory and file and reloads the challenge collection from the API, replacing both
     * caches on success. It always completes, because the loader already turns failures into
     * empty.
     */
    override fun syncChallengeCollection(): Completable {
        return loadChallengeCollectionFromApi().ignoreElement().onErrorComplete()
    }

    /**
     * Afterwards every cached fetch goes back to the API, except markMyFirstStepsMilestoneComplete
     * and markFirstGoalCreated, which do nothing until data is loaded again.
     */
    override fun clear() {
        listOf(
            cacheAchievementSummaryFile,
            cacheSetAGoalDetailsFile,
            cacheAchievementDetailsFile,
            cacheChallengeCollectionFile
        )
            .forEach {
                fileStorage.delete(it, cacheDirectory)
            }
        myFirstStepsSummaryDto = null
        myFirstStepsDetailsDto = null
        challengeCollectionDto = null
        setAGoalSummaryDto = null
        setAGoalDefaultData = null
        // clear() disposes the subscriptions held so far. The composite stays usable, so save
        // subscriptions added later by the API loaders run normally.
        disposable.clear()
    }

    /**
     * The body runs at subscribe time and reads the field then. Maybe ignores onComplete after
     * onSuccess, so a present value gives success and null gives empty. This loader runs on the
     * subscriber's thread.
     */
    private fun loadMyFirstStepsDetailsFromMemory(): Maybe<AchievementDetailsDTO> {
        return Maybe.create<AchievementDetailsDTO> { emitter ->
            myFirstStepsDetailsDto?.let { emitter.onSuccess(it) }
            emitter.onComplete()
        }
    }

    private fun loadChallengeCollectionFromMemory(): Maybe<AchievementCollectionDTO> {
        return Maybe.create<AchievementCollectionDTO> { emitter ->
            challengeCollectionDto?.let { emitter.onSuccess(it) }
            emitter.onComplete()
        }
    }

    /**
     * On the io scheduler. A missing file or a null read gives empty, and the read object is put
     * into memory so later fetches stop at the memory tier. Exceptions are logged and passed on as
     * errors.
     */
    private fun loadMyFirstStepsDetailsFromFileStorage(): Maybe<AchievementDetailsDTO> {
        return Maybe.create<AchievementDetailsDTO> { emitter ->
            try {
                if (fileStorage.fileExists(cacheAchievementDetailsFile, cacheDirectory)) {
                    val achievement = fileStorage.readFromGSONWithAdapter(
                        AchievementDetailsDTO::class.java,
                        cacheAchievementDetailsFile,
                        cacheDirectory,
                        AchievementEntityData::class.java,
                        AchievementEntityDataAdapter()
                    )
                    achievement?.let {
                        myFirstStepsDetailsDto = it
                        emitter.onSuccess(it)
                    }
                }
                emitter.onComplete()
            } catch (exception: Exception) {
                logE(
                    this@ProgressAchievementsManager,
                    "Error loading achievement details from file storage",
                    exception
                )
                emitter.onError(exception)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Same rules as the My First Steps file loader, for the challenge collection file.
     */
    private fun loadChallengeCollectionFromFileStorage(): Maybe<AchievementCollectionDTO> {
        return Maybe.create<AchievementCollectionDTO> { emitter ->
            try {
                if (fileStorage.fileExists(cacheChallengeCollectionFile, cacheDirectory)) {
                    val achievement = fileStorage.readFromGSONWithAdapter(
                        AchievementCollectionDTO::class.java,
                        cacheChallengeCollectionFile,
                        cacheDirectory,
                        AchievementEntityData::class.java,
                        AchievementEntityDataAdapter()
                    )
                    achievement?.let {
                        challengeCollectionDto = it
                        emitter.onSuccess(it)
                    }
                }
                emitter.onComplete()
            } catch (exception: Exception) {
                logE(
                    this@ProgressAchievementsManager,
                    "Error loading challenge collection from file storage",
                    exception
                )
                emitter.onError(exception)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Picks the My First Steps entry from the Getting Started collection and stores it in the
     * field before emitting. The file save is started but not waited for, so the entry is emitted
     * right away.
     */
    private fun loadMyFirstStepsSummaryFromApi(): Maybe<AchievementSummaryDTO> {
        return api.getAchievementsCollection(AchievementCollection.GettingStarted().uuid)
            .flatMapMaybe { response ->
                Completable.fromAction {
                    myFirstStepsSummaryDto = response.data.achievements.firstOrNull {
                        it.achievementUUID == AchievementCollection.GettingStarted().myFirstSteps.uuid
                    }
                }.andThen(
                    Maybe.create<AchievementSummaryDTO> { emitter ->
                        response.data.achievements.firstOrNull { summary ->
                            summary.achievementUUID == AchievementCollection.GettingStarted().myFirstSteps.uuid
                        }?.let {
                            // The subscription is held in the composite, so clear() can dispose a
                            // save that is still pending.
                            val completion = saveAchievementSummaryToFileStorage(it)
                                .subscribeOn(Schedulers.io())

                            disposable.add(completion.subscribe(
                                { logD(this@ProgressAchievementsManager, "successfully stored mfs summary :\n$it") },
                                { logE(this@ProgressAchievementsManager, "error storing mfs summary", it)}
                            ))

                            logD(this@ProgressAchievementsManager, "Fetched MFS summary from api")
                            emitter.onSuccess(it)
                        }
                        // If the collection has no My First Steps entry, this is empty. After a success,
                        // this call is ignored.
                        emitter.onComplete()
                    }
                )
            }
            .onErrorResumeNext(
                Maybe.create<AchievementSummaryDTO> { emitter -> emitter.onComplete() }
            )
    }

    /**
     * The field is set in fromAction before the save starts, so memory holds the new data even if
     * the write then fails. The Maybe emits only after the file write finishes. An API or save
     * failure is logged and becomes empty.
     */
    private fun loadMyFirstStepsDetailsFromApi(): Maybe<AchievementDetailsDTO> {
        return api.getAchievementDetails(AchievementCollection.GettingStarted().myFirstSteps.uuid)
            .flatMapMaybe { response ->
                Completable.fromAction {
                    myFirstStepsDetailsDto = response.data
                }
                .andThen(
                    Maybe.create<AchievementDetailsDTO> { emitter ->
                        val achievement = response.data
                        // The save helpers catch and log their own exceptions, so this completion
                        // normally succeeds even when the write fails.
                        val completion = saveAchievementDetailsToFileStorage(cacheAchievementDetailsFile, achievement).subscribeOn(Schedulers.io())

                        disposable.add(completion.subscribe(
                            {
                                logD(this@ProgressAchievementsManager, "successfully stored mfs details") ;
                                emitter.onSuccess(achievement)
                            },
                            { logE(this@ProgressAchievementsManager, "error storing mfs details", it); emitter.onError(it) }
                        ))
                    }
                )
            }
            .onErrorResumeNext { throwable: Throwable ->
                logE(this@ProgressAchievementsManager, "Error loading mfs details from API", throwable)
                Maybe.create<AchievementDetailsDTO> { emitter -> emitter.onComplete() }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Follows the same order as the My First Steps details loader: memory first, then the file
     * write, then emission after the write. Any failure ends as empty.
     */
    private fun loadChallengeCollectionFromApi(): Maybe<AchievementCollectionDTO> {
        return api.getAchievementsCollection(AchievementCollection.Challenge().uuid)
            .flatMapMaybe { response ->
                Completable.fromAction {
                    challengeCollectionDto = response.data
                }
                .andThen(
                    Maybe.create<AchievementCollectionDTO> { emitter ->
                        val achievement = response.data
                        val completion = saveChallengeCollectionToFileStorage(achievement).subscribeOn(Schedulers.io())

                        disposable.add(completion.subscribe(
                            {
                                logD(this@ProgressAchievementsManager, "successfully stored challenge collection") ;
                                emitter.onSuccess(response.data)
                            },
                            { logE(this@ProgressAchievementsManager, "error storing challenge collection", it); emitter.onError(it) }
                        ))
                    }
                )
            }
            .onErrorResumeNext { throwable: Throwable ->
                logE(this@ProgressAchievementsManager, "Error loading challenge collection from api", throwable)
                Maybe.create<AchievementCollectionDTO> { emitter -> emitter.onComplete() }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Reads setAGoalSummaryDto, not setAGoalDefaultData, at subscribe time. Success when set,
     * empty when null.
     */
    private fun loadSetAGoalDetailsFromMemory(): Maybe<AchievementDetailsDTO> {
        return Maybe.create<AchievementDetailsDTO> { emitter ->
            setAGoalSummaryDto?.let { emitter.onSuccess(it) }
            emitter.onComplete()
        }
    }

    /**
     * Same rules as the other file loaders. It fills only setAGoalSummaryDto, so
     * markFirstGoalCreated still has no data afterwards.
     */
    private fun loadSetAGoalDetailsFromFileStorage(): Maybe<AchievementDetailsDTO> {
        return Maybe.create<AchievementDetailsDTO> { emitter ->
            try {
                if (fileStorage.fileExists(cacheSetAGoalDetailsFile, cacheDirectory)) {
                    val achievement = fileStorage.readFromGSONWithAdapter(
                        AchievementDetailsDTO::class.java,
                        cacheSetAGoalDetailsFile,
                        cacheDirectory,
                        AchievementEntityData::class.java,
                        AchievementEntityDataAdapter()
                    )
                    achievement?.let {
                        setAGoalSummaryDto = it
                        emitter.onSuccess(it)
                    }
                }
                emitter.onComplete()
            } catch (exception: Exception) {
                logE(
                    this@ProgressAchievementsManager,
                    "Error loading achievement details from file storage",
                    exception
                )
                emitter.onError(exception)
            }
        }.subscribeOn(Schedulers.io())
    }

    /**
     * setAGoalDefaultData is set before the write, while setAGoalSummaryDto is set only once the
     * write succeeds. Either failure is logged and becomes empty.
     */
    private fun loadSetAGoalDetailsFromApi(): Maybe<AchievementDetailsDTO> {
        return api.getAchievementDetails(AchievementCollection.GettingStarted().setAGoal.uuid)
            .flatMapMaybe { response ->
                Completable.fromAction {
                    setAGoalDefaultData = response.data
                }.andThen(
                    Maybe.create<AchievementDetailsDTO> { emitter ->
                        val completion = saveAchievementDetailsToFileStorage(cacheSetAGoalDetailsFile, response.data)
                            .subscribeOn(Schedulers.io())

                        disposable.add(
                            completion.subscribe(
                                {
                                    logD(this@ProgressAchievementsManager, "successfully stored goals achievements details")
                                    setAGoalSummaryDto = response.data
                                    emitter.onSuccess(response.data)
                                },
                                { error ->
                                    logE(this@ProgressAchievementsManager, "error storing goal achievement details", error)
                                    emitter.onError(error)
                                }
                            )
                        )
                    }
                )
            }
            .onErrorResumeNext { throwable: Throwable ->
                logE(this@ProgressAchievementsManager, "Error loading goals details from API", throwable)
                Maybe.create<AchievementDetailsDTO> { emitter -> emitter.onComplete() }
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * One UI milestone per DTO, in the same order, typed by the DTO's type string.
     */
    private fun getUIMilestones(milestones: List<MilestoneDTO>): List<MyFirstStepsMilestone> {
        return milestones.map { MyFirstStepsMilestoneType.getTypeFromKey(it.type).asMyFirstStepMilestone(it) }
    }

    /**
     * The when covers every enum constant as an expression, so adding a milestone type will not
     * compile until a destination is chosen here. The completion date is passed through
     * unconverted.
     */
    private fun MyFirstStepsMilestoneType.asMyFirstStepMilestone(dto: MilestoneDTO): MyFirstStepsMilestone {
        val destination = when (this) {
            MyFirstStepsMilestoneType.JOIN_CHALLENGE -> MilestoneDestination.CHALLENGE
            MyFirstStepsMilestoneType.ADD_SHOE -> MilestoneDestination.SHOE_TRACKER
            MyFirstStepsMilestoneType.TRACK_ACTIVITY -> MilestoneDestination.ACTIVITY
            MyFirstStepsMilestoneType.CREATE_PROFILE -> MilestoneDestination.PROFILE
        }
        return MyFirstStepsMilestone(
            uuid,
            TextSource.ResourceId(title),
            TextSource.ResourceId(subtitle),
            ImageSource.LocalFile(image),
            dto.completionDate, destination, analyticsName
        )
    }

    /**
     * fromCallable is lazy, so nothing is written until the Completable is subscribed. Write
     * exceptions are caught and logged inside, so the Completable still completes.
     */
    private fun saveAchievementSummaryToFileStorage(achievement: AchievementSummaryDTO): Completable {
        return Completable.fromCallable {
            try {
                fileStorage.storeWithGSONAndAdapter(
                    achievement,
                    cacheAchievementSummaryFile,
                    cacheDirectory,
                    AchievementEntityData::class.java,
                    AchievementEntityDataAdapter()
                )
            } catch (exception: Exception) {
                logE(this@ProgressAchievementsManager, "Error storing mfs summary into file", exception)
            }
        }
    }

    /**
     * The caller chooses the file, which lets both the My First Steps and Set a Goal details share
     * this helper.
     */
    private fun saveAchievementDetailsToFileStorage(
        fileName: String,
        achievement: AchievementDetailsDTO
    ): Completable {
        return Completable.fromCallable {
            try {
                fileStorage.storeWithGSONAndAdapter(
                    achievement,
                    fileName,
                    cacheDirectory,
                    AchievementEntityData::class.java,
                    AchievementEntityDataAdapter()
                )
            } catch (exception: Exception) {
                logE(this@ProgressAchievementsManager, "Error storing mfs details into file", exception)
            }
        }
    }

    private fun saveChallengeCollectionToFileStorage(collection: AchievementCollectionDTO): Completable {
        return Completable.fromCallable {
            try {
                fileStorage.storeWithGSONAndAdapter(
                    collection,
                    cacheChallengeCollectionFile,
                    cacheDirectory,
                    AchievementEntityData::class.java,
                    AchievementEntityDataAdapter()
                )
            } catch (exception: Exception) {
                logE(this@ProgressAchievementsManager, "Error storing challenge collection into file", exception)
            }
        }
    }

    /**
     * mergeArray subscribes all three loads at once and completes when all of them finish. Each
     * one swallows errors, so this launch task completes even offline. Set a Goal is not
     * preloaded, so setAGoalDefaultData stays null until a Set a Goal fetch reaches its API tier.
     */
    override fun run(): Completable {
        return Completable.mergeArray(
            loadMyFirstStepsSummaryFromApi().ignoreElement().onErrorComplete(),
            loadMyFirstStepsDetailsFromApi().ignoreElement().onErrorComplete(),
            loadChallengeCollectionFromApi().ignoreElement().onErrorComplete()
        )
    }
}
