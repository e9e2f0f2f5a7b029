/*
 * Empty final class with no fields or methods declared.
 */
package com.ixmevel.callevel.runningGroups.data.dto;

public final class RunningGroupUuidEventUuidDTO {
}
