/*
 * Empty final class with no fields or methods declared.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements;

public final class RGAnnouncementViewedTimeResponseDTO {
}
