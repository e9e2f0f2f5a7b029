/*
 * Click events form a sealed hierarchy, and CustomClickEventDto stays open for subclassing.
 */
package com.ixmevel.callevel.ui.modals

sealed class ClickEventDto {
    open class CustomClickEventDto : ClickEventDto()
}
