/*
 * Implements the shoe repository on top of a local store, a remote source, a data-to-domain mapper
 * and preferences, returning RxJava types that mostly subscribe on the io scheduler. Shoes,
 * shoe-trip links, active and retired flags and photos are read from and written to the local
 * store, while brands come from the remote source. setActiveShoe and setPhotoForShoe build on
 * currentActiveShoe, shoeById and saveShoe. syncShoes sends local changes since the stored sync
 * date, applies the server's reply, records a new date and then uploads pending photos.
 * Preferences hold the last used shoe id and the last sync date.
 */
package com.ixmevel.callevel.shoetracker.domain.repository

import com.ixmevel.callevel.logging.log.LogUtil

import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.shoes.data.DataToDomainMapper
import com.ixmevel.callevel.shoes.data.local.ShoesDataStore
import com.ixmevel.callevel.shoes.ShoeSyncBody
import com.ixmevel.callevel.shoes.data.remote.ShoesDataSource
import com.ixmevel.callevel.shoes.domain.model.InvalidActivityTypeForShoe
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.domain.model.ShoeBrand
import com.ixmevel.callevel.shoes.domain.model.ShoeColor
import com.ixmevel.callevel.shoes.domain.model.ShoeNotFoundException
import com.ixmevel.callevel.shoetracker.domain.model.ShoeTrip
import com.ixmevel.callevel.shoetracker.domain.model.ShoeTripNotFoundException
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.Locale

/**
 * Holds no mutable state of its own; all shared state lives in the local store and the
 * preferences.
 */
