/*
 * Keeps challenge localized texts in the challenge_localized_data table of the given SQLDatabase,
 * with one column per text field. Both reads query on challenge_id and hand the cursor to
 * readData, which maps each row to a ChallengeLocalizedData and closes the cursor. Saving deletes
 * a challenge's rows before inserting, so this class leaves each challenge at most one row. A null
 * entry in the batch leaves that challenge with none.
 */
package com.ixmevel.callevel.challenges.data

import android.content.ContentValues
import android.database.Cursor
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeLocalizedData
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.logging.log.LogUtil

/**
 * challenge_localized_data rows, one per challenge; the columns are those the older
 * ChallengesManager reads. Saving a challenge's data replaces its row; a challenge without
 * localized data keeps none.
 */
class ChallengeLocalizedDataPersisterImpl(private val db: SQLDatabase) : ChallengeLocalizedDataPersister {

    companion object {
        private const val TAG = "ChallengeLocalizedDataPersister"
        private const val TABLE = "challenge_localized_data"
    }

    /**
     * Only the first row read is returned. The result is null when the challenge has no row or no
     * row could be read.
     */
    override fun getLocalizedDataForChallenge(challenge: Challenge): ChallengeLocalizedData? =
        readData(db.query(TABLE, null, "challenge_id = ?", arrayOf(challenge.challengeId), null, null, null)).firstOrNull()

    override fun getLocalizedDataForChallenges(challengeIds: List<String>): Map<String, ChallengeLocalizedData> {
        // With no ids there is nothing to match, so no query is run.
        if (challengeIds.isEmpty()) return emptyMap()
        // Builds one ? per id so the ids go in as bound arguments, for example three ids give IN
        // (?,?,?).
        val placeholders = challengeIds.joinToString(",") { "?" }
        val cursor = db.query(TABLE, null, "challenge_id IN ($placeholders)", challengeIds.toTypedArray(), null, null, null)
        // Rows with a null challenge_id are dropped. If two rows share an id, associateBy keeps
        // the last one read.
        return readData(cursor).filter { it.challengeId != null }.associateBy { it.challengeId!! }
    }

    override fun saveLocalizedDataBatch(localizedDataByChallengeId: Map<String, ChallengeLocalizedData?>) {
        localizedDataByChallengeId.forEach { (challengeId, data) ->
            db.delete(TABLE, "challenge_id = ?", arrayOf(challengeId))
            // For null data nothing is inserted, and the loop moves on to the next entry.
            data ?: return@forEach
            val values = ContentValues().apply {
                put("challenge_id", challengeId)
                put("agreement_content", data.agreementContent)
                put("big_carrot_content", data.bigCarrotContent)
                put("big_carrot_title", data.bigCarrotTitle)
                put("challenge_desc", data.challengeDesc)
                put("longer_desc_content", data.longerDescriptionContent)
                put("longer_desc_title", data.longerDescriptionTitle)
                put("name", data.name)
                put("rewards", data.rewards)
                put("small_print", data.smallPrint)
                put("social_share_component", data.socialShareComponent)
                put("ss_title", data.ssTitle)
                put("ss_description", data.ssDescription)
                put("ss_join_text", data.ssJoinText)
                put("ss_learn_more_text", data.ssLearnMoreText)
                put("ss_dismiss_text", data.ssDismissText)
            }
            db.insert(TABLE, null, values)
        }
    }

    private fun readData(cursor: Cursor): List<ChallengeLocalizedData> {
        val list = ArrayList<ChallengeLocalizedData>()
        // use closes the cursor when the loop ends, and also when an exception escapes that the
        // catch below does not handle.
        cursor.use {
            while (it.moveToNext()) {
                // Looks the column up by name on each call. getColumnIndexOrThrow throws
                // IllegalArgumentException for a missing column, which the catch below turns into
                // a logged warning and a skipped row.
                fun text(column: String): String? = it.getString(it.getColumnIndexOrThrow(column))
                try {
                    list.add(
                        ChallengeLocalizedData(
                            agreementContent = text("agreement_content"),
                            bigCarrotContent = text("big_carrot_content"),
                            bigCarrotTitle = text("big_carrot_title"),
                            challengeDesc = text("challenge_desc"),
                            longerDescriptionContent = text("longer_desc_content"),
                            longerDescriptionTitle = text("longer_desc_title"),
                            name = text("name"),
                            rewards = text("rewards"),
                            smallPrint = text("small_print"),
                            socialShareComponent = text("social_share_component"),
                            challengeId = text("challenge_id"),
                            ssTitle = text("ss_title"),
                            ssDescription = text("ss_description"),
                            ssJoinText = text("ss_join_text"),
                            ssLearnMoreText = text("ss_learn_more_text"),
                            ssDismissText = text("ss_dismiss_text")
                        )
                    )
                } catch (e: IllegalArgumentException) {
                    // Only this row is lost; reading goes on with the next one.
                    LogUtil.w(TAG, "Unable to read challenge localized data from database", e)
                }
            }
        }
        return list
    }
}
