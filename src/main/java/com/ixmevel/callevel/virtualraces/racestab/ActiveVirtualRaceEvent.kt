/*
 * Plain value holder for an active event; validityEndDate and teamName are nullable.
 */
package com.ixmevel.callevel.virtualraces.racestab

data class ActiveVirtualRaceEvent(
  val uuid: String,
  val subEventName: String,
  val eventName: String,
  val eventArt: String,
  val primaryColor: String,
  val validityEndDate: Long?,
  val teamName: String?
)
