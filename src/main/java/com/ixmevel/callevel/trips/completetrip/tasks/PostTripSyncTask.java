package com.ixmevel.callevel.trips.completetrip.tasks;

public interface PostTripSyncTask {
    void doWork();

    String getTag();

    /**
     * Each task supplies its own messages, so success and failure can be reported per task.
     */
    String getMessageOnComplete();

    String getMessageOnError();
}
