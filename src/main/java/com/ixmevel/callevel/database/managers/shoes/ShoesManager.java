/*
 * Manages running shoes and their links to trips. Shoes and shoe–trip associations are read and
 * written through a datastore and exposed as RxJava Maybe, Single and Completable streams, many of
 * them subscribed on a background scheduler. Associations are not removed; they are flagged as
 * deleted and saved. New ones get a random id, and after each insert the shoe's distance ratio is
 * checked and may raise a local notification. syncShoes sends shoes and associations changed since
 * the stored last-sync date to the web client, writes the returned lists back, then advances the
 * date; a separate OkHttp client fetches the shoe model catalogue.
 */
package com.ixmevel.callevel.database.managers.shoes;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.notification.LocalNotificationManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.shoes.ModelList;
import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.shoes.ShoeTrip;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Shared through a static instance, and every collaborator is fixed at construction. Each
 * collaborator can be injected, so a test can pass its own datastore or scheduler.
 */
public class ShoesManager {

    /**
     * The shared manager, replaced on every call to the eight-argument getInstance.
     */
    private static ShoesManager instance;

    private final IShoesDatastore datastore;
    private final TripManager tripManager;
    private final Scheduler backgroundScheduler;
    private final RKWebClient webClient;
    private final EventLogger eventLogger;
    private final OkHttpClient shoeWebClient;
    private final RKPreferenceManager preferenceManager;

    /**
     * Each null argument falls back to a default: a singleton obtained from the context,
     * Schedulers.io(), or a newly built client. The context is only read when at least one
     * argument is null.
     */
    private ShoesManager(final Context context,
                         final IShoesDatastore datastore,
                         final TripManager tripManager,
                         final Scheduler backgroundScheduler,
                         final RKWebClient webClient,
                         final EventLogger eventLogger,
                         final OkHttpClient shoeWebClient,
                         final RKPreferenceManager preferenceManager) {
        if (datastore == null) {
            this.datastore = ShoesDatastore.getInstance(context);
        } else {
            this.datastore = datastore;
        }
        
        if (tripManager == null) {
            this.tripManager = TripManager.getInstance(context);
        } else {
            this.tripManager = tripManager;
        }
        
        if (backgroundScheduler == null) {
            this.backgroundScheduler = Schedulers.io();
        } else {
            this.backgroundScheduler = backgroundScheduler;
        }
        
        if (webClient == null) {
            this.webClient = new RKWebClient(context);
        } else {
            this.webClient = webClient;
        }

        if (eventLogger == null) {
            this.eventLogger = EventLogger.getInstance(context);
        } else {
            this.eventLogger = eventLogger;
        }

        //create separate instance for the shoe model catalogue, which lives on another host
        if (shoeWebClient == null) {
            // The disk cache is 1024 * 1024 bytes (1 MiB) in a subdirectory of the app cache dir;
            // with a null context the client is built with no disk cache.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            if (context != null) {
                File cacheDirectory = new File(context.getCacheDir(), "rkcache-shoes");
                int cacheSize = 1024 * 1024;
                Cache cache = new Cache(cacheDirectory, cacheSize);
                builder.cache(cache);
            }
            this.shoeWebClient = builder.build();
        } else {
            this.shoeWebClient = shoeWebClient;
        }

