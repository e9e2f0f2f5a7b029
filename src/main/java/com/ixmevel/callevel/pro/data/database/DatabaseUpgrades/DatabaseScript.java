package com.ixmevel.callevel.pro.data.database.DatabaseUpgrades;

/**
 * Statements run in array order, so a table must be created before anything that depends on it.
 */
interface DatabaseScript {
    /**
     * Returns an array of strings representing arbitrary SQL statements to operate on the current version of the database
     * The statements will be run in aligned order to what they are output
     */
    String[] getSql();
}
