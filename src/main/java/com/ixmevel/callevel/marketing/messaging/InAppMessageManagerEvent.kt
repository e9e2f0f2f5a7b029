/*
 * The two visibility changes of an in-app message, emitted by InAppMessageManager.events.
 */
package com.ixmevel.callevel.marketing.messaging

sealed class InAppMessageManagerEvent {
    object Displayed : InAppMessageManagerEvent()
    object Dismissed : InAppMessageManagerEvent()
}
