/*
 * Starts a trip on the watch's trip manager from a JSON message carrying the trip's UUID and start
 * date, unless the watch is untethered.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.beans.trips.ActiveTrip;
import com.ixmevel.callevel.pro.tracking.ActiveTripSource.TripManagerFactory;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class StartTripMessageReceiver extends TripMessageReceiver {

    @Override
    public void handleMessage(WearMessage message) {
        if (processUpdate()) {
            JsonParser parser = new JsonParser();
            // Decoded with the platform default charset; if tripUUID or startDate is missing, get
            // returns null and the chained call throws.
            String jsonString = new String(message.getData());
            JsonObject data = (JsonObject) parser.parse(jsonString);
            ActiveTrip startedTrip = new ActiveTrip(data.get("tripUUID").getAsString(), data.get("startDate").getAsLong());

            // The activity type is fixed to RUN rather than read from the payload.
            TripManagerFactory.getTripManager().startTrip(ActivityType.RUN, startedTrip, true);
        }
    }
}
