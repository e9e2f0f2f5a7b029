package com.ixmevel.callevel.logging.amplitudeEvents

// Action events; each nested class carries its event name and properties.
open class ActionEventNameAndProperties(name: String, vararg properties: Pair<String, Any?>) : EventNameAndProperties(name, *properties) {
    /**
     * Being data classes with constructor vals, two events with equal arguments compare equal even
     * though the vals are private. Values are typed Any?, so null is accepted.
     */
    data class RetiredShoesDeleteButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Retired Shoes Delete Button Pressed", "Button Type" to buttonType)
    data class RouteDetailsScreenButtonPressed(private val buttonType: Any?) : ActionEventNameAndProperties("Route Details Screen Button Pressed", "Button Type" to buttonType)
    /**
     * Property keys are fixed strings, separate from the parameter names, so renaming a parameter
     * leaves the key unchanged.
     */
    data class RoutesListScreenButtonPressed(private val buttonType: Any?, private val numberOfRoutes: Any?) : ActionEventNameAndProperties("Routes List Screen Button Pressed", "Button Type" to buttonType, "Number of Routes" to numberOfRoutes)
    /**
     * Keep "AccessLevel" spelled exactly as written. Unlike the other keys here, it has no space.
     */
    data class RunningGroupAnnouncementCommentDeleted(private val accesslevel: Any?, private val groupUuid: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Comment Deleted", "AccessLevel" to accesslevel, "Group UUID" to groupUuid, "Group Name" to groupName)
    data class RunningGroupAnnouncementLiked(private val groupUuid: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Liked", "Group UUID" to groupUuid, "Group Name" to groupName)
    /**
     * Parameter order here is groupName, url, groupUuid, unlike the sibling classes, so positional
     * callers must follow it.
     */
    data class RunningGroupAnnouncementLinkPressed(private val groupName: Any?, private val url: Any?, private val groupUuid: Any?) : ActionEventNameAndProperties("Running Group Announcement Link Pressed", "Group Name" to groupName, "URL" to url, "Group UUID" to groupUuid)
    data class RunningGroupAnnouncementPageCommentPosted(private val groupUuid: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Page Comment Posted", "Group UUID" to groupUuid, "Group Name" to groupName)
    data class RunningGroupAnnouncementPageReplyPosted(private val groupUuid: Any?, private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Page Reply Posted", "Group UUID" to groupUuid, "Group Name" to groupName)
    data class RunningGroupAnnouncementReplyButtonPressed(private val groupName: Any?) : ActionEventNameAndProperties("Running Group Announcement Reply Button Pressed", "Group Name" to groupName)
}
