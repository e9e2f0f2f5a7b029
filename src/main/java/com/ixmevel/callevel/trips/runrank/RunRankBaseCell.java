package com.ixmevel.callevel.trips.runrank;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevel.callevel.trips.model.Trip;

import java.util.List;

/**
 * A run rank cell: a trip among the similar trips (the trip included), ordered from the fastest
 * average pace to the slowest.
 */
public abstract class RunRankBaseCell extends RecyclerView.ViewHolder {
    protected Trip currentTrip;
    protected List<Trip> similarTrips;

    public RunRankBaseCell(View itemView) {
        super(itemView);
    }

    public void setTrips(Trip currentTrip, List<Trip> similarTrips) {
        this.currentTrip = currentTrip;
        this.similarTrips = similarTrips;
    }

    /** The trip's place among the similar trips, 1 for the fastest. */
    protected int getRunRank() {
        for (int i = 0; i < similarTrips.size(); i++) {
            if (similarTrips.get(i).getTripId() == currentTrip.getTripId()) {
                return i + 1;
            }
        }
        return similarTrips.size() + 1;
    }

    /** How much slower the trip's average pace is than the fastest similar trip's. */
    protected double calculatePaceDifference() {
        return similarTrips.isEmpty() ? 0 : currentTrip.getAveragePace() - similarTrips.get(0).getAveragePace();
    }
}
