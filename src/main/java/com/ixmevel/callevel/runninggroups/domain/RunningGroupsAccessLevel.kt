/*
 * Ranks group access from NONE to ADMIN, with a lookup that matches constant names regardless of
 * case.
 */
package com.ixmevel.callevel.runningGroups.domain

enum class RunningGroupsAccessLevel() {
    NONE(),
    MEMBER(),
    MANAGER(),
    ADMIN();

    companion object {
        /**
         * Null or unknown names fall back to NONE; for example "manager" gives MANAGER.
         */
        fun accessLevelFromName(name: String?): RunningGroupsAccessLevel {
            values().forEach {
                if (it.toString().equals(name, ignoreCase = true)) {
                    return it
                }
            }
            return NONE
        }
    }
}
