/*
 * Unchecked wrapper carrying only the message of an OutOfMemoryError. ImageDelegate.cropBitmap
 * throws it, so the failure travels through the Single's error path.
 */
package com.ixmevel.callevel.trips.shareversiontwo.delgate.exception;

public class BitmapProcessingOutOfMemoryException extends RuntimeException {
    public BitmapProcessingOutOfMemoryException(String message) {
        super(message);
    }
}
