package com.ixmevel.callevel.core.exceptions;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries an exception in a Parcelable, so that it can travel in an Intent's extras (for example the
 * broadcast a long-running IO task sends when it completes).
 */
public class ParcelableException implements Parcelable {
    private final Throwable exception;

    public ParcelableException(Throwable exception) {
        this.exception = exception;
    }

    protected ParcelableException(Parcel in) {
        this.exception = (Throwable) in.readSerializable();
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(exception);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcelableException> CREATOR = new Creator<ParcelableException>() {
        @Override
        public ParcelableException createFromParcel(Parcel in) {
            return new ParcelableException(in);
        }

        @Override
        public ParcelableException[] newArray(int size) {
            return new ParcelableException[size];
        }
    };
}
