/*
 * Process-wide holder that passes a trip's point list between screens; ChartsWebActivity reads it.
 * Only getInstance is synchronized. The setter and getter store and return the caller's list
 * itself. The holder starts empty and clear() empties it again.
 */
package com.ixmevel.callevel.trips;

import com.ixmevel.callevel.trips.model.TripPoint;
import java.util.Collections;
import java.util.List;

public class TripPointSingleton {

    private static TripPointSingleton instance = null;
    private List<TripPoint> tripPoints;


    private TripPointSingleton() {
        tripPoints = Collections.emptyList();
    }

    public static synchronized TripPointSingleton getInstance() {
        if (instance == null) {
            instance = new TripPointSingleton();
        }
        return instance;
    }

    public void setTripPoints(List<TripPoint> tripPoints) {
        this.tripPoints = tripPoints;
    }

    public List<TripPoint> getTripPoints() {
        return tripPoints;
    }

    public void clear() {
       this.tripPoints = Collections.emptyList();
    }

}
