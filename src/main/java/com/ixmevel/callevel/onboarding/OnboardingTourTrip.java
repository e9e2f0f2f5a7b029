/*
 * A Trip with a fixed duration and a zero timestamp. Its setter for elapsed time ignores its
 * input, so the reported duration never changes. CREATOR rebuilds it from a Parcel through Trip's
 * parcel constructor, so the subclass type survives parceling.
 */
package com.ixmevel.callevel.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.trips.model.Trip;

public class OnboardingTourTrip extends Trip {

    public static final Parcelable.Creator<OnboardingTourTrip> CREATOR = new Parcelable.Creator<OnboardingTourTrip>() {

        public OnboardingTourTrip createFromParcel(Parcel in) {
            return new OnboardingTourTrip(in);
        }

        public OnboardingTourTrip[] newArray(int in) {
            return new OnboardingTourTrip[in];
        }
    };

    // Assign hard value for duration 1495 seconds
    @Override
    public void setElapsedTimeInSeconds(double milliseconds) {}

    /**
     * Always returns 1495, whatever was passed to the ignored setter above.
     */
    @Override
    public long getElapsedTimeInSeconds() { return 1495; }

    @Override
    public long getElapsedTimeStampInMilliSeconds() {
        return 0;
    }



    public OnboardingTourTrip(){}

    /**
     * Adds no fields of its own, so all parcel reading is left to Trip.
     */
    public OnboardingTourTrip(Parcel parcel) {
        super(parcel);
    }
}