class ShoesDataRepository(
    private val localDataStore: ShoesDataStore,
    private val remoteDataSource: ShoesDataSource,
    private val dataToDomainMapper: DataToDomainMapper,
    private val preferences: RKPreferenceManager
) : ShoesRepository {

    override fun allBrands(): Single<List<ShoeBrand>> {
        // Each brand's models are sorted by name, and brands are compared lowercased in the
        // default locale, so "adidas" sorts before "Brooks". sorted() buffers every brand before
        // emitting, and the other brand is appended after toList.
        return remoteDataSource.allBrands()
            .toObservable()
            .flatMapIterable { it }
            .map { dataToDomainMapper.transform(it) }
            .map { it.copy(models = it.models.sortedBy { model -> model.name }) }
            .sorted { s1, s2 ->
                s1.name.lowercase(Locale.getDefault())
                    .compareTo(s2.name.lowercase(Locale.getDefault()))
            }
            .toList()
            // The "other" brand always goes last, after the sorted brands
            .map { it.toMutableList().apply { add(dataToDomainMapper.otherBrand()) } }
            .subscribeOn(Schedulers.io())
    }

    override fun allColors(): Single<List<ShoeColor>> {
        // Colors come straight from the enum's declaration order, with no remote call.
        return Single.fromCallable { ShoeColor.values().toList() }
            .subscribeOn(Schedulers.io())
    }

    override fun availableShoes(): Single<List<Shoe>> {
        return Single.fromCallable { localDataStore.availableShoes() }
            .subscribeOn(Schedulers.io())
    }

    override fun brandByName(name: String): Single<ShoeBrand> {
        // Every call fetches the full brand list from the remote again. The match is exact and
        // case-sensitive, and the appended other brand can also match. With no match, firstOrError
        // fails with NoSuchElementException.
        return allBrands().toObservable()
            .flatMapIterable { it }
            .filter { it.name == name }
            .firstOrError()
            .subscribeOn(Schedulers.io())
    }

    /**
     * Only RUN and WALK trips qualify; a null activity type gives false.
     */
    override fun canHaveShoes(trip: Trip): Boolean {
        return trip.activityType != null &&
                (trip.activityType == ActivityType.RUN || trip.activityType == ActivityType.WALK)
    }

    override fun currentActiveShoe(activityType: ActivityType): Single<Shoe> {
        return Single.create { singleOnSubscribe ->
            try {
                // The check runs inside create, so a bad type reaches the subscriber as an error
                // instead of being thrown when the method is called.
                if (activityType != ActivityType.RUN && activityType != ActivityType.WALK) {
                    singleOnSubscribe.onError(InvalidActivityTypeForShoe())
                    return@create
                }
                // A null from the store becomes ShoeNotFoundException; tryOnError does not throw
                // if the subscriber is already disposed.
                localDataStore.currentActiveShoe(activityType)?.let { activeShoe ->
                    singleOnSubscribe.onSuccess(activeShoe)
                } ?: singleOnSubscribe.tryOnError(ShoeNotFoundException())
            } catch (e: Exception) {
                singleOnSubscribe.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun deleteShoe(shoeId: String): Completable {
        // The shoe's trip links are removed after the shoe itself; if the first call throws, the
        // second one never runs.
        return Completable.fromAction {
            localDataStore.deleteShoe(shoeId)
            localDataStore.deleteShoeTripsForShoe(shoeId)
        }.subscribeOn(Schedulers.io())
    }

    override fun deleteShoeTrip(tripId: String): Completable {
        return Completable.fromAction {
            localDataStore.deleteShoeTripForTrip(tripId)
        }.subscribeOn(Schedulers.io())
    }

    override fun hasShoes(): Single<Boolean> {
        return Single.fromCallable { localDataStore.allShoes().isNotEmpty() }
            .subscribeOn(Schedulers.io())
    }

    override fun linkShoeToTrip(
        shoeId: String?,
        tripId: String
    ): Completable {
        return Completable.fromAction {
            // The trip's old link is cleared first, so relinking replaces it, and a null shoeId
            // simply unlinks the trip.
            localDataStore.deleteShoeTripForTrip(tripId)
            shoeId?.let { localDataStore.saveShoeTrip(it, tripId) }
        }.doOnComplete {
            // Runs only after the action succeeds, and only when a shoe was linked.
            shoeId?.let { preferences.setLastUsedShoeId(it) }
        }.subscribeOn(Schedulers.io())
    }

    override fun retireShoe(shoeId: String): Completable {
        return Completable.fromAction {
            // An unknown id completes silently with nothing saved; the retirement date is epoch
            // milliseconds.
            localDataStore.getShoeById(shoeId)?.apply {
                isRetired = 1
                retirementDate = System.currentTimeMillis()
                localDataStore.saveShoe(this, true)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun retiredShoes(): Single<List<Shoe>> {
        return Single.fromCallable { localDataStore.retiredShoes() }
            .subscribeOn(Schedulers.io())
    }

    override fun saveShoe(shoe: Shoe): Single<Shoe> {
        return Single.fromCallable { localDataStore.saveShoe(shoe, true) }
            .subscribeOn(Schedulers.io())
    }

    override fun setActiveShoe(
        shoeId: String?,
        activityType: ActivityType,
    ): Completable {
        // Returns an error at once, without touching the store.
        if (activityType != ActivityType.RUN && activityType != ActivityType.WALK) {
            return Completable.error(InvalidActivityTypeForShoe())
        }

        // Deactivate the current shoe (if any) before activating the new one
        return currentActiveShoe(activityType = activityType)
            .map { activeShoe ->
                when (activityType) {
                    // RUN and WALK use separate flags, so one shoe can be active for both.
                    ActivityType.RUN -> activeShoe.isActive = 0
                    ActivityType.WALK -> activeShoe.isActiveWalking = 0
                    else -> Unit
                }
                // Because of onErrorComplete below, a missing current shoe or a failed save still
                // lets activation go ahead. For example, with shoe A active for RUN,
                // setActiveShoe("B", RUN) saves A with isActive 0, then B with isActive 1.
                activeShoe
            }
            .flatMap { saveShoe(it) }
            .ignoreElement()
            .onErrorComplete()
            .andThen(
                if (!shoeId.isNullOrEmpty()) {
                    // The Single is built eagerly, but its lookup runs only after deactivation
                    // completes; an unknown id fails the Completable with ShoeNotFoundException.
                    shoeById(shoeId)
                        .map { activeShoe ->
                            when (activityType) {
                                ActivityType.RUN -> activeShoe.isActive = 1
                                ActivityType.WALK -> activeShoe.isActiveWalking = 1
                                else -> Unit
                            }
                            activeShoe
                        }
                        .flatMap { saveShoe(it) }
                        .ignoreElement()
                } else {
                    // A null or empty id leaves no active shoe for this activity type.
                    Completable.complete()
                }
            )
    }

    override fun setPhotoForShoe(shoeId: String, imageUri: String?): Completable {
        return shoeById(shoeId)
            .map { shoe ->
                if (!imageUri.isNullOrEmpty()) {
                    shoe.imageUri = imageUri
                } else {
                    shoe.imageUri = null
                    shoe.photoUrl = null
                    shoe.isPhotoDeleted = true
                }
                shoe
            }
            .flatMap { saveShoe(it) }
            .ignoreElement()
            .subscribeOn(Schedulers.io())
    }

    override fun shoeById(shoeId: String): Single<Shoe> {
        return Single.create { singleOnSubscriber ->
            try {
                // An unknown id emits ShoeNotFoundException, and store exceptions are routed to
                // the subscriber.
                localDataStore.getShoeById(shoeId)?.let { shoe ->
                    singleOnSubscriber.onSuccess(shoe)
                } ?: singleOnSubscriber.tryOnError(ShoeNotFoundException())
            } catch (e: Exception) {
                singleOnSubscriber.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun shoeForTrip(tripId: String): Single<Shoe> {
        return Single.create { singleOnSubscriber ->
            try {
                // There are two lookups with distinct errors: ShoeTripNotFoundException when the
                // trip has no link, and ShoeNotFoundException when the linked shoe is gone.
                localDataStore.getShoeTripForTrip(tripId)?.let { shoeTrip ->
                    localDataStore.getShoeById(shoeTrip.shoeId)?.let { shoe ->
                        singleOnSubscriber.onSuccess(shoe)
                    } ?: singleOnSubscriber.tryOnError(ShoeNotFoundException())
                } ?: singleOnSubscriber.tryOnError(ShoeTripNotFoundException())
            } catch (e: Exception) {
                singleOnSubscriber.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun statsForShoeId(shoeId: String): Single<ShoeTripStats> {
        return Single.fromCallable { localDataStore.getStatsForShoe(shoeId) }
            .subscribeOn(Schedulers.io())
    }

    override fun syncShoes(): Completable {
        // These three reads run when syncShoes is called, on the caller's thread and not on the io
        // scheduler, so they are a snapshot taken before subscription.
        val lastSync = preferences.getLastShoesSyncDate()
        val shoes = localDataStore.allShoesSinceLastSync(lastSync)
        val shoeTrips = localDataStore.allShoeTripsSinceLastSync(lastSync)

        return remoteDataSource.syncShoes(lastSync, shoes, shoeTrips)
            .doOnSubscribe { LogUtil.d(TAG_LOG, "Start Sync") }
            .doOnSuccess { shoeSyncBody ->
                LogUtil.d(TAG_LOG, "Update local database with changes from the server")
                // Server changes are written before the missing-id handling below, and either list
                // may be null.
                shoeSyncBody.shoeList?.forEach { localDataStore.saveShoe(it, true) }
                shoeSyncBody.shoeTripList?.forEach { localDataStore.saveShoeTrip(it) }
                // Shoes the server lacks are re-saved locally; trips of shoes gone locally are removed
                shoeSyncBody.missingShoeIds?.forEach { shoeId ->
                    localDataStore.getShoeById(shoeId)?.let {
                        localDataStore.saveShoe(it, true)
                    } ?: localDataStore.deleteShoeTripsForShoe(shoeId)
                }
                // The new date is stored before photo uploads start, so a failed upload does not
                // undo it.
                preferences.setLastShoesSyncDate(Date())
            }.flatMapCompletable {
                // Candidates come from the pre-sync snapshot: a shoe with a non-empty imageUri or
                // a deletion flag. A shoe with an empty imageUri and no deletion flag is skipped.
                val shoesToUpload = shoes.filter { shoe ->
                    (shoe.imageUri != null && shoe.imageUri!!.isNotEmpty()) || shoe.isPhotoDeleted
                }
                if (shoesToUpload.isEmpty()) {
                    LogUtil.d(TAG_LOG, "No shoe photos to upload")
                    Completable.complete()
                } else {
                    LogUtil.d(TAG_LOG, "Upload shoe photos")
                    // Uploads run concurrently, and the first failure ends the whole Completable
                    // with an error, so "Finish Sync" is not logged.
                    Observable.fromIterable(shoesToUpload).flatMapCompletable { shoe ->
                        remoteDataSource.uploadShoePhoto(shoe)
                            .doOnSuccess { response ->
                                LogUtil.d(TAG_LOG, "Photo uploaded for shoe ${shoe.shoeId}\"")
                                // The shoe is re-read from the store, its server URL is stored,
                                // the local URI and deletion flag are cleared, and it is saved
                                // with false, unlike user edits. A shoe deleted during the upload
                                // is left alone.
                                localDataStore.getShoeById(shoe.shoeId)?.let {
                                    it.photoUrl = response.url
                                    it.imageUri = null
                                    it.isPhotoDeleted = false
                                    localDataStore.saveShoe(it, false)
                                }
                            }
                            .doOnError { LogUtil.e(TAG_LOG, "Error uploading photo for shoe ${shoe.shoeId}", it) }
                            .ignoreElement()
                    }
                    .doOnComplete { LogUtil.d(TAG_LOG, "Shoe photos uploaded") }
                    .doOnError { LogUtil.e(TAG_LOG, "Error uploading shoe photos", it) }
                }
            }
            .doOnComplete { LogUtil.d(TAG_LOG, "Finish Sync") }
            .doOnError { LogUtil.e(TAG_LOG, "Unable to sync shoes", it) }
            .subscribeOn(Schedulers.io())
    }

    override fun unretireShoe(shoeId: String): Completable {
        // Both active flags are cleared too, so an unretired shoe must be made active again
        // through setActiveShoe.
        return Completable.fromAction {
            localDataStore.getShoeById(shoeId)?.apply {
                isRetired = 0
                isActive = 0
                isActiveWalking = 0
                retirementDate = 0L
                localDataStore.saveShoe(this, true)
            }
        }.subscribeOn(Schedulers.io())
    }

    companion object {
        /**
         * Tag used for every log line of the sync.
         */
        private const val TAG_LOG = "ShoesDataRepository"
    }
}
