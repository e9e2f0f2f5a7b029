package com.ixmevel.callevel.util;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs work that needs the GoogleMap once the map is ready. Pass this to getMapAsync; work added
 * before the map arrives waits, work added after it runs at once.
 */
public class AsyncMapHandler implements OnMapReadyCallback {

    /** Work done with the map. */
    public interface MapOperation {
        void run(GoogleMap googleMap);
    }

    private final List<MapOperation> pendingOperations = new ArrayList<>();
    private GoogleMap googleMap;
    private boolean cancelled;

    @Override
    public synchronized void onMapReady(@NonNull GoogleMap map) {
        googleMap = map;
        if (cancelled) {
            return;
        }
        for (MapOperation operation : pendingOperations) {
            operation.run(map);
        }
        pendingOperations.clear();
    }

    public synchronized void addDelayedOperation(MapOperation operation) {
        if (cancelled) {
            return;
        }
        if (googleMap != null) {
            operation.run(googleMap);
        } else {
            pendingOperations.add(operation);
        }
    }

    /** Drops the waiting work; nothing added later runs. */
    public synchronized void cancel() {
        cancelled = true;
        pendingOperations.clear();
    }
}
