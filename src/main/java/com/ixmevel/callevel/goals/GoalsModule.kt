/*
 * Holds the goals part's process-wide dependencies in a singleton. init stores the application
 * context and four app-supplied collaborators in lateinit fields. The getters either read those
 * fields or build a fresh goals object on each call. goalsPersister is created lazily from the
 * stored context, so init must have run before it is first read. Goal deletions are broadcast
 * through a subject: onGoalDeleted pushes a signal, and getGoalDeletionComplete exposes it to
 * subscribers.
 */
package com.ixmevel.callevel.goals

import android.content.Context
import androidx.fragment.app.Fragment
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.goals.api.GoalsApi
import com.ixmevel.callevel.goals.api.GoalsApiFactory
import com.ixmevel.callevel.goals.cell.GoalsMeTabCellFragment
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.goals.database.managers.GoalsProvider
import com.ixmevel.callevel.goals.database.managers.GoalsRepository
import com.ixmevel.callevel.goals.database.managers.GoalsRepositoryImpl
import com.ixmevel.callevel.goals.persistence.GoalsPersister
import com.ixmevel.callevel.goals.persistence.SqLiteGoalsPersister
import com.ixmevel.callevel.goals.widget.GoalsWidgetManager
import com.ixmevel.callevel.goals.widget.GoalsWidgetManagerImpl
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Entry point of the goals part. ModuleFactory.initializeGoalsModule calls init at app start,
 * before any goals screen reads the dependencies below.
 */
object GoalsModule {

    /**
     * Read by goalsPersister and getGoalsApi; reading either before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * The setters are private, so only init assigns these fields and all other code can only read
     * them.
     */
    lateinit var errorMessageDisplayer: ErrorMessageDisplayer
        private set

    lateinit var goalsModuleDependenciesProvider: GoalsModuleDependenciesProvider
        private set

    lateinit var goalsToTrainingNavigationHelper: GoalsToTrainingNavigationHelper
        private set

    lateinit var externalWorkProvider: GoalsModuleExternalWorkProvider
        private set

    /**
     * Emits after a goal was deleted on the server, so the cached goal lists reload.
     */
    private val goalDeletionComplete: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Built once on first access and reused afterwards; it opens the database through the context
     * stored by init.
     */
    val goalsPersister: GoalsPersister by lazy {
        SqLiteGoalsPersister(DatabaseManager.openDatabase(context).database, context)
    }

    @JvmStatic
    fun init(
        context: Context,
        errorMessageDisplayer: ErrorMessageDisplayer,
        goalsModuleDependenciesProvider: GoalsModuleDependenciesProvider,
        goalsToTrainingNavigationHelper: GoalsToTrainingNavigationHelper,
        externalWorkProvider: GoalsModuleExternalWorkProvider
    ) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context.applicationContext
        this.errorMessageDisplayer = errorMessageDisplayer
        this.goalsModuleDependenciesProvider = goalsModuleDependenciesProvider
        this.goalsToTrainingNavigationHelper = goalsToTrainingNavigationHelper
        this.externalWorkProvider = externalWorkProvider
    }

    @JvmStatic
    fun getGoalsApi(): GoalsApi = GoalsApiFactory.getGoalsApi(context)

    /**
     * Unlike getGoalsApi, this and the other context-taking getters use the caller's context, not
     * the stored one.
     */
    @JvmStatic
    fun getGoalsRepository(context: Context): GoalsRepository = GoalsRepositoryImpl.getInstance(context)

    @JvmStatic
    fun getGoalsProvider(context: Context): GoalsProvider = GoalManager.newInstance(context)

    @JvmStatic
    fun getGoalsCell(): Fragment = GoalsMeTabCellFragment()

    @JvmStatic
    fun getGoalsWeightUpdateHandler(): GoalsWeightUpdateHandler = GoalsWeightUpdateHandlerImpl()

    @JvmStatic
    fun getGoalsWidgetManager(context: Context): GoalsWidgetManager = GoalsWidgetManagerImpl(context)

    /**
     * A PublishSubject passes on only the deletions that happen after a subscriber subscribes;
     * earlier ones are not replayed.
     */
    @JvmStatic
    fun getGoalDeletionComplete(): Observable<Unit> = goalDeletionComplete

    /**
     * Called once the server confirmed a goal's deletion.
     */
    @JvmStatic
    fun onGoalDeleted() {
        goalDeletionComplete.onNext(Unit)
    }
}
