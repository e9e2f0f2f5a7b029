package com.ixmevel.callevel.challenges

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional

/**
 * The challenges the user took part in before (the challenge list's history button): the stored
 * challenges of the ids it is started with, in that order, each opening its own screen. Ids with
 * no stored challenge are left out.
 */
class RKChallengeHistoryActivity : BaseActivity(), RKChallengeHistoryRecyclerAdapter.ChallengeClickedListener {

    override fun getViewEventName(): Optional<String> = Optional.of("app.challenge.history")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val challengesManager = ChallengesManager.getInstance(this)
        val challenges = intent.getStringArrayListExtra(CHALLENGE_IDS_EXTRA).orEmpty()
            .mapNotNull { challengesManager.getChallengeForId(it) }
            .toMutableList()

        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        val list = RecyclerView(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = RKChallengeHistoryRecyclerAdapter(challenges, metrics, this)
        setContentView(list)
    }

    override fun challengeClicked(challenge: RKBaseChallenge) {
        startActivity(ChallengesManager.getInstance(this).getChallengeActivityIntent(this, challenge))
    }

    companion object {
        private const val CHALLENGE_IDS_EXTRA = "challengeIds"

        @JvmStatic
        fun getStartingIntent(context: Context, challengeIds: List<String>): Intent =
            Intent(context, RKChallengeHistoryActivity::class.java)
                .putStringArrayListExtra(CHALLENGE_IDS_EXTRA, ArrayList(challengeIds))
    }
}
