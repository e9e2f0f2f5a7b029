package com.ixmevel.callevel.trips.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The live map's AsyncMapHandlerType, after util/AsyncMapHandler: operations wait in order until
 * onMapReady, then run on the delivered map.
 */
public class AsyncMapHandlerWrapper implements AsyncMapHandlerType {

    private final List<MapRunnableWrapper> pendingOperations = new ArrayList<>();
    private GoogleMapType googleMap;

    @Override
    public synchronized void onMapReady(GoogleMapType map) {
        googleMap = map;
        for (MapRunnableWrapper operation : pendingOperations) {
            operation.run(map);
        }
        pendingOperations.clear();
    }

    @Override
    public synchronized void addDelayedOperation(MapRunnableWrapper operation) {
        if (googleMap != null) {
            operation.run(googleMap);
        } else {
            pendingOperations.add(operation);
        }
    }
}
