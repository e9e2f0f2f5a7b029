package com.ixmevel.callevel.trips.share.delgate.exception;

/**
 * Unchecked exception for running out of memory while processing a Bitmap. Being a RuntimeException rather than an
 * Error, it can be caught and handled specifically.
 */
public class BitmapProcessingOutOfMemoryException extends RuntimeException{
    /**
     * The message is passed through unchanged as the exception's detail message.
     */
    public BitmapProcessingOutOfMemoryException(String msg) {
        super(msg);
    }
}
