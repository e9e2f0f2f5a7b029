/*
 * Lists the group-event photo kinds, each with the string sent for it.
 */
package com.ixmevel.callevel.runningGroups.ui.group

enum class UploadPhotoGroupEventType(val type: String) {
  HEADER("header"),
  LOGO("logo")
}
