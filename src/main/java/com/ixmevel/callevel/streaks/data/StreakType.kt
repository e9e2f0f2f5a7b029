/*
 * WEEKLY_ACTIVITY is tied to one fixed UUID.
 */
package com.ixmevel.callevel.streaks.data

import java.util.UUID

enum class StreakType(val uuid: UUID) {
    WEEKLY_ACTIVITY(
        UUID.fromString("080c4129-d167-445a-892e-f2f24fb6bfee")
    )
}
