/*
 * These are the two registration states of a virtual event.
 */
package com.ixmevel.callevel.virtualraces

@Suppress("ConstantLocale")
enum class VirtualEventRegistrationStatus {
    JOINED, COMPLETED;

    companion object {
        private const val serialVersionUID : Long = -0x38

        /**
         * The match ignores case, so "joined" gives JOINED, and an unknown text gives null.
         */
        fun fromString(value: String): VirtualEventRegistrationStatus? {
            return VirtualEventRegistrationStatus.values().firstOrNull {
                it.name.equals(value, ignoreCase = true)
            }
        }
    }
}
