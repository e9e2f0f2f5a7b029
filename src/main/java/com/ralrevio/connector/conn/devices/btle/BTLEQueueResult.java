package com.ralrevio.connector.conn.devices.btle;

/**
 * What became of a request to queue a GATT operation.
 */
public enum BTLEQueueResult {
    QUEUE_COMMAND_OK,
    QUEUE_DISABLED,
    CHAR_NOT_FOUND;

    public boolean success() {
        return this == QUEUE_COMMAND_OK;
    }
}
