/*
 * Builds the single "My First 5K" running pack in memory from constants, without storage or
 * network access. getFirstRunningPack is the only public entry point. It passes the caller's
 * progress to getWorkouts, puts packEnd into the fixed description text, and wraps both in a
 * RunningPack together with the image resource ids the caller supplies. Every call builds new
 * objects, so nothing is shared between calls, and the same arguments always give equal content.
 * The one progress integer drives a boolean on each workout and is also stored on the pack.
 */
package com.ixmevel.callevel.runningpacks.service

import com.facebook.R
import com.ixmevel.callevel.runningpacks.RunningPack
import com.ixmevel.callevel.runningpacks.RunningPackWorkout

/**
 * Holds no state of its own; all behaviour sits in the companion object, so callers use
 * RunningPacksRepository.getFirstRunningPack without creating an instance.
 */
class RunningPacksRepository {
    /**
     * Companion members are reached through the class name; getWorkouts stays private, so workouts
     * are only ever built as part of a whole pack.
     */
    companion object {

        /**
         * Returns eighteen workouts in order, rebuilt on every call. For the workout at zero-based
         * index i, the seventh positional argument is progress >= i, so the flag is true for the
         * first progress + 1 workouts. Example: progress 3 gives true for Workout 1 through
         * Workout 4 and false for Workout 5 through Workout 18. Any negative progress gives false
         * everywhere, and progress 17 or more gives true for all eighteen.
         */
        private fun getWorkouts(progress: Int): Array<RunningPackWorkout> {
            // Array order is the workout order, and each entry's threshold is one less than the
            // number in its title. Inserting or removing an entry means shifting every later
            // threshold and renumbering the titles to keep them in step. Only workoutID is passed
            // by name; the other seven arguments are positional, so their order must match the
            // RunningPackWorkout constructor. All entries share the same cue base string and the
            // same drawable from the imported R class, while each has its own fixed workoutID.
            return arrayOf(
                RunningPackWorkout(
                    "Workout 1",
                    1516,
                    "MF5K_01.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Today marks the start of a healthier you. Changing your mindset and getting out the door is hard—and yet, here you stand. ",
                    progress >= 0,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "88be0f61-c9b9-407a-a1f5-0c157e12e25f"
                ),
                RunningPackWorkout(
                    "Workout 2",
                    1512,
                    "MF5K_02.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Remember how great that first workout felt? Channel those feelings of accomplishment—it’s time to relive the glory.",
                    progress >= 1,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "e4142812-bf53-403c-ba18-cebdf87b82ed"
                ),
                RunningPackWorkout(
                    "Workout 3",
                    1993,
                    "MF5K_03.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "You’ve powered through and made it to the last run of week one! Time to kick it into full gear and finish strong.",
                    progress >= 2,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "91273afb-d5b8-4037-b1dc-3aed2083dd65"
                ),
                RunningPackWorkout(
                    "Workout 4",
                    1495,
                    "MF5K_04.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "With a new week ahead of you, push yourself to give it your best effort and work towards that 5K goal.",
                    progress >= 3,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "95a0f5b1-cab7-4734-9cbf-c5ab7ff8d22e"
                ),
                RunningPackWorkout(
                    "Workout 5",
                    1503,
                    "MF5K_05.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "You’re ready for this next run. Set the pace for your fitness journey by getting into a routine. ",
                    progress >= 4,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "1fb0de63-2a19-4238-9815-3cb77afbc2b9"
                ),
                RunningPackWorkout(
                    "Workout 6",
                    1858,
                    "MF5K_06.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Finish up week two with this final workout. Carve out 30 minutes of your day to get a little bit stronger.",
                    progress >= 5,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "26a31f01-8516-4a85-a7e7-efaf14340b99"
                ),
                RunningPackWorkout(
                    "Workout 7",
                    1853,
                    "MF5K_07.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Let’s pick it up for week three! Try to keep your energy steady by starting and finishing strong.",
                    progress >= 6,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "2fb2f3a3-eef6-4dc2-be06-8c1e0ad95cb3"
                ),
                RunningPackWorkout(
                    "Workout 8",
                    1850,
                    "MF5K_08.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Focus on one minute at a time and this workout will fly by! These runs are tough, but you’re tougher.",
                    progress >= 7,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "374c0970-70b9-4775-8b49-5cebb0a7621c"
                ),
                RunningPackWorkout(
                    "Workout 9",
                    2516,
                    "MF5K_09.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "You’ve hit the halfway point of the program—awesome work! Fuel all your new strength into this run. ",
                    progress >= 8,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "9264371d-b799-4260-9282-442cdcf0e6b3"
                ),
                RunningPackWorkout(
                    "Workout 10",
                    1906,
                    "MF5k_10.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Time to kick it up a notch for the second half of the program—you’re strong and ready for longer intervals.  ",
                    progress >= 9,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "d4b84eae-6666-4772-95e2-206151cab996"
                ),
                RunningPackWorkout(
                    "Workout 11",
                    1916,
                    "MF5k_11.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Find your breath and a steady pace for another long-interval session. You’ve done it before… you can do it again!",
                    progress >= 10,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "dbdd4d75-3e22-4988-9ee1-9ba21f057cc7"
                ),
                RunningPackWorkout(
                    "Workout 12",
                    2519,
                    "MF5k_12.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Find a strong pace and hang on, because it’s time for your longest run yet! You ready for this? We know you are. ",
                    progress >= 11,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "19a41763-7e00-4267-95f3-9a7af46ed380"
                ),
                RunningPackWorkout(
                    "Workout 13",
                    1921,
                    "MF5k_13.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Your legs might be a little sore from that last run—this one will be a little easier so you can recover. ",
                    progress >= 12,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "a038c08e-897f-41d2-9f5f-8656a20519ac"
                ),
                RunningPackWorkout(
                    "Workout 14",
                    1906,
                    "MF5K_14.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "One 90-second interval at a time will make this workout fly by. Take a moment to find a solid running pace and power through these intervals. ",
                    progress >= 13,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "b5a63561-14af-46f4-ab1d-638628b49d62"
                ),
                RunningPackWorkout(
                    "Workout 15",
                    1573,
                    "MF5k_15.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Today, we'll ditch the intervals for your first long run. Let's end week five with an added challenge—you've got this..",
                    progress >= 14,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "4ce581ac-ac17-410f-9fa7-d057d3eb3d76"
                ),
                RunningPackWorkout(
                    "Workout 16",
                    1906,
                    "MF5K_16.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "Welcome to the final week of the 5K program! Find a strong form and keep your core tight for one of your last interval runs. ",
                    progress >= 15,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "93b3e469-de9f-4d6b-8522-479944929111"
                ),
                RunningPackWorkout(
                    "Workout 17",
                    1915,
                    "MF5k_17.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "This is your last interval workout in the 5K program! Time to channel all your newfound strength into this run.",
                    progress >= 16,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "4231298a-242e-462d-a25f-6446ccb3c698"
                ),
                RunningPackWorkout(
                    "Workout 18",
                    1944,
                    "MF5k_18.m4a",
                    "https://cues.callevel.com/iPhone/en",
                    "You’re just 25 minutes away from completing the 5K program! Congrats on all your hard work—time for one final long run.",
                    progress >= 17,
                    R.drawable.abc_dialog_material_background,
                    workoutID = "d8044cd3-e29c-4cfd-b231-c7d6172d0995"
                )
            )
        }

        /**
         * Assembles the pack around freshly built workouts. The one progress value sets both the
         * per-workout flags and the pack's own progress, so the two always agree. inPack becomes
         * enrolled.
         */
        fun getFirstRunningPack(
            inPack: Boolean,
            progress: Int,
            backgroundImage: Int,
            headerImage: Int,
            titleImage: Int,
            packEnd: String
        ): RunningPack {
            // Progress is not checked here: values below 0 or above 17 pass straight through to
            // getWorkouts and to the RunningPack. In getWorkouts they simply mean no flags set or
            // all flags set.
            val workouts = getWorkouts(progress)
            // packEnd is inserted as given between two fixed sentences, so it must already read as
            // a date phrase. No formatting, trimming or localisation happens here.
            val description =
                "Sticking to a routine is key to progress. The set plan of audio-coached interval runs will ease you into a regular training routine—by " +
                        packEnd + " you'll be running a 5K, no sweat. Well, a little sweat..."

            // Name and id are constants, so every pack built here carries the same id whatever the
            // arguments. The three image ids are forwarded unchanged into packArt, packHeader and
            // packTitleImage. Named arguments mean this call does not depend on the order of
            // RunningPack's parameters.
            return RunningPack(
                name = "My First 5K",
                packArt = backgroundImage,
                packHeader = headerImage,
                packTitleImage = titleImage,
                packDescription = description,
                workouts = workouts,
                id = "bfa00bac-4435-425d-89d2-ec21fdf42c30",
                progress = progress,
                enrolled = inPack
            )
        }
    }
}
