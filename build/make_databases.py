#!/usr/bin/env python3
"""Makes the prebuilt SQLite databases that the app opens from src/main/assets/databases/.

Run from the project's root:  python3 build/make_databases.py [--event-log]

- CalleVel.sqlite: DatabaseManager (a SQLiteAssetHelper, DB_NAME "CalleVel.sqlite", DB_VER 117)
  copies it on first use; every database manager and persister that works through
  DatabaseManager.openDatabase(context).getDatabase() reads and writes these tables. The tables and
  columns are the ones the code names (database/tables/*, the models' getContentValues, the
  managers' queries and ContentValues). user_version is DB_VER, so no upgrade script runs.
- EventLog.sqlite (only with --event-log): the analytics event log (eventlogging/AnalyticsDBManager,
  version 2), the same schema as the asset in the tree.

Column types only give SQLite its affinities (see coltype).
"""
import os
import sys
import re
import sqlite3

OUT = "src/main/assets/databases"

# Text columns by name; every other column is NUMERIC, which keeps numbers as numbers and any other
# text as text, so values bound as strings compare as numbers where the column holds numbers.
TEXT = re.compile(r"(uuid|UUID|Uuid|json|phone|name$|Name$|notes|tags|email|url$|Url$|uri$|Uri$|text$|title$|desc|"
                  r"^(challenge|event|team|trigger|owner|thread|chat|shoe|association|feed_item|status)_id$)")


def coltype(table, col):
    if col == "_id":
        return "INTEGER PRIMARY KEY AUTOINCREMENT" if table in AUTO_ID else "INTEGER PRIMARY KEY"
    return "TEXT" if TEXT.search(col) else "NUMERIC"


