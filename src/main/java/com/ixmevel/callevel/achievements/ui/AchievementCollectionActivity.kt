/*
 * Shows one collection of achievements as a full-screen Compose screen. The launching intent
 * carries the collection type and a source tag. onCreate builds a view model for that type and
 * draws a scaffold that shows a spinner until the achievements state is filled. It then starts two
 * Rx subscriptions: one loads the achievements on an IO thread, and one routes the view model's
 * click events to navigation. Every subscription, including the one opened when a challenge is
 * tapped, goes into one CompositeDisposable that onDestroy clears.
 */
package com.ixmevel.callevel.achievements.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.achievements.AchievementsModule
import com.ixmevel.callevel.achievements.R
import com.ixmevel.callevel.achievements.ui.collectionScreen.AchievementCollectionViewModel
import com.ixmevel.callevel.achievements.ui.collectionScreen.AchievementCollectionViewModelClickEvents
import com.ixmevel.callevel.achievements.ui.compose.AchievementCollection
import com.ixmevel.callevel.core.extensions.enableEdgeToEdgeSupport
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.compose.navbar.NavBar
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize
import com.ixmevel.callevel.ui.compose.theme.RKTheme
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

class AchievementCollectionActivity : ComponentActivity() {

    companion object {
        private const val COLLECTION_TYPE = "collectionType"
        private const val SOURCE = "source"

        /**
         * Stores the enum by its name so onCreate can restore it with valueOf; a name that matches
         * no constant would make valueOf throw there.
         */
        fun newIntent(context: Context, collectionType: AchievementCollection.Type, source: String): Intent {
            val intent = Intent(context, AchievementCollectionActivity::class.java)
            intent.putExtra(COLLECTION_TYPE, collectionType.name)
            intent.putExtra(SOURCE, source)
            return intent
        }
    }

    /**
     * Built directly in onCreate rather than kept across configuration changes, so each new
     * instance of the activity makes its own and fetches the achievements again.
     */
    private lateinit var viewModel: AchievementCollectionViewModel

    // Opened from the notification tray: go on to the achievements screen instead of just closing
    private val onBack = {
        if (intent.getStringExtra(SOURCE) == "notificationTray") {
            startActivity(AchievementsModule.dependenciesProvider.intentForAchievementScreen())
            finish()
        } else {
            finish()
        }
    }

    /**
     * Holds every Rx subscription this screen opens, so that onDestroy can drop them all together.
     */
    private val disposable = CompositeDisposable()

    /**
     * Null means still loading. This is Compose state, so assigning the fetched list recomposes
     * the content from the spinner to the collection.
     */
    private var achievements by mutableStateOf<List<UIAchievementData>?>(null)

    @SuppressLint("UnusedMaterial3ScaffoldPaddingParameter")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdgeSupport()

        // When the extra is missing, the screen falls back to the challenge collection.
        val type =
            intent.getStringExtra(COLLECTION_TYPE)?.let(AchievementCollection.Type::valueOf)
                ?: AchievementCollection.Type.CHALLENGE
        viewModel = AchievementCollectionViewModel(AchievementsModule.achievementsProvider(applicationContext), EventLoggerFactory.getEventLogger(), type)

        setContent {
            RKTheme {
                Scaffold(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(DsColor.background),
                    topBar = {
                        NavBar(
                            title = {
                                Text(text = stringResource(R.string.str_collection_title))
                            },
                            navigationIcon = {
                                IconButton(onBack) {
                                    Icon(Icons.Rounded.ArrowBack, contentDescription = null)
                                }
                            },
                            containerColor = DsColor.background,
                            contentColor = DsColor.primaryText
                        )
                    },
                    containerColor = DsColor.background
                ) { contentPadding ->
                    if (achievements != null) {
                        // The !! is needed because a delegated property can't be smart-cast; the
                        // null check just above is what keeps it from throwing.
                        AchievementCollection(
                            modifier = Modifier.padding(contentPadding),
                            achievements = achievements!!
                        )
                    } else {
                        // Shown while achievements is null, which also stays true when the fetch
                        // fails, since the error handler only logs.
                        Box(
                            modifier = Modifier
                                .padding(contentPadding)
                                .padding(top = DsSize.DP_16)
                                .fillMaxWidth()
                                .background(DsColor.background),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.align(Alignment.Center)
                            )
                        }
                    }
                }
            }
        }

        // Loading runs on an IO thread, and the result is applied on the main thread, where the
        // Compose state is written.
        disposable.add(viewModel.fetchAchievements(resources)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { achievements ->
                    this.achievements = achievements
                },
                { error ->
                    logE(error)
                }
            )
        )

        // Clicks are handled on the main thread because each branch starts an activity.
        disposable.add(viewModel.clicks
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::handleClicks,
                { error ->
                    logE(error)
                }
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing disposes both subscriptions and any challenge lookup still pending, so no
        // callback starts an activity after this screen is destroyed.
        disposable.clear()
    }

    /**
     * This when is the function's expression body and has no else branch, so it must cover every
     * click type; a new type won't compile until it gets a branch here.
     */
    private fun handleClicks(clickEvent: AchievementCollectionViewModelClickEvents) = when (clickEvent) {
        is AchievementCollectionViewModelClickEvents.Challenge -> {
            openChallengeDetails(clickEvent.challengeUUID)
        }
        is AchievementCollectionViewModelClickEvents.MyFirstSteps -> {
            openMyFirstSteps()
        }
        AchievementCollectionViewModelClickEvents.SetAGoal -> {
            openMeTabScrolledToGoals()
        }
    }

    private fun openChallengeDetails(challengeUUID: UUID) {
        // The challenge intent arrives asynchronously. No subscribeOn is set, so the lookup runs
        // on whatever thread the provider's stream uses, and only the final startActivity is moved
        // to the main thread.
        disposable.add(
            AchievementsModule.dependenciesProvider.intentForChallenge(challengeUUID)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { intent ->
                                startActivity(
                                    intent.buildIntent(this@AchievementCollectionActivity)
                                )
                            },
                            { error -> logE(error) }
                        )
        )
    }

    private fun openMyFirstSteps() {
        // Unlike the challenge path, this intent is returned synchronously and started right away.
        startActivity(AchievementsModule.dependenciesProvider.myFirstStepsIntent())
    }

    private fun openMeTabScrolledToGoals() {
        // Also started synchronously; this screen stays open beneath the new one because finish is
        // not called.
        startActivity(AchievementsModule.dependenciesProvider.meTabScrolledToGoalsIntent())
    }
}
