package com.ixmevel.callevel.trips.complete.tasks

/**
 * A part of the app that brings its own post-trip sync work (the training module hands one out
 * through TrainingModule.customPostTripSyncTaskCreator). No trips code calls into it yet.
 */
interface CustomPostTripSyncTaskCreator
