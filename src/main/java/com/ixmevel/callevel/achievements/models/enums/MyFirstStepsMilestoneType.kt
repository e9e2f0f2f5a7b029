package com.ixmevel.callevel.achievements.models.enums

/**
 * A milestone of My First Steps. uuid is the key the server sends as the milestone's type
 * (MilestoneDTO.type); title, subtitle, image and analyticsName are in
 * MyFirstStepsMilestoneType_ui.
 */
enum class MyFirstStepsMilestoneType(val uuid: String) {
    TRACK_ACTIVITY("track_activity"),
    JOIN_CHALLENGE("join_challenge"),
    ADD_SHOE("add_shoe"),
    CREATE_PROFILE("create_profile");

    companion object {
        /**
         * An unknown key throws, as the milestone could not be shown.
         */
        @JvmStatic
        fun getTypeFromKey(key: String): MyFirstStepsMilestoneType =
            entries.firstOrNull { it.uuid == key } ?: throw IllegalArgumentException("Unknown milestone type $key")
    }
}
