/*
 * Sealed root for group view events, which RunningGroupsGroupAdminViewEvent extends.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class BaseRunningGroupsGroupViewEvent
