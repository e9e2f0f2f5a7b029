package com.ixmevel.callevel.core.io;

import java.util.concurrent.RejectedExecutionException;

/**
 * Thrown when duplicate task is rejected when submitted to the executor.
 */
public class DuplicateTaskRejectedExecutionException extends RejectedExecutionException {

    /**
     * Constructor
     * @param detail detailed message
     */
	public DuplicateTaskRejectedExecutionException(String detail) {
		// Being a RejectedExecutionException subtype matters because the service catches this type
		// first, so duplicates are logged apart from executor rejections.
		super(detail);
	}

    /**
     * Constructor
     * @param detail detailed message
     * @param ex throwable
     */
	public DuplicateTaskRejectedExecutionException(String detail, Throwable ex) {
		super(detail, ex);
	}
}
