package com.ixmevel.callevel.challenges.data.api.response

/**
 * The progress of one trigger of a group challenge: each user's value by user id, and the ids of
 * the users invited to it and of those who quit. ChallengeProgressResultDeserializer fills it.
 */
data class ChallengeTriggerProgressResponse(
    val triggerId: String,
    val progressValues: HashMap<String, Double> = HashMap(),
    val invitedIds: MutableList<String> = ArrayList(),
    val quitIds: MutableList<String> = ArrayList()
)
