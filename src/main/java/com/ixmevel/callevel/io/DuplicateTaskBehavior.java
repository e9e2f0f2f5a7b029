package com.ixmevel.callevel.io;

/**
 * A task defaults to IGNORE; setDuplicateTaskBehavior can change this only before the task is
 * submitted.
 */
public enum DuplicateTaskBehavior {

    /**
     * this is the default setting for duplicate tasks
     *
     * if a task is scheduled to run for the same task class then the additional duplicate
     * task is skipped or ignored and dependencies point to the existing instance
     */
    IGNORE(false, "ignore duplicate instances of same type and point dependencies to existing instance"),

    /**
     * if a duplicate task is scheduled to run then it is run in series with the
     * previous duplicate task instance
     */
    SERIAL(true, "multiple instances will be scheduled to run in series and not skipped"),

    /**
     * if a duplicate task is scheduled to run then it is run alongside the
     * previous duplicate task instance
     */
    PARALLEL(true, "multiple instances will be allowed to run in parallel and not skipped"),

    /**
     * throws an exception. this is most useful to allow the caller to
     * decide what to do as opposed to just skipping ahead with default behaviors
     */
    EXCEPTION(false, "throw an exception and let caller decide what to do");

    DuplicateTaskBehavior(boolean allowDuplicate, String description) {}
}
