/*
 * Keeps challenge teams in the challenge_teams table of the given SQLDatabase. Both reads query by
 * challenge_id ordered by progress descending and map the rows through readTeams, which closes the
 * cursor. Saving writes each team with replace-on-conflict, so nothing is deleted first.
 */
package com.ixmevel.callevel.challenges.data

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTeam
import com.ixmevel.callevel.core.database.SQLDatabase
import com.ixmevel.callevel.logging.log.LogUtil

/**
 * challenge_teams rows, one per team_id; the columns are those the older ChallengesManager reads,
 * and a saved team replaces the row of the same team.
 */
class ChallengeTeamPersisterImpl(private val db: SQLDatabase) : ChallengeTeamPersister {

    companion object {
        private const val TAG = "ChallengeTeamPersister"
        private const val TABLE = "challenge_teams"
    }

    /**
     * Returns a new mutable list, highest progress first, which is empty when the challenge has no
     * teams.
     */
    override fun getTeamsForChallenge(challenge: Challenge): MutableList<ChallengeTeam> =
        readTeams(db.query(TABLE, null, "challenge_id = ?", arrayOf(challenge.challengeId), null, null, "progress DESC"))

    override fun getTeamsForChallenges(challengeIds: List<String>): Map<String, MutableList<ChallengeTeam>> {
        if (challengeIds.isEmpty()) return emptyMap()
        val placeholders = challengeIds.joinToString(",") { "?" }
        // The progress DESC order holds inside each group too, because groupBy keeps the order in
        // which rows were read.
        val cursor = db.query(TABLE, null, "challenge_id IN ($placeholders)", challengeIds.toTypedArray(), null, null, "progress DESC")
        // Rows with a null challenge_id are left out, and a challenge with no teams gets no key in
        // the map.
        return readTeams(cursor).filter { it.challengeId != null }
            .groupBy { it.challengeId!! }
            .mapValues { it.value.toMutableList() }
    }

    override fun saveChallengeTeams(teams: List<ChallengeTeam>) {
        teams.forEach { team ->
            val values = ContentValues().apply {
                put("challenge_id", team.challengeId)
                put("team_id", team.teamId)
                put("name", team.name)
                put("description", team.description)
                put("image_url", team.imageUrl)
                put("progress", team.progress)
            }
            // With CONFLICT_REPLACE, a row that clashes with a unique constraint of the table is
            // removed and this one is inserted in its place, so the save overwrites instead of
            // failing.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
    }

    private fun readTeams(cursor: Cursor): MutableList<ChallengeTeam> {
        val teams = ArrayList<ChallengeTeam>()
        cursor.use {
            while (it.moveToNext()) {
                try {
                    teams.add(
                        ChallengeTeam(
                            teamId = it.getString(it.getColumnIndexOrThrow("team_id")),
                            challengeId = it.getString(it.getColumnIndexOrThrow("challenge_id")),
                            name = it.getString(it.getColumnIndexOrThrow("name")),
                            description = it.getString(it.getColumnIndexOrThrow("description")),
                            imageUrl = it.getString(it.getColumnIndexOrThrow("image_url")),
                            progress = it.getInt(it.getColumnIndexOrThrow("progress"))
                        )
                    )
                } catch (e: IllegalArgumentException) {
                    // A row with a missing column is skipped; the remaining rows are still read.
                    LogUtil.w(TAG, "Unable to read challenge team from database", e)
                }
            }
        }
        return teams
    }
}
