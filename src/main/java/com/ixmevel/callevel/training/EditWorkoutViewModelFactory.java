/*
 * Supplies the Android ViewModelProvider with EditWorkoutViewModel instances that share the
 * repository and event logger given to this factory.
 */
package com.ixmevel.callevel.training;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.training.customWorkout.repositories.CustomWorkoutsRepository;

/**
 * The factory for the EditWorkoutViewModel
 */
public class EditWorkoutViewModelFactory implements ViewModelProvider.Factory {
    private final CustomWorkoutsRepository customWorkoutsRepository;
    private final EventLogger eventLogger;


    public EditWorkoutViewModelFactory(CustomWorkoutsRepository customWorkoutsRepository, EventLogger eventLogger) {
        this.customWorkoutsRepository = customWorkoutsRepository;
        this.eventLogger = eventLogger;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // True when the requested class is EditWorkoutViewModel or a supertype, such as ViewModel
        // itself; a subclass request throws below.
        if (modelClass.isAssignableFrom(EditWorkoutViewModel.class)) {
            // The unchecked cast holds because the check above makes T a supertype of
            // EditWorkoutViewModel.
            return (T) new EditWorkoutViewModel(customWorkoutsRepository, eventLogger);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
