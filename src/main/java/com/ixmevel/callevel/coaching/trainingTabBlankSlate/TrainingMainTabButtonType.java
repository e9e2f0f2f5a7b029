/*
 * Lists the buttons of a training tab, each paired with a fixed display string; for example,
 * MyWeek gives "My Week".
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate;

public enum TrainingMainTabButtonType {
    FAQ("FAQ"),
    GuidedWorkouts("Guided Workouts"),
    TrainForRace("Train For Race"),
    RunForExercise("Run For Exercise"),
    WinTheLongRun("Win The Long Run"),
    Weather("Weather"),
    Workout("Workout"),
    Date("Date"),
    Time("Time"),
    MyWeek("My Week");

    private final String buttonName;

    TrainingMainTabButtonType(final String buttonName) {
        this.buttonName = buttonName;
    }

    /**
     * Returns the constructor string unchanged.
     */
    public final String getButtonName() {
        return this.buttonName;
    }
}
