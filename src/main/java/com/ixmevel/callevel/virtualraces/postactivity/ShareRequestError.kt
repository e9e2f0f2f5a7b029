/*
 * A view-model event that wraps a private message; callers cannot read the message, but equals,
 * hashCode and toString still use it.
 */
package com.ixmevel.callevel.virtualraces.postactivity

data class ShareRequestError(private val message: String) : VirtualRaceCelebrationViewModelEvent()
