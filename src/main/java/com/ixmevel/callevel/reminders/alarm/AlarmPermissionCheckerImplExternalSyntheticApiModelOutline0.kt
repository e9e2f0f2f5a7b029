/*
 * Declares an empty class with no constructor parameters or members.
 */
package com.ixmevel.callevel.reminders.alarm

class AlarmPermissionCheckerImplExternalSyntheticApiModelOutline0