# Tables whose _id the database assigns (rows are inserted without one).
AUTO_ID = {"trips", "points", "trainingworkout", "training_session", "routes", "shoe", "shoe_trip"}
SCHEMA = {
    # trips/model/Trip.getContentValues and database/tables/TripTable
    "trips": "_id ext_trip_id start_date distance elapsed_time activity_type calories heart_rate "
             "route_id training_workout_id scheduled_class_id manual should_sync is_synced tags notes "
             "training_session_id web_sync_time device_sync_time uuid gym_equipment_type is_skeleton "
             "utcOffset hasPoints totalClimb startTimeFromElapsedRealTime needsPointsFromServer "
             "needs_watch_sync external_gps_associated trackingMode using_external_points "
             "temperature_celsius apparent_temperature_celsius weather_conditions humidity "
             "wind_speed_mps wind_bearing_degrees nickname feedbackChoice has_step_data gps_correction "
             "fitness_class_id fitness_class_end_time virtualEventUUID virtualRaceUUID adjustedRaceTime "
             "device deviceApp total_steps",
    # trips/model/TripPoint.getContentValues and database/tables/TripPointTable
    "points": "_id ext_point_id trip_id has_been_sent latitude longitude altitude time_at_point "
              "time_interval_at_point speed_from_last_point distance_from_last_point point_type "
              "accuracy distance_at_point heartRate point_source point_type_before_filter "
              "time_interval_at_point_ms trip_uuid",
    "trip_settings": "trip_id setting_key setting_value",
    "deleted_trips": "uuid device_sync_time web_sync_time",
    "tripEventData": "tripUUID absoluteTimeIntervalMs eventType isAuto",
    "tripHeartRateData": "tripUUID absoluteTimeIntervalMs heartRate",
    "tripStepsData": "tripUUID absoluteTimeIntervalMs steps",
    "subfeels": "trip_uuid subfeelChoice",
    "tripDescriptionTagTable": "tripUUID value",
    "status_updates": "status_id trip_id trip_uuid sent latitude longitude timestamp "
                      "image_content_provider_id hero_photo image_uri photo_url",
    # database/tables/TrainingWorkoutTable and the workouts persistor
    "trainingworkout": "_id name options intervals repetitions server_workout_id server_workout_uuid "
                       "is_template resid uniqueuuid parent_template warmupInterval coolDownInterval "
                       "alternative_intervals alternative_warmupInterval alternative_coolDownInterval",
    "training_session": "_id training_class_id session_number day_offset description "
                        "training_workout_id trip_uuid completion_type customized nutrition_info",
    "training_class": "_id weeks days name description goal sponsor_id visibility_tier",
    # DatabaseManager's trainer-class plans: a plan's trainer and its plan types
    "sponsor": "_id name url biography",
    "training_class_plan_type": "training_class_id plan_type_id",
    "scheduled_class": "_id training_class_id start_date completion_date completion_type signed_up "
                       "product_id sync_timestamp_web",
    "rx_workout": "workout_id description trip_uuid workout_name workout_options workout_intervals "
                  "workout_repetitions rx_workout_number attempted_trip_uuid workout_type "
                  "scheduled_time time_is_set alg_specific_json last_update_time",
    "adaptive_plan": "plan_id race_distance race_time_ms start_date user_id",
    "adaptive_workout_phases": "plan_id phase_code phase_name phase_description",
    "adaptive_workouts": "adaptive_uuid base_workout_id plan_id phase_code description_code "
                         "summary_title summary_description scheduled_date time_is_set trip_uuid "
                         "update_time",
    "pace_academy_workout_record": "workout_uuid trip_uuid timestamp",
    "workouts_calendar_events": "workout_id title description start_time_millis uri",
    "workout_reminder": "uuid reminder_type reminder_time reminder_state sent",
    "scheduled_notification": "scheduled_notification_id generating_object_id notification_type "
                              "scheduled_timestamp time_zone_offset created_timestamp "
                              "last_modified_timestamp",
    "goal": "uuid type start_date end_date json_data target_date completion_percent "
            "device_last_update web_last_update skeleton",
    "feed": "feed_item_id post_time owner json_data type likes comments trip_points trip_uuid",
    "friends": "_id fbuid email name status lastActive currentMonthActivityCount lastNudgeDate "
               "avatarUri isElite mutualFriends",
    "rk_contacts": "phone_number name timestamp type",
    "notification": "uuid type post_time viewed_time device_last_update web_last_update deleted "
                    "json_data content_version",
    "personal_record_stats": "activity_type record_type stat_type stat_value stat_description "
                             "record_date last_updated",
    "personal_total_stats": "activity_type total_type num_activities total_distance avg_pace "
                            "total_calories total_duration total_climb last_updated",
    "weight": "date weight source isSynced lastUpdated",
    "routes": "_id name distance activity_type",
    "route_points": "_id route_id latitude longitude",
    "route_activities": "_id route_id start_date duration pace",
    "shoe": "_id shoe_id creation_date nickname brand model color retirement_date distance "
            "base_distance is_active is_retired is_active_walking last_update_date photo_url "
            "image_uri is_photo_deleted shoe_deleted retroactive_date notification_date "
            "notification_pushed",
    "shoe_trip": "_id association_id trip_id shoe_id last_update_date data_deleted",
    "daily_forecast": "day loc_latitude loc_longitude weather_icon sunrise_time sunset_time "
                      "precip_prob min_temp max_temp apparent_min_temp apparent_max_temp dew_point "
                      "humidity last_update_time",
    # challenges/data/*PersisterImpl, the models' content values and database/managers/ChallengesManager
    "challenges": "challenge_id challenge_short_url endpoint feed_item_image_url name "
                  "opt_in_deadline phone_image_url phone_banner_view_url phone_list_view_url "
                  "short_name sponsor start_time finish_time auto_populate_activity_notes "
                  "native_video_url duration user_count invitation_count owner_id creator_type "
                  "disable_challenge_notif post_activity_progress_url post_activity_completion_url "
                  "feature_campaign training_workout_id show_global_5k_overlay show_reward "
                  "show_terms_and_conditions show_more_details show_post_activity_completion "
                  "show_post_activity_custom_cta show_post_activity_share_cta show_name_overlay "
                  "show_name_overlay_in_dark target_type frequency_type is_internal_only "
                  "third_party_opt_in_uuid challenge_schedule_type challenge_type duration_type "
                  "show_start_screen_interstitial start_screen_interstitial_shown",
    "challenge_events": "event_id challenge_id event_uuid event_type event_timestamp user_id "
                        "user_email value source team",
    "challenge_triggers": "trigger_id challenge_id triggerType start_date end_date "
                          "allowed_activities gps_allowed manual_allowed stopwatch_allowed "
                          "min_distance max_distance min_duration max_duration isRequired "
                          "activityCount cumulativeDistance cumulativeTime",
    "challenge_teams": "team_id challenge_id name description image_url progress",
    "challenge_localized_data": "challenge_id name challenge_desc big_carrot_title "
                                "big_carrot_content longer_desc_title longer_desc_content rewards "
                                "small_print agreement_content social_share_component ss_title "
                                "ss_description ss_join_text ss_learn_more_text ss_dismiss_text",
    "challenge_stub": "challenge_id challenge_name type target period duration start_date "
                      "utc_offset allowedActivityTypes emailInvitees idInvitees",
    "challenge_progress": "challenge_id progress_response",
    "chat_item": "chat_id thread_id user_id user_uuid text likeable postTime itemType displayName "
                 "profileImageUrl",
    # races/model and virtualraces/model content values
    "registered_event": "registeredEventUUID externalEventUUID eventName logo status subEventName "
                        "primaryColor registrationUrl completionDate eventType participantUrl "
                        "eventDetailsUrl lastUpdated segmentUUID teamName manageTeamUrl joinTeamUrl",
    "virtual_race": "raceUUID eventUUID name startDate endDate distanceMeters resultsUrl "
                    "audioCuesAvailable audioCueLastUpdatedEpoch audioCuesLocales lastUpdated",
    "virtual_race_segment": "segmentUUID raceUUID eventUUID fullName firstName lastName type status "
                            "position distanceMeters userId tripUUID isTeamCaptain lastUpdated",
    "available_event_registration": "availableEventRegistrationUUID eventName logo primaryColor "
                                    "registrationUrl eventDetailsUrl registrationStartTime "
                                    "registrationEndTime eventStartDate eventEndDate eventType "
                                    "isFeatured location country province city tags searchTerms",
    "trip_race_results": "tripUUID last_point_timestamp valid distance time pace speed",
}

