package com.ixmevel.callevel.core.io;

/**
 * <p>
 * Describes the behavior of a long running io task that is accepted by the {@code LongRunningIOService}
 * but is a duplicate of an existing task running in the same service.
 * </p>
 */
public enum DuplicateTaskBehavior {
	/**
	 * IGNORE and EXCEPTION report false from getAllowDuplicate. The service's submit does not read
	 * this flag; it lets a same-type duplicate through only for PARALLEL, so SERIAL duplicates are
	 * rejected there too.
	 */
	IGNORE(false, "ignore duplicate instances of same type and point dependencies to existing instance"),
	SERIAL(true, "multiple instances will be scheduled to run in series and not skipped"),
	PARALLEL(true, "multiple instances will be allowed to run in parallel and not skipped"),
	EXCEPTION(false, "throw an exception and let caller decide what to do");

	private boolean allowDuplicate;
	private String description;

	/**
	 * DuplicateTaskBehavior constructor
	 *
	 * @param allowDuplicate true if duplicate instances are allowed, false otherwise
	 * @param description    A description of the action
	 */
	DuplicateTaskBehavior(boolean allowDuplicate, String description) {
		this.allowDuplicate = allowDuplicate;
		this.description = description;
	}

	public boolean getAllowDuplicate() {
		return allowDuplicate;
	}

	public String getDescription() {
		return description;
	}
}
