/*
 * Lists six outcomes of completing an order, from success through kinds of failure to timeout.
 */
package com.ixmevel.callevel.store.enums;

public enum StoreOrderCompletionType {
    Success,
    NotFound,
    PreconditionFailed,
    Failed,
    Unknown,
    TimedOut
}
