package com.ixmevel.callevel.shoes;

/**
 * Provides a means for storing shoes in a database
 */
public interface ShoesDatastore {
    /**
     * Saves the provided shoe to the datastore
     * @param shoe shoe to be added to the database
     */
    void saveShoe(Shoe shoe);

    /**
     * Deletes the shoe corresponding to the provided id from the datastore
     * @param shoeIdentifier identifier for the shoe that should be deleted
     */
    void deleteShoe(String shoeIdentifier);
}
