/*
 * Resolves creators through a tiered lookup in which each stage runs only if the previous Maybe
 * completes empty: the in-memory map keyed by uuid, a file-cache stage, then the remote API. API
 * results are stored in the shared map by updateCacheWithPayload before being emitted, so later
 * lookups by uuid or internal name are served from memory. The featured creator is the first entry
 * of the full-list response, and its uuid is remembered so later subscriptions find it in memory.
 * getDefaultCreator prefers requestedCreator, an internal name, over the featured creator.
 */
package com.ixmevel.callevel.respositories.creators

import com.ixmevel.callevel.filestorage.FileStorage
import com.ixmevel.callevel.filestorage.StorageProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.respositories.creators.api.CreatorsApi
import com.ixmevel.callevel.respositories.creators.models.dto.CreatorPayloadDto
import com.ixmevel.callevel.respositories.creators.models.dto.getAsCreator
import com.ixmevel.callevel.respositories.creators.models.presentation.asDescriptor
import com.ixmevel.callevel.respositories.creators.models.response.SingleCreator
import com.google.gson.annotations.SerializedName
import io.reactivex.Completable
import io.reactivex.Maybe

class CreatorsRepository internal constructor(private val storage: StorageProvider,
                         private val api: CreatorsApi): CreatorsProvider {

    override var requestedCreator: String? = null

    private val cacheFile = "cachedCreatorsCollection.json"
    private val cacheDirectory  = FileStorage.Directory.Creators

    private val creatorCollection = mutableMapOf<String, CreatorPayloadDto>()

    private var featuredUuid: String? = null

    /**
     * Built once, but a Maybe re-runs its chain on each subscription, so the first subscriber may
     * reach the API and later ones hit memory once featuredUuid is set.
     */
    private val featuredCreator: Maybe<Creator>
    init {
        featuredCreator = loadFeaturedFromMemory()
            .switchIfEmpty(loadFeaturedFromCache())
            .switchIfEmpty(loadFeaturedCreatorFromApi())
            .map {
                it.getAsCreator()
        }
    }

    override fun creator(uuid: String): Maybe<Creator> {
        return loadFromMemoryWithUUID(uuid)
            .switchIfEmpty(loadFromCacheWithUuid(uuid))
            .switchIfEmpty(loadSingleCreatorFromApi(uuid))
            .map {
                it.getAsCreator()
        }
    }

    override fun creatorWithInternalName(internalName: String): Maybe<Creator> {
        return loadFromMemoryWithInternalName(internalName)
            .switchIfEmpty(loadFromCacheWithInternalName(internalName))
            .switchIfEmpty(loadSingleCreatorFromApiWithInternalName(internalName))
            .map {
                it.getAsCreator()
            }
    }

    override fun getDefaultCreator(): Maybe<Creator> {
        // Copied to a local because the mutable property cannot be smart-cast to non-null.
        val creator = requestedCreator
        return if (creator != null) {
            creatorWithInternalName(creator)
        } else {
            featuredCreator
        }
    }

    /**
     * Only the map is emptied; featuredUuid stays set, so the next featured lookup misses memory
     * and falls through to the API.
     */
    override fun clear() {
        this.creatorCollection.clear()
    }

    /**
     * Lists only creators already held in memory, so it is empty until an API load has filled the
     * map.
     */
    internal fun getAvailableCreators() = creatorCollection.values.map {
        it.asDescriptor
    }

    /**
     * Completes empty when featuredUuid is null or its uuid is no longer in the map; after a
     * success the following onComplete has no effect.
     */
    private fun loadFeaturedFromMemory() = Maybe.create<CreatorPayloadDto> { emitter ->
        featuredUuid?.let { this@CreatorsRepository.creatorCollection[it] }?.let {
            LogUtil.d(tag, "Got one from Cached")

            emitter.onSuccess(it)
        }
        emitter.onComplete()
    }.doOnSuccess {
        LogUtil.d(tag, "Memory cache hit on creator ${it.getAsCreator().internalName}")
    }

    private fun loadFromMemoryWithUUID(uuid: String) = Maybe.create<CreatorPayloadDto> { emitter ->
        creatorCollection[uuid]?.let {
            emitter.onSuccess(it)
        }
        emitter.onComplete()
    }.doOnSuccess {
        LogUtil.d(tag, "Memory cache hit on creator $uuid")
    }

    private fun loadFromMemoryWithInternalName(internalName: String) = Maybe.create<CreatorPayloadDto> { emitter ->
        creatorCollection.values.firstOrNull { it.internalName == internalName }?.let {
            emitter.onSuccess(it)
        }
        emitter.onComplete()
    }.doOnSuccess {
        LogUtil.d(tag, "Memory cache hit on creator $internalName")
    }

    // The file cache is not read; these always complete empty.
    private fun loadFeaturedFromCache() = Maybe.empty<CreatorPayloadDto>()

    private fun loadFromCacheWithUuid(uuid: String) = Maybe.empty<CreatorPayloadDto>()

    private fun loadFromCacheWithInternalName(internalName: String) = Maybe.empty<CreatorPayloadDto>()

    private fun loadSingleCreatorFromApi(creatorUuid: String): Maybe<CreatorPayloadDto> {

        // A failed request is logged and the error still reaches the subscriber, so it does not
        // fall back to any other stage.
        return api.getCreator(creatorUuid = creatorUuid, internalName = null)
            .doOnError { LogUtil.e(tag, "Error fetching creator $creatorUuid from api", it) }
            .doOnSubscribe {
                LogUtil.d(tag, "Fetching creator $creatorUuid from api")
            }
            .flatMapMaybe { extractCreatorPayloadFromResponseAndUpdateCache(it) }
    }

    private fun loadSingleCreatorFromApiWithInternalName(internalName: String): Maybe<CreatorPayloadDto> {

        return api.getCreator(creatorUuid = null, internalName = internalName)
            .doOnError { LogUtil.e(tag, "Error fetching creator $internalName from api", it) }
            .doOnSubscribe {
                LogUtil.d(tag, "Fetching creator $internalName from api")
            }
            .flatMapMaybe { extractCreatorPayloadFromResponseAndUpdateCache(it) }
    }

    /**
     * A response with a null payload completes empty; otherwise the payload is stored in the map
     * before it is emitted.
     */
    private fun extractCreatorPayloadFromResponseAndUpdateCache(singleCreator: SingleCreator) = Maybe.create<CreatorPayloadDto> { emitter ->
        singleCreator.payload?.let {
            emitter.onSuccess(it)
        }

        emitter.onComplete()
    }.flatMap { creator ->
        updateCacheWithPayload(listOf(creator)).andThen(Maybe.just(creator))
    }

    /**
     * All returned creators are cached before the first is chosen as featured; an empty payload
     * list leaves featuredUuid unset and completes empty.
     */
    private fun loadFeaturedCreatorFromApi() = api.getAllCreators()
        .doOnSubscribe {
            LogUtil.d(tag, "Fetching all creators from api")
        }.flatMapMaybe { response ->
            updateCacheWithPayload(response.payload).andThen(
                Maybe.create<CreatorPayloadDto> { emitter ->
                    response.payload.firstOrNull()?.let {
                        featuredUuid = it.uuid
                        emitter.onSuccess(it)
                    }
                    emitter.onComplete()
                }
            )
        }

    private fun loadCache(): Completable {
        return Completable.complete()
    }

    /**
     * Entries are keyed by uuid, so a creator fetched again replaces the earlier copy; the map is
     * written only when the returned Completable is subscribed.
     */
    private fun updateCacheWithPayload(creators: List<CreatorPayloadDto>) = Completable.fromAction {
        creators.forEach {
            this.creatorCollection[it.uuid] = it
        }
    }.andThen(this.writeToFileCache())

    private fun writeToFileCache(): Completable {
        return Completable.complete()
    }

    companion object {
        private val tag = CreatorsRepository::class.java.simpleName
        /**
         * 1000 * 60 * 60 * 12 = 43,200,000 ms, twelve hours, which fits in Int before widening to
         * Long.
         */
        const val cacheMaxAge: Long = 1000 * 60 * 60 * 12
    }

    internal data class CreatorsCache(
        @SerializedName("cacheWriteTime")
        val cacheWriteTime: Long,

        @SerializedName("creators")
        val creators: List<CreatorPayloadDto>
    ) {
        val isValid: Boolean
            get() {
                // A cache written 11 hours ago is valid; one written exactly 12 hours ago is not,
                // because the comparison is strict.
                return cacheWriteTime > System.currentTimeMillis() - CreatorsRepository.cacheMaxAge
            }
    }
}
