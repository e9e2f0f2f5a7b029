/*
 * A payload-free singleton view-model event, so observers can match it by type or by identity.
 */
package com.ixmevel.callevel.virtualraces.postactivity

object CompletedShareRequest : VirtualRaceCelebrationViewModelEvent()
