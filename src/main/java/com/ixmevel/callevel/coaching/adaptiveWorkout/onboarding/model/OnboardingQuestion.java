/*
 * Models the adaptive-workout onboarding questionnaire as a fixed set of questions, each carrying
 * an int value, a string resource id, an analytics key and two background ids picked by gender.
 * getStartingQuestion chooses the entry point from what an OnboardingUserResponse already knows,
 * and each constant's getNextQuestion then walks forward until WHICH_DAYS_RUN returns null.
 * setAnswer writes a picked answer id into that shared response, and getAnswerAnalyticsName reads
 * the same response back to report the answer. fromValue maps a stored int back to its question.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model;

import com.ixmevel.callevel.uom.Time;

public enum OnboardingQuestion {
	/**
	 * Flow order comes from getNextQuestion, not from the value, although the values here also
	 * rise from 0 to 8 in declaration order.
	 */
	GENDER(0, 2131953089, "app.training.adaptive-workout.onboarding.gender",
			2131231036, 2131231037) {
		@Override
		public String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse) {
			return onboardingUserResponse.getGenderAnswer().getName();
		}

		@Override
		public OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse) {
		// A birth date already on file skips the DATE_OF_BIRTH step, so such a user goes from
		// GENDER straight to RACE_DISTANCE.
		if(onboardingUserResponse.isDobKnown()) {
			return RACE_DISTANCE;
		} else {
			return DATE_OF_BIRTH;
		}
		}

		@Override
		public void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId) {
			// The raw id is decoded with GenderAnswer.fromValue before it is stored; setAnswer
			// stores an id only for GENDER, RACE_DISTANCE, RECENT_PERFORMANCE and RUNS_PER_WEEK,
			// and the other five leave the response unchanged.
			onboardingUserResponse.setGenderAnswer(GenderAnswer.fromValue(answerId));
		}
	},
	DATE_OF_BIRTH(1, 2131953088, "app.training.adaptive-workout.onboarding.birthday",
			2131231034, 2131231035) {
		@Override
		public String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse) {
			// The birth date is reported as the string the response already holds, with no
			// formatting.
			return onboardingUserResponse.getDateOfBirth();
		}

		@Override
		public OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse) {
			return RACE_DISTANCE;
		}

		@Override
		public void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId) {
		}
	},
	RACE_DISTANCE(2, 2131953091, "app.training.adaptive-workout.onboarding.distance",
			2131231036, 2131231037) {
		@Override
		public String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse) {
			RaceDistanceAnswer raceDistanceAnswer = onboardingUserResponse.getRaceDistanceAnswer();
			// A missing distance answer yields null rather than a name.
			return raceDistanceAnswer != null ? raceDistanceAnswer.getName() : null;
		}

		@Override
		public OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse) {
			return RACE_DATE;
		}

		@Override
		public void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId) {
			onboardingUserResponse.setRaceDistanceAnswer(RaceDistanceAnswer.fromValue(answerId));
		}
	},
	RACE_DATE(3, 2131953090, "app.training.adaptive-workout.onboarding.race-date",
			2131231039, 2131231040) {
		@Override
		public String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse) {
			// Guava's Optional.or supplies the fallback text when no race date is set.
			return onboardingUserResponse.getRaceDate().or("Unknown race date");
		}

		@Override
		public OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse) {
			return RACE_TIME_GOAL;
		}


		@Override
		public void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId) {
		}
	},
	RACE_TIME_GOAL(4, 2131953092, "app.training.adaptive-workout.onboarding.goal-time",
			2131231041, 2131231042) {
		@Override
		public String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse) {
			if(onboardingUserResponse.getRaceGoalTime().isPresent()) {
				// The goal is held in milliseconds and reported through Time's string form; an
				// absent goal is reported as fixed text instead.
				return (new Time(onboardingUserResponse.getRaceGoalTime().get(), Time.TimeUnits.MILISECONDS)).toString();
			} else {
				return "Just finish";
			}

		}

		@Override
		public OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse) {
				return RECENT_PERFORMANCE;
		}

		@Override
		public void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId) {
		}
	},
	RECENT_PERFORMANCE(5, 2131953096, "app.training.adaptive-workout.onboarding.longest-run",
			2131231036, 2131231037) {
		@Override
		public String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse) {
			return onboardingUserResponse.getRecentPerformanceDistanceAnswer().getName();
		}
		@Override
		public OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse) {
			// Branch point: if the recent performance was a race, its time is asked before
			// RUNS_PER_WEEK; otherwise that step is skipped.
			return onboardingUserResponse.isRecentPerformanceIsARace() ? RECENT_RACE_PERFORMANCE_TIME : RUNS_PER_WEEK;
		}

		@Override
		public void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId) {
			onboardingUserResponse.setRecentPerformanceDistanceAnswer(RecentPerformanceDistanceAnswer.fromValue(answerId));
		}
	},

	RECENT_RACE_PERFORMANCE_TIME(6, 2131953095, "app.training.adaptive-workout.onboarding.past-time",
			2131231043, 2131231044) {
		@Override
		public String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse) {
			if(onboardingUserResponse.getRecentRacePerformanceTime().isPresent()) {
				// Uses the same millisecond-to-Time formatting as RACE_TIME_GOAL, with "None" when
				// no time was given.
				return (new Time(onboardingUserResponse.getRecentRacePerformanceTime().get(), Time.TimeUnits.MILISECONDS)).toString();
			} else {
				return "None";
			}
		}
		@Override
		public OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse) {
			return RUNS_PER_WEEK;
		}

		@Override
		public void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId) {
		}
	},

	RUNS_PER_WEEK(7, 2131951724, "app.training.adaptive-workout.onboarding.day-count",
			2131231036, 2131231037) {
		@Override
		public String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse) {
			return onboardingUserResponse.getRunsPerWeekAnswer().getName();
		}

		@Override
		public OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse) {
			return WHICH_DAYS_RUN;
		}

		@Override
		public void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId) {
			onboardingUserResponse.setRunsPerWeekAnswer(RunsPerWeekAnswer.fromValue(answerId));
		}
	},
	WHICH_DAYS_RUN(8, 2131953097, "app.training.adaptive-workout.onboarding.days-of-week",
			2131231036, 2131231037) {
		@Override
		public String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse) {
			StringBuilder analyticsNameBuilder = new StringBuilder();
			// Joins each chosen day's name with ", ": for days named X and Y the builder holds "X,
			// Y, ", the last comma is deleted to give "X, Y " and trim returns "X, Y".
			for(WhichDaysToRunAnswer whichDaysToRunAnswer: onboardingUserResponse.getWhichDaysToRunAnswer()) {
				analyticsNameBuilder.append(whichDaysToRunAnswer.getName());
				analyticsNameBuilder.append(", ");
			}
			// Remove the final comma.
			analyticsNameBuilder.deleteCharAt(analyticsNameBuilder.lastIndexOf(","));
			return analyticsNameBuilder.toString().trim();
		}

		@Override
		public OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse) {
			// This is the only question whose getNextQuestion returns null, which marks the end of
			// the flow.
			return null;
		}

		@Override
		public void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId) {
		}
	};


	private int value;
	private int stringResourceId;
	private String analyticsName;
	private int maleBackgroundId;
	private int femaleBackgroundId;

	OnboardingQuestion(int value, int stringResourceId, String analyticsName, int maleBackgroundId, int femaleBackgroundId) {
		this.value = value;
		this.stringResourceId = stringResourceId;
		this.analyticsName = analyticsName;
		this.maleBackgroundId = maleBackgroundId;
		this.femaleBackgroundId = femaleBackgroundId;
	}

	/**
	 * Linear scan over all constants; an unknown value such as 9 throws IllegalArgumentException
	 * rather than returning null.
	 */
	public static OnboardingQuestion fromValue(int value) {
		for(OnboardingQuestion onboardingQuestion : OnboardingQuestion.values() ){
			if(onboardingQuestion.getValue() == value){
				return onboardingQuestion;
			}
		}
		throw new IllegalArgumentException("Can't find question for index " + value);
	}

	/**
	 * Both facts must be known to skip ahead. With gender and birth date known, it starts at
	 * RACE_DISTANCE; with gender alone, at DATE_OF_BIRTH. A known birth date with an unknown
	 * gender still starts at GENDER, whose getNextQuestion then skips DATE_OF_BIRTH.
	 */
	public static OnboardingQuestion getStartingQuestion(OnboardingUserResponse onboardingUserResponse) {
		if(onboardingUserResponse.isDobKnown() && onboardingUserResponse.isGenderKnown()) {
			return RACE_DISTANCE;
		} else if(onboardingUserResponse.isGenderKnown()) {
			return DATE_OF_BIRTH;
		} else {
			return GENDER;
		}
	}

	public String getAnalyticsName() {
		return analyticsName;
	}

	/**
	 * Each constant formats its own answer from the response, so call this only after that
	 * question's answer is in the response.
	 */
	public abstract String getAnswerAnalyticsName(OnboardingUserResponse onboardingUserResponse);

	public int getFemaleBackgroundId() {
		return femaleBackgroundId;
	}

	public int getMaleBackgroundId() {
		return maleBackgroundId;
	}

	// May be null if onboarding is complete.
	public abstract OnboardingQuestion getNextQuestion(OnboardingUserResponse onboardingUserResponse);

	public int getStringResourceId() {
		return stringResourceId;
	}

	public int getValue() {
		return value;
	}

	/**
	 * answerId is the raw int from the caller; the constants that store it decode it with their
	 * answer enum's fromValue.
	 */
	public abstract void setAnswer(OnboardingUserResponse onboardingUserResponse, int answerId);
}
