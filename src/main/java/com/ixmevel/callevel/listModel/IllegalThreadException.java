package com.ixmevel.callevel.listModel;

/**
 * A direct subclass of {@link RuntimeException} thrown when an operation is run on the wrong thread
 * (the UI thread or a non-UI thread).
 */
class IllegalThreadException extends RuntimeException
{
    /** Sole constructor */
    public IllegalThreadException(String detailMessage)
    {
        // Unchecked, so the thread guards can throw it without a throws clause.
        super(detailMessage);
    }
}
