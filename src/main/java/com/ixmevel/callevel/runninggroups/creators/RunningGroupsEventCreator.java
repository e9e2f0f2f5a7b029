package com.ixmevel.callevel.runningGroups.creators;

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsCreateEditEventDTO;
import com.ixmevel.callevel.runningGroups.ui.admin.CreateEventViewState;
import com.ixmevel.callevel.runningGroups.ui.admin.ImageUploadState;

import io.reactivex.Completable;

/**
 * Interface handling creating/drafting running groups events.
 *
 */
public interface RunningGroupsEventCreator {

    /**
     * Return the currently drafted RunningGroupsCreateEditEventDTO without exposing
     * any other features
     *
     */
    RunningGroupsCreateEditEventDTO getDraftedRunningGroupEventDto();

    /**
     * Return the currently drafted CreateEventViewState without exposing any
     * other features
     *
     */
    CreateEventViewState getDraftedRunningGroupEvent();

    /**
     * Set the metadata that is associated with the creating group
     *
     * @param metadata The metadata that is associated with the creating group
     */
    void setGroupMetadata(RunningGroupsMetadata metadata);

    /**
     * Get the metadata associated with the creating group
     *
     */
    RunningGroupsMetadata getGroupMetadata();

    /**
     * Clears any state about drafting previous event creator responses allowing future
     * event creator requests to start with a fresh state.
     *
     * @return A Completable representing the status of the clearing the drafted
     * state of the event creator.
     */
    Completable clearDraft();

    /**
     * Creates RunningGroupsCreateEditEventDTO from a viewState and save it for use.
     *
     * @return A Completable representing the status of the initializing the creator state.
     */
    Completable initializeNewEvent(CreateEventViewState viewState);

    /**
     * Add image state information to be associate with RunningGroupsCreateEditEventDTO request.
     *
     * @return A Completable representing the status of the adding the image to the creator state.
     */
    Completable addImageState(ImageUploadState state);

    /**
     * Create an event with a drafted RunningGroupsCreateEditEventDTO.
     *
     * @return A Completable representing the status of the calling endpoint to create an event.
     */
    Completable createEvent(String id, RunningGroupsCreateEditEventDTO eventRequest);
}
