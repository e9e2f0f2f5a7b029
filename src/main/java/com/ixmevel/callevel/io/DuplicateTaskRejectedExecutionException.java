/*
 * A RejectedExecutionException subtype with a message-only constructor, so callers can catch this
 * case separately.
 */
package com.ixmevel.callevel.io;

import java.util.concurrent.RejectedExecutionException;

public class DuplicateTaskRejectedExecutionException extends RejectedExecutionException {
    public DuplicateTaskRejectedExecutionException(String message) {
        super(message);
    }
}
