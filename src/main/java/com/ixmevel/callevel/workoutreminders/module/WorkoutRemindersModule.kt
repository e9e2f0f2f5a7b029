package com.ixmevel.callevel.workoutreminders.module

/** Entry point of the workout reminders feature; the app calls init at start. */
object WorkoutRemindersModule {
    lateinit var dependenciesProvider: WorkoutRemindersModuleDependenciesProvider
        private set

    fun init(dependenciesProvider: WorkoutRemindersModuleDependenciesProvider) {
        this.dependenciesProvider = dependenciesProvider
    }
}
