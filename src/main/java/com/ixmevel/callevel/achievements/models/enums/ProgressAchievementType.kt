/*
 * Progress achievement kinds; each new constant needs a branch in every exhaustive when over this
 * enum.
 */
package com.ixmevel.callevel.achievements.models.enums

enum class ProgressAchievementType {
    MY_FIRST_STEPS
}
