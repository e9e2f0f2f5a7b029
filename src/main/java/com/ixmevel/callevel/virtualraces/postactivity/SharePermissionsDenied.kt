/*
 * A stateless singleton view-model event that carries nothing beyond its type.
 */
package com.ixmevel.callevel.virtualraces.postactivity

object SharePermissionsDenied : VirtualRaceCelebrationViewModelEvent()
