/*
 * Declares the storage operations for shoes and their links to trips: lookups by id, the active
 * shoe, a shoe count, summed distance, change queries since a sync date, and insert, update and
 * upsert writes.
 */
package com.ixmevel.callevel.database.managers.shoes;

import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.shoes.ShoeTrip;

import java.util.Date;
import java.util.List;

public interface IShoesDatastore
{
    ShoeTrip findShoeTripWithId(String tripId);
    List<ShoeTrip> findShoeTripsForShoe(boolean includeDeletedTrips, String shoeId);
    Shoe getActiveShoe();
    double getDistanceForShoe(String shoeId);
    int getNumberOfShoes();
    Shoe getShoeById(String shoeId);
    ShoeTrip getShoeTripForTrip(String tripId);
    void insertShoe(Shoe shoe);
    void insertShoeTrip(ShoeTrip shoeTrip);
    List<ShoeTrip> readAllShoeTripsSinceLastSync(Date lastSyncDate);
    List<Shoe> readAllShoes(boolean includeDeleted);
    List<Shoe> readAllShoesSinceLastSync(Date lastSyncDate);
    /**
     * Tells the caller whether the upsert inserted a row, updated one, or wrote nothing.
     */
    ShoesManager.TransactionType updateOrInsertShoe(Shoe shoe);
    void updateOrInsertShoeTrip(ShoeTrip shoeTrip);
    void updateShoe(Shoe shoe);
    void updateShoeTrip(ShoeTrip shoeTrip);
}