        if (preferenceManager == null) {
            this.preferenceManager = RKPreferenceManager.getInstance(context);
        } else {
            this.preferenceManager = preferenceManager;
        }
    }

    /**
     * Returns the existing manager if there is one; otherwise it builds one with all defaults by
     * passing nulls.
     */
    public static synchronized ShoesManager getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        return getInstance(context, null, null, null, null, null, null, null);
    }

    /**
     * Unlike the one-argument form, this always constructs a new manager and overwrites the shared
     * instance, so later one-argument calls return the one with these overrides.
     */
    public static synchronized ShoesManager getInstance(final Context context,
                                                        final IShoesDatastore datastore,
                                                        final TripManager tripManager,
                                                        final Scheduler backgroundScheduler,
                                                        final RKWebClient webClient,
                                                        final EventLogger eventLogger,
                                                        final OkHttpClient webClientOverride,
                                                        final RKPreferenceManager preferenceManager){

        instance = new ShoesManager(context,
                datastore,
                tripManager,
                backgroundScheduler,
                webClient,
                eventLogger,
                webClientOverride,
                preferenceManager
        );

        return instance;
    }

    /**
     * Completes empty when the datastore has no active shoe. The datastore read runs on the
     * background scheduler.
     */
    public Maybe<Shoe> getActiveShoeObservable() {
        return Maybe.<Shoe>create(
                emitter -> {
                    final Shoe shoe = datastore.getActiveShoe();

                    if (shoe != null) {
                        emitter.onSuccess(shoe);
                    }

                    // A Maybe ignores onComplete after onSuccess, so calling it unconditionally is
                    // harmless and also covers the empty case.
                    emitter.onComplete();
                }
        ).subscribeOn(backgroundScheduler);
    }

    /**
     * Passes false for retrieveDeletedShoesAsWell; each returned shoe also has its calculated
     * distance filled in.
     */
    public Single<List<Shoe>> getAllShoesFromDb() {
        return getAllShoesFromDb(false);
    }

    /**
     * No subscribeOn is applied, so the blocking execute() runs on whatever thread subscribes. A
     * non-successful response is closed and reported as an error. A successful one goes to map,
     * which reads the whole body as a string and parses it into a ModelList with Gson.
     */
    public Single<ModelList> getAllModels() {
        return Single.create(emitter -> {
            try {
                final Request request = new Request.Builder()
                        .url("https://s3.amazonaws.com/shoetracker.example/models.json")
                        .build();
                final Response response = shoeWebClient.newCall(request).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    emitter.onError(new Exception("error"));
                } else {
                    emitter.onSuccess(response);
                }
            } catch (IOException e) {
                emitter.onError(e);
            }

        }).map(responseRaw -> {
            final ResponseBody body = ((Response) responseRaw).body();
            final String json = body.string();
            return new Gson().fromJson(json, ModelList.class);
        }).doOnError(e -> LogUtil.e("ShoesManager", "Error parsing shoes", e));
    }

    /**
     * No scheduler is applied here; the count query runs on the subscribing thread.
     */
    public Single<Integer> getNumberOfShoes() {
        return Single.fromCallable(datastore::getNumberOfShoes);
    }

    /**
     * The distance step only runs when a shoe was found. It queries by the shoeId argument, not by
     * the id stored on the shoe.
     */
    public Maybe<Shoe> getShoeByIdObservable(final String shoeId) {
        return Maybe.<Shoe>create(s -> {
            final Shoe shoe = datastore.getShoeById(shoeId);
            if (shoe != null) {
                s.onSuccess(shoe);
            }
            s.onComplete();
        }).subscribeOn(backgroundScheduler)
          .map(shoe -> withCalculatedDistance(shoeId, shoe));
    }

    /**
     * Returns the shoe object for the given trip. Since a trip may be associated with
     * a shoe or it may not be, this returns a Maybe.
     */
    public Maybe<Shoe> getShoeForTripObersvable(final String tripId) {
        // Empty when the trip has no association. Otherwise it chains to the shoe lookup, which
        // itself completes empty if that shoe id is not found.
        return getShoeTripForTripObservable(tripId)
                .flatMap(shoeTrip -> getShoeByIdObservable(shoeTrip.getShoeId()));
    }

    public Single<ModelList> readAllModelsObservable() {
        return getAllModels();
    }

    public Completable syncShoes() {
        // The date is read once, when syncShoes is called rather than when the Completable is
        // subscribed. Both queries and the request use the same value.
        final Date lastSyncDate = preferenceManager.getLastShoesSyncDate();
        // Both local lists are loaded and zipped into one request. The zip function returns the
        // request Single itself, which flatMapCompletable then subscribes to.
        return Single.zip(getAllShoesFromDbSinceLastSync(lastSyncDate),
                          getAllShoeTripsFromDbSinceLastSync(lastSyncDate),
                          (shoesList, shoeTripsList) -> {
                              final Gson gson = new Gson();
                              return webClient.buildRequest().syncShoes(
                                      lastSyncDate.getTime(),
                                      gson.toJson(shoesList, new TypeToken<List<Shoe>>(){}.getType()),
                                      gson.toJson(shoeTripsList, new TypeToken<List<ShoeTrip>>(){}.getType())
                              );
                          })
                .flatMapCompletable(syncSingle -> syncSingle.flatMapCompletable(shoeSyncBody ->
                    Completable.fromAction(() -> {
                        // NONE maps to updateOrInsertShoe, so shoes returned by the server are
                        // updated where they exist and inserted where they don't.
                        updateAllShoes(shoeSyncBody.getShoeList(), TransactionType.NONE);
                        updateAllShoeTrips(shoeSyncBody.getShoeTripList());
                    })
                ))
                .doOnComplete(() -> {
                    // The date advances only after the whole chain completes. On any error it is
                    // left as is, and the next sync covers the same range again.
                    preferenceManager.setLastShoesSyncDate(new Date());
                    LogUtil.i("ShoesManager", "Shoes Sync finished successfully");
                })
                .doOnError(e -> LogUtil.e("ShoesManager", "Unable to sync shoes", e));
    }

    public Maybe<Shoe> setActiveShoeObservable(final String shoeId) {
        // Maybe.fromCallable completes empty when the callable returns null, which happens when no
        // shoe has the given id.
        return Maybe.fromCallable(() -> setShoeActive(shoeId))
                .subscribeOn(backgroundScheduler);
    }

    /**
     * Associates a shoe with a given historical trip, marking any existing
     * association of that trip as deleted and inserting a new one
     */
    public Completable associateTripWithShoe(final String shoeId, final String tripId) {
        // The order matters: the trip's existing association is flagged deleted first, and only
        // then is the new one inserted. No scheduler is applied, so both steps run on the
        // subscribing thread.
        return Completable.fromAction(() -> deleteShoeTripForHistoricalTripId(tripId))
                .andThen(insertNewShoeTrip(shoeId, tripId));
    }

    /**
     * A soft delete: the shoe and its associations are flagged rather than removed.
     */
    public Completable deleteShoeObservable(final String shoeId) {
        return Completable.fromAction(() -> deleteShoe(shoeId))
            .subscribeOn(backgroundScheduler);
    }

    /**
     * Remove shoe association between a trip and shoe
     */
    public void deleteShoeTripForHistoricalTripId(final String tripId) {
        // Nothing is flagged or logged when the trip has no association.
        final ShoeTrip existingShoeTrip = datastore.getShoeTripForTrip(tripId);
        if (existingShoeTrip != null) {
            existingShoeTrip.setDataDeleted(true);
            datastore.updateShoeTrip(existingShoeTrip);
            logDeletedShoeTrip(tripId);
        }
    }

    /**
     * The trip id becomes the loggable id, and the shoe id goes into the unstructured JSON
     * properties.
     */
    public void logCreatedShoeTrip(String shoeId, String historicalTripId) {
        final JsonObject prop = new JsonObject();
        prop.addProperty("shoeId", shoeId);

        final Map<EventProperty, String> properties = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, historicalTripId,
                EventProperty.CLICK_INTENT, "Create shoe->trip association",
                EventProperty.UNSTRUCTURED_PROPERTIES, prop.toString()
        );

        eventLogger.logClickEvent("Associated shoe with trip",
                "", Optional.of(LoggableType.SHOE_TRACKER),
                Optional.absent(),
                Optional.of(properties)
        );
    }

    /**
     * The event name is EventType.CLICK's name, while the creation event uses a descriptive
     * string.
     */
    public void logDeletedShoeTrip(String historicalTripId) {
        final Map<EventProperty, String> properties = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, historicalTripId,
                EventProperty.CLICK_INTENT, "Delete shoe->trip association"
        );

        eventLogger.logClickEvent(
                EventType.CLICK.name(),
                "",
                Optional.of(LoggableType.SHOE_TRACKER),
                Optional.absent(),
                Optional.of(properties)
        );
    }

    /**
     * The subscription is fire-and-forget and its Disposable is dropped, which is why the
     * CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private void checkDistanceThreshold(final String shoeId) {
        getShoeByIdObservable(shoeId).observeOn(backgroundScheduler)
                .subscribe(shoe -> {
                            if (shoe == null) {
                                return;
                            }
                            // The ratio of total distance to distance. For example, 96 / 100 =
                            // 0.96 meets 0.95 and pushes a notification once, while 94 / 100 =
                            // 0.94 does nothing. With a zero divisor, double division gives
                            // Infinity (which passes) or NaN (which fails).
                            final double threshold = shoe.getTotalDistance() / shoe.getDistance();
                            if (threshold >= .95 && !shoe.isNotificationPushed()) {
                                pushNotification(shoe);
                            }
                        },
                        e -> LogUtil.e("ShoesManager", "Error getting shoe for distance threshold", e));
    }

    /**
     * The pushed flag is saved so that later threshold checks skip this shoe. The last-updated
     * time is stamped before the write.
     */
    private void pushNotification(final Shoe shoe){
        LocalNotificationManager.pushLocalNotification(R.string.shoes_notif_text, 119);
        shoe.setNotificationPushed(true);
        shoe.setLastUpdatedDate(System.currentTimeMillis());
        datastore.updateShoe(shoe);
    }

    /**
     * Selects the datastore write used by updateAllShoes. NONE and any other value use
     * updateOrInsert.
     */
    public enum TransactionType {
        INSERT,
        UPDATE,
        NONE
    }

    /**
     * All trips are loaded, and this shoe's associations with trips that started at or before the
     * date are flagged first. Then each RUN trip starting at or after the date has its own
     * association flagged and a new one to this shoe inserted. For example, a run one hour after
     * the date is relinked, while a walk at the same time is skipped. A trip starting exactly at
     * the date matches both steps.
     */
    Completable associateAllTripsWithShoe(final String shoeId, final Date retroactiveDate) {
          return tripManager.getAllTrips()
                  .subscribeOn(backgroundScheduler)
                  .flatMap(historicalTrips -> deleteOldTripsForShoe(shoeId, retroactiveDate, historicalTrips)
                      .andThen(Single.just(historicalTrips))
                      .doOnError(e -> LogUtil.e("ShoesManager", "Unable to delete old trips for shoe: " + shoeId, e)))
                  .flattenAsObservable(historicalTrips -> historicalTrips)
                  .filter(historicalTrip -> historicalTrip.getActivityType() == ActivityType.RUN
                          && historicalTrip.getStartDate() >= retroactiveDate.getTime())
                  .map(this::deleteShoeTripForTrip)
                  .flatMapCompletable(historicalTrip -> insertNewShoeTrip(shoeId, historicalTrip.getUuid().toString()));
    }

    Completable insertNewShoeTrip(final String shoeId, final String tripId) {
          // A null shoe id gives a no-op, so assigning no shoe only takes effect through the prior
          // delete step.
          if (shoeId == null) {
              return Completable.complete();
          }
          // The insert, the log and the threshold check run in sequence. The check itself
          // subscribes separately and finishes asynchronously.
          return Completable.fromAction(() -> {
              final ShoeTrip shoeTrip = new ShoeTrip();
              shoeTrip.setAssociationId(UUID.randomUUID().toString());
              shoeTrip.setTripId(tripId);
              shoeTrip.setShoeId(shoeId);
              datastore.insertShoeTrip(shoeTrip);
              logCreatedShoeTrip(shoeId, tripId);
              checkDistanceThreshold(shoeId);
          });
    }

    public Completable insertOrUpdateShoeObservable(final Shoe shoe) {
        // Always saves the shoe. Only when its retroactive flag is set does it relink past trips
        // from the retroactive date; otherwise filter yields an empty Maybe and the Completable
        // completes at once.
        return Single.fromCallable(() -> updateOrInsertShoe(shoe))
                .subscribeOn(backgroundScheduler)
                .filter(savedShoe -> savedShoe.isRetroactiveDateFlag())
                .flatMapCompletable(savedShoe ->
                        associateAllTripsWithShoe(savedShoe.getShoeId(), new Date(savedShoe.getRetroactiveDate())))
                .doOnError(e -> LogUtil.e("ShoesManager", "Unable to insert or update shoe async", e));
    }

    /**
     * Passes true to findShoeTripsForShoe, flags every returned association, and writes them
     * through updateOrInsertShoeTrip.
     */
    private void deleteShoeTripsForShoe(final String shoeId) {
        final List<ShoeTrip> shoeTripList = datastore.findShoeTripsForShoe(true, shoeId);
        for (ShoeTrip shoeTrip : shoeTripList) {
            shoeTrip.setDataDeleted(true);
        }
        updateAllShoeTrips(shoeTripList);
    }

    /**
     * An unknown id does nothing. Otherwise the shoe is marked with 1 and saved before its
     * associations are flagged.
     */
    private void deleteShoe(final String shoeId) {
        final Shoe shoe = datastore.getShoeById(shoeId);
        if (shoe != null) {
            shoe.setShoeDeleted(1);
            datastore.updateShoe(shoe);
            deleteShoeTripsForShoe(shoeId);
        }
    }

    /**
     * Only the target and previously active shoes are written. If the id matches no shoe, the
     * others are still deactivated and null is returned.
     */
    private Shoe setShoeActive(final String activeShoeId) {
        final List<Shoe> shoeList = datastore.readAllShoes(true);
        final List<Shoe> updateList = new ArrayList<>();
        Shoe activeShoe = null;
        for (Shoe shoe : shoeList) {
            if (shoe.getShoeId().equals(activeShoeId)) {
                shoe.setIsActive(1);
                updateList.add(shoe);
                activeShoe = shoe;

            } else if (shoe.isActive() == 1) {
                shoe.setIsActive(0);
                updateList.add(shoe);
            }
        }

        updateAllShoes(updateList, TransactionType.UPDATE);

        return activeShoe;
    }

    /**
     * A null or empty list is a no-op; each trip is written individually with updateOrInsert.
     */
    private void updateAllShoeTrips(final List<ShoeTrip> trips) {
        if(trips == null || trips.isEmpty()){
            return;
        }

        for(ShoeTrip trip : trips){
            datastore.updateOrInsertShoeTrip(trip);
        }
    }

    /**
     * A null or empty list is a no-op; the transaction type picks the datastore call for each
     * shoe.
     */
    private void updateAllShoes(final List<Shoe> shoes, final TransactionType type){
        if(shoes == null || shoes.isEmpty()){
            return;
        }
        for(Shoe shoe : shoes){
            switch (type) {
                case INSERT:
                    datastore.insertShoe(shoe);
                    break;

                case UPDATE:
                    datastore.updateShoe(shoe);
                    break;

                case NONE:
                default:
                    datastore.updateOrInsertShoe(shoe);
                    break;
            }
        }
    }

    /**
     * doOnError sits before the mapping, so it only logs failures of the datastore read. Each shoe
     * costs one extra datastore call for its distance.
     */
    private Single<List<Shoe>> getAllShoesFromDb(boolean retrieveDeletedShoesAsWell) {
        return Single.fromCallable(() -> datastore.readAllShoes(retrieveDeletedShoesAsWell))
                .doOnError(e -> LogUtil.e("ShoesManager", "Unable to get shoes from DB", e))
                .subscribeOn(backgroundScheduler)
                .flatMapObservable(Observable::fromIterable)
                .map(this::withCalculatedDistance)
                .toList();
    }

    /**
     * No scheduler is applied; inside syncShoes this runs on the subscribing thread.
     */
    private Single<List<Shoe>> getAllShoesFromDbSinceLastSync(final Date date) {
        return Single.fromCallable(() -> datastore.readAllShoesSinceLastSync(date));
    }

    /**
     * No scheduler is applied; inside syncShoes this runs on the subscribing thread.
     */
    private Single<List<ShoeTrip>> getAllShoeTripsFromDbSinceLastSync(final Date date) {
        return Single.fromCallable(() -> datastore.readAllShoeTripsSinceLastSync(date));
    }

    /**
     * Same empty-or-one pattern as the other lookups. It has no subscribeOn, so it runs wherever
     * the caller subscribes.
     */
    private Maybe<ShoeTrip> getShoeTripForTripObservable(final String historicalTripId) {
        return Maybe.create(s -> {
            final ShoeTrip shoeTrip = datastore.getShoeTripForTrip(historicalTripId);
            if (shoeTrip != null) {
                s.onSuccess(shoeTrip);
            }
            s.onComplete();
        });
    }

    private Completable deleteOldTripsForShoe(final String shoeId, final Date retroactiveDate,
                                              final List<HistoricalTrip> historicalTrips) {
        // Each association of the shoe is checked against the whole trip list, so the cost is
        // associations times trips. Associations whose trip id is not in the list are left
        // untouched.
        return Observable.fromCallable(() -> datastore.findShoeTripsForShoe(true, shoeId))
                .flatMapIterable(shoeTripList -> shoeTripList)
                .filter(shoeTrip -> {
                    for (int i = 0; i < historicalTrips.size(); i++) {
                        final HistoricalTrip trip = historicalTrips.get(i);
                        // Matches on trip UUID string and requires the trip to start at or before
                        // the retroactive date; matches are flagged and saved one at a time.
                        if (shoeTrip.getTripId().equals(trip.getUuid().toString()) &&
                                trip.getStartDate() <= retroactiveDate.getTime()) {
                            return true;
                        }
                    }
                    return false;
                })
                .map(shoeTrip -> {
                    shoeTrip.setDataDeleted(true);
                    return shoeTrip;
                })
                .flatMapCompletable(shoeTrip -> Completable.fromAction(() -> datastore.updateShoeTrip(shoeTrip)));
    }

    /**
     * Looks the distance up by the shoe's own id.
     */
    private Shoe withCalculatedDistance(final Shoe shoe) throws Exception {
        shoe.setCalculatedDistance(datastore.getDistanceForShoe(shoe.getShoeId()));
        return shoe;
    }

    /**
     * Uses the caller's id for the lookup, which lets getShoeByIdObservable reuse the id it
     * queried with.
     */
    private Shoe withCalculatedDistance(String shoeId, final Shoe shoe) throws Exception {
        shoe.setCalculatedDistance(datastore.getDistanceForShoe(shoeId));
        return shoe;
    }

    /**
     * Used inside map purely for its side effect; it returns the trip unchanged. An association
     * already flagged deleted is not written again.
     */
    private HistoricalTrip deleteShoeTripForTrip(HistoricalTrip trip) throws Exception {
        ShoeTrip existingShoeTrip = datastore.findShoeTripWithId(trip.getUuid().toString());
        if (existingShoeTrip != null) {
            if (!existingShoeTrip.isDataDeleted()) {
                existingShoeTrip.setDataDeleted(true);
                datastore.updateShoeTrip(existingShoeTrip);
            }
        }
        return trip;
    }

    /**
     * Returns the same shoe object so the save can feed a stream step that reads its flags.
     */
    private Shoe updateOrInsertShoe(final Shoe shoe) throws Exception {
        datastore.updateOrInsertShoe(shoe);
        return shoe;
    }
}
