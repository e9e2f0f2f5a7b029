package com.ixmevel.callevel.guidedworkouts.mainView

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncFactory
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncWorker
import com.ixmevel.callevel.guidedworkouts.GuidedWorkoutsModule
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.web.RKURLCreator
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers

/**
 * The guided workouts tab (its main view, in the activity the module opens it in): after the
 * content sync worker has run, it lists the plans the content side published on the stand-in server under their
 * category.
 */
@RunWith(AndroidHostRunner::class)
class GuidedWorkoutsMainViewActivityTest {
    private lateinit var server: StandInServer
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "gwtab@example.com", "Runner", "secret1")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun plan(uuid: String, name: String, position: Int) = mapOf(
        "uuid" to uuid, "internalName" to "internal-$uuid", "name" to name, "category" to "cat-tab",
        "description" to "About $name", "details" to "", "outcome" to null, "tagline" to "", "heroImageUrl" to "",
        "position" to position, "planArtUrl" to "", "difficulty" to "beginner", "workflowStep" to 2,
        "planType" to "multi", "oneOffWorkout" to null, "featured" to false, "featuredPosition" to 0,
        "updatedAt" to 1.0, "createdAt" to 1.0,
        "phases" to listOf(mapOf("uuid" to "phase-$uuid", "plan" to uuid, "name" to "Week 1", "position" to 0,
            "workouts" to listOf(mapOf(
                "uuid" to "w-$uuid", "phase" to "phase-$uuid", "coach" to "coach-tab", "name" to "Easy run",
                "description" to "", "length" to 1200, "lengthUnit" to "seconds", "requiresGo" to false,
                "activityType" to "RUN", "position" to 0, "audioUrl" to null, "audioCues" to emptyList<Any>(),
                "intervalSets" to emptyList<Any>()))))
    )

    @Test
    fun theTabListsThePublishedPlansUnderTheirCategory() {
        server.addGuidedWorkoutsContent("categories", mapOf(
            "uuid" to "cat-tab", "name" to "Start running", "locales" to listOf("en"), "position" to 0,
            "updatedAt" to 1.0, "createdAt" to 1.0
        ))
        server.addGuidedWorkoutsContent("coaches", mapOf(
            "uuid" to "coach-tab", "name" to "Coach Ana", "internalName" to "coach-ana", "description" to "",
            "imageUrl" to "", "updatedAt" to 1.0, "createdAt" to 1.0
        ))
        server.addGuidedWorkoutsContent("plans", plan("plan-a", "First 5K", 0))
        server.addGuidedWorkoutsContent("plans", plan("plan-b", "Run Again", 1))
        // As a later app launch does: the content sync is scheduled, and the worker WorkManager runs for it syncs.
        GuidedWorkoutsSyncFactory.getContentSyncScheduler(app).scheduleOnDemandSync()
        assertEquals(ListenableWorker.Result.success(), scheduledWorker("gw_content_sync_on_demand").createWork().subscribeOn(Schedulers.io()).blockingGet())

        val activity = Robolectric.buildActivity(GuidedWorkoutsMainViewActivity::class.java,
            GuidedWorkoutsModule.getGuidedWorkoutsMainActivityIntent(app)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.gw_main_recyclerview)
        idleUntil { texts(list).containsAll(listOf("Start running", "First 5K", "Run Again")) }

        val shown = texts(list)
        assertTrue(shown.toString(), shown.containsAll(listOf("Start running", "First 5K", "Run Again")))
    }

    /**
     * The worker WorkManager runs for the unique work that was scheduled, once the system's job
     * scheduler finds the network it asks for (the host's part: Robolectric's job scheduler runs no job).
     */
    private fun scheduledWorker(name: String): GuidedWorkoutsSyncWorker {
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().single()
        val dao = WorkManagerImpl.getInstance(app).workDatabase.workSpecDao()
        val executor = Executors.newSingleThreadExecutor()
        val spec = executor.submit<WorkSpec> { dao.getWorkSpec(work.id.toString()) }.get()
        val factory = WorkManagerImpl.getInstance(app).configuration.workerFactory
        val params = WorkerParameters(work.id, spec!!.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } },
            { _, _, _ -> SettableFuture.create<Void>().apply { set(null) } })
        return factory.createWorkerWithDefaultFallback(app, spec.workerClassName, params) as GuidedWorkoutsSyncWorker
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        shadowOf(Looper.getMainLooper()).idle()
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
