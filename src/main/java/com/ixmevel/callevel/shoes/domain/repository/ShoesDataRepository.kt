/*
 * Keeps shoe records, shoe-to-trip links and photo state in a local store and syncs them with a
 * remote source, exposing each operation as an RxJava Single or Completable for the
 * ShoesRepository interface. Reads and edits go straight to the local store, while brand data
 * always comes from the remote source and is reshaped by the mapper. Activity flags are cleared on
 * the old shoe before being set on the new one. Syncing uploads local changes, applies the
 * server's reply, then uploads photos, and stores the new sync date in preferences only after all
 * of that succeeds.
 */
package com.ixmevel.callevel.shoes.domain.repository

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.shoes.Shoe
import com.ixmevel.callevel.shoes.data.DataToDomainMapper
import com.ixmevel.callevel.shoes.data.local.ShoesDataStore
import com.ixmevel.callevel.shoes.data.remote.ShoesDataSource
import com.ixmevel.callevel.shoes.domain.model.InvalidActivityTypeForShoe
import com.ixmevel.callevel.shoes.domain.model.ShoeBrand
import com.ixmevel.callevel.shoes.domain.model.ShoeColor
import com.ixmevel.callevel.shoes.domain.model.ShoeNotFoundException
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import java.util.Date
import java.util.Locale

