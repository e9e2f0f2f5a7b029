/*
 * Holds an events response: a list of event DTOs plus an int result code, exposed only through
 * getters.
 */
package com.ixmevel.callevel.runningGroups.service;

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventDTO;

import java.util.List;

public final class RGEventsResponseDTO {
    /**
     * Nothing in the class assigns either field, so data stays null and resultCode 0 until set
     * from outside.
     */
    private List<RunningGroupsEventDTO> data;
    private int resultCode;

    public final List<RunningGroupsEventDTO> getData() {
        return this.data;
    }

    public final int getResultCode() {
        return this.resultCode;
    }
}
