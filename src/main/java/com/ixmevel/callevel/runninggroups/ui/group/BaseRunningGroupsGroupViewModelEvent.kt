/*
 * Sealed base for group view-model events, so only same-package, same-module classes can extend
 * it.
 */
package com.ixmevel.callevel.runningGroups.ui.group

sealed class BaseRunningGroupsGroupViewModelEvent
