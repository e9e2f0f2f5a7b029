package com.ixmevel.callevel.challenges.ui.component

import com.ixmevel.callevel.challenges.ui.component.GroupChallengeProgressCell

/**
 * The GroupChallengeProgressCell of this part, under the name these files use.
 */
typealias ChallengeProgressCell = GroupChallengeProgressCell
