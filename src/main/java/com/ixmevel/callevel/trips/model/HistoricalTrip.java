/*
 * A finished trip that extends Trip with its GPS points, elapsed time, status updates and the one
 * status update chosen as hero. It round-trips through a Parcel by writing the Trip fields first
 * and then its own, in an order the Parcel constructor reads back identically. Natural ordering
 * puts later start dates first.
 */
package com.ixmevel.callevel.trips.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HistoricalTrip extends Trip implements Comparable<HistoricalTrip> {

    private StatusUpdate heroStatusUpdate;

    private List<TripPoint> points;

    private double elapsedTimeInSeconds;

    private List<StatusUpdate> statusUpdates;


    /**
     * Leaves points and statusUpdates null until the setters run.
     */
    public HistoricalTrip() {
    }


    public HistoricalTrip(Parcel in) {
        // Reads must mirror writeToParcel exactly: Trip fields, elapsed time, points, status
        // updates, hero.
        super(in);
        this.elapsedTimeInSeconds = in.readDouble();

        this.points = new ArrayList<TripPoint>();
        in.readList(this.points, TripPoint.class.getClassLoader());

        this.statusUpdates = new ArrayList<StatusUpdate>();
        in.readList(this.statusUpdates, StatusUpdate.class.getClassLoader());
        
        heroStatusUpdate = in.readParcelable(StatusUpdate.class.getClassLoader());
    }

    public static final Parcelable.Creator<HistoricalTrip> CREATOR = new Parcelable.Creator<HistoricalTrip>() {
        public HistoricalTrip createFromParcel(Parcel in) {
            return new HistoricalTrip(in);
        }

        public HistoricalTrip[] newArray(int size) {
            return new HistoricalTrip[size];
        }
    };
    

    public void setPoints(List<TripPoint> points) {
        this.points = points;
    }

    public List<TripPoint> getPoints() {
        return points;
    }

    public long getElapsedTimeInSeconds() {
        // Rounds to the nearest second, so 89.5 gives 90.
        return Math.round(elapsedTimeInSeconds);
    }

    public void setElapsedTimeInSeconds(double elapsedTimeInSeconds) {
        this.elapsedTimeInSeconds = elapsedTimeInSeconds;
    }

    public long getElapsedTimeStampInMilliSeconds() {
        // Adds elapsed time to the display start; 90.25 s adds 90250 ms, with any fraction of a
        // millisecond truncated by the cast.
        return getDisplayStartTime().getTime() + (long)(elapsedTimeInSeconds * 1000);
    }

    public int compareTo(HistoricalTrip t) {
        // The arguments are reversed, so a trip starting at 200 sorts before one starting at 100
        // and sorted lists run newest first.
        return Long.compare(t.startDate, startDate);
    }


    public List<StatusUpdate> getStatusUpdates() {
        return this.statusUpdates;
    }


    public void setStatusUpdates(List<StatusUpdate> statusUpdates) {
        this.statusUpdates = statusUpdates;
        
        // Look for a hero status update.
        for(StatusUpdate statusUpdate : statusUpdates) {
        	if(statusUpdate.isHeroPhoto()) {
        		heroStatusUpdate = statusUpdate;
        	}
        }
    }
    
    public StatusUpdate getHeroStatusUpdate(){
    	return heroStatusUpdate;
    }

    public void setHeroStatusUpdate(StatusUpdate heroStatusUpdate){
    	this.heroStatusUpdate = heroStatusUpdate;
    }
    
    
  
    // Parcelable implementation

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.elapsedTimeInSeconds);
        dest.writeList(this.points);
        dest.writeList(this.statusUpdates);
        
        dest.writeParcelable(heroStatusUpdate, flags);
    }
}