class ShoesDataRepository(
    private val localDataStore: ShoesDataStore,
    private val remoteDataSource: ShoesDataSource,
    private val dataToDomainMapper: DataToDomainMapper,
    private val preferences: RKPreferenceManager
) : ShoesRepository {
    override fun availableShoes(): Single<List<Shoe>> {
        // Single.just takes an already computed value, so the store is read when this method is
        // called, not on subscription; the same holds for retiredShoes and hasShoes.
        return Single.just(localDataStore.availableShoes())
    }

    override fun retiredShoes(): Single<List<Shoe>> {
        return Single.just(localDataStore.retiredShoes())
    }

    override fun allBrands(): Single<List<ShoeBrand>> {
        // Brands are mapped one by one, each brand's models are sorted by name, and brands are
        // sorted case-insensitively, so remote brands b, A, Z come out as A, b, Z with the other
        // brand then inserted ahead of them.
        return remoteDataSource.allBrands()
            .toObservable()
            .flatMapIterable { it }
            .map { dataToDomainMapper.transform(it) }
            .map { brand -> brand.copy( models = brand.models.sortedBy { it.name }) }
            .sorted { object1, object2 ->
                object1.name.lowercase(Locale.getDefault()).compareTo(object2.name.lowercase(Locale.getDefault()))
            }
            .toList()
            // "Other" brand goes first
            .map { models ->
                models.add(0, dataToDomainMapper.otherBrand())
                models
            }
    }

    override fun allColors(): Single<List<ShoeColor>> {
        return Single.just(ShoeColor.values().toList())
    }

    override fun brandByName(name: String): Single<ShoeBrand> {
        // Fetches and sorts the full brand list again on every call, and the match is exact and
        // case-sensitive; the other brand can match too. If no name matches, firstOrError fails
        // with NoSuchElementException.
        return allBrands()
            .toObservable()
            .flatMapIterable { it }
            .filter { it.name == name }
            .firstOrError()
    }

    override fun currentActiveShoe(activityType: ActivityType): Single<Shoe> {
        return Single.fromCallable {
            localDataStore.currentActiveShoe(activityType)
        }
    }

    override fun deleteShoe(shoeId: String): Completable {
        return Completable.fromAction {
            localDataStore.deleteShoe(shoeId)
            // Removes the shoe's trip links as well, so no link is left pointing at a deleted
            // shoe.
            localDataStore.deleteShoeTripsForShoe(shoeId)
        }
    }

    override fun deleteShoeTrip(tripId: String): Completable {
        return Completable.fromAction {
            localDataStore.deleteShoeTripForTrip(tripId)
        }
    }

    override fun hasShoes(): Single<Boolean> {
        return Single.just(localDataStore.allShoes().isNotEmpty())
    }

    override fun linkShoeToTrip(shoeId: String?, tripId: String): Completable {
        return Completable.fromAction {
            // The trip's existing link is always removed first, so this path leaves at most one
            // shoe per trip; a null shoeId just unlinks the trip.
            localDataStore.deleteShoeTripForTrip(tripId)
            shoeId?.let { localDataStore.saveShoeTrip(it, tripId) }
        }
    }

    override fun retireShoe(shoeId: String): Completable {
        return Completable.fromAction {
            val shoe = localDataStore.getShoeById(shoeId)
            // Retiring does not clear the active flags; unretireShoe below resets them.
            shoe.setIsRetired(1)
            shoe.retirementDate = System.currentTimeMillis()
            localDataStore.saveShoe(shoe, true)
        }
    }

    override fun canHaveShoes(trip: Trip): Boolean {
        // Only runs and walks can have a shoe; setActiveShoe applies the same rule.
        return trip.activityType != null &&
                (trip.activityType == ActivityType.RUN || trip.activityType == ActivityType.WALK)
    }

    override fun unretireShoe(shoeId: String): Completable {
        return Completable.fromAction {
            // If the lookup returns null, nothing is changed and the Completable still completes.
            localDataStore.getShoeById(shoeId)?.apply {
                setIsRetired(0)
                setIsActive(0)
                setIsActiveWalking(0)
                retirementDate = 0L
                localDataStore.saveShoe(this, true)
            }
        }
    }

    override fun saveShoe(shoe: Shoe): Single<Shoe> {
        return Single.fromCallable { localDataStore.saveShoe(shoe, true) }
    }

    override fun setActiveShoe(shoeId: String?, activityType: ActivityType): Completable {
        // Fails at once for any type other than RUN or WALK, before either shoe is touched.
        if (activityType != ActivityType.RUN && activityType != ActivityType.WALK) {
            return Completable.error(
                InvalidActivityTypeForShoe
            )
        }
        // The current shoe's flag for this type is cleared first. onErrorComplete lets the chain
        // go on when there is no active shoe, and it also hides any failure to save that shoe.
        return currentActiveShoe(activityType)
            .map { existingActiveShoe ->
                if (activityType == ActivityType.RUN) {
                    existingActiveShoe.setIsActive(0)
                } else if (activityType == ActivityType.WALK) {
                    existingActiveShoe.setIsActiveWalking(0)
                }
                existingActiveShoe
                }
            .flatMap {
                existingActiveShoe -> saveShoe(existingActiveShoe)
            }
            .ignoreElement()
            .onErrorComplete()
            .andThen(
                if(!shoeId.isNullOrEmpty()) {
                    shoeById(shoeId)
                    .map { newActiveShoe ->
                        if (activityType == ActivityType.RUN) {
                            newActiveShoe.setIsActive(1)
                        } else if (activityType == ActivityType.WALK) {
                            newActiveShoe.setIsActiveWalking(1)
                        }
                        newActiveShoe
                    }
                    .flatMap { newActiveShoe ->
                        saveShoe(newActiveShoe)
                    }
                    .ignoreElement()
                } else {
                    Completable.complete()
                }
            )

    }

    override fun setPhotoForShoe(shoeId: String, imageUri: String?): Completable {
        return shoeById(shoeId)
            .map { shoe ->
                if(imageUri.isNullOrEmpty()) {
                    shoe.imageUri = null
                    shoe.photoUrl = null
                    shoe.isPhotoDeleted = true
                } else {
                    shoe.imageUri = imageUri
                }
                shoe
            }
            .flatMap { shoe -> saveShoe(shoe) }
            .ignoreElement()
    }

    override fun shoeById(shoeId: String): Single<Shoe> {
        return Single.fromCallable {
            localDataStore.getShoeById(shoeId)
        }
    }

    override fun shoeForTrip(tripId: String): Single<Shoe> {
        return Single.fromCallable {
            // Throws ShoeNotFoundException both when the trip has no link and when the linked shoe
            // lookup gives null.
            localDataStore.getShoeTripForTrip(tripId)?.let { shoeTrip ->
                localDataStore.getShoeById(shoeTrip.shoeId)
            } ?: throw ShoeNotFoundException
        }
    }

    override fun statsForShoeId(shoeId: String): Single<ShoeTripStats> {
        return Single.fromCallable{
            localDataStore.getStatsForShoe(shoeId)
        }
    }

    override fun syncShoes(): Completable {
        // The date and both upload lists are taken when syncShoes is called, not when it is
        // subscribed.
        val newSyncDate = Date()
        val lastSyncDate = preferences.getLastShoesSyncDate()
        val shoesToUpload = localDataStore.allShoesSinceLastSync(lastSyncDate)
        val shoeTripsToUpload = localDataStore.allShoeTripsSinceLastSync(lastSyncDate)

        return remoteDataSource.syncShoes(lastSyncDate, shoesToUpload, shoeTripsToUpload)
            .doOnSubscribe { LogUtil.d(TAG, "Start Sync") }
            .doOnSuccess { response ->
                LogUtil.d(TAG, "Update local database with changes from the server")
                // Server shoes are saved before the photo step, so the reload during photo upload
                // sees the server's version.
                response.shoeList?.forEach { localDataStore.saveShoe(it, true) }
                response.shoeTripList?.forEach { localDataStore.saveShoeTrip(it) }
                // Shoes unknown to the server: re-save them if they exist locally, otherwise drop their trips
                response.missingShoeIds?.forEach { shoeId ->
                    try {
                        // A missing id that still exists locally is saved again, so it is picked
                        // up for a later upload; if the lookup throws, only that shoe's trip links
                        // are deleted.
                        val shoe = localDataStore.getShoeById(shoeId)
                        localDataStore.saveShoe(shoe, true)
                    } catch (e: ShoeNotFoundException) {
                        localDataStore.deleteShoeTripsForShoe(shoeId)
                    }
                }
                // The new sync date is stored only after the server changes are saved locally
                // and every photo upload has completed.
            }.flatMapCompletable {
                // Upload, update or delete shoe photos
                val shoesWithPhotosToUpload = shoesToUpload.filter { shoe ->
                    !(shoe.imageUri.isNullOrEmpty()) || shoe.isPhotoDeleted
                }

                if(shoesWithPhotosToUpload.isEmpty()) {
                    LogUtil.d(TAG, "No shoe photos to upload")
                    Completable.complete()
                } else {
                    LogUtil.d(TAG, "Upload shoe photos")
                    // flatMapCompletable runs the uploads concurrently, and one failed upload
                    // fails the whole sync, so the stored sync date is left unchanged.
                    Observable.fromIterable(shoesWithPhotosToUpload)
                        .flatMapCompletable { shoe ->
                            remoteDataSource.uploadShoePhoto(shoe)
                                .doOnSuccess { response ->
                                    LogUtil.d(TAG, "Photo uploaded for shoe ${shoe.shoeId}\"")
                                    // Update the stored shoe in the local database
                                    val shoe = localDataStore.getShoeById(shoe.shoeId)
                                    shoe.photoUrl = response.url
                                    shoe.imageUri = null
                                    shoe.isPhotoDeleted = false
                                    localDataStore.saveShoe(shoe, false)
                                }
                                .doOnError { throwable ->
                                    LogUtil.e(TAG, "Error uploading photo for shoe ${shoe.shoeId}", throwable)
                                }
                                .ignoreElement()
                        }
                        .doOnComplete {
                            LogUtil.d(TAG, "Shoe photos uploaded")
                        }
                        .doOnError { throwable ->
                            LogUtil.e(TAG, "Error uploading shoe photos", throwable)
                        }
                }
            }
            .doOnComplete {
                // Runs only if every earlier step completed.
                preferences.setLastShoesSyncDate(newSyncDate)
                LogUtil.d(TAG, "Finish Sync")
            }
            .doOnError { throwable -> LogUtil.e(TAG, "Unable to sync shoes", throwable) }
    }

    companion object {
        private const val TAG = "ShoesDataRepository"
    }
}
