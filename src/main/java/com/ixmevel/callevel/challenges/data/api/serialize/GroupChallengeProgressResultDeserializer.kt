package com.ixmevel.callevel.challenges.data.api.serialize

import com.ixmevel.callevel.challenges.data.api.serialize.ChallengeProgressResultDeserializer

/**
 * The ChallengeProgressResultDeserializer of this part, under the name these files use.
 */
typealias GroupChallengeProgressResultDeserializer = ChallengeProgressResultDeserializer
