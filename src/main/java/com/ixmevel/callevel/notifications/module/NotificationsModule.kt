package com.ixmevel.callevel.notifications.module

import android.app.Application
import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.notification.NotificationActivity
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.data.dto.NotificationDTO
import com.ixmevel.callevel.notifications.data.dto.NotificationDtoCreator
import com.ixmevel.callevel.notifications.data.handler.NotificationClickHandler
import com.ixmevel.callevel.notifications.data.mapper.DisplayableNotificationMapper

/**
 * The notifications inbox. Features register, per [NotificationType], how a server item becomes
 * their DTO, how their notification is shown and what a tap on it opens (see LoyaltyModule for
 * the birthday card). A later registration for a type replaces the earlier one.
 */
object NotificationsModule {
    private val dtoCreators = mutableMapOf<NotificationType, NotificationDtoCreator<out NotificationDTO>>()
    private val clickHandlers = mutableMapOf<NotificationType, NotificationClickHandler>()
    private val displayableMappers = mutableMapOf<NotificationType, DisplayableNotificationMapper>()

    val notificationDtoCreatorMap: Map<NotificationType, NotificationDtoCreator<out NotificationDTO>>
        get() = dtoCreators

    /**
     * The module keeps no state of its own beyond the registrations.
     */
    @JvmStatic
    fun init(@Suppress("UNUSED_PARAMETER") app: Application) {
    }

    @JvmStatic
    fun getNotificationActivity(context: Context): Intent = Intent(context, NotificationActivity::class.java)

    fun registerDtoCreator(type: NotificationType, creator: NotificationDtoCreator<out NotificationDTO>) {
        dtoCreators[type] = creator
    }

    fun registerClickHandler(type: NotificationType, handler: NotificationClickHandler) {
        clickHandlers[type] = handler
    }

    fun registerDisplayableNotificationMapper(type: NotificationType, mapper: DisplayableNotificationMapper) {
        displayableMappers[type] = mapper
    }
}
