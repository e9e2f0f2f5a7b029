/*
 * Returns the second schema step as four statements: the event table, the prop table whose eventId
 * holds an event's _id, a delete trigger, and an index on prop.eventId.
 */
package com.ixmevel.callevel.pro.data.database.DatabaseUpgrades;

// Creates the event and prop tables; props are removed together with their event by a trigger.
class RKDBUpgrade02 implements DatabaseScript {
	@Override
	public String[] getSql() {
		String createEventTable = "CREATE TABLE event (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"timestamp INTEGER, uid TEXT, " +
			"event TEXT, " +
			"sourceDevice TEXT);";
		String createPropTable = "CREATE TABLE prop (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"eventId INTEGER, " +
			"name TEXT, " +
			"value TEXT);";
		String createTrigger = "CREATE TRIGGER delete_orphaned_props AFTER DELETE ON event " +
			"BEGIN " +
			"DELETE FROM prop WHERE eventId = OLD._id; " +
			"END;";
		// The index speeds up lookups by eventId, such as the trigger's delete of a removed
		// event's props.
		String index = "CREATE INDEX event_prop_idx ON prop (eventId);";

		// Both tables come first because the index needs prop to exist and the trigger is attached
		// to event.
		String[] returnArray = { createEventTable, createPropTable, createTrigger, index };
		return returnArray;
	}
}