# Keys of the rows that the code replaces (insertWithOnConflict CONFLICT_REPLACE / INSERT OR REPLACE /
# CONFLICT_IGNORE) or updates by key and inserts when missing.
UNIQUE = {
    "chat_item": ["chat_id"],
    "challenges": ["challenge_id"],
    "challenge_events": ["event_uuid"],
    "challenge_teams": ["challenge_id, team_id"],
    "challenge_progress": ["challenge_id"],
    "challenge_stub": ["challenge_id"],
    "adaptive_workouts": ["adaptive_uuid"],
    "pace_academy_workout_record": ["trip_uuid"],
    "workouts_calendar_events": ["workout_id"],
    "feed": ["feed_item_id"],
    "goal": ["uuid"],
}

# The analytics event log (eventlogging/AnalyticsDBManager).
EVENT_LOG = [
    "CREATE TABLE event(_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp INTEGER, uid INTEGER, event TEXT, sourceDevice TEXT)",
    "CREATE TABLE prop(eventId INTEGER, name TEXT, value TEXT)",
]


def make(path, statements, version):
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute("PRAGMA page_size = 1024")
    for sql in statements:
        db.execute(sql)
    db.execute("PRAGMA user_version = %d" % version)
    db.commit()
    db.execute("VACUUM")
    db.close()


def callevel_statements():
    out = []
    for table, cols in SCHEMA.items():
        names = cols.split()
        assert len(names) == len(set(names)), table
        defs = ["%s %s" % (c, coltype(table, c)) for c in names]
        defs += ["UNIQUE(%s)" % key for key in UNIQUE.get(table, [])]
        out.append("CREATE TABLE %s(%s)" % (table, ", ".join(defs)))
    return out


def db_ver():
    src = open("src/main/java/com/ixmevel/callevel/database/managers/DatabaseManager.java").read()
    return int(re.search(r"DB_VER\s*=\s*(\d+)", src).group(1))


if __name__ == "__main__":
    os.makedirs(OUT, exist_ok=True)
    make(os.path.join(OUT, "CalleVel.sqlite"), callevel_statements(), db_ver())
    print("wrote", OUT + "/CalleVel.sqlite", "(%d tables, version %d)" % (len(SCHEMA), db_ver()))
    if "--event-log" in sys.argv:
        make(os.path.join(OUT, "EventLog.sqlite"), EVENT_LOG, 2)
        print("wrote", OUT + "/EventLog.sqlite")
