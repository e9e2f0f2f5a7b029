package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the app's web API (not app code). It serves, on 127.0.0.1, the deviceApi
 * endpoints that the built code calls, keeps what the app sends in memory and answers from it.
 * The app reaches it through the staging choice of web.RKURLCreator: staging server number N is
 * this server on port N (RKURLCreator.switchServer(port)).
 *
 * Start: java -cp stubs/server/target/classes stubserver.StandInServer [port]  (0 or none = free port;
 * the port is printed on the first line). Tests: StandInServer.start(0), getPort(), stop().
 *
 * Every deviceApi call must carry the parameters and headers that RKWebRequestInterceptor adds
 * (deviceID, deviceApp, apiVer; Authorization for signed-in calls); result codes are those of
 * core.network.WebServiceResult.
 */
public final class StandInServer {
    static final int SUCCESS = 0;
    static final int NEW_USER_CREATED = -5;
    static final int VALID_AUTHENTICATION = -10;
    static final int INVALID_AUTHENTICATION = -15;
    static final int INVALID_PARAMETER = -20;
    static final int EMAIL_ADDRESS_IN_USE = -10003;
    static final int NOT_AUTHORIZED = -10008;

    private static final String PREFIX = "/service/deviceApi/";
    private static final String INTERACTIONS_PREFIX = "/service/interactions/";

    /** A registered user and what the app stored for them. */
    static final class User {
        final long id;
        final String email;
        final String name;
        final String password;
        final Map<String, Object> settings = new LinkedHashMap<>();
        /** Trips by tripUuid, as the app pushed them plus the server's tripId and syncTimestamp. */
        final Map<String, Map<String, Object>> trips = new LinkedHashMap<>();
        /** Deleted trip uuids with the time of deletion. */
        final Map<String, Long> deleted = new LinkedHashMap<>();
        /** Trip uuids (or trip ids) the user liked through postLike. */
        final List<String> likedTrips = new ArrayList<>();
        /** The time the user last viewed the notifications inbox (0 = never). */
        long notificationsViewedTime;
        /** Per running group, the time the user last viewed its announcements. */
        final Map<String, Long> announcementsViewedTime = new LinkedHashMap<>();
        /** The e-mail opt-ins the app last sent (updatePromotionalOptIns), by field name. */
        final Map<String, Object> promotionalOptIns = new LinkedHashMap<>();
        /** The push notification switches the app last sent (setUserPushNotificationPreferences). */
        final Map<String, Object> pushNotificationPreferences = new LinkedHashMap<>();
        /** Race events the user is registered for, as the race's organiser gave them. */
        final List<Map<String, Object>> registeredEvents = new ArrayList<>();
        /** Challenge events the app pushed (join, quit, opt-in), each with the server's _id. */
        final List<Map<String, Object>> challengeEvents = new ArrayList<>();
        /** Guided workouts progress by uuid: completed workouts and plan events, with the time stored. */
        final Map<String, Map<String, Object>> gwCompletedWorkouts = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> gwPlanEvents = new LinkedHashMap<>();
        /** The user's saved routes, as listRoutes returns them. */
        final List<Map<String, Object>> routes = new ArrayList<>();
        /** The performance timer uploads (mobilePerformanceStats), each as the bytes sent. */
        final List<byte[]> performanceStats = new ArrayList<>();
        /** The user's notifications inbox, oldest first (what others' comments and likes on their trips made). */
        final List<Map<String, Object>> notifications = new ArrayList<>();
        /** Push notification tokens by target device type (setPushNotificationToken). */
        final Map<String, String> pushTokens = new LinkedHashMap<>();
        /** The email switches the app last sent (setUserEmailPreferences). */
        final Map<String, Object> emailPreferences = new LinkedHashMap<>();
        /** The user's prescribed-workouts plan: its three survey answers (empty = no plan) and its workouts. */
        final Map<String, Object> rxOnboarding = new LinkedHashMap<>();
        final List<Map<String, Object>> rxWorkouts = new ArrayList<>();
        /** The adaptive (race) plan requests the user sent (preview or createPlan), as sent, the newest last. */
        final List<Map<String, Object>> adaptivePlanRequests = new ArrayList<>();
        /** The user's custom workouts by workoutUuid, each as the app saved it (name, intervals, repetitions, warmup, cooldown). */
        final Map<String, Map<String, Object>> customWorkouts = new LinkedHashMap<>();
        /** The user's adaptive plan (createPlan), or null: none. */
        Map<String, Object> adaptivePlan;
        /** The trainer-class plans the user signed up for (signupForTrainingClass), each as getScheduledClasses answers it. */
        final List<Map<String, Object>> scheduledClasses = new ArrayList<>();
        /** The user's loyalty membership as the loyalty program gave it (loyalty/info); null: none. */
        Map<String, Object> loyaltyInfo;
        /** The user's loyalty streak as the loyalty program counted it (loyalty/streak); null: none. */
        Map<String, Object> loyaltyStreak;
        /** The user's Go membership through the loyalty program (loyalty/goMembership); null: none. */
        Map<String, Object> loyaltyGoMembership;
        /** The users this user follows or asked to follow, by id: "Complete" or "RequestPending". */
        final Map<Long, String> following = new LinkedHashMap<>();
        /** The users this user blocked. */
        final List<Long> blocked = new ArrayList<>();
        /** The app version the user's app last reported (updateClientVersion). */
        String clientVersion;
        /** The inbox actions the older app sent (pushNotifications' actionsTaken), each as sent. */
        final List<Object> notificationActions = new ArrayList<>();
        /** The app ratings the app sent (rateApp): status, version and uuid, in sending order. */
        final List<Map<String, Object>> appRatings = new ArrayList<>();
        /** The Fitbit authorizations begun (getAuthUrl): state to {redirectUriToApp, code once the page gave one}. */
        final Map<String, String[]> fitbitAuthorizations = new LinkedHashMap<>();
        /** The weights the app sent (setWeight), each with its dateStr and weight as sent. */
        final List<Map<String, Object>> weights = new ArrayList<>();
        /** The user's goals by uuid, as the app pushed them (pushGoalsList) plus the server's lastUpdate and completionPercent. */
        final Map<String, Map<String, Object>> goals = new LinkedHashMap<>();
        /** When the user joined Pace Academy (the first syncPaceAcademyDataActionBean), epoch ms; null: not joined. */
        Long paceAcademyJoinDate;
        /** The 5K time in seconds the app last sent as the user's Pace Academy baseline (fiveKmTime); null: none. */
        Double paceAcademyBaseline5k;
        /** The achievements the achievements side awarded the user, each with its collectionUUID and collectionTitle. */
        final List<Map<String, Object>> achievements = new ArrayList<>();
        /** The user's heart rate zones (maxHeartRate, zoneBoundaries) as last saved; null: none. */
        Map<String, Object> heartRateZones;

        User(long id, String email, String name, String password) {
            this.id = id;
            this.email = email;
            this.name = name;
            this.password = password;
            // What every account's settings carry and the app stores at sign-in: when the account was
            // made (in seconds), its e-mail and its name.
            settings.put("creationTime", System.currentTimeMillis() / 1000);
            settings.put("email", email);
            if (name != null) settings.put("name", name);
            // The name the app shows for the user's own posts (challenge chat, feed items): the account's name.
            if (name != null) settings.put("displayName", name);
        }
    }

    private final HttpServer http;
    private final Map<String, User> usersByEmail = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    private final AtomicLong nextUserId = new AtomicLong(1);
    /** ASICS ID sign-in codes the identity page handed out: code to {challenge, email, name}. */
    private final Map<String, String[]> asicsIdCodes = new ConcurrentHashMap<>();
    private final AtomicLong nextTripId = new AtomicLong(1);
    /** Comments (postComment) by the uuid of what they comment on (a trip), in posting order. */
    private final Map<String, List<Map<String, Object>>> commentsByObject = new LinkedHashMap<>();
    /** Running group announcements by group uuid, in posting order. */
    private final Map<String, List<Map<String, Object>>> announcementsByGroup = new LinkedHashMap<>();
    /**
     * Comments through the interactions API, by the uuid of what they are on, in posting order:
     * commentUuid, commentText, type, postedAt, parentUuid (the comment replied to, or null),
     * authorId and authorName.
     */
    private final Map<String, List<Map<String, Object>>> interactionComments = new LinkedHashMap<>();
    /** Likes through the interactions API: the ids of the users who like each object, by its uuid. */
    private final Map<String, List<Long>> interactionLikes = new LinkedHashMap<>();
    /** Uploaded running group pictures by picture id. */
    private final Map<String, byte[]> pictures = new LinkedHashMap<>();
    /** Race events open for registration, as their organisers gave them. */
    private final List<Map<String, Object>> availableEvents = new ArrayList<>();
    /** The feature gate's switches, by feature name, as the gate side set them. */
    private final Map<String, Boolean> featureSwitches = new LinkedHashMap<>();
    /** Race registration tokens (the race's registration links) with the event each registers for. */
    private final Map<String, Map<String, Object>> raceTokens = new LinkedHashMap<>();
    /** Per challenge id, its chat comments in posting order: commentUuid, comment, userId, displayName, sourceUserAvatarUrl, postTime. */
    private final Map<String, List<Map<String, Object>>> challengeComments = new LinkedHashMap<>();
    /** Per challenge id, the chat likes as the app sent them. */
    private final Map<String, List<Object>> challengeLikes = new LinkedHashMap<>();
    /** Challenges by id, as their organiser published them (pullChallenges' challenges). */
    private final Map<String, Map<String, Object>> challenges = new LinkedHashMap<>();
    /** Per race uuid, the audio cue entries its organiser published (getVirtualRaceAudioCue's data). */
    private final Map<String, List<Map<String, Object>>> raceAudioCues = new LinkedHashMap<>();
    /** Running groups by uuid, as their organisers gave them (addRunningGroup). */
    private final Map<String, Map<String, Object>> runningGroups = new LinkedHashMap<>();
    /** Per running group, its members by user id (userId, name, profilePicture, joinDate, accessLevel). */
    private final Map<String, Map<Long, Map<String, Object>>> groupMembers = new LinkedHashMap<>();
    /** Per running group, its events in creation order, as the app sent them. */
    private final Map<String, List<Map<String, Object>>> groupEvents = new LinkedHashMap<>();
    /** Per event uuid, each user's RSVP (a RunningGroupEventRsvpStatus name). */
    private final Map<String, Map<Long, String>> eventRsvps = new LinkedHashMap<>();
    /** Guided workouts content ("coaches", "categories", "plans"), with the time each was published. */
    private final Map<String, List<Map<String, Object>>> guidedWorkoutsContent = new LinkedHashMap<>();
    /** Comments by commentUuid (postComment): commentText, parentObjectId, parentObjectType, userId, postTime. */
    private final Map<String, Map<String, Object>> comments = new LinkedHashMap<>();
    /** Prescribed-workouts plans by survey answers ("skill/longestDistance/target"), as the coaching side published them. */
    private final Map<String, List<Map<String, Object>>> rxWorkoutPlans = new LinkedHashMap<>();
    /** Adaptive plans by race distance (the app's raceDistance server name), as the coaching side published them. */
    private final Map<String, Map<String, Object>> adaptivePlans = new LinkedHashMap<>();
    /**
     * The trainer-class plans on offer (free and Go), as the coaching side published them: each the
     * JSON object the app reads as one scheduled class (trainingClass, scheduledClass, sponsor,
     * trainingSessions) plus "startDates", the start dates (epoch ms) it offers.
     */
    private final List<Map<String, Object>> trainingPlans = new ArrayList<>();
    private final AtomicLong nextScheduledClassId = new AtomicLong(1000);
    /** The earliest race date (epoch ms) for a race distance, as the coaching side set it. */
    private final Map<String, Long> earliestRaceDates = new LinkedHashMap<>();
    /** The creators the content side publishes (v1/creators, v1/creator), in the order added. */
    private final List<Map<String, Object>> creators = new ArrayList<>();
    /** Achievements by uuid, as the achievements side published them (achievements/<uuid>'s data). */
    private final Map<String, Map<String, Object>> achievements = new LinkedHashMap<>();
    /** Information pages by internal name, as the content side published them (v1/infoPage's data). */
    private final Map<String, Map<String, Object>> infoPages = new LinkedHashMap<>();
    /** Store collections by id (title, url, products: the product summaries), as the shop side published them. */
    private final Map<String, Map<String, Object>> storeCollections = new LinkedHashMap<>();
    /** Store discounts by discountId (code, value, type, appliesId, startDate, endDate), as the shop side published them. */
    private final Map<String, Map<String, Object>> storeDiscounts = new LinkedHashMap<>();
    /** The countries the store ships to (code, id, name, tax, taxName, provinces), as the shop side published them. */
    private final List<Map<String, Object>> storeShippingCountries = new ArrayList<>();
    /** Shop product metafields by product id (namespace, key, value), as the shop side published them. */
    private final Map<String, List<Map<String, Object>>> storeProductMetafields = new LinkedHashMap<>();
    /** The running classes the content side publishes (classes/list), in the order added. */
    private final List<Map<String, Object>> runningClasses = new ArrayList<>();
    /** Per class id, its leaderboard title and participants, farthest first, as the content side published them. */
    private final Map<String, Map<String, Object>> classLeaderboards = new LinkedHashMap<>();
    /** Per trip uuid, the comparison of that class run (Totals, MileSplits, KmSplits), as the content side published it. */
    private final Map<String, Map<String, Object>> classComparisons = new LinkedHashMap<>();
    /** The workout rewards the app asked to send (sendWorkoutRewardEmail): e-mail, campaignId, emailId, promoGroupId. */
    private final List<Map<String, String>> workoutRewardEmails = new ArrayList<>();
    /** Per store product id, the e-mail addresses signed up to hear of its release (store/collectEmail). */
    private final Map<String, List<String>> storeEmailSignups = new LinkedHashMap<>();
    /** Per cue voice (the app's cue set name), its audioCues.zip as the cue side published it. */
    private final Map<String, byte[]> cueArchives = new LinkedHashMap<>();
    /** The shoe catalogue (brands, each with its models) as the catalogue side published it; null: none. */
    private Map<String, Object> shoeCatalogue;
    /** The shop (/shop/): its products by id, collections and shipping rates as the shop side published them; checkouts by token. */
    private final Map<Long, Map<String, Object>> shopProducts = new LinkedHashMap<>();
    private final List<Map<String, Object>> shopCollections = new ArrayList<>();
    private final List<Map<String, Object>> shopShippingRates = new ArrayList<>();
    private final Map<String, Map<String, Object>> shopCheckouts = new LinkedHashMap<>();
    private long lastSyncTime;

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * An organiser opens a race event for registration (the JSON object the app reads from
     * getAvailableEventRegistrations' availableEvents).
     */
    public synchronized void addAvailableEvent(Map<String, Object> event) {
        availableEvents.add(new LinkedHashMap<>(event));
    }

    /**
     * The content side publishes an information page (title, shareUrl, shareText, language,
     * components, floatingCtas) under its internal name.
     */
    public synchronized void addInfoPage(String internalName, Map<String, Object> page) {
        Map<String, Object> stored = new LinkedHashMap<>(page);
        stored.put("internalName", internalName);
        infoPages.put(internalName, stored);
    }

    /** The feature gate shows (or hides) this feature, named as the app names it (FeatureSwitchEnum). */
    public synchronized void setFeatureShown(String feature, boolean shown) {
        featureSwitches.put(feature, shown);
    }

    /**
     * The user with this email is registered for a race event (the JSON object the app reads from
     * getRegisteredVirtualRaceEvents' events). Returns false when no such user exists.
     */
    public synchronized boolean addRegisteredEvent(String email, Map<String, Object> event) {
        User user = usersByEmail.get(email.toLowerCase());
        if (user == null) return false;
        user.registeredEvents.add(new LinkedHashMap<>(event));
        return true;
    }

    /**
     * The loyalty program enrolls the user with this email: the membership the app reads from
     * loyalty/info (points, tiers with their benefits and point-earning actions). Returns false when
     * no such user exists.
     */
    public synchronized boolean setLoyaltyInfo(String email, Map<String, Object> info) {
        User user = usersByEmail.get(email.toLowerCase());
        if (user == null) return false;
        user.loyaltyInfo = new LinkedHashMap<>(info);
        return true;
    }

    /**
     * The user with this email saves a route on the website (the JSON object the app reads from
     * listRoutes' routeList: routeID, name, distance, activityType). Returns false when no such user
     * exists.
     */
    public synchronized boolean addRoute(String email, Map<String, Object> route) {
        User user = usersByEmail.get(email.toLowerCase());
        if (user == null) return false;
        user.routes.add(new LinkedHashMap<>(route));
        return true;
    }

    /**
     * The loyalty program's count of the user's weekly streak (the object the app reads from
     * loyalty/streak). Returns false when no such user exists.
     */
    public synchronized boolean setLoyaltyStreak(String email, Map<String, Object> streak) {
        User user = usersByEmail.get(email.toLowerCase());
        if (user == null) return false;
        user.loyaltyStreak = new LinkedHashMap<>(streak);
        return true;
    }

    /**
     * The loyalty program's Go offer to the user with this email (the object the app reads from
     * loyalty/goMembership's data: offerStatus, trialOffer, membership). Returns false when no such
     * user exists.
     */
    public synchronized boolean setLoyaltyGoMembership(String email, Map<String, Object> membership) {
        User user = usersByEmail.get(email.toLowerCase());
        if (user == null) return false;
        user.loyaltyGoMembership = new LinkedHashMap<>(membership);
        return true;
    }

    /**
     * An organiser publishes a challenge (the JSON object the app reads from pullChallenges'
     * challenges, keyed by the challenge id).
     */
    /**
     * The achievements side publishes an achievement (the JSON object the app reads as
     * achievements/<uuid>'s data: achievementUUID, title, badgeShape, badgeImageUrl, completionDate,
     * milestones with their type, completionDate and entity).
     */
    public synchronized void addAchievement(Map<String, Object> achievement) {
        achievements.put(String.valueOf(achievement.get("achievementUUID")), new LinkedHashMap<>(achievement));
    }

    /**
     * The achievements side awards the user with this email an achievement of a collection: the
     * achievement's fields (achievementUUID, title, badgeShape, badgeImageUrl, completionDate,
     * milestones, entity) with its collectionUUID and collectionTitle. Returns false when no such user exists.
     */
    public synchronized boolean addAchievement(String email, Map<String, Object> achievement) {
        User user = usersByEmail.get(email.toLowerCase());
        if (user == null) return false;
        user.achievements.add(new LinkedHashMap<>(achievement));
        return true;
    }

    public synchronized void addChallenge(String challengeId, Map<String, Object> challenge) {
        challenges.put(challengeId, new LinkedHashMap<>(challenge));
    }

    /** The users whose last join or quit of the challenge is a join. */
    public synchronized int challengeUserCount(String challengeId) {
        int count = 0;
        for (User u : usersByEmail.values()) {
            if (joinedChallenge(u, challengeId)) count++;
        }
        return count;
    }

    /**
     * An organiser hands out a registration token (the racetoken of its registration link) for a
     * race event (the JSON object the app reads from getRegisteredVirtualRaceEvents' events).
     */
    public synchronized void addRaceRegistrationToken(String token, Map<String, Object> event) {
        raceTokens.put(token, new LinkedHashMap<>(event));
    }

    /**
     * The ASICS ID page's side: a person signs in there (email and name) for the sign-in the app
     * started with this PKCE code challenge; the code it redirects to the app with is returned.
     */
    public synchronized String issueAsicsIdCode(String codeChallenge, String email, String name) {
        String code = UUID.randomUUID().toString();
        asicsIdCodes.put(code, new String[]{codeChallenge, email, name});
        return code;
    }

    /**
     * An organiser publishes a race's audio cues: one entry of getVirtualRaceAudioCue's data (file
     * {zipUrl}, meta [...]), for one segment when it carries a segmentUuid, for one language when it
     * carries a locale ("en-US").
     */
    public synchronized void addRaceAudioCue(String raceUuid, Map<String, Object> entry) {
        raceAudioCues.computeIfAbsent(raceUuid, k -> new ArrayList<>()).add(new LinkedHashMap<>(entry));
    }

    /**
     * An organiser opens a running group (the JSON object the app reads from runningGroups/nearMe:
     * uuid, groupName, location {addressName, address1, address2, city, state, country, postalZip},
     * locale, email, privacyLevel, description, groupIcon, headerImage, activityType, level; and for
     * the group's page infoBlockImage, membersCanPost, creatorUuids; and "associations", the collections
     * runningGroups/<group>/associations lists). Keys it leaves out read as null.
     */
    public synchronized void addRunningGroup(Map<String, Object> group) {
        Map<String, Object> g = new LinkedHashMap<>(group);
        for (String k : new String[]{"groupName", "locale", "email", "privacyLevel", "description", "groupIcon",
                "headerImage", "infoBlockImage", "activityType", "level"}) {
            g.putIfAbsent(k, null);
        }
        g.putIfAbsent("membersCanPost", false);
        g.putIfAbsent("creatorUuids", new ArrayList<>());
        @SuppressWarnings("unchecked")
        Map<String, Object> location = g.get("location") instanceof Map ? new LinkedHashMap<>((Map<String, Object>) g.get("location")) : new LinkedHashMap<>();
        for (String k : LOCATION_KEYS) location.putIfAbsent(k, null);
        g.put("location", location);
        runningGroups.put((String) g.get("uuid"), g);
    }

    /**
     * The group's organiser makes the user with this email a member with the given access level
     * (NONE, MEMBER, MANAGER or ADMIN). Returns false when the group or the user does not exist.
     */
    public synchronized boolean setRunningGroupAccessLevel(String groupUuid, String email, String accessLevel) {
        User user = usersByEmail.get(email.toLowerCase());
        if (user == null || !runningGroups.containsKey(groupUuid)) return false;
        members(groupUuid).computeIfAbsent(user.id, id -> newMember(user)).put("accessLevel", accessLevel);
        return true;
    }

    /**
     * The content side publishes a guided workouts coach, category or plan (kind "coaches",
     * "categories" or "plans"; the JSON object the app reads from guidedWorkouts/getContent).
     */
    public synchronized void addGuidedWorkoutsContent(String kind, Map<String, Object> item) {
        Map<String, Object> stored = new LinkedHashMap<>(item);
        stored.put(PUBLISHED, syncTime() / 1000.0);
        guidedWorkoutsContent.computeIfAbsent(kind, k -> new ArrayList<>()).add(stored);
    }

    /**
     * The coaching side publishes the prescribed-workouts plan for one set of survey answers (the
     * answer values the app sends as skillAnswer, longestDistanceAnswer, targetWorkoutNumberAnswer):
     * its workouts in order, each the JSON object the app reads from a workouts list (rxWorkoutUuid,
     * workoutNum, description, workoutType, trainingWorkout {name, intervals, repetitions, options}).
     */
    public synchronized void addRxWorkoutsPlan(int skillAnswer, int longestDistanceAnswer, int targetWorkoutNumberAnswer,
                                               List<Map<String, Object>> workouts) {
        List<Map<String, Object>> plan = new ArrayList<>();
        for (Map<String, Object> w : workouts) plan.add(new LinkedHashMap<>(w));
        rxWorkoutPlans.put(skillAnswer + "/" + longestDistanceAnswer + "/" + targetWorkoutNumberAnswer, plan);
    }

    /**
     * The coaching side publishes the adaptive plan it builds for a race distance (the raceDistance
     * server name the app sends): the JSON object the app reads as an answer's plan (raceDistance,
     * startDate, workouts with id, scheduledDate, phaseCode, descriptionCode, ..., phases,
     * workoutDescriptions). A created plan gets its own planId and the user's userId.
     */
    public synchronized void addAdaptivePlan(String raceDistance, Map<String, Object> plan) {
        adaptivePlans.put(raceDistance, new LinkedHashMap<>(plan));
    }

    /**
     * The content side publishes a creator: the JSON object the app reads as a creator's payload
     * (uuid, internalName, about with name and avatar, groups with uuid, title, image, joinPage, ...).
     */
    public synchronized void addCreator(Map<String, Object> creator) {
        creators.add(new LinkedHashMap<>(creator));
    }

    /**
     * The coaching side offers a trainer-class plan: trainingClass (trainingClassId, name, description,
     * goal, numDays, numWeeks, visibilityTier, planTypes), sponsor (sponsorId, name, biographyUrl,
     * biography), trainingSessions (trainingSessionId, dayOffset, sessionNum, description,
     * isCustomized, trainingWorkout {serverWorkoutId, name, options, intervals, repetitions}) and
     * startDates (epoch ms). Its offer gets a scheduled class of its own (scheduledClassId, startDate
     * of the first start date, productID, userSignedUp false).
     */
    @SuppressWarnings("unchecked")
    public synchronized void addTrainingPlan(Map<String, Object> plan, String productId) {
        Map<String, Object> offer = new LinkedHashMap<>(plan);
        List<Object> starts = (List<Object>) offer.getOrDefault("startDates", new ArrayList<>());
        Map<String, Object> sc = new LinkedHashMap<>();
        sc.put("scheduledClassId", nextScheduledClassId.getAndIncrement());
        sc.put("startDate", starts.isEmpty() ? 0L : ((Number) starts.get(0)).longValue());
        sc.put("userSignedUp", false);
        sc.put("productID", productId);
        long stamp = syncTime();
        sc.put("syncTimestampWeb", stamp);
        offer.put("scheduledClass", sc);
        offer.put("syncTimestampWeb", stamp);
        trainingPlans.add(offer);
    }

    /** The trainer-class plans the user with this email signed up for, as stored; empty when none. */
    public synchronized List<Map<String, Object>> scheduledClasses(String email) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null ? new ArrayList<>() : new ArrayList<>(user.scheduledClasses);
    }

    /** The coaching side sets the earliest race date (epoch ms) a plan for this race distance can reach. */
    public synchronized void setEarliestRaceDate(String raceDistance, long epochMillis) {
        earliestRaceDates.put(raceDistance, epochMillis);
    }

    /**
     * The adaptive plan requests (preview, createPlan) the user with this email sent, each its fields
     * as sent ("runDays" a list, the rest text) and "request" (preview or createPlan); empty when none.
     */
    public synchronized List<Map<String, Object>> adaptivePlanRequests(String email) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null ? new ArrayList<>() : new ArrayList<>(user.adaptivePlanRequests);
    }

    /**
     * The shop side publishes a store collection: its title, share url and products (each the
     * summary the app reads: productId, name, collectionId, handle, highlightedImage, hexColors, price).
     */
    public synchronized void addStoreCollection(String collectionId, Map<String, Object> collection) {
        storeCollections.put(collectionId, new LinkedHashMap<>(collection));
    }

    /** The shop side publishes a discount (discountId, code, value, type, appliesId, startDate, endDate). */
    public synchronized void addStoreDiscount(Map<String, Object> discount) {
        storeDiscounts.put(String.valueOf(discount.get("discountId")), new LinkedHashMap<>(discount));
    }

    /** The shop side adds a country it ships to (code, id, name, tax, taxName, provinces). */
    public synchronized void addStoreShippingCountry(Map<String, Object> country) {
        storeShippingCountries.add(new LinkedHashMap<>(country));
    }

    /** The shop side sets a product's metafields (each namespace, key, value). */
    public synchronized void setStoreProductMetafields(String productId, List<Map<String, Object>> metafields) {
        storeProductMetafields.put(productId, new ArrayList<>(metafields));
    }

    /** The workout rewards the app asked to send, in the order sent. */
    public synchronized List<Map<String, String>> workoutRewardEmails() {
        return new ArrayList<>(workoutRewardEmails);
    }

    /** The e-mail addresses the app signed up for a product's release, in the order sent. */
    public synchronized List<String> storeEmailSignups(String productId) {
        return new ArrayList<>(storeEmailSignups.getOrDefault(productId, new ArrayList<>()));
    }

    /**
     * The content side publishes a running class (the JSON object the app reads from classes/list:
     * classId, title, shortDescription, description, duration in ms, level, instructorName,
     * instructorBio, instructorPic, cues).
     */
    public synchronized void addRunningClass(Map<String, Object> runningClass) {
        runningClasses.add(new LinkedHashMap<>(runningClass));
    }

    /** The content side publishes a class's leaderboard (title, fullLeaderboard: its participants, farthest first). */
    public synchronized void setClassLeaderboard(String classId, Map<String, Object> leaderboard) {
        classLeaderboards.put(classId, new LinkedHashMap<>(leaderboard));
    }

    /** The content side publishes the comparison of a class run (Totals, MileSplits, KmSplits). */
    public synchronized void setClassComparison(String tripUuid, Map<String, Object> comparison) {
        classComparisons.put(tripUuid, new LinkedHashMap<>(comparison));
    }

    /** The cue side publishes a voice's audioCues.zip (the app downloads /Android/<cueSet>/audioCues.zip). */
    public synchronized void addCueArchive(String cueSet, byte[] zip) {
        cueArchives.put(cueSet, zip.clone());
    }

    /** The catalogue side publishes the shoe catalogue: "brands", each a "brand" with its "models" (names). */
    public synchronized void publishShoeCatalogue(Map<String, Object> catalogue) {
        shoeCatalogue = new LinkedHashMap<>(catalogue);
    }

    /**
     * The shop side publishes a product of the shop, as the app's shop client reads it: productId, title, handle,
     * bodyHtml, productType, tags, images (src, variantIds) and variants (id, productId, productTitle, title, sku,
     * price as a decimal string, available, optionValues of name and value).
     */
    public synchronized void addShopProduct(Map<String, Object> product) {
        shopProducts.put(((Number) product.get("productId")).longValue(), new LinkedHashMap<>(product));
    }

    /** The shop side publishes a collection (collectionId, title, imageUrl) with its products' ids in its order (productIds). */
    public synchronized void addShopCollection(Map<String, Object> collection) {
        shopCollections.add(new LinkedHashMap<>(collection));
    }

    /** The shop side publishes a shipping rate that its checkouts offer (id, title, price as a decimal string). */
    public synchronized void addShopShippingRate(Map<String, Object> rate) {
        shopShippingRates.add(new LinkedHashMap<>(rate));
    }

    /** The checkouts the shop holds, in the order begun, each as last kept under its token. */
    public synchronized List<Map<String, Object>> shopCheckouts() {
        return new ArrayList<>(shopCheckouts.values());
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.getPort());
        System.out.flush();
    }

    /** What one request carries: query and form/multipart fields, and multipart files. */
    static final class Call {
        final HttpExchange exchange;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        /** A JSON request body (Content-Type application/json), else null. */
        String json;
        /** The request body as sent, whatever its type (empty when there is none). */
        byte[] raw = new byte[0];

        Call(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange);
            parseForm(exchange.getRequestURI().getRawQuery(), call.params);
            readBody(call);
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/Android/") && path.endsWith("/audioCues.zip")) {
                // A voice's cue archive: a plain file, no deviceApi call.
                byte[] zip;
                synchronized (this) {
                    zip = cueArchives.get(path.substring("/Android/".length(), path.length() - "/audioCues.zip".length()));
                }
                if (zip == null) {
                    send(exchange, 404, result(INVALID_PARAMETER));
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/zip");
                exchange.sendResponseHeaders(200, zip.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(zip);
                }
                return;
            }
            if (path.equals("/catalogue.example/models.json")) {
                // The shoe catalogue: a plain file, no deviceApi call.
                Map<String, Object> catalogue;
                synchronized (this) {
                    catalogue = shoeCatalogue;
                }
                send(exchange, catalogue == null ? 404 : 200, catalogue == null ? result(INVALID_PARAMETER) : catalogue);
                return;
            }
            if (path.startsWith("/shop/")) {
                // The shop that the app's shop client (the Shopify Buy SDK stand-in) reaches: JSON, no deviceApi call.
                Map<String, Object> answer;
                synchronized (this) {
                    answer = shop(exchange.getRequestMethod(), path.substring("/shop/".length()).split("/"), call);
                }
                send(exchange, ((Number) answer.remove("httpStatus")).intValue(), answer);
                return;
            }
            if (!path.startsWith(PREFIX) && !path.startsWith(INTERACTIONS_PREFIX)) {
                send(exchange, 404, result(INVALID_PARAMETER));
                return;
            }
            // The interactions API (comments and likes on any object) lives beside deviceApi.
            String op = path.startsWith(INTERACTIONS_PREFIX)
                    ? path.substring("/service/".length()) : path.substring(PREFIX.length());
            for (String p : new String[]{"deviceID", "deviceApp", "apiVer"}) {
                String v = call.params.get(p);
                if (v == null || v.isEmpty()) {
                    send(exchange, 400, result(INVALID_PARAMETER));
                    return;
                }
            }
            Map<String, Object> answer;
            synchronized (this) {
                answer = dispatch(op, call);
            }
            if (answer == null) {
                send(exchange, 404, result(INVALID_PARAMETER));
            } else if (answer.containsKey("httpStatus")) {
                int status = ((Number) answer.remove("httpStatus")).intValue();
                send(exchange, status, answer);
            } else {
                send(exchange, 200, answer);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, result(INVALID_PARAMETER));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> dispatch(String op, Call call) {
        switch (op) {
            case "checkAccountExistsForEmail":
                return checkAccountExists(call);
            case "createAccount":
                return createAccount(call);
            case "login":
                return login(call);
            case "signin":
                return signInWithAsicsId(call);
            case "shouldShowFeature":
                return shouldShowFeature(call);
            case "logEvents":
                return logEvents(call);
            case "logout":
                // A call without a token is answered too (there is no session to end).
                return logout(call);
            case "v1/creators": {
                Map<String, Object> r = result(SUCCESS);
                r.put("data", new ArrayList<>(creators));
                return r;
            }
            case "v1/creator":
                return creator(call);
            case "v1/infoPage":
                return infoPage(call);
            case "classes/list": {
                Map<String, Object> r = result(SUCCESS);
                r.put("classes", new ArrayList<>(runningClasses));
                return r;
            }
            case "classes/leaderboard":
                return classLeaderboard(call);
            case "classes/comparison": {
                Map<String, Object> comparison = classComparisons.get(call.params.get("tripUuid"));
                if (comparison == null) {
                    return result(INVALID_PARAMETER);
                }
                Map<String, Object> r = result(SUCCESS);
                r.putAll(comparison);
                return r;
            }
            case "store/collection":
                return storeCollection(call);
            case "store/discount":
                return storeDiscount(call);
            case "store/shippingLocations": {
                Map<String, Object> r = result(SUCCESS);
                r.put("countries", new ArrayList<>(storeShippingCountries));
                return r;
            }
            case "store/productMetafields": {
                Map<String, Object> r = result(SUCCESS);
                r.put("metafields", new ArrayList<>(storeProductMetafields.getOrDefault(call.params.get("productId"), new ArrayList<>())));
                return r;
            }
            case "store/collectEmail":
                return storeCollectEmail(call);
        }
        User user = authenticatedUser(call);
        if (user == null) {
            Map<String, Object> r = result(INVALID_AUTHENTICATION);
            r.put("httpStatus", 401);
            return r;
        }
        switch (op) {
            case "getUserId":
                return withUserId(result(SUCCESS), user);
            case "sendWorkoutRewardEmail": {
                String email = call.params.get("email");
                if (email == null || email.isEmpty()) {
                    return result(INVALID_PARAMETER);
                }
                Map<String, String> reward = new LinkedHashMap<>();
                for (String key : new String[] {"email", "campaignId", "emailId", "promoGroupId"}) {
                    reward.put(key, call.params.getOrDefault(key, ""));
                }
                workoutRewardEmails.add(reward);
                return result(SUCCESS);
            }
            case "getUsersAsicsShoppingData":
                // The ad targeting keys of the user's shop history: this stand-in keeps none, so
                // the map is empty (and has no resultCode: the app reads it as keys and values).
                return new LinkedHashMap<>();
            case "tempAuthToken":
                return tempAuthToken(user);
            case "setUserSettings":
                return setUserSettings(call, user);
            case "setWeight":
                return setWeight(call, user);
            case "getWeights":
                return getWeights(call, user);
            case "pushGoalsList":
                return pushGoalsList(call, user);
            case "getUpdatedGoalIds":
                return updatedGoalIds(call, user);
            case "getGoalList":
                return goalList(call, user);
            case "deleteGoals":
                return deleteGoal(call, user);
            case "getUserSettings":
                return getUserSettings(user);
            case "getThirdParty":
                return thirdPartyConnections(user);
            case "fitbitAuthorization/getAuthUrl":
                return fitbitAuthUrl(call, user);
            case "fitbitAuthorization/link":
                return fitbitLink(call, user);
            case "fitbitAuthorization/unlink":
                user.settings.put("fitbitAuth", false);
                return result(SUCCESS);
            case "rateApp":
                return rateApp(call, user);
            case "syncPaceAcademyDataActionBean":
                return syncPaceAcademy(call, user);
            case "updateClientVersion":
                // The app's version, as its interceptor sends it with every call (deviceApp).
                user.clientVersion = call.params.get("deviceApp");
                return result(SUCCESS);
            case "pushActivitiesList":
                return pushActivities(call, user);
            case "getActivityUUIDs":
                return activityIds(call, user);
            case "activities":
                return activities(call, user);
            case "90dayGo":
            case "giveGoAccess":
                return refuseGoComp();
            case "oneAsicsGoComp":
                return oneAsicsGoComp();
            case "listRoutes":
                return listRoutes(user);
            case "amazfitAuth/unlink":
            case "corosAuth/unlink":
            case "polarAuth/unlink":
            case "suuntoAuth/unlink":
                return unlinkDevice(op, user);
            case "setUserPushNotificationPreferences":
                return setPushNotificationPreferences(call, user);
            case "updatePromotionalOptIns":
                return updatePromotionalOptIns(call, user);
            case "getUserPushNotificationPreferences":
                return getPushNotificationPreferences(user);
            case "v3/userSettings":
                return "POST".equals(call.exchange.getRequestMethod()) ? setUserSettingsV3(call, user) : getUserSettingsV3(user);
            case "postLike":
                return postLike(call, user);
            case "postComment":
                return postComment(call, user);
            case "getComments":
                return comments(call, user);
            case "deleteComment":
                return deleteComment(call, user);
            case "getUserFollowProfile":
                return followProfile(call, user);
            case "followUser":
                return followUser(call, user);
            case "getFriends":
                return friends(call, user);
            case "userProfile2":
                return userProfile(call, user);
            case "findUsers":
                return findUsers(call, user);
            case "getFeedItems":
                return feedItems(call, user);
            case "getFeedMediaCards": {
                // The feed's media cards come from the content side, which this stand-in does not
                // have: the list is empty.
                Map<String, Object> cards = new LinkedHashMap<>();
                cards.put(ARRAY_BODY, new ArrayList<>());
                return cards;
            }
            case "mobilePerformanceStats":
                return performanceStats(call, user);
            case "notifications":
                return notifications(call, user);
            case "notifications/unviewed":
                return unviewedNotifications(user);
            case "notifications/viewed":
                return notificationsViewed(call, user);
            case "pullNotifications":
                return pullNotifications(call, user);
            case "pushNotifications":
                return pushNotifications(call, user);
            case "streaks/stats":
                return streakStats(call, user);
            case "achievements/summary":
                return achievementsSummary(user);
            case "runningGroups/uploadImage":
                return uploadPictures(call, false);
            case "runningGroups/bulkUploadImages":
                return uploadPictures(call, true);
            case "getRegisteredVirtualRaceEvents":
                return registeredEvents(user);
            case "getAvailableEventRegistrations":
                return availableEvents();
            case "virtualRaceEventRegistration":
                return registerRaceToken(call, user);
            case "validateTripForRace":
                return validateTripForRace(call, user);
            case "pullChallenges":
                return pullChallenges(user);
            case "pullChallengeProgressData":
                return challengeProgress(call);
            case "pushChallengeChatItems":
                return pushChallengeChat(call, user);
            case "pullChallengeChatItems":
                return pullChallengeChat(call);
            case "pushChallengeEvents":
                return pushChallengeEvents(call, user);
            case "createUserChallenge":
                return createUserChallenge(call, user);
            case "getVirtualRaceAudioCue":
                return raceAudioCue(call);
            case "loyalty/info":
                return loyaltyInfo(user);
            case "loyalty/streak":
                return loyaltyStreak(user);
            case "loyalty/goMembership":
                return loyaltyGoMembership(user);
            case "loyalty/redeemOffer":
                return refuseLoyaltyOffer();
            case "guidedWorkouts/getContent":
                return guidedWorkoutsContent(call);
            case "guidedWorkouts/syncProgress":
                return guidedWorkoutsProgress(call, user);
            case "activitySummary":
                return activitySummary(call, user);
            case "gps/filterPoints":
                return filterPoints(call);
            case "setPushNotificationToken":
                return setPushToken(call, user);
            case "clearPushNotificationToken":
                return clearPushToken(call, user);
            case "setUserEmailPreferences":
                return setEmailPreferences(call, user);
            case "getUserEmailPreferences":
                return getEmailPreferences(user);
            case "prescribedWorkouts/v1/new":
                return newPrescribedWorkouts(call, user);
            case "prescribedWorkouts/v1/upcoming":
                return upcomingPrescribedWorkouts(call, user);
            case "pullRxWorkouts":
                return pullRxWorkouts(user);
            case "pushRxWorkouts":
                return pushRxWorkouts(call, user);
            case "prescribedWorkouts/v3/getEarliestRaceDate":
                return earliestRaceDate(call);
            case "prescribedWorkouts/v3/preview":
                return adaptivePlanPreview(call, user);
            case "prescribedWorkouts/v3/createPlan":
                return createAdaptivePlan(call, user);
            case "prescribedWorkouts/v2/getPlan":
            case "prescribedWorkouts/v3/getPlan":
                return adaptivePlanAnswer(user.adaptivePlan);
            case "customWorkouts":
                return saveCustomWorkout(call, user);
            case "getScheduledClassIds":
                return scheduledClassIds(user.scheduledClasses);
            case "getFreeAndPaidScheduledClassIds":
                return scheduledClassIds(trainingPlans);
            case "getFreeScheduledClassIds":
                return scheduledClassIds(freeTrainingPlans());
            case "getScheduledClasses":
                return scheduledClassesAnswer(call, user);
            case "signupForTrainingClass":
                return signUpForTrainingClass(call, user);
            case "getDatesForTrainingClass":
                return datesForTrainingClass(call);
            case "customHeartRateZones":
                return customHeartRateZones(call, user);
            case "rxWorkoutsEndPlan":
                user.rxOnboarding.clear();
                user.rxWorkouts.clear();
                return result(SUCCESS);
            default:
                if (op.startsWith("achievements/collections/")) {
                    return achievementCollection(user, op.substring("achievements/collections/".length()));
                }
                if (op.startsWith("achievements/") && achievements.containsKey(op.substring("achievements/".length()))) {
                    Map<String, Object> r = result(SUCCESS);
                    r.put("data", new LinkedHashMap<>(achievements.get(op.substring("achievements/".length()))));
                    return r;
                }
                if (op.startsWith("streaks/") && op.endsWith("/history")) {
                    return streakHistory(op.substring("streaks/".length(), op.length() - "/history".length()), call, user);
                }
                if (op.startsWith("customWorkouts/")) {
                    return customWorkout(op.substring("customWorkouts/".length()), call, user);
                }
                if (op.startsWith("interactions/")) {
                    return interactions(op.substring("interactions/".length()).split("/"), call, user);
                }
                if (op.startsWith("runningGroups/")) {
                    String[] parts = op.substring("runningGroups/".length()).split("/");
                    Map<String, Object> answer = runningGroups(parts, call, user);
                    return answer != null ? answer : announcements(parts, call, user);
                }
                return null;
        }
    }

    /** One creator by creatorUuid or internalName; without a match the answer has no data. */
    private Map<String, Object> creator(Call call) {
        String uuid = call.params.get("creatorUuid");
        String internalName = call.params.get("internalName");
        Map<String, Object> r = result(SUCCESS);
        for (Map<String, Object> c : creators) {
            if ((uuid != null && uuid.equals(c.get("uuid"))) || (internalName != null && internalName.equals(c.get("internalName")))) {
                r.put("data", c);
                break;
            }
        }
        return r;
    }

    // ---- Go comp and access: this stand-in grants neither (90dayGo and giveGoAccess answer under "details", as GoCompUtils reads) ----

    private static Map<String, Object> refuseGoComp() {
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("wasComped", false);
        Map<String, Object> r = result(NOT_AUTHORIZED);
        r.put("details", details);
        return r;
    }

    /** The comp the user got through their OneAsics account: this stand-in grants none. */
    private static Map<String, Object> oneAsicsGoComp() {
        Map<String, Object> comp = new LinkedHashMap<>();
        comp.put("wasComped", false);
        comp.put("compLength", 0);
        Map<String, Object> r = result(SUCCESS);
        r.put("data", comp);
        return r;
    }

    /** The user's saved routes (those the website saved for the user: addRoute). */
    private static Map<String, Object> listRoutes(User user) {
        Map<String, Object> r = result(SUCCESS);
        r.put("routeList", new ArrayList<>(user.routes));
        return r;
    }

    // ---- device links, likes ----

    /** "polarAuth/unlink" clears the user's "polarAuth" setting. */
    private Map<String, Object> unlinkDevice(String op, User user) {
        user.settings.put(op.substring(0, op.indexOf('/')), false);
        return result(SUCCESS);
    }

    private Map<String, Object> performanceStats(Call call, User user) {
        if (call.raw.length == 0) return result(INVALID_PARAMETER);
        user.performanceStats.add(call.raw);
        return result(SUCCESS);
    }

    /**
     * The app sends the same request to like and to take a like back, so a second postLike of the
     * same trip takes the like away.
     */
    private Map<String, Object> postLike(Call call, User user) {
        String trip = call.params.get("tripUuid");
        if (trip == null || trip.isEmpty()) trip = call.params.get("tripId");
        if (trip == null || trip.isEmpty()) return result(INVALID_PARAMETER);
        if (!user.likedTrips.remove(trip)) {
            user.likedTrips.add(trip);
            notifyTripOwner("LIKE", trip, user);
        }
        return result(SUCCESS);
    }

    // ---- follows, user search, the feed and its comments ----

    private static final String FOLLOWING = "Complete";
    private static final String REQUESTED = "RequestPending";
    /** ActivityType's names (as the app pushes a trip's activityType), by the type's number. */
    private static final String[] ACTIVITY_TYPE_NAMES = {"Running", "Cycling", "Mountain Biking", "Walking", "Hiking",
            "Downhill Skiing", "Cross-Country Skiing", "Snowboarding", "Skating", "Swimming", "Wheelchair", "Rowing",
            "Elliptical", "Other", "Yoga", "Pilates", "CrossFit", "Spinning", "Zumba", "Barre", "Group Workout", "Dance",
            "Bootcamp", "Boxing / MMA", "Meditation", "Strength Training", "Circuit Training", "Core Strengthening",
            "Arc Trainer", "Stairmaster / Stepwell", "Sports", "Nordic Walking", "Running with Family", "Trail Running",
            "Plogging", "Rucking", "Kayaking", "Paddleboarding", "Tennis", "Pickleball", "Golf"};

    /** The user's profile privacy as they set it ("profilePrivacy" of their settings); PUBLIC when unset. */
    private static String privacy(User user) {
        Object p = user.settings.get("profilePrivacy");
        return p == null ? "PUBLIC" : String.valueOf(p).toUpperCase();
    }

    /** How "from" stands to "to": Blocked, Complete, RequestPending or None. */
    private static String followStatus(User from, User to) {
        if (from.blocked.contains(to.id)) return "Blocked";
        return from.following.getOrDefault(to.id, "None");
    }

    private static double tripDistance(Map<String, Object> trip) {
        Object stats = trip.get("activityStats");
        Object d = stats instanceof Map ? ((Map<?, ?>) stats).get("distance") : trip.get("distance");
        return d == null ? 0 : Double.parseDouble(String.valueOf(d));
    }

    private static double tripSeconds(Map<String, Object> trip) {
        Object stats = trip.get("activityStats");
        if (!(stats instanceof Map)) return 0;
        Object ms = ((Map<?, ?>) stats).get("elapsedTimeMs");
        if (ms != null) return Double.parseDouble(String.valueOf(ms)) / 1000;
        Object s = ((Map<?, ?>) stats).get("elapsedTime");
        return s == null ? 0 : Double.parseDouble(String.valueOf(s));
    }

    /** A user as the viewer sees them (the friend object the app reads). */
    private Map<String, Object> friendJson(User viewer, User user) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", user.id);
        // The app's CalleVelFriendDeserializer (user search, follow lists) reads the id as "rkId".
        f.put("rkId", user.id);
        f.put("name", user.name);
        f.put("displayName", user.name);
        f.put("avatarUrl", "");
        f.put("profilePrivacy", privacy(user));
        f.put("socialNetworkStatusTypeFollow", followStatus(viewer, user));
        f.put("socialNetworkStatusTypeFollowed", followStatus(user, viewer));
        List<Object> mutual = new ArrayList<>();
        for (User u : usersByEmail.values()) {
            if (u != viewer && u != user && FOLLOWING.equals(u.following.get(user.id)) && FOLLOWING.equals(viewer.following.get(u.id))) {
                mutual.add(u.id);
            }
        }
        f.put("mutualFollowers", mutual);
        double distance = 0;
        for (Map<String, Object> trip : user.trips.values()) distance += tripDistance(trip);
        f.put("totalDistance", (int) distance);
        return f;
    }

    /** userId's followers and the users they follow (those whose follow is complete), one page of each. */
    private Map<String, Object> followProfile(Call call, User viewer) {
        long id = Long.parseLong(call.params.getOrDefault("userId", "-1"));
        User user = id <= 0 ? viewer : userById(id);
        if (user == null || user.blocked.contains(viewer.id)) return result(INVALID_PARAMETER);
        int page = Integer.parseInt(call.params.getOrDefault("page", "0"));
        int pageSize = Integer.parseInt(call.params.getOrDefault("pageSize", "20"));
        List<Object> followers = new ArrayList<>();
        for (User u : usersByEmail.values()) {
            if (FOLLOWING.equals(u.following.get(user.id))) followers.add(friendJson(viewer, u));
        }
        List<Object> followed = new ArrayList<>();
        for (Map.Entry<Long, String> e : user.following.entrySet()) {
            User u = userById(e.getKey());
            if (u != null && FOLLOWING.equals(e.getValue())) followed.add(friendJson(viewer, u));
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("followerCount", followers.size());
        r.put("followedCount", followed.size());
        r.put("followers", page(followers, page, pageSize));
        r.put("followed", page(followed, page, pageSize));
        return r;
    }

    private static List<Object> page(List<Object> all, int page, int pageSize) {
        int from = Math.min(page * pageSize, all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + pageSize, all.size())));
    }

    /**
     * relationshipRequest (UserRelationshipRequest's values): follow (a private profile gets a
     * request), unfollow (also takes a request back), block (a second block unblocks), approve and
     * deny (a request to the user), remove (a follower).
     */
    private Map<String, Object> followUser(Call call, User user) {
        User other = userById(Long.parseLong(call.params.getOrDefault("userId", "-1")));
        String request = call.params.get("relationshipRequest");
        if (other == null || other == user || request == null) return result(INVALID_PARAMETER);
        switch (request) {
            case "follow":
                if (other.blocked.contains(user.id) || user.blocked.contains(other.id)) return result(NOT_AUTHORIZED);
                if (!user.following.containsKey(other.id)) {
                    user.following.put(other.id, "PRIVATE".equals(privacy(other)) ? REQUESTED : FOLLOWING);
                }
                break;
            case "unfollow":
                user.following.remove(other.id);
                break;
            case "block":
                if (!user.blocked.remove(other.id)) {
                    user.blocked.add(other.id);
                    user.following.remove(other.id);
                    other.following.remove(user.id);
                }
                break;
            case "approve":
                if (!REQUESTED.equals(other.following.get(user.id))) return result(INVALID_PARAMETER);
                other.following.put(user.id, FOLLOWING);
                break;
            case "deny":
            case "remove":
                other.following.remove(user.id);
                break;
            default:
                return result(INVALID_PARAMETER);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("socialNetworkStatusTypeFollow", followStatus(user, other));
        r.put("socialNetworkStatusTypeFollowed", followStatus(other, user));
        return r;
    }

    /**
     * userId's profile page as the caller sees it: the user, their privacy and total distance (the
     * meters of their trips), and their trips as they synced them when the profile is public or the
     * caller's follow is complete. Goals, personal totals and records: this stand-in keeps none.
     */
    private Map<String, Object> userProfile(Call call, User viewer) {
        User user = userById(Long.parseLong(call.params.getOrDefault("userId", "-1")));
        if (user == null || user.blocked.contains(viewer.id)) return result(INVALID_PARAMETER);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("user", friendJson(viewer, user));
        profile.put("privacyLevel", privacy(user));
        double distance = 0;
        for (Map<String, Object> trip : user.trips.values()) distance += tripDistance(trip);
        profile.put("totalDistance", (int) distance);
        profile.put("goals", new ArrayList<>());
        List<Object> trips = new ArrayList<>();
        if (!"PRIVATE".equals(privacy(user)) || FOLLOWING.equals(viewer.following.get(user.id))) {
            for (Map<String, Object> stored : user.trips.values()) {
                Map<String, Object> trip = new LinkedHashMap<>(stored);
                trip.remove("path");
                trip.remove("statusUpdates");
                trips.add(trip);
            }
        }
        profile.put("trips", trips);
        Map<String, Object> r = result(SUCCESS);
        r.put("profile", profile);
        return r;
    }

    /**
     * The user's friends (the users they follow, follow complete), with, when asked for, the
     * requests to follow the user that wait for an answer (receivedInvites) and the user's own
     * waiting requests (pendingInvitesSent).
     */
    private Map<String, Object> friends(Call call, User user) {
        List<Object> friends = new ArrayList<>();
        List<Object> sent = new ArrayList<>();
        for (Map.Entry<Long, String> e : user.following.entrySet()) {
            User u = userById(e.getKey());
            if (u == null) continue;
            if (FOLLOWING.equals(e.getValue())) friends.add(friendJson(user, u));
            else if (REQUESTED.equals(e.getValue())) sent.add(friendJson(user, u));
        }
        List<Object> received = new ArrayList<>();
        for (User u : usersByEmail.values()) {
            if (REQUESTED.equals(u.following.get(user.id))) received.add(friendJson(user, u));
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("friends", friends);
        if (Boolean.parseBoolean(call.params.get("includeReceivedInvites"))) r.put("receivedInvites", received);
        if (Boolean.parseBoolean(call.params.get("includePendingInvitesSent"))) r.put("pendingInvitesSent", sent);
        if (Boolean.parseBoolean(call.params.get("includePendingEmailInvitesSent"))) r.put("pendingEmailInvitesSent", new ArrayList<>());
        return r;
    }

    /** Users whose name holds namePart (any case), less the user and those who blocked them. */
    private Map<String, Object> findUsers(Call call, User user) {
        String part = call.params.getOrDefault("namePart", "").trim().toLowerCase();
        List<Object> users = new ArrayList<>();
        if (!part.isEmpty()) {
            for (User u : usersByEmail.values()) {
                if (u != user && !u.blocked.contains(user.id) && u.name != null && u.name.toLowerCase().contains(part)) {
                    users.add(friendJson(user, u));
                }
            }
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("users", users);
        return r;
    }

    /**
     * The trips of the users whom the user follows (follow complete), newest first, those that
     * started before lastPostTime when it is given; 20 at most. The feed item's id is the trip's uuid,
     * which its comments name as their parent.
     */
    private Map<String, Object> feedItems(Call call, User user) {
        String before = call.params.get("lastPostTime");
        long lastPostTime = before == null || before.isEmpty() || "null".equals(before) ? Long.MAX_VALUE : Long.parseLong(before);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<Long, String> e : user.following.entrySet()) {
            User owner = userById(e.getKey());
            if (owner == null || !FOLLOWING.equals(e.getValue())) continue;
            for (Map<String, Object> trip : owner.trips.values()) {
                long start = trip.get("startTime") == null ? 0 : ((Number) trip.get("startTime")).longValue();
                if (start < lastPostTime) items.add(feedItem(user, owner, trip, start));
            }
        }
        items.sort((a, b) -> Long.compare(((Number) b.get("posttime")).longValue(), ((Number) a.get("posttime")).longValue()));
        int limit = 20;
        Map<String, Object> r = result(SUCCESS);
        r.put("feedItems", new ArrayList<>(items.subList(0, Math.min(limit, items.size()))));
        r.put("endOfFeed", items.size() <= limit);
        r.put("minRefreshInterval", 10);
        return r;
    }

    private Map<String, Object> feedItem(User viewer, User owner, Map<String, Object> trip, long start) {
        String uuid = (String) trip.get("tripUuid");
        Object tripId = trip.get("tripId");
        List<Object> likes = new ArrayList<>();
        for (User u : usersByEmail.values()) {
            if (u.likedTrips.contains(uuid) || u.likedTrips.contains(String.valueOf(tripId))) likes.add(friendJson(viewer, u));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        Object type = trip.get("activityType");
        int typeNumber = Arrays.asList(ACTIVITY_TYPE_NAMES).indexOf(String.valueOf(type));
        if (typeNumber < 0) typeNumber = Arrays.asList(ACTIVITY_TYPES).indexOf(String.valueOf(type));
        data.put("activityType", typeNumber < 0 ? 13 : typeNumber);
        data.put("distance", tripDistance(trip));
        data.put("duration", tripSeconds(trip));
        data.put("activityId", tripId);
        data.put("tripUuid", uuid);
        data.put("nickname", trip.get("nickname") != null ? trip.get("nickname") : "");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", uuid);
        item.put("posttime", start);
        item.put("sourceUserDisplayName", owner.name);
        item.put("sourceUserAvatarUrl", "");
        item.put("sourceUserId", owner.id);
        item.put("likes", likes);
        item.put("data", data);
        return item;
    }

    /** The comments on a feed item (feedItemId, the trip's uuid), oldest first. */
    private Map<String, Object> comments(Call call, User user) {
        String item = call.params.get("feedItemId");
        if (item == null || item.isEmpty()) return result(INVALID_PARAMETER);
        Map<String, Object> r = result(SUCCESS);
        r.put("comments", new ArrayList<>(commentsByObject.getOrDefault(item, new ArrayList<>())));
        return r;
    }

    // ---- user settings v3 (a JSON map) ----

    private Map<String, Object> getUserSettingsV3(User user) {
        Map<String, Object> r = result(SUCCESS);
        r.put("data", new LinkedHashMap<>(user.settings));
        return r;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> setUserSettingsV3(Call call, User user) {
        if (call.json == null) return result(INVALID_PARAMETER);
        user.settings.putAll((Map<String, Object>) Json.parse(call.json));
        return result(SUCCESS);
    }

    // ---- notifications inbox: what other users' comments and likes on the user's trips made ----

    /** The activity types' names as trips carry them, to their keys as notifications carry them. */
    static final Map<String, String> ACTIVITY_TYPE_KEYS = new LinkedHashMap<>();
    static {
        String[] pairs = {"Running", "RUN", "Cycling", "BIKE", "Mountain Biking", "MOUNTAINBIKE", "Walking", "WALK",
                "Hiking", "HIKE", "Downhill Skiing", "DH_SKI", "Cross-Country Skiing", "XC_SKI", "Snowboarding", "SNOWBOARD",
                "Skating", "SKATE", "Swimming", "SWIMMING", "Wheelchair", "WHEELCHAIR", "Rowing", "ROWING",
                "Elliptical", "ELLIPTICAL", "Other", "OTHER", "Yoga", "YOGA", "Pilates", "PILATES", "CrossFit", "CROSSFIT",
                "Spinning", "SPINNING", "Zumba", "ZUMBA", "Barre", "BARRE", "Group Workout", "GROUP_WORKOUT", "Dance", "DANCE",
                "Bootcamp", "BOOTCAMP", "Boxing / MMA", "BOXING_MMA", "Meditation", "MEDITATION",
                "Strength Training", "STRENGTH_TRAINING", "Circuit Training", "CIRCUIT_TRAINING",
                "Core Strengthening", "CORE_STRENGTHENING", "Arc Trainer", "ARC_TRAINER",
                "Stairmaster / Stepwell", "STAIRMASTER_STEPWELL", "Sports", "SPORTS", "Nordic Walking", "NORDIC_WALKING",
                "Running with Family", "RUNNING_WITH_FAMILY"};
        for (int i = 0; i < pairs.length; i += 2) ACTIVITY_TYPE_KEYS.put(pairs[i], pairs[i + 1]);
    }

    /** Notifications per page of the inbox (the app names no page size). */
    static final int NOTIFICATIONS_PAGE = 25;

    /**
     * The user's notifications posted before "timestamp" (all when absent), newest first, a page at
     * a time; "include=PENDING_FOLLOW_REQUEST" keeps only pending follow requests and
     * "exclude=PENDING_FOLLOW_REQUEST" leaves them out. nextTimestamp is the post time of the page's
     * last one when more are older, else null.
     */
    private static Map<String, Object> notifications(Call call, User user) {
        long before = call.params.containsKey("timestamp") ? Long.parseLong(call.params.get("timestamp")) : Long.MAX_VALUE;
        String include = call.params.get("include");
        String exclude = call.params.get("exclude");
        List<Object> page = new ArrayList<>();
        Object nextTimestamp = null;
        for (int i = user.notifications.size() - 1; i >= 0; i--) {
            Map<String, Object> n = user.notifications.get(i);
            long post = ((Number) n.get("postTime")).longValue();
            if (post >= before) continue;
            boolean pendingFollow = "FOLLOW_REQUEST".equals(n.get("notificationType")) && "NONE".equals(n.get("status"));
            if ("PENDING_FOLLOW_REQUEST".equals(include) && !pendingFollow) continue;
            if ("PENDING_FOLLOW_REQUEST".equals(exclude) && pendingFollow) continue;
            if (page.size() == NOTIFICATIONS_PAGE) {
                nextTimestamp = ((Map<?, ?>) page.get(page.size() - 1)).get("postTime");
                break;
            }
            page.add(new LinkedHashMap<>(n));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("notifications", page);
        data.put("nextTimestamp", nextTimestamp);
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    /** The number of the user's notifications posted after the last viewed time. */
    private static Map<String, Object> unviewedNotifications(User user) {
        int unviewed = 0;
        for (Map<String, Object> n : user.notifications) {
            if (((Number) n.get("postTime")).longValue() > user.notificationsViewedTime) unviewed++;
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unviewed", unviewed);
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    /** A user found by a trip of theirs (tripUuid, or the server's tripId), or null. */
    private User tripOwner(String trip) {
        for (User u : usersByEmail.values()) {
            if (u.trips.containsKey(trip)) return u;
            for (Map<String, Object> t : u.trips.values()) {
                if (trip.equals(String.valueOf(t.get("tripId")))) return u;
            }
        }
        return null;
    }

    private static Map<String, Object> storedTrip(User owner, String trip) {
        Map<String, Object> t = owner.trips.get(trip);
        if (t != null) return t;
        for (Map<String, Object> x : owner.trips.values()) {
            if (trip.equals(String.valueOf(x.get("tripId")))) return x;
        }
        return null;
    }

    /** A number of a trip as the app pushed it: under its "activityStats" (sent as text) or at the top. */
    @SuppressWarnings("unchecked")
    static Double tripStat(Map<String, Object> trip, String key) {
        Object v = trip.get("activityStats") instanceof Map ? ((Map<String, Object>) trip.get("activityStats")).get(key) : null;
        if (v == null) v = trip.get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        if (v instanceof String && !((String) v).isEmpty()) return Double.parseDouble((String) v);
        return null;
    }

    private static Map<String, Object> nameOf(User user) {
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("name", user.name);
        n.put("userId", user.id);
        n.put("imageUri", null);
        return n;
    }

    /**
     * A comment or like ("COMMENT" or "LIKE") by another user on a trip gives its owner one
     * notification per trip and kind, its names list growing with each new commenter or liker and
     * its post time the latest; the owner's own comments and likes give none.
     */
    @SuppressWarnings("unchecked")
    private void notifyTripOwner(String type, String tripRef, User actor) {
        User owner = tripOwner(tripRef);
        if (owner == null || owner == actor) return;
        Map<String, Object> trip = storedTrip(owner, tripRef);
        String tripUuid = (String) trip.get("tripUuid");
        Map<String, Object> n = null;
        for (Map<String, Object> x : owner.notifications) {
            if (type.equals(x.get("notificationType")) && tripUuid.equals(((Map<String, Object>) x.get("trip")).get("tripUuid"))) n = x;
        }
        String key = type.equals("LIKE") ? "likes" : "comments";
        if (n == null) {
            n = new LinkedHashMap<>();
            n.put("notificationUuid", UUID.randomUUID().toString());
            n.put("notificationType", type);
            n.put("status", "NONE");
            n.put("viewedTime", null);
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("tripUuid", tripUuid);
            t.put("distanceMeters", tripStat(trip, "distance"));
            t.put("activityType", ACTIVITY_TYPE_KEYS.getOrDefault(String.valueOf(trip.get("activityType")), "OTHER"));
            n.put("trip", t);
            Map<String, Object> who = new LinkedHashMap<>();
            who.put("names", new ArrayList<>());
            n.put(key, who);
        } else {
            owner.notifications.remove(n);
        }
        n.put("postTime", syncTime());
        Map<String, Object> who = (Map<String, Object>) n.get(key);
        List<Object> names = (List<Object>) who.get("names");
        boolean known = false;
        for (Object o : names) known |= ((Number) ((Map<String, Object>) o).get("userId")).longValue() == actor.id;
        if (!known) names.add(0, nameOf(actor));
        who.put(type.equals("LIKE") ? "numberOfLikes" : "uniqueCommenters", names.size());
        owner.notifications.add(n);
    }

    /** The old inbox's type numbers (notifications.data.NotificationType) of the kinds this server makes. */
    private static final Map<String, Integer> OLD_NOTIFICATION_TYPES = Map.of("COMMENT", 10, "LIKE", 11);

    /**
     * The user's inbox in the older app's form (pullNotifications, `lastUpdate` in ms): each
     * notification posted after it, with notificationId, notificationType (10 comment, 11 like),
     * postTime, viewedTime (once the inbox was viewed after it), deleted (hidden through
     * pushNotifications), the latest commenter's or liker's name and userId, tripUuid and meters;
     * and syncTimestamp.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pullNotifications(Call call, User user) {
        String last = call.params.get("lastUpdate");
        long after = last == null || last.isEmpty() ? 0 : Long.parseLong(last);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> n : user.notifications) {
            long posted = ((Number) n.get("postTime")).longValue();
            Integer type = OLD_NOTIFICATION_TYPES.get((String) n.get("notificationType"));
            if (posted <= after || type == null) continue;
            Map<String, Object> old = new LinkedHashMap<>();
            old.put("notificationId", n.get("notificationUuid"));
            old.put("notificationType", type);
            old.put("postTime", posted);
            if (user.notificationsViewedTime >= posted) old.put("viewedTime", user.notificationsViewedTime);
            old.put("deleted", Boolean.TRUE.equals(n.get("hidden")));
            Map<String, Object> who = (Map<String, Object>) n.get(type == 11 ? "likes" : "comments");
            List<Object> names = (List<Object>) who.get("names");
            if (!names.isEmpty()) {
                Map<String, Object> latest = (Map<String, Object>) names.get(0);
                old.put("name", latest.get("name"));
                old.put("userId", String.valueOf(latest.get("userId")));
            }
            Map<String, Object> trip = (Map<String, Object>) n.get("trip");
            old.put("tripUuid", trip.get("tripUuid"));
            if (trip.get("distanceMeters") != null) old.put("meters", trip.get("distanceMeters"));
            list.add(old);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("notifications", list);
        r.put("syncTimestamp", syncTime());
        return r;
    }

    /**
     * The older app's inbox changes (pushNotifications): `notificationsChanged`, a JSON object of
     * notification ids to their changes ({"hidden": true} hides one: it comes back deleted);
     * `actionsTaken` is kept as sent.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pushNotifications(Call call, User user) {
        String changed = call.params.get("notificationsChanged");
        Map<String, Object> changes = changed == null || changed.isEmpty() ? new LinkedHashMap<>() : (Map<String, Object>) Json.parse(changed);
        for (Map<String, Object> n : user.notifications) {
            Object change = changes.get(n.get("notificationUuid"));
            if (change instanceof Map && Boolean.TRUE.equals(((Map<String, Object>) change).get("hidden"))) n.put("hidden", true);
        }
        String actions = call.params.get("actionsTaken");
        if (actions != null && !actions.isEmpty()) user.notificationActions.add(Json.parse(actions));
        return result(SUCCESS);
    }

    // ---- comments (postComment / deleteComment) and the activity summary ----

    /** Stores the comment on its parent object (a trip: its owner gets a notification). */
    private Map<String, Object> postComment(Call call, User user) {
        String uuid = call.params.get("commentUuid");
        String text = call.params.get("commentText");
        String parent = call.params.get("parentObjectId");
        if (text == null || text.trim().isEmpty() || parent == null || parent.isEmpty()) return result(INVALID_PARAMETER);
        if (uuid == null || uuid.isEmpty()) uuid = UUID.randomUUID().toString();
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("commentUuid", uuid);
        c.put("commentText", text);
        c.put("parentObjectId", parent);
        c.put("parentObjectType", call.params.get("parentObjectType"));
        c.put("userId", user.id);
        c.put("name", user.name);
        c.put("postTime", syncTime());
        comments.put(uuid, c);
        Map<String, Object> shown = new LinkedHashMap<>();
        shown.put("commentUuid", uuid);
        shown.put("comment", text);
        shown.put("postTime", System.currentTimeMillis());
        shown.put("userId", user.id);
        shown.put("displayName", user.name);
        shown.put("sourceUserAvatarUrl", "");
        commentsByObject.computeIfAbsent(parent, p -> new ArrayList<>()).add(shown);
        notifyTripOwner("COMMENT", parent, user);
        return result(SUCCESS);
    }

    /** Its writer or the owner of the trip it is on may delete a comment; an unknown one gets -20. */
    private Map<String, Object> deleteComment(Call call, User user) {
        String uuid = call.params.get("commentUuid");
        Map<String, Object> c = uuid == null ? null : comments.get(uuid);
        if (c == null) return result(INVALID_PARAMETER);
        User owner = tripOwner(String.valueOf(c.get("parentObjectId")));
        if (((Number) c.get("userId")).longValue() != user.id && owner != user) return result(NOT_AUTHORIZED);
        comments.remove(uuid);
        for (List<Map<String, Object>> list : commentsByObject.values()) list.removeIf(s -> uuid.equals(s.get("commentUuid")));
        return result(SUCCESS);
    }

    /**
     * A trip by tripUuid (or extTripId, the server's tripId), of any user, in the sections that
     * ActivitySummaryDeserializer reads: "user" (its owner), "healthiers" (the users who liked it),
     * "comments" (comment, name, userId, commentUuid, postTime) and, with includeTrip, "trip": the
     * trip as its owner pushed it (tripUuid, tripId, activityType, isManual, share, shareMap,
     * startTime, activityStats, path: an empty path when none was pushed). Tags and status updates
     * are not kept apart here. An unknown trip gets -20.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> activitySummary(Call call, User user) {
        String ref = call.params.get("tripUuid");
        if (ref == null || ref.isEmpty()) ref = call.params.get("extTripId");
        User owner = ref == null ? null : tripOwner(ref);
        if (owner == null) return result(INVALID_PARAMETER);
        Map<String, Object> stored = storedTrip(owner, ref);
        String tripUuid = (String) stored.get("tripUuid");
        Map<String, Object> r = result(SUCCESS);
        if ("true".equals(call.params.get("includeTrip"))) {
            Map<String, Object> trip = new LinkedHashMap<>(stored);
            if (!(trip.get("path") instanceof List)) trip.put("path", new ArrayList<>());
            r.put("trip", trip);
        }
        Map<String, Object> ownerJson = new LinkedHashMap<>();
        ownerJson.put("rkId", owner.id);
        ownerJson.put("name", owner.name);
        r.put("user", ownerJson);
        List<Object> healthiers = new ArrayList<>();
        for (User u : usersByEmail.values()) {
            if (u.likedTrips.contains(tripUuid) || u.likedTrips.contains(String.valueOf(stored.get("tripId")))) {
                Map<String, Object> friend = new LinkedHashMap<>();
                friend.put("rkId", u.id);
                friend.put("name", u.name);
                healthiers.add(friend);
            }
        }
        r.put("healthiers", healthiers);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : comments.values()) {
            Object parent = c.get("parentObjectId");
            if (!tripUuid.equals(parent) && !String.valueOf(stored.get("tripId")).equals(parent)) continue;
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("commentUuid", c.get("commentUuid"));
            comment.put("userId", c.get("userId"));
            comment.put("name", c.get("name"));
            comment.put("comment", c.get("commentText"));
            comment.put("postTime", c.get("postTime"));
            list.add(comment);
        }
        r.put("comments", list);
        // The friends the owner tagged on the trip (as the trip was pushed), and its status updates.
        Map<String, Object> tags = new LinkedHashMap<>();
        tags.put("users", stored.get("tags") instanceof List ? stored.get("tags") : new ArrayList<>());
        tags.put("facebook", new ArrayList<>());
        tags.put("email", new ArrayList<>());
        r.put("tags", tags);
        r.put("statusUpdates", stored.get("statusUpdates") instanceof List ? stored.get("statusUpdates") : new ArrayList<>());
        return r;
    }

    /** Top speed, in meters per second, above which a point is taken for a GPS jump (a guess). */
    static double maxSpeed(String activityType) {
        String t = activityType == null ? "" : activityType.toLowerCase();
        return t.contains("run") || t.contains("walk") || t.contains("hik") ? 12.0 : 40.0;
    }

    /**
     * The GPS filter: the path as sent ([timeMs, type, lat, lon, alt, accuracy] points); a track point
     * (type 4) reached from the last kept point faster than the activity allows becomes F_SPD (18),
     * one whose time runs backwards F_NEG (19). Answers {trip: {path}}.
     */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> filterPoints(Call call) {
        String path = call.params.get("path");
        if (path == null) return result(INVALID_PARAMETER);
        double max = maxSpeed(call.params.get("activityType"));
        List<Object> out = new ArrayList<>();
        List<Object> last = null;
        for (Object o : (List<Object>) Json.parse(path)) {
            List<Object> p = new ArrayList<>((List<Object>) o);
            if (((Number) p.get(1)).intValue() == 4 && last != null) {
                double dt = (((Number) p.get(0)).doubleValue() - ((Number) last.get(0)).doubleValue()) / 1000.0;
                double d = meters(((Number) last.get(2)).doubleValue(), ((Number) last.get(3)).doubleValue(),
                        ((Number) p.get(2)).doubleValue(), ((Number) p.get(3)).doubleValue());
                if (dt < 0) {
                    p.set(1, 19);
                } else if (dt == 0 ? d > 0 : d / dt > max) {
                    p.set(1, 18);
                }
            }
            if (((Number) p.get(1)).intValue() < 7) last = p;
            out.add(p);
        }
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("path", out);
        Map<String, Object> r = result(SUCCESS);
        r.put("trip", trip);
        return r;
    }

    /** Great-circle distance in meters. */
    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---- push tokens and email switches ----

    private static Map<String, Object> setPushToken(Call call, User user) {
        String type = call.params.get("targetDeviceType");
        String token = call.params.get("pushNotificationToken");
        if (type == null || token == null || token.isEmpty()) return result(INVALID_PARAMETER);
        user.pushTokens.put(type, token);
        return result(SUCCESS);
    }

    private static Map<String, Object> clearPushToken(Call call, User user) {
        String type = call.params.get("targetDeviceType");
        if (type == null) return result(INVALID_PARAMETER);
        user.pushTokens.remove(type);
        return result(SUCCESS);
    }

    private static Map<String, Object> setEmailPreferences(Call call, User user) {
        for (Map.Entry<String, String> field : call.params.entrySet()) {
            if (field.getKey().endsWith("Enabled")) user.emailPreferences.put(field.getKey(), Boolean.parseBoolean(field.getValue()));
        }
        return result(SUCCESS);
    }

    private static Map<String, Object> getEmailPreferences(User user) {
        Map<String, Object> r = result(SUCCESS);
        r.putAll(user.emailPreferences);
        return r;
    }

    /** The push token the user's app last set for a target device type, or null (tests read it). */
    /** The weights that the user's app sent (setWeight), oldest first; null when there is no such user. */
    public synchronized List<Map<String, Object>> weights(String email) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null ? null : new ArrayList<>(user.weights);
    }

    /** The e-mail opt-ins the user's app last sent, by field name; null when there is no such user. */
    public synchronized Map<String, Object> promotionalOptIns(String email) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null ? null : new LinkedHashMap<>(user.promotionalOptIns);
    }

    /** The user settings the user's app last sent (setUserSettings), by key; null when there is no such user. */
    public synchronized Map<String, Object> userSettings(String email) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null ? null : new LinkedHashMap<>(user.settings);
    }

    public synchronized String pushToken(String email, String targetDeviceType) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null ? null : user.pushTokens.get(targetDeviceType);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> notificationsViewed(Call call, User user) {
        if (call.json == null) return result(INVALID_PARAMETER);
        Object time = ((Map<String, Object>) Json.parse(call.json)).get("viewedTime");
        if (!(time instanceof Number)) return result(INVALID_PARAMETER);
        user.notificationsViewedTime = ((Number) time).longValue();
        return result(SUCCESS);
    }

    // ---- streaks: the weekly activity streak, counted from the trips the user's app pushed ----

    /** The time a pushed trip started (startTimeMs, else a numeric startTime), or null. */
    private static Long tripStart(Map<String, Object> trip) {
        Object t = trip.get("startTimeMs");
        if (!(t instanceof Number)) t = trip.get("startTime");
        return t instanceof Number ? ((Number) t).longValue() : null;
    }

    /**
     * The first day of the week whose start holds this time (epoch day; weeks begin on the user's
     * firstDayOfWeek setting as the app sent it, 1 = Sunday .. 7 = Saturday, Sunday when none;
     * dates as the trips' local times, read in UTC).
     */
    private static long weekStart(long millis, int firstDayOfWeek) {
        java.time.LocalDate day = java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneOffset.UTC).toLocalDate();
        int dayOfWeek = day.getDayOfWeek().getValue() % 7 + 1; // Sunday = 1
        return day.toEpochDay() - (dayOfWeek - firstDayOfWeek + 7) % 7;
    }

    private static long dayMillis(long epochDay) {
        return epochDay * 86_400_000L;
    }

    /**
     * The user's streaks: runs of consecutive weeks with at least one trip, oldest first; each as
     * {first week, last week, latest trip time}.
     */
    private static List<long[]> weeklyRuns(User user) {
        Object setting = user.settings.get("firstDayOfWeek");
        int firstDay = setting == null ? 1 : Integer.parseInt(String.valueOf(setting).replaceAll("\\.0$", ""));
        java.util.TreeMap<Long, Long> latestByWeek = new java.util.TreeMap<>();
        for (Map<String, Object> trip : user.trips.values()) {
            Long start = tripStart(trip);
            if (start == null) continue;
            latestByWeek.merge(weekStart(start, firstDay), start, Math::max);
        }
        List<long[]> runs = new ArrayList<>();
        for (Map.Entry<Long, Long> week : latestByWeek.entrySet()) {
            long[] last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
            if (last != null && last[1] + 7 == week.getKey()) {
                last[1] = week.getKey();
                last[2] = Math.max(last[2], week.getValue());
            } else {
                runs.add(new long[]{week.getKey(), week.getKey(), week.getValue()});
            }
        }
        return runs;
    }

    private static String streakUuid(User user) {
        return UUID.nameUUIDFromBytes(("WEEKLY_ACTIVITY:" + user.id).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * The weekly activity streak as of timestamp (ms; now when absent): the current streak is the
     * run of weeks with trips that reaches this week or the last one (it expires at the end of the
     * week after its last week), the longest is the longest run. A user without trips has no
     * streak yet: the stats list is empty.
     */
    private static Map<String, Object> streakStats(Call call, User user) {
        String at = call.params.get("timestamp");
        long now = at == null ? System.currentTimeMillis() : Long.parseLong(at);
        List<long[]> runs = weeklyRuns(user);
        List<Object> stats = new ArrayList<>();
        if (!runs.isEmpty()) {
            Object setting = user.settings.get("firstDayOfWeek");
            int firstDay = setting == null ? 1 : Integer.parseInt(String.valueOf(setting).replaceAll("\\.0$", ""));
            long thisWeek = weekStart(now, firstDay);
            long[] last = runs.get(runs.size() - 1);
            boolean alive = last[1] == thisWeek || last[1] == thisWeek - 7;
            long longest = 0;
            for (long[] run : runs) longest = Math.max(longest, (run[1] - run[0]) / 7 + 1);
            Map<String, Object> streak = new LinkedHashMap<>();
            streak.put("streakUuid", streakUuid(user));
            streak.put("currentStreak", alive ? (last[1] - last[0]) / 7 + 1 : 0);
            streak.put("longestStreak", longest);
            streak.put("startedLocalDate", alive ? dayMillis(last[0]) : null);
            streak.put("progressedLocalDate", alive ? last[2] : null);
            streak.put("expiryLocalDate", alive ? dayMillis(last[1] + 14) : null);
            streak.put("endedLocalDate", null);
            stats.add(streak);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("stats", stats);
        data.put("nextTimestamp", 0);
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    /**
     * The streaks of the user's streak that started at or before timestamp, newest first, each with
     * its first week's start, its latest trip and, once over, the start of the week after its last
     * (a streak still running has no end); all in one page (no nextTimestamp). Another streak
     * uuid has no history.
     */
    private static Map<String, Object> streakHistory(String uuid, Call call, User user) {
        String at = call.params.get("timestamp");
        long until = at == null ? System.currentTimeMillis() : Long.parseLong(at);
        List<Object> history = new ArrayList<>();
        if (streakUuid(user).equals(uuid)) {
            List<long[]> runs = weeklyRuns(user);
            Object setting = user.settings.get("firstDayOfWeek");
            int firstDay = setting == null ? 1 : Integer.parseInt(String.valueOf(setting).replaceAll("\\.0$", ""));
            long thisWeek = weekStart(System.currentTimeMillis(), firstDay);
            for (int i = runs.size() - 1; i >= 0; i--) {
                long[] run = runs.get(i);
                if (dayMillis(run[0]) > until) continue;
                boolean alive = i == runs.size() - 1 && (run[1] == thisWeek || run[1] == thisWeek - 7);
                Map<String, Object> h = new LinkedHashMap<>();
                h.put("startedLocalDate", dayMillis(run[0]));
                h.put("progressedLocalDate", run[2]);
                h.put("endedLocalDate", alive ? null : dayMillis(run[1] + 7));
                history.add(h);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("history", history);
        data.put("nextTimestamp", null);
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    // ---- achievements: what the achievements side awarded the user ----

    /** The user's achievements: their count, each collection, and the preview of the completed ones, newest first. */
    private static Map<String, Object> achievementsSummary(User user) {
        List<Map<String, Object>> collections = new ArrayList<>();
        for (Map<String, Object> achievement : user.achievements) {
            Object uuid = achievement.get("collectionUUID");
            if (collections.stream().noneMatch(c -> uuid.equals(c.get("collectionUUID")))) {
                collections.add(collection(user, String.valueOf(uuid)));
            }
        }
        List<Map<String, Object>> completed = new ArrayList<>();
        for (Map<String, Object> achievement : user.achievements) {
            if (achievement.get("completionDate") != null) completed.add(achievementSummary(achievement));
        }
        completed.sort((a, b) -> Long.compare(((Number) b.get("completionDate")).longValue(), ((Number) a.get("completionDate")).longValue()));
        Map<String, Object> preview = new LinkedHashMap<>();
        preview.put("achievements", completed);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalAchievements", user.achievements.size());
        data.put("collections", collections);
        data.put("preview", preview);
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    /** achievements/collections/<uuid>: the collection with the user's achievements in it; none: 404. */
    private static Map<String, Object> achievementCollection(User user, String collectionUuid) {
        Map<String, Object> data = collection(user, collectionUuid);
        if (((List<?>) data.get("achievements")).isEmpty()) return null;
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    private static Map<String, Object> collection(User user, String collectionUuid) {
        List<Map<String, Object>> achievements = new ArrayList<>();
        Object title = null;
        int achieved = 0;
        for (Map<String, Object> achievement : user.achievements) {
            if (!collectionUuid.equals(String.valueOf(achievement.get("collectionUUID")))) continue;
            title = achievement.get("collectionTitle");
            achieved += achievement.get("completionDate") != null ? 1 : 0;
            achievements.add(achievementSummary(achievement));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("collectionUUID", collectionUuid);
        data.put("title", title);
        data.put("achievementCount", achievements.size());
        data.put("achievedCount", achieved);
        data.put("achievements", achievements);
        return data;
    }

    /** An achievement as the lists carry it: its milestones counted, done and all. */
    private static Map<String, Object> achievementSummary(Map<String, Object> achievement) {
        Map<String, Object> summary = new LinkedHashMap<>();
        for (String key : new String[] {"achievementUUID", "title", "badgeShape", "badgeImageUrl", "completionDate", "entity"}) {
            summary.put(key, achievement.get(key));
        }
        List<?> milestones = (List<?>) achievement.getOrDefault("milestones", new ArrayList<>());
        summary.put("milestoneCount", milestones.size());
        summary.put("milestoneCompletionCount", milestones.stream().filter(m -> ((Map<?, ?>) m).get("completionDate") != null).count());
        return summary;
    }

    // ---- running group pictures and announcements ----

    /** Keeps each uploaded file part; answers its picture id, or all of them for a bulk upload. */
    private Map<String, Object> uploadPictures(Call call, boolean bulk) {
        if (call.files.isEmpty()) return result(INVALID_PARAMETER);
        List<Object> ids = new ArrayList<>();
        for (byte[] picture : call.files.values()) {
            String id = UUID.randomUUID().toString();
            pictures.put(id, picture);
            ids.add(id);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (bulk) {
            data.put("pictureIds", ids);
        } else {
            data.put("pictureId", ids.get(0));
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    /** {groupUuid}/announcements[/unviewed | /viewed | /{announcementUuid}] */
    @SuppressWarnings("unchecked")
    private Map<String, Object> announcements(String[] parts, Call call, User user) {
        if (parts.length < 2 || !"announcements".equals(parts[1])) return null;
        String group = parts[0];
        List<Map<String, Object>> list = announcementsByGroup.computeIfAbsent(group, g -> new ArrayList<>());
        String method = call.exchange.getRequestMethod();
        Map<String, Object> data = new LinkedHashMap<>();
        Map<String, Object> r = result(SUCCESS);
        if (parts.length == 2 && "POST".equals(method)) {
            if (call.json == null) return result(INVALID_PARAMETER);
            Map<String, Object> sent = (Map<String, Object>) Json.parse(call.json);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("announcementUuid", UUID.randomUUID().toString());
            a.put("groupUuid", group);
            a.put("message", sent.get("message"));
            a.put("title", sent.get("title"));
            a.put("privacyLevel", sent.get("privacyLevel"));
            a.put("createdAt", System.currentTimeMillis());
            Map<String, Object> interactions = new LinkedHashMap<>();
            interactions.put("numLikes", 0);
            interactions.put("numComments", 0);
            interactions.put("likedByUser", false);
            a.put("interactions", interactions);
            a.put("imageUrls", sent.get("imageIds") != null ? sent.get("imageIds") : new ArrayList<>());
            Map<String, Object> author = new LinkedHashMap<>();
            author.put("userId", user.id);
            author.put("name", user.name);
            author.put("profilePicture", null);
            // This stand-in keeps no group memberships.
            author.put("accessLevel", "NONE");
            a.put("author", author);
            list.add(a);
            return r;
        }
        if (parts.length == 2) {
            int pageSize = Integer.parseInt(call.params.getOrDefault("pageSize", "25"));
            int page = Integer.parseInt(call.params.getOrDefault("page", "0"));
            List<Object> newestFirst = new ArrayList<>(list);
            java.util.Collections.reverse(newestFirst);
            int from = Math.min(page * pageSize, newestFirst.size());
            data.put("announcements", new ArrayList<>(newestFirst.subList(from, Math.min(from + pageSize, newestFirst.size()))));
        } else if ("unviewed".equals(parts[2])) {
            long viewedTime = Long.parseLong(call.params.getOrDefault("viewedTime", "0"));
            int unviewed = 0;
            for (Map<String, Object> a : list) {
                if (((Number) a.get("createdAt")).longValue() > viewedTime) unviewed++;
            }
            data.put("userUuid", String.valueOf(user.id));
            data.put("unviewed", unviewed);
        } else if ("viewed".equals(parts[2])) {
            if (call.json == null) return result(INVALID_PARAMETER);
            Object time = ((Map<String, Object>) Json.parse(call.json)).get("viewedTime");
            if (!(time instanceof Number)) return result(INVALID_PARAMETER);
            user.announcementsViewedTime.put(group, ((Number) time).longValue());
            return r;
        } else if ("DELETE".equals(method)) {
            String uuid = parts[2];
            if (!list.removeIf(a -> uuid.equals(a.get("announcementUuid")))) return result(INVALID_PARAMETER);
            data.put("announcementUuid", uuid);
        } else {
            return null;
        }
        r.put("data", data);
        return r;
    }

    // ---- running groups, their members and events ----

    private static final String[] LOCATION_KEYS = {"addressName", "address1", "address2", "city", "state", "country", "postalZip"};
    /** RunningGroupsEventLevel and RunningGroupsEventTerrain by the number the app sends. */
    private static final String[] EVENT_LEVELS = {"NONE", "ALL", "BEGINNER", "INTERMEDIATE", "EXPERIENCED"};
    private static final String[] EVENT_TERRAINS = {"NONE", "ROAD", "TRAIL", "TRACK", "MIXED"};
    /** ActivityType by the number the app sends. */
    private static final String[] ACTIVITY_TYPES = {"RUN", "BIKE", "MOUNTAINBIKE", "WALK", "HIKE", "DH_SKI", "XC_SKI",
            "SNOWBOARD", "SKATE", "SWIMMING", "WHEELCHAIR", "ROWING", "ELLIPTICAL", "OTHER", "YOGA", "PILATES", "CROSSFIT",
            "SPINNING", "ZUMBA", "BARRE", "GROUP_WORKOUT", "DANCE", "BOOTCAMP", "BOXING_MMA", "MEDITATION",
            "STRENGTH_TRAINING", "CIRCUIT_TRAINING", "CORE_STRENGTHENING", "ARC_TRAINER", "STAIRMASTER_STEPWELL", "SPORTS",
            "NORDIC_WALKING", "RUNNING_WITH_FAMILY", "TRAIL_RUNNING", "PLOG_JOGGING", "RUCKING", "KAYAKING",
            "PADDLEBOARDING", "TENNIS", "PICKLEBALL", "GOLF"};

    private Map<Long, Map<String, Object>> members(String group) {
        return groupMembers.computeIfAbsent(group, g -> new LinkedHashMap<>());
    }

    private static Map<String, Object> newMember(User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("userId", user.id);
        m.put("name", user.name);
        // The app reads a picture url that names "null" as no picture.
        m.put("profilePicture", "null");
        m.put("joinDate", System.currentTimeMillis());
        m.put("accessLevel", "MEMBER");
        m.put("totalDistance", null);
        return m;
    }

    private User userById(long id) {
        for (User u : usersByEmail.values()) {
            if (u.id == id) return u;
        }
        return null;
    }

    private static String named(String[] names, Object number) {
        int i = number instanceof Number ? ((Number) number).intValue() : 0;
        return i >= 0 && i < names.length ? names[i] : names[0];
    }

    /** The group as this user sees it: their access level, join status and date, and the member count. */
    private Map<String, Object> groupFor(Map<String, Object> g, User user) {
        Map<String, Object> o = new LinkedHashMap<>(g);
        o.remove("associations");
        Map<Long, Map<String, Object>> members = members((String) g.get("uuid"));
        Map<String, Object> m = members.get(user.id);
        o.put("accessLevel", m != null ? m.get("accessLevel") : "NONE");
        o.put("joinStatus", m != null ? "JOINED" : "NONE");
        o.put("joinDate", m != null ? m.get("joinDate") : null);
        o.put("numMembers", members.size());
        return o;
    }

    /** The event as this user sees it: their access level in the group, their RSVP, and its attendees. */
    private Map<String, Object> eventFor(String group, Map<String, Object> e, User user) {
        Map<String, Object> g = runningGroups.get(group);
        Map<String, Object> o = new LinkedHashMap<>(e);
        o.put("groupName", g.get("groupName"));
        o.put("groupLogo", g.get("groupIcon"));
        o.put("locale", g.get("locale"));
        Map<String, Object> m = members(group).get(user.id);
        o.put("accessLevel", m != null ? m.get("accessLevel") : "NONE");
        Map<Long, String> rsvps = eventRsvps.computeIfAbsent((String) e.get("eventUuid"), u -> new LinkedHashMap<>());
        o.put("rsvpStatus", rsvps.getOrDefault(user.id, "NONE"));
        List<Object> pictures = new ArrayList<>();
        int attending = 0;
        for (Map.Entry<Long, String> r : rsvps.entrySet()) {
            if (!"ATTENDING".equals(r.getValue())) continue;
            attending++;
            Map<String, Object> a = members(group).get(r.getKey());
            if (a != null && !"null".equals(a.get("profilePicture")) && pictures.size() < 5) pictures.add(a.get("profilePicture"));
        }
        o.put("numAttendees", attending);
        o.put("recentMembersProfileImage", pictures);
        return o;
    }

    /** An event from the app's create/edit payload (RunningGroupsCreateEditEventDTO). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> eventFromPayload(String uuid, String json) {
        Map<String, Object> p = (Map<String, Object>) Json.parse(json);
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("eventUuid", uuid);
        e.put("eventName", p.get("eventName"));
        // The app sends the times in seconds and reads them in milliseconds.
        e.put("startDate", ((Number) p.get("startDate")).longValue() * 1000);
        e.put("endDate", ((Number) p.get("endDate")).longValue() * 1000);
        e.put("description", p.get("description"));
        e.put("email", p.get("email"));
        e.put("headerImage", p.get("headerImage"));
        Map<String, Object> location = new LinkedHashMap<>();
        for (String k : LOCATION_KEYS) location.put(k, p.get(k));
        location.put("latitude", p.get("latitude"));
        location.put("longitude", p.get("longitude"));
        e.put("location", location);
        e.put("level", named(EVENT_LEVELS, p.get("level")));
        e.put("terrain", named(EVENT_TERRAINS, p.get("terrain")));
        e.put("activityType", named(ACTIVITY_TYPES, p.get("activityType")));
        e.put("maxCapacity", p.get("maxCapacity"));
        return e;
    }

    private boolean isGroupAdmin(String group, User user) {
        Map<String, Object> m = members(group).get(user.id);
        return m != null && ("ADMIN".equals(m.get("accessLevel")) || "MANAGER".equals(m.get("accessLevel")));
    }

    /**
     * A group challenge's leaderboard (runningGroups/<group>/associations/<collection>/<challenge>/leaderboard;
     * the challenge id with or without its dashes): the group's members who joined the challenge, each
     * with the trips they synced inside the challenge's time (count, meters, seconds) and their progress,
     * the percent of the challenge's goal those trips reach (the first trigger's cumulativeDistance,
     * cumulativeTime in seconds or activityCount; at most 100; 0 without such a goal), ranked by progress,
     * then distance. "currentUser" is the caller (rank 0 when not in the challenge), "leadingUsers" and
     * "laggingUsers" the two ranked just above and just below the caller, "leaderboard" all of them.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> challengeLeaderboard(String group, String challengeUuid, User viewer) {
        String challengeId = null;
        for (String id : challenges.keySet()) {
            if (id.replace("-", "").equalsIgnoreCase(challengeUuid.replace("-", ""))) challengeId = id;
        }
        if (challengeId == null) return result(INVALID_PARAMETER);
        Map<String, Object> challenge = challenges.get(challengeId);
        long start = challenge.get("startTime") == null ? Long.MIN_VALUE : ((Number) challenge.get("startTime")).longValue();
        long finish = challenge.get("finishTime") == null ? Long.MAX_VALUE : ((Number) challenge.get("finishTime")).longValue();
        String goalKey = null;
        double goal = 0;
        if (challenge.get("triggers") instanceof List) {
            for (Object t : (List<Object>) challenge.get("triggers")) {
                for (String k : new String[]{"cumulativeDistance", "cumulativeTime", "activityCount"}) {
                    Object v = t instanceof Map ? ((Map<String, Object>) t).get(k) : null;
                    if (goalKey == null && v != null && Double.parseDouble(String.valueOf(v)) > 0) {
                        goalKey = k;
                        goal = Double.parseDouble(String.valueOf(v));
                    }
                }
            }
        }
        List<Map<String, Object>> ranked = new ArrayList<>();
        Map<String, Object> mine = null;
        for (Long id : new ArrayList<>(members(group).keySet())) {
            User u = userById(id);
            if (u == null || !joinedChallenge(u, challengeId)) continue;
            int count = 0;
            double meters = 0, seconds = 0;
            for (Map<String, Object> trip : u.trips.values()) {
                long t = trip.get("startTime") == null ? 0 : ((Number) trip.get("startTime")).longValue();
                if (t < start || t > finish) continue;
                count++;
                meters += tripDistance(trip);
                seconds += tripSeconds(trip);
            }
            double reached = "cumulativeDistance".equals(goalKey) ? meters : "cumulativeTime".equals(goalKey) ? seconds : count;
            Map<String, Object> entry = new LinkedHashMap<>();
            Map<String, Object> who = new LinkedHashMap<>();
            who.put("userId", u.id);
            who.put("name", u.name);
            who.put("imageUri", null);
            entry.put("user", who);
            entry.put("progress", goalKey == null ? 0.0 : Math.min(100.0, 100.0 * reached / goal));
            Map<String, Object> stats = new LinkedHashMap<>();
            stats.put("totalTrips", count);
            stats.put("totalDistance", meters);
            stats.put("totalTime", seconds);
            entry.put("stats", stats);
            ranked.add(entry);
            if (u == viewer) mine = entry;
        }
        ranked.sort((a, b) -> {
            int byProgress = Double.compare((Double) b.get("progress"), (Double) a.get("progress"));
            return byProgress != 0 ? byProgress : Double.compare(
                    (Double) ((Map<String, Object>) b.get("stats")).get("totalDistance"),
                    (Double) ((Map<String, Object>) a.get("stats")).get("totalDistance"));
        });
        for (int i = 0; i < ranked.size(); i++) ranked.get(i).put("rank", i + 1);
        if (mine == null) {
            mine = new LinkedHashMap<>();
            Map<String, Object> who = new LinkedHashMap<>();
            who.put("userId", viewer.id);
            who.put("name", viewer.name);
            who.put("imageUri", null);
            mine.put("user", who);
            mine.put("progress", 0.0);
            mine.put("rank", 0);
            Map<String, Object> stats = new LinkedHashMap<>();
            stats.put("totalTrips", 0);
            stats.put("totalDistance", 0.0);
            stats.put("totalTime", 0.0);
            mine.put("stats", stats);
        }
        int at = ranked.indexOf(mine);
        List<Object> leading = new ArrayList<>();
        List<Object> lagging = new ArrayList<>();
        if (at >= 0) {
            for (int i = Math.max(0, at - 2); i < at; i++) leading.add(ranked.get(i));
            for (int i = at + 1; i < Math.min(ranked.size(), at + 3); i++) lagging.add(ranked.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("currentUser", mine);
        data.put("leaderboard", new ArrayList<>(ranked));
        data.put("leadingUsers", leading);
        data.put("laggingUsers", lagging);
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    /**
     * runningGroups/nearMe, runningGroups/myGroups and runningGroups/<group>[/status|/members|/associations|/events[/<event>
     * [/attendees|/status]]]; null for the paths that are not these (announcements).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> runningGroups(String[] parts, Call call, User user) {
        String method = call.exchange.getRequestMethod();
        Map<String, Object> r = result(SUCCESS);
        Map<String, Object> data = new LinkedHashMap<>();
        if (parts.length == 1 && ("nearMe".equals(parts[0]) || "myGroups".equals(parts[0]))) {
            // nearMe: the public groups, of the given country when one is given (this stand-in
            // knows no distances); myGroups: the user's groups.
            String country = call.params.get("country");
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> g : runningGroups.values()) {
                boolean mine = members((String) g.get("uuid")).containsKey(user.id);
                boolean near = !"PRIVATE".equals(g.get("privacyLevel"))
                        && (country == null || country.equalsIgnoreCase(String.valueOf(((Map<String, Object>) g.get("location")).get("country"))));
                if ("myGroups".equals(parts[0]) ? mine : near) groups.add(groupFor(g, user));
            }
            data.put("groups", groups);
            r.put("data", data);
            return r;
        }
        String group = parts[0];
        Map<String, Object> g = runningGroups.get(group);
        if (g == null) return parts.length >= 2 && "announcements".equals(parts[1]) ? null : result(INVALID_PARAMETER);
        if (parts.length == 1 && "GET".equals(method)) {
            Map<String, Object> details = groupFor(g, user);
            List<Map<String, Object>> upcoming = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map<String, Object> e : groupEvents.getOrDefault(group, new ArrayList<>())) {
                if (((Number) e.get("endDate")).longValue() >= now) upcoming.add(eventFor(group, e, user));
            }
            upcoming.sort((a, b) -> Long.compare(((Number) a.get("startDate")).longValue(), ((Number) b.get("startDate")).longValue()));
            details.put("upcomingEvents", upcoming);
            List<Object> pictures = new ArrayList<>();
            List<Map<String, Object>> newestFirst = new ArrayList<>(members(group).values());
            java.util.Collections.reverse(newestFirst);
            for (Map<String, Object> m : newestFirst) {
                if (!"null".equals(m.get("profilePicture")) && pictures.size() < 5) pictures.add(m.get("profilePicture"));
            }
            details.put("recentMembersProfileImage", pictures);
            r.put("data", details);
            return r;
        }
        if (parts.length == 2 && "status".equals(parts[1]) && "POST".equals(method)) {
            // Joining (JOINED) adds the user as a member; any other status takes the member out.
            // Another user's membership is only an admin's or manager's to change.
            if (call.json == null) return result(INVALID_PARAMETER);
            Map<String, Object> body = (Map<String, Object>) Json.parse(call.json);
            long id = Long.parseLong(String.valueOf(body.get("userId")));
            if (id != user.id && !isGroupAdmin(group, user)) return result(NOT_AUTHORIZED);
            User target = userById(id);
            if (target == null) return result(INVALID_PARAMETER);
            if ("JOINED".equals(body.get("joinStatus"))) {
                members(group).computeIfAbsent(id, k -> newMember(target));
            } else {
                members(group).remove(id);
            }
            return r;
        }
        if (parts.length == 2 && "members".equals(parts[1])) {
            data.put("numMembers", members(group).size());
            data.put("members", new ArrayList<>(members(group).values()));
            r.put("data", data);
            return r;
        }
        if (parts.length == 2 && "associations".equals(parts[1]) && "GET".equals(method)) {
            // The collections (challenges, workouts, info pages) that the group's organiser
            // attached to the group, as the group was given (none when it has no "associations").
            r.put("data", g.get("associations") instanceof List ? g.get("associations") : new ArrayList<>());
            Map<String, Object> cursor = new LinkedHashMap<>();
            cursor.put("prev", null);
            cursor.put("next", null);
            r.put("cursor", cursor);
            return r;
        }
        if (parts.length == 5 && "associations".equals(parts[1]) && "leaderboard".equals(parts[4]) && "GET".equals(method)) {
            return challengeLeaderboard(group, parts[3], user);
        }
        if (parts.length < 2 || !"events".equals(parts[1])) return null;
        List<Map<String, Object>> events = groupEvents.computeIfAbsent(group, k -> new ArrayList<>());
        if (parts.length == 2) {
            if ("POST".equals(method)) {
                if (!isGroupAdmin(group, user)) return result(NOT_AUTHORIZED);
                if (call.json == null) return result(INVALID_PARAMETER);
                Map<String, Object> e = eventFromPayload(UUID.randomUUID().toString(), call.json);
                events.add(e);
                r.put("data", eventFor(group, e, user));
                return r;
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : events) list.add(eventFor(group, e, user));
            r.put("data", list);
            return r;
        }
        String uuid = parts[2];
        int index = -1;
        for (int i = 0; i < events.size(); i++) {
            if (uuid.equals(events.get(i).get("eventUuid"))) index = i;
        }
        if (index < 0) return result(INVALID_PARAMETER);
        Map<String, Object> event = events.get(index);
        if (parts.length == 3) {
            if ("PUT".equals(method) || "DELETE".equals(method)) {
                if (!isGroupAdmin(group, user)) return result(NOT_AUTHORIZED);
                if ("DELETE".equals(method)) {
                    events.remove(index);
                    eventRsvps.remove(uuid);
                    return r;
                }
                if (call.json == null) return result(INVALID_PARAMETER);
                event = eventFromPayload(uuid, call.json);
                events.set(index, event);
            }
            r.put("data", eventFor(group, event, user));
            return r;
        }
        if ("attendees".equals(parts[3])) {
            List<Object> attendees = new ArrayList<>();
            for (Map.Entry<Long, String> rsvp : eventRsvps.computeIfAbsent(uuid, k -> new LinkedHashMap<>()).entrySet()) {
                if (!"ATTENDING".equals(rsvp.getValue())) continue;
                Map<String, Object> m = members(group).get(rsvp.getKey());
                User u = userById(rsvp.getKey());
                if (m == null && u != null) {
                    m = newMember(u);
                    m.put("accessLevel", "NONE");
                }
                if (m != null) attendees.add(m);
            }
            data.put("numAttendees", attendees.size());
            data.put("attendees", attendees);
            r.put("data", data);
            return r;
        }
        if ("status".equals(parts[3]) && "POST".equals(method)) {
            if (call.json == null) return result(INVALID_PARAMETER);
            Map<String, Object> body = (Map<String, Object>) Json.parse(call.json);
            long id = Long.parseLong(String.valueOf(body.get("userId")));
            if (id != user.id || body.get("rsvpStatus") == null) return result(INVALID_PARAMETER);
            eventRsvps.computeIfAbsent(uuid, k -> new LinkedHashMap<>()).put(id, String.valueOf(body.get("rsvpStatus")));
            data.put("userId", id);
            data.put("rsvpStatus", body.get("rsvpStatus"));
            r.put("data", data);
            return r;
        }
        return null;
    }

    // ---- users ----

    /** The published page of that internal name under "data"; an unknown name is not found (404). */
    private Map<String, Object> infoPage(Call call) {
        Map<String, Object> page = infoPages.get(call.params.get("internalName"));
        Map<String, Object> r = new LinkedHashMap<>();
        if (page == null) {
            r.put("httpStatus", 404);
            return r;
        }
        r.put("data", new LinkedHashMap<>(page));
        return r;
    }

    private Map<String, Object> checkAccountExists(Call call) {
        String email = call.params.get("email");
        if (email == null) return result(INVALID_PARAMETER);
        Map<String, Object> r = result(SUCCESS);
        r.put("accountExists", usersByEmail.containsKey(email.toLowerCase()));
        return r;
    }

    private Map<String, Object> createAccount(Call call) {
        String email = call.params.get("email");
        String password = call.params.get("password");
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return result(INVALID_PARAMETER);
        }
        if (usersByEmail.containsKey(email.toLowerCase())) {
            return result(EMAIL_ADDRESS_IN_USE);
        }
        User user = new User(nextUserId.getAndIncrement(), email, call.params.get("fullname"), password);
        // The e-mail opt-ins that the sign-up form sends with the account (subscribePromotional, ...).
        for (Map.Entry<String, String> field : call.params.entrySet()) {
            if (field.getKey().startsWith("subscribe")) {
                user.promotionalOptIns.put(field.getKey(), Boolean.parseBoolean(field.getValue()));
            }
        }
        usersByEmail.put(email.toLowerCase(), user);
        return signedIn(NEW_USER_CREATED, user, call);
    }

    private Map<String, Object> login(Call call) {
        String[] credentials = basicCredentials(call.header("Authorization"));
        if (credentials == null) {
            return result(INVALID_AUTHENTICATION);
        }
        User user = usersByEmail.get(credentials[0].toLowerCase());
        if (user == null || !user.password.equals(credentials[1])) {
            return result(INVALID_AUTHENTICATION);
        }
        return signedIn(VALID_AUTHENTICATION, user, call);
    }

    /**
     * Exchanges an ASICS ID code (once) with the verifier of its code challenge (S256) for the
     * person's account: created on first sign-in (-5), else signed in (-10).
     */
    private Map<String, Object> signInWithAsicsId(Call call) {
        String code = call.params.get("code");
        String verifier = call.params.get("code_verifier");
        String[] issued = code == null ? null : asicsIdCodes.remove(code);
        if (issued == null || verifier == null || !issued[0].equals(s256(verifier))) {
            return result(INVALID_AUTHENTICATION);
        }
        User user = usersByEmail.get(issued[1].toLowerCase());
        if (user != null) {
            return signedIn(VALID_AUTHENTICATION, user, call);
        }
        // An ASICS ID account has no password here: a random one that nobody knows.
        user = new User(nextUserId.getAndIncrement(), issued[1], issued[2], UUID.randomUUID().toString());
        usersByEmail.put(issued[1].toLowerCase(), user);
        return signedIn(NEW_USER_CREATED, user, call);
    }

    private static String s256(String verifier) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Map<String, Object> signedIn(int code, User user, Call call) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        Map<String, Object> r = withUserId(result(code), user);
        r.put("accessToken", token);
        r.put("email", user.email);
        r.put("name", user.name);
        if ("true".equals(call.params.get("includeSettings"))) {
            r.put("userSettings", new LinkedHashMap<>(user.settings));
        }
        return r;
    }

    /** A further token for the same user, which signs the app's web pages in as a bearer token. */
    private Map<String, Object> tempAuthToken(User user) {
        String token = UUID.randomUUID().toString();
        usersByToken.put(token, user);
        Map<String, Object> r = result(SUCCESS);
        r.put("tempAuthToken", token);
        return r;
    }

    private User authenticatedUser(Call call) {
        String auth = call.header("Authorization");
        if (auth == null) return null;
        if (auth.startsWith("Bearer ")) {
            return usersByToken.get(auth.substring("Bearer ".length()).trim());
        }
        String[] credentials = basicCredentials(auth);
        if (credentials == null) return null;
        User user = usersByEmail.get(credentials[0].toLowerCase());
        return user != null && user.password.equals(credentials[1]) ? user : null;
    }

    private static String[] basicCredentials(String auth) {
        if (auth == null || !auth.startsWith("Basic ")) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(auth.substring("Basic ".length()).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> setUserSettings(Call call, User user) {
        String json = call.params.get("userSettings");
        if (json == null) return result(INVALID_PARAMETER);
        user.settings.putAll((Map<String, Object>) Json.parse(json));
        Map<String, Object> r = result(SUCCESS);
        r.put("profileSettings", profileSettings(user));
        return r;
    }

    /**
     * The profile as the stored settings give it: first and last name, the display name made of
     * them (the account's name while neither is set), birthday and gender.
     */
    private static Map<String, Object> profileSettings(User user) {
        Map<String, Object> profile = new LinkedHashMap<>();
        Object first = user.settings.get("firstName");
        Object last = user.settings.get("lastName");
        profile.put("firstName", first);
        profile.put("lastName", last);
        String name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        profile.put("name", name.isEmpty() ? user.name : name);
        profile.put("birthday", user.settings.get("birthday"));
        profile.put("gender", user.settings.get("gender"));
        return profile;
    }

    /** Keeps the weight the app sends (dateStr, and weight in kilograms when it has one). */
    private Map<String, Object> setWeight(Call call, User user) {
        String date = call.params.get("dateStr");
        if (date == null) return result(INVALID_PARAMETER);
        Map<String, Object> weight = new LinkedHashMap<>();
        weight.put("dateStr", date);
        weight.put("weight", call.params.get("weight"));
        weight.put("deviceID", call.params.get("deviceID"));
        weight.put("stored", System.currentTimeMillis());
        user.weights.add(weight);
        return result(SUCCESS);
    }

    /**
     * The weights stored since lastSyncTime (milliseconds) that other devices of the user sent, each
     * with its weight in kilograms and its date as sent; this stand-in deletes none.
     */
    private Map<String, Object> getWeights(Call call, User user) {
        long since = Long.parseLong(call.params.getOrDefault("lastSyncTime", "0"));
        List<Object> newWeights = new ArrayList<>();
        for (Map<String, Object> stored : user.weights) {
            if ((Long) stored.get("stored") <= since || Objects.equals(stored.get("deviceID"), call.params.get("deviceID"))) continue;
            Map<String, Object> weight = new LinkedHashMap<>();
            weight.put("weight", Double.parseDouble((String) stored.get("weight")));
            weight.put("date", Long.parseLong((String) stored.get("dateStr")));
            newWeights.add(weight);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("newWeights", newWeights);
        r.put("deletedWeights", new ArrayList<>());
        return r;
    }

    /**
     * Keeps each goal the app sends in addedOrModifiedGoals (uuid, startDate, targetDate, goalType,
     * jsonData, as sent) with the time stored as its lastUpdate, drops those in deletedGoals, and
     * answers each kept goal's uuid, completionPercent and lastUpdate. The completion is the goal's
     * own progress over its target as its jsonData gives them (CurrentProgressValue over Distance),
     * at most 100; a goal without both keeps the completion it had (0 at first).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pushGoalsList(Call call, User user) {
        String sent = call.params.get("addedOrModifiedGoals");
        String deleted = call.params.get("deletedGoals");
        List<Object> goals = sent == null || sent.isEmpty() ? new ArrayList<>() : (List<Object>) Json.parse(sent);
        if (deleted != null && !deleted.isEmpty()) {
            for (Object uuid : (List<Object>) Json.parse(deleted)) user.goals.remove(String.valueOf(uuid));
        }
        long now = System.currentTimeMillis();
        List<Object> answered = new ArrayList<>();
        for (Object o : goals) {
            Map<String, Object> g = (Map<String, Object>) o;
            String uuid = String.valueOf(g.get("uuid"));
            Map<String, Object> stored = user.goals.getOrDefault(uuid, new LinkedHashMap<>());
            stored.put("goaluuid", uuid);
            stored.put("type", g.get("goalType"));
            stored.put("startDate", g.get("startDate"));
            if (g.get("targetDate") != null) stored.put("targetDate", g.get("targetDate")); else stored.remove("targetDate");
            Map<String, Object> data = g.get("jsonData") instanceof Map ? (Map<String, Object>) g.get("jsonData") : new LinkedHashMap<>();
            stored.put("jsonData", data);
            Object progress = data.get("CurrentProgressValue");
            Object target = data.get("Distance");
            if (progress instanceof Number && target instanceof Number && ((Number) target).doubleValue() > 0) {
                stored.put("completionPercent", (int) Math.min(100, 100 * ((Number) progress).doubleValue() / ((Number) target).doubleValue()));
            } else {
                stored.putIfAbsent("completionPercent", 0);
            }
            stored.put("lastUpdate", now);
            user.goals.put(uuid, stored);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("uuid", uuid);
            a.put("completionPercent", stored.get("completionPercent"));
            a.put("lastUpdate", now);
            answered.add(a);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("addedOrModifiedGoals", answered);
        return r;
    }

    /**
     * Every goal of the user whose type is in goalTypes (a JSON array of type numbers; all when
     * absent), with its uuid and lastUpdate: the app drops the goals this list leaves out.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> updatedGoalIds(Call call, User user) {
        String types = call.params.get("goalTypes");
        List<Object> wanted = types == null || types.isEmpty() ? null : (List<Object>) Json.parse(types);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> g : user.goals.values()) {
            if (wanted != null && !containsNumber(wanted, g.get("type"))) continue;
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("uuid", g.get("goaluuid"));
            e.put("lastUpdate", g.get("lastUpdate"));
            list.add(e);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("goals", list);
        return r;
    }

    private static boolean containsNumber(List<Object> numbers, Object n) {
        if (!(n instanceof Number)) return false;
        for (Object o : numbers) {
            if (o instanceof Number && ((Number) o).longValue() == ((Number) n).longValue()) return true;
        }
        return false;
    }

    /** The user's goals named in jsonGoalIds (a JSON array of uuids), as stored; unknown uuids are left out. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> goalList(Call call, User user) {
        String ids = call.params.get("jsonGoalIds");
        if (ids == null || ids.isEmpty()) return result(INVALID_PARAMETER);
        List<Object> list = new ArrayList<>();
        for (Object uuid : (List<Object>) Json.parse(ids)) {
            Map<String, Object> g = user.goals.get(String.valueOf(uuid));
            if (g != null) list.add(new LinkedHashMap<>(g));
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("goals", list);
        return r;
    }

    /** Deletes the user's goal goalUuid; a goal the user doesn't have is refused (-20). */
    private Map<String, Object> deleteGoal(Call call, User user) {
        String uuid = call.params.get("goalUuid");
        if (uuid == null || user.goals.remove(uuid) == null) return result(INVALID_PARAMETER);
        return result(SUCCESS);
    }

    /**
     * Keeps each switch the app sends (form fields named like "likeEnabled"). The app sends the race
     * switch as "raceEnabled" and reads it back as "racePushEnabled".
     */
    private Map<String, Object> setPushNotificationPreferences(Call call, User user) {
        for (Map.Entry<String, String> field : call.params.entrySet()) {
            String key = field.getKey();
            if (!key.endsWith("Enabled")) continue;
            if (key.equals("raceEnabled")) key = "racePushEnabled";
            user.pushNotificationPreferences.put(key, Boolean.parseBoolean(field.getValue()));
        }
        return result(SUCCESS);
    }

    /** Keeps each opt-in field the app sends (subscribePromotional, subscribeHealthDataEmails, ...). */
    private Map<String, Object> updatePromotionalOptIns(Call call, User user) {
        for (Map.Entry<String, String> field : call.params.entrySet()) {
            if (field.getKey().startsWith("subscribe")) {
                user.promotionalOptIns.put(field.getKey(), Boolean.parseBoolean(field.getValue()));
            }
        }
        return result(SUCCESS);
    }

    private Map<String, Object> getPushNotificationPreferences(User user) {
        Map<String, Object> r = result(SUCCESS);
        r.putAll(user.pushNotificationPreferences);
        return r;
    }

    private Map<String, Object> getUserSettings(User user) {
        Map<String, Object> r = result(SUCCESS);
        r.put("userSettings", new LinkedHashMap<>(user.settings));
        return r;
    }

    // ---- settings: third-party connections, the Fitbit link, logout, app rating ----

    /** The connection names getThirdParty answers with, and the user's setting behind each. */
    private static final String[][] THIRD_PARTY_SETTINGS = {
            {"GarminConnect", "garminAuth"}, {"FitbitConnect", "fitbitAuth"}, {"SuuntoConnect", "suuntoAuth"},
            {"CorosConnect", "corosAuth"}, {"GarminTrainingAPI", "garminTraining"}, {"PolarConnect", "polarAuth"},
            {"AmazfitConnect", "amazfitAuth"}};

    /** Each partner service and whether the user's account is linked to it (unset: not linked). */
    private static Map<String, Object> thirdPartyConnections(User user) {
        Map<String, Object> connections = new LinkedHashMap<>();
        for (String[] names : THIRD_PARTY_SETTINGS) {
            connections.put(names[0], Boolean.TRUE.equals(user.settings.get(names[1])));
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("connections", connections);
        return r;
    }

    /**
     * Begins a Fitbit link: a new state for the user, and the authorization page's address
     * (http://127.0.0.1:PORT/fitbit/authorize?state=...); the page itself is Fitbit's side, which
     * tests play with fitbitAuthorize(state).
     */
    private Map<String, Object> fitbitAuthUrl(Call call, User user) {
        String redirect = call.params.get("redirectUriToApp");
        if (redirect == null || redirect.isEmpty()) return result(INVALID_PARAMETER);
        String state = UUID.randomUUID().toString();
        user.fitbitAuthorizations.put(state, new String[]{redirect, null});
        // Under "details": the app reads the plain WebServiceResponse, whose details field Gson fills
        // from that key.
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("authUrl", "http://127.0.0.1:" + getPort() + "/fitbit/authorize?state=" + state);
        Map<String, Object> r = result(SUCCESS);
        r.put("details", details);
        return r;
    }

    /**
     * Fitbit's authorization page as the user agrees on it: the code it hands back for this state,
     * with the address it then opens (the app's redirect with code and state); null for an unknown
     * state.
     */
    public synchronized String[] fitbitAuthorize(String state) {
        for (User user : usersByEmail.values()) {
            String[] authorization = user.fitbitAuthorizations.get(state);
            if (authorization != null) {
                authorization[1] = UUID.randomUUID().toString();
                return new String[]{authorization[1], authorization[0] + "?code=" + authorization[1] + "&state=" + state};
            }
        }
        return null;
    }

    /** Links Fitbit when the code is the one the page gave for this user's state (once); else -20. */
    private static Map<String, Object> fitbitLink(Call call, User user) {
        String state = call.params.get("state");
        String[] authorization = state == null ? null : user.fitbitAuthorizations.get(state);
        if (authorization == null || authorization[1] == null || !authorization[1].equals(call.params.get("code"))
                || !authorization[0].equals(call.params.get("redirectUriToApp"))) {
            return result(INVALID_PARAMETER);
        }
        user.fitbitAuthorizations.remove(state);
        user.settings.put("fitbitAuth", true);
        return result(SUCCESS);
    }

    /** Ends the session of the bearer token the call carries: that token no longer signs in. */
    private Map<String, Object> logout(Call call) {
        String auth = call.header("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            usersByToken.remove(auth.substring("Bearer ".length()).trim());
        }
        return result(SUCCESS);
    }

    /** Keeps the rating the app sends (status, version, uuid); tests read them with appRatings(email). */
    private static Map<String, Object> rateApp(Call call, User user) {
        if (call.params.get("status") == null || call.params.get("uuid") == null) return result(INVALID_PARAMETER);
        Map<String, Object> rating = new LinkedHashMap<>();
        rating.put("status", Integer.parseInt(call.params.get("status")));
        rating.put("version", call.params.get("version") == null ? null : Integer.parseInt(call.params.get("version")));
        rating.put("uuid", call.params.get("uuid"));
        user.appRatings.add(rating);
        return result(SUCCESS);
    }

    /**
     * Pace Academy's sync (the target pace screen's join or pace change, the app's launch task): the first
     * call joins the user (the join date is then), a fiveKmTime sent becomes the user's baseline 5K time. The
     * answer holds the join date (yyyy-MM-dd'T'HH:mm:ss.SSS'Z', UTC), the baseline as kept and the number of
     * users who joined (allUsersCount). No paceMap: the workouts' target paces are the real server's
     * computation, which the app does not show; the app keeps the workouts it has.
     */
    private Map<String, Object> syncPaceAcademy(Call call, User user) {
        String fiveKm = call.params.get("fiveKmTime");
        if (fiveKm != null && !fiveKm.isEmpty()) {
            user.paceAcademyBaseline5k = Double.parseDouble(fiveKm);
        }
        if (user.paceAcademyJoinDate == null) {
            user.paceAcademyJoinDate = System.currentTimeMillis();
        }
        Map<String, Object> r = new LinkedHashMap<>();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        r.put("joinDate", format.format(new java.util.Date(user.paceAcademyJoinDate)));
        if (user.paceAcademyBaseline5k != null) {
            r.put("baseline5kTime", user.paceAcademyBaseline5k);
        }
        int joined = 0;
        for (User u : usersByEmail.values()) {
            if (u.paceAcademyJoinDate != null) joined++;
        }
        r.put("allUsersCount", joined);
        return r;
    }

    /** The baseline 5K time (seconds) that the user with this email last sent to Pace Academy; null: none. */
    public synchronized Double paceAcademyBaseline5k(String email) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null ? null : user.paceAcademyBaseline5k;
    }

    /** Analytics events the app pushed (logEvents: `events`, a JSON array), by the deviceID that sent them. */
    private final Map<String, List<Object>> eventsByDevice = new LinkedHashMap<>();

    /** Keeps the events as sent, under the sending device (no sign-in needed: events come before it too). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> logEvents(Call call) {
        String events = call.params.get("events");
        if (events == null || events.isEmpty()) return result(INVALID_PARAMETER);
        eventsByDevice.computeIfAbsent(call.params.get("deviceID"), k -> new ArrayList<>()).addAll((List<Object>) Json.parse(events));
        return result(SUCCESS);
    }

    /** The analytics events a device pushed, oldest first. */
    public synchronized List<Object> loggedEvents(String deviceId) {
        return new ArrayList<>(eventsByDevice.getOrDefault(deviceId, new ArrayList<>()));
    }

    /** The app ratings the user's app sent, oldest first (empty for an unknown user). */
    public synchronized List<Map<String, Object>> appRatings(String email) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null ? new ArrayList<>() : new ArrayList<>(user.appRatings);
    }

    // ---- trips ----

    @SuppressWarnings("unchecked")
    private Map<String, Object> pushActivities(Call call, User user) {
        long now = syncTime();
        boolean hadTrips = !user.trips.isEmpty();
        String firstActivityId = null;
        List<Object> updated = new ArrayList<>();
        byte[] added = call.files.get("addedOrModifiedActivities");
        if (added == null && call.params.containsKey("addedOrModifiedActivities")) {
            added = call.params.get("addedOrModifiedActivities").getBytes(StandardCharsets.UTF_8);
        }
        if (added != null && added.length > 0) {
            for (Object o : (List<Object>) Json.parse(new String(gunzipIfNeeded(added), StandardCharsets.UTF_8))) {
                Map<String, Object> trip = new LinkedHashMap<>((Map<String, Object>) o);
                String uuid = (String) trip.get("tripUuid");
                if (uuid == null) return result(INVALID_PARAMETER);
                Map<String, Object> old = user.trips.get(uuid);
                trip.put("tripId", old != null ? old.get("tripId") : nextTripId.getAndIncrement());
                if (!trip.containsKey("startTime") && trip.containsKey("startTimeMs")) {
                    trip.put("startTime", trip.get("startTimeMs"));
                }
                trip.put("syncTimestamp", now);
                user.trips.put(uuid, trip);
                user.deleted.remove(uuid);
                updated.add(trip);
                if (!hadTrips && firstActivityId == null) firstActivityId = uuid;
            }
        }
        String deletedIds = call.params.get("deletedActivityIds");
        if (deletedIds != null && !deletedIds.isEmpty()) {
            for (Object id : (List<Object>) Json.parse(deletedIds)) {
                if (user.trips.remove(String.valueOf(id)) != null) {
                    user.deleted.put(String.valueOf(id), now);
                }
            }
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("serverUpdatedActivities", updated);
        if (firstActivityId != null) r.put("firstActivity", firstActivityId);
        return r;
    }

    private Map<String, Object> activityIds(Call call, User user) {
        long since = call.params.containsKey("lastSyncTime") ? Long.parseLong(call.params.get("lastSyncTime")) : 0L;
        List<Object> added = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : user.trips.entrySet()) {
            long sync = ((Number) e.getValue().get("syncTimestamp")).longValue();
            if (sync > since) {
                Map<String, Object> id = new LinkedHashMap<>();
                id.put("uuid", e.getKey());
                id.put("syncTimestampWeb", String.valueOf(sync));
                Object start = e.getValue().get("startTime");
                if (start != null) id.put("startTime", String.valueOf(((Number) start).longValue()));
                added.add(id);
            }
        }
        List<Object> deleted = new ArrayList<>();
        for (Map.Entry<String, Long> e : user.deleted.entrySet()) {
            if (e.getValue() > since) {
                Map<String, Object> id = new LinkedHashMap<>();
                id.put("uuid", e.getKey());
                id.put("syncTimestampWeb", String.valueOf(e.getValue()));
                deleted.add(id);
            }
        }
        Map<String, Object> ids = new LinkedHashMap<>();
        ids.put("maxTripBatchSize", 50);
        ids.put("maxTripBatchSizeWithoutPoints", 500);
        ids.put("addedOrModifiedActivityIds", added);
        ids.put("deletedActivityIds", deleted);
        Map<String, Object> r = result(SUCCESS);
        r.put("cardioActivities", ids);
        return r;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> activities(Call call, User user) {
        String ids = call.params.get("cardioActivities");
        if (ids == null) return result(INVALID_PARAMETER);
        boolean includePoints = "true".equals(call.params.get("includePoints"));
        boolean includeStatusUpdates = "true".equals(call.params.get("includeStatusUpdates"));
        List<Object> trips = new ArrayList<>();
        for (Object id : (List<Object>) Json.parse(ids)) {
            Map<String, Object> stored = user.trips.get(String.valueOf(id));
            if (stored == null) continue;
            Map<String, Object> trip = new LinkedHashMap<>(stored);
            if (!includePoints) trip.remove("path");
            if (!includeStatusUpdates) trip.remove("statusUpdates");
            trips.add(trip);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("cardioActivities", trips);
        return r;
    }

    // ---- races ----

    private Map<String, Object> registeredEvents(User user) {
        List<Object> events = new ArrayList<>();
        for (Map<String, Object> e : user.registeredEvents) events.add(new LinkedHashMap<>(e));
        Map<String, Object> r = result(SUCCESS);
        r.put("events", events);
        return r;
    }

    private Map<String, Object> availableEvents() {
        List<Object> events = new ArrayList<>();
        for (Map<String, Object> e : availableEvents) events.add(new LinkedHashMap<>(e));
        Map<String, Object> r = result(SUCCESS);
        r.put("availableEvents", events);
        return r;
    }

    // ---- feature gate: the gate side's switches for the features the app says it has ----

    /**
     * "showFeatures" holds each feature of the app's "enabledFeatures" JSON array with the switch
     * the gate side set for it (hidden until one is set); "feature", when not empty, narrows the
     * answer to that feature.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> shouldShowFeature(Call call) {
        String enabled = call.params.get("enabledFeatures");
        String feature = call.params.get("feature");
        Map<String, Object> shown = new LinkedHashMap<>();
        if (enabled != null && !enabled.isEmpty()) {
            for (Object f : (List<Object>) Json.parse(enabled)) {
                String name = String.valueOf(f);
                if (feature == null || feature.isEmpty() || feature.equals(name)) {
                    shown.put(name, featureSwitches.getOrDefault(name, false));
                }
            }
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("showFeatures", shown);
        return r;
    }

    /** A known token registers the user for its event (once); an unknown one is refused. */
    private Map<String, Object> registerRaceToken(Call call, User user) {
        Map<String, Object> event = raceTokens.get(call.params.get("token"));
        if (event == null) return result(INVALID_PARAMETER);
        for (Map<String, Object> e : user.registeredEvents) {
            if (String.valueOf(e.get("eventUuid")).equals(String.valueOf(event.get("eventUuid")))) return result(SUCCESS);
        }
        user.registeredEvents.add(new LinkedHashMap<>(event));
        return result(SUCCESS);
    }

    // ---- challenges: what the organiser published, the join/quit events the app pushed ----

    private static final int CHALLENGE_JOIN = 2;
    private static final int CHALLENGE_QUIT = 9;

    private static boolean joinedChallenge(User user, String challengeId) {
        boolean joined = false;
        for (Map<String, Object> e : user.challengeEvents) {
            if (!challengeId.equals(e.get("challengeId"))) continue;
            int type = Integer.parseInt(String.valueOf(e.get("eventType")));
            if (type == CHALLENGE_JOIN) joined = true;
            if (type == CHALLENGE_QUIT) joined = false;
        }
        return joined;
    }

    /**
     * Every published challenge with the user's own events on it (and, in one the user joined
     * without teams, the progress the server worked out from the user's synced trips), the number of
     * users in each, no invitations and no notification settings.
     */
    private synchronized Map<String, Object> pullChallenges(User user) {
        Map<String, Object> all = new LinkedHashMap<>();
        Map<String, Object> userCounts = new LinkedHashMap<>();
        Map<String, Object> invitationCounts = new LinkedHashMap<>();
        for (Map.Entry<String, Map<String, Object>> c : challenges.entrySet()) {
            Map<String, Object> challenge = new LinkedHashMap<>(c.getValue());
            List<Object> events = new ArrayList<>();
            for (Map<String, Object> e : user.challengeEvents) {
                if (c.getKey().equals(e.get("challengeId"))) events.add(new LinkedHashMap<>(e));
            }
            if (joinedChallenge(user, c.getKey()) && !(challenge.get("challengeTeams") instanceof List && !((List<?>) challenge.get("challengeTeams")).isEmpty())) {
                events.addAll(progressEvents(user, c.getKey(), challenge));
            }
            challenge.put("events", events);
            all.put(c.getKey(), challenge);
            userCounts.put(c.getKey(), challengeUserCount(c.getKey()));
            invitationCounts.put(c.getKey(), 0);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("challenges", all);
        r.put("userCounts", userCounts);
        r.put("invitationCounts", invitationCounts);
        r.put("settings", new LinkedHashMap<>());
        return r;
    }

    /**
     * Stores each event the app sends (challengeId, eventType, timestamp in ms, source, teamId) for
     * the user and answers the new event ids in the order sent; an unknown challenge is refused.
     */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> pushChallengeEvents(Call call, User user) {
        String sent = call.params.get("events");
        List<Object> events = sent == null || sent.isEmpty() ? new ArrayList<>() : (List<Object>) Json.parse(sent);
        for (Object o : events) {
            if (!challenges.containsKey(String.valueOf(((Map<String, Object>) o).get("challengeId")))) {
                return error(INVALID_PARAMETER);
            }
        }
        List<Object> ids = new ArrayList<>();
        for (Object o : events) {
            Map<String, Object> e = (Map<String, Object>) o;
            Map<String, Object> stored = new LinkedHashMap<>();
            String id = UUID.randomUUID().toString();
            stored.put("_id", id);
            stored.put("challengeId", String.valueOf(e.get("challengeId")));
            stored.put("eventType", String.valueOf(((Number) e.get("eventType")).intValue()));
            stored.put("eventTimestamp", e.get("timestamp"));
            stored.put("source", e.get("source"));
            if (e.get("teamId") != null) stored.put("teamId", e.get("teamId"));
            stored.put("userId", String.valueOf(user.id));
            user.challengeEvents.add(stored);
            ids.add(id);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("eventIds", ids);
        return r;
    }

    /**
     * A challenge's progress per trigger asked for (triggerIds, a JSON list of the ids of its
     * triggers): each user who joined the challenge, by id, with the percent of that trigger's goal
     * (cumulativeDistance in meters, cumulativeTime in seconds or activityCount) that the trips they
     * synced inside the challenge's time reach, at most 100 (0 for a trigger without such a goal);
     * the users who left it under "quit"; nobody invited (this stand-in sends no invitations);
     * "users": the joined and the quit users (userId, displayName). An unknown challenge is refused.
     */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> challengeProgress(Call call) {
        String challengeId = call.params.get("challengeId");
        Map<String, Object> challenge = challengeId == null ? null : challenges.get(challengeId);
        if (challenge == null) return error(INVALID_PARAMETER);
        String asked = call.params.get("triggerIds");
        List<Object> triggerIds = asked == null || asked.isEmpty() ? new ArrayList<>() : (List<Object>) Json.parse(asked);
        long start = challenge.get("startTime") == null ? Long.MIN_VALUE : ((Number) challenge.get("startTime")).longValue();
        long finish = challenge.get("finishTime") == null ? Long.MAX_VALUE : ((Number) challenge.get("finishTime")).longValue();
        Map<String, Object> users = new LinkedHashMap<>();
        List<User> joined = new ArrayList<>();
        List<Object> quit = new ArrayList<>();
        for (User u : usersByEmail.values()) {
            boolean left = false;
            for (Map<String, Object> e : u.challengeEvents) {
                if (challengeId.equals(e.get("challengeId")) && Integer.parseInt(String.valueOf(e.get("eventType"))) == CHALLENGE_QUIT) left = true;
            }
            if (joinedChallenge(u, challengeId)) joined.add(u);
            else if (left) quit.add(u.id);
            else continue;
            Map<String, Object> who = new LinkedHashMap<>();
            who.put("userId", u.id);
            who.put("displayName", u.name);
            users.put(String.valueOf(u.id), who);
        }
        Map<String, Object> triggers = new LinkedHashMap<>();
        List<Object> challengeTriggers = challenge.get("triggers") instanceof List ? (List<Object>) challenge.get("triggers") : new ArrayList<>();
        for (Object id : triggerIds) {
            Map<String, Object> trigger = null;
            for (Object t : challengeTriggers) {
                if (t instanceof Map && String.valueOf(id).equals(String.valueOf(((Map<String, Object>) t).get("triggerId")))) trigger = (Map<String, Object>) t;
            }
            if (trigger == null) continue;
            Map<String, Object> progress = new LinkedHashMap<>();
            for (User u : joined) {
                progress.put(String.valueOf(u.id), triggerPercent(u, trigger, start, finish));
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("progress", progress);
            entry.put("invited", new ArrayList<>());
            entry.put("quit", quit);
            triggers.put(String.valueOf(id), entry);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("users", users);
        r.put("triggers", triggers);
        return r;
    }

    /**
     * The percent of the trigger's goal (cumulativeDistance in meters, cumulativeTime in seconds or
     * activityCount) that the user's trips synced inside the challenge's time reach, at most 100 (0
     * for a trigger without such a goal).
     */
    private static double triggerPercent(User u, Map<String, Object> trigger, long start, long finish) {
        String goalKey = null;
        double goal = 0;
        for (String k : new String[]{"cumulativeDistance", "cumulativeTime", "activityCount"}) {
            Object v = trigger.get(k);
            if (goalKey == null && v != null && Double.parseDouble(String.valueOf(v)) > 0) {
                goalKey = k;
                goal = Double.parseDouble(String.valueOf(v));
            }
        }
        int count = 0;
        double meters = 0, seconds = 0;
        for (Map<String, Object> trip : u.trips.values()) {
            long t = trip.get("startTime") instanceof Number ? ((Number) trip.get("startTime")).longValue() : 0;
            if (t < start || t > finish) continue;
            count++;
            meters += tripDistance(trip);
            seconds += tripSeconds(trip);
        }
        double reached = "cumulativeDistance".equals(goalKey) ? meters : "cumulativeTime".equals(goalKey) ? seconds : count;
        return goalKey == null ? 0.0 : Math.min(100.0, 100.0 * reached / goal);
    }

    /**
     * The user's progress in a challenge, as the server records it from the synced trips: a
     * TRIGGER_PROGRESS event per trigger (its percent, under the trigger's id) and a PROGRESS event
     * (each trigger weighing 100 / triggers). An event's id stands for its value, so a pull answers
     * an unchanged progress under the same ids.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> progressEvents(User user, String challengeId, Map<String, Object> challenge) {
        long start = challenge.get("startTime") == null ? Long.MIN_VALUE : ((Number) challenge.get("startTime")).longValue();
        long finish = challenge.get("finishTime") == null ? Long.MAX_VALUE : ((Number) challenge.get("finishTime")).longValue();
        List<Object> triggers = challenge.get("triggers") instanceof List ? (List<Object>) challenge.get("triggers") : new ArrayList<>();
        List<Map<String, Object>> events = new ArrayList<>();
        double total = 0;
        for (Object t : triggers) {
            Map<String, Object> trigger = (Map<String, Object>) t;
            double percent = triggerPercent(user, trigger, start, finish);
            total += percent / triggers.size();
            events.add(progressEvent(user, challengeId, 6, String.valueOf(trigger.get("triggerId")), percent));
        }
        events.add(progressEvent(user, challengeId, 4, null, total));
        return events;
    }

    private static Map<String, Object> progressEvent(User user, String challengeId, int type, String eventId, double value) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("_id", UUID.nameUUIDFromBytes((challengeId + "/" + user.id + "/" + type + "/" + eventId + "/" + value).getBytes(StandardCharsets.UTF_8)).toString());
        e.put("challengeId", challengeId);
        e.put("eventType", String.valueOf(type));
        e.put("eventTimestamp", System.currentTimeMillis());
        if (eventId != null) e.put("eventId", eventId);
        e.put("eventValue", value);
        e.put("userId", String.valueOf(user.id));
        return e;
    }

    /**
     * A challenge's chat: each comment the app sends (commentsJsonString, a JSON list of entries
     * with commentUuid and text) is kept with its writer (the user's id and name) and the time the
     * server took it; the likes (likesJsonString) are kept as sent. Answers how many of each were
     * saved; an unknown challenge is refused.
     */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> pushChallengeChat(Call call, User user) {
        String challengeId = call.params.get("challengeId");
        if (challengeId == null || !challenges.containsKey(challengeId)) return error(INVALID_PARAMETER);
        String comments = call.params.get("commentsJsonString");
        String likes = call.params.get("likesJsonString");
        List<Object> sentComments = comments == null || comments.isEmpty() ? new ArrayList<>() : (List<Object>) Json.parse(comments);
        List<Object> sentLikes = likes == null || likes.isEmpty() ? new ArrayList<>() : (List<Object>) Json.parse(likes);
        long now = System.currentTimeMillis();
        for (Object o : sentComments) {
            Map<String, Object> c = (Map<String, Object>) o;
            Map<String, Object> stored = new LinkedHashMap<>();
            stored.put("commentUuid", c.get("commentUuid"));
            stored.put("comment", c.get("text"));
            stored.put("userId", user.id);
            stored.put("displayName", user.name);
            stored.put("sourceUserAvatarUrl", "");
            stored.put("postTime", now);
            challengeComments.computeIfAbsent(challengeId, k -> new ArrayList<>()).add(stored);
        }
        challengeLikes.computeIfAbsent(challengeId, k -> new ArrayList<>()).addAll(sentLikes);
        Map<String, Object> r = result(SUCCESS);
        r.put("commentsSaved", sentComments.size());
        r.put("likesSaved", sentLikes.size());
        return r;
    }

    /**
     * A challenge's chat between timeRangeStartLong and timeRangeEndLong (ms): its comments, newest
     * first from chatItemOffset, at most chatItemLimit (hasMoreComments when more are left), the
     * challenge events its users pushed in that time, and the users who wrote or made them (userId,
     * displayName).
     */
    private synchronized Map<String, Object> pullChallengeChat(Call call) {
        String challengeId = call.params.get("challengeId");
        if (challengeId == null || !challenges.containsKey(challengeId)) return error(INVALID_PARAMETER);
        long from = Long.parseLong(call.params.getOrDefault("timeRangeStartLong", "0"));
        long to = Long.parseLong(call.params.getOrDefault("timeRangeEndLong", String.valueOf(Long.MAX_VALUE)));
        int limit = Integer.parseInt(call.params.getOrDefault("chatItemLimit", "50"));
        int offset = Integer.parseInt(call.params.getOrDefault("chatItemOffset", "0"));
        Map<String, Object> users = new LinkedHashMap<>();
        List<Map<String, Object>> inRange = new ArrayList<>();
        for (Map<String, Object> c : challengeComments.getOrDefault(challengeId, new ArrayList<>())) {
            long t = ((Number) c.get("postTime")).longValue();
            if (t >= from && t <= to) inRange.add(0, c);
        }
        List<Object> page = new ArrayList<>();
        for (int i = offset; i < inRange.size() && page.size() < limit; i++) {
            page.add(new LinkedHashMap<>(inRange.get(i)));
            putChatUser(users, ((Number) inRange.get(i).get("userId")).longValue());
        }
        List<Object> events = new ArrayList<>();
        for (User u : usersByEmail.values()) {
            for (Map<String, Object> e : u.challengeEvents) {
                Object t = e.get("eventTimestamp");
                if (!challengeId.equals(e.get("challengeId")) || !(t instanceof Number)) continue;
                long time = ((Number) t).longValue();
                if (time < from || time > to) continue;
                events.add(new LinkedHashMap<>(e));
                putChatUser(users, u.id);
            }
        }
        Map<String, Object> comments = new LinkedHashMap<>();
        comments.put("comments", page);
        comments.put("hasMoreComments", offset + page.size() < inRange.size());
        Map<String, Object> r = result(SUCCESS);
        r.put("comments", comments);
        r.put("events", events);
        r.put("users", users);
        return r;
    }

    private void putChatUser(Map<String, Object> users, long id) {
        for (User u : usersByEmail.values()) {
            if (u.id != id) continue;
            Map<String, Object> friend = new LinkedHashMap<>();
            friend.put("userId", u.id);
            friend.put("displayName", u.name);
            users.put(String.valueOf(u.id), friend);
        }
    }

    /**
     * Group challenges the app created: "challenges" carries, per challenge id, its creation stub
     * (challengeId, name, startDate in ms, type, period, target, duration, invites) as the app's form
     * field writes a map ({id={...}, id2={...}}). Each becomes a challenge owned by the user (creatorType
     * USER), who has joined it; the answer holds the created challenges by id, as pullChallenges gives them.
     */
    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> createUserChallenge(Call call, User user) {
        String sent = call.params.getOrDefault("challenges", "");
        Map<String, Object> created = new LinkedHashMap<>();
        // The map's text form: "{" then id=json pairs split by ", " then "}"; each json is one object.
        int i = sent.indexOf('{') + 1;
        while (i > 0 && i < sent.length()) {
            int eq = sent.indexOf('=', i);
            if (eq < 0) break;
            String id = sent.substring(i, eq).trim();
            int depth = 0, end = eq + 1;
            for (; end < sent.length(); end++) {
                char c = sent.charAt(end);
                if (c == '{') depth++;
                if (c == '}' && --depth == 0) break;
            }
            if (end >= sent.length()) break;
            Map<String, Object> stub = (Map<String, Object>) Json.parse(sent.substring(eq + 1, end + 1));
            long start = ((Number) stub.getOrDefault("startDate", System.currentTimeMillis())).longValue();
            Map<String, Object> challenge = new LinkedHashMap<>();
            challenge.put("name", stub.get("name"));
            Map<String, Object> localized = new LinkedHashMap<>();
            localized.put("name", stub.get("name"));
            challenge.put("localizedData", localized);
            challenge.put("startTime", start);
            // duration counts the stub's periods: weeks (period 0) or calendar months (period 1).
            int periods = ((Number) stub.getOrDefault("duration", 0)).intValue();
            java.util.Calendar finish = java.util.Calendar.getInstance();
            finish.setTimeInMillis(start);
            if (((Number) stub.getOrDefault("period", -1)).intValue() == 0) finish.add(java.util.Calendar.WEEK_OF_YEAR, periods);
            else finish.add(java.util.Calendar.MONTH, periods);
            challenge.put("finishTime", finish.getTimeInMillis());
            challenge.put("ownerId", String.valueOf(user.id));
            challenge.put("creatorType", "USER");
            challenge.put("challengeTeams", new ArrayList<>());
            challenge.put("triggers", new ArrayList<>());
            challenges.put(id, challenge);
            Map<String, Object> join = new LinkedHashMap<>();
            join.put("_id", UUID.randomUUID().toString());
            join.put("challengeId", id);
            join.put("eventType", String.valueOf(CHALLENGE_JOIN));
            join.put("eventTimestamp", start);
            join.put("userId", String.valueOf(user.id));
            user.challengeEvents.add(join);
            Map<String, Object> answer = new LinkedHashMap<>(challenge);
            answer.put("events", new ArrayList<>(List.of(new LinkedHashMap<>(join))));
            created.put(id, answer);
            i = sent.indexOf(',', end) + 1;
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("challenges", created);
        return r;
    }

    private static Map<String, Object> error(int code) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("error", error);
        return r;
    }

    /**
     * The trip counts when it is at least the race's distanceMeters long and starts inside the race's
     * startDate..endDate (epoch seconds, either may be absent). Its time is the last point's time
     * (points are [elapsed ms, type, lat, lon, altitude, accuracy]) and its pace seconds per meter.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> validateTripForRace(Call call, User user) {
        Map<String, Object> race = null;
        for (Map<String, Object> e : user.registeredEvents) {
            if (!String.valueOf(e.get("eventUuid")).equals(call.params.get("registrationUuid"))) continue;
            for (Object r : (List<Object>) e.getOrDefault("races", new ArrayList<>())) {
                if (String.valueOf(((Map<String, Object>) r).get("raceUuid")).equals(call.params.get("raceUuid"))) {
                    race = (Map<String, Object>) r;
                }
            }
        }
        if (race == null) return error(INVALID_PARAMETER);
        long distance = Long.parseLong(call.params.get("distance"));
        long start = java.time.Instant.parse(call.params.get("startTime")).getEpochSecond();
        double timeSeconds = 0;
        String points = call.params.get("points");
        if (points != null && !points.isEmpty()) {
            for (Object p : (List<Object>) Json.parse(points)) {
                timeSeconds = Math.max(timeSeconds, ((Number) ((List<Object>) p).get(0)).doubleValue() / 1000.0);
            }
        }
        boolean valid = distance >= ((Number) race.get("distanceMeters")).longValue()
                && (!(race.get("startDate") instanceof Number) || start >= ((Number) race.get("startDate")).longValue())
                && (!(race.get("endDate") instanceof Number) || start <= ((Number) race.get("endDate")).longValue());
        Map<String, Object> r = result(SUCCESS);
        r.put("valid", valid);
        r.put("time", timeSeconds);
        r.put("pace", distance > 0 ? timeSeconds / distance : 0.0);
        return r;
    }

    /**
     * The race's own entry and the asked segment's entry, in the asked language where the organiser
     * gave one per language; a race with no entry is refused.
     */
    private Map<String, Object> raceAudioCue(Call call) {
        String segment = call.params.get("segmentUuid");
        String locale = call.params.get("locale");
        List<Object> data = new ArrayList<>();
        boolean raceEntry = false;
        for (Map<String, Object> entry : raceAudioCues.getOrDefault(call.params.get("raceUuid"), new ArrayList<>())) {
            if (entry.get("locale") != null && !entry.get("locale").equals(locale)) continue;
            Object entrySegment = entry.get("segmentUuid");
            if (entrySegment == null) {
                raceEntry = true;
            } else if (!entrySegment.equals(segment)) {
                continue;
            }
            Map<String, Object> copy = new LinkedHashMap<>(entry);
            copy.remove("locale");
            data.add(copy);
        }
        if (!raceEntry) return error(INVALID_PARAMETER);
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    /** The user's streak; with none counted yet, week 0, nothing completed and no points. */
    private Map<String, Object> loyaltyStreak(User user) {
        Map<String, Object> r = result(SUCCESS);
        if (user.loyaltyStreak == null) {
            r.put("week", 0);
            r.put("weekCompleted", false);
            r.put("pointsPerWeek", 0);
            r.put("bonusPoints", 0);
            r.put("bonusPointsWeekCadence", 0);
        } else {
            r.putAll(user.loyaltyStreak);
        }
        return r;
    }

    /** The user's Go membership through the loyalty program; none offered: status NONE, no offer. */
    private Map<String, Object> loyaltyGoMembership(User user) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (user.loyaltyGoMembership == null) {
            data.put("offerStatus", "NONE");
            data.put("trialOffer", null);
            data.put("membership", null);
        } else {
            data.putAll(user.loyaltyGoMembership);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    /** Redeeming a loyalty offer for Go: this stand-in grants no Go, so it refuses (no data). */
    private static Map<String, Object> refuseLoyaltyOffer() {
        return result(NOT_AUTHORIZED);
    }

    /** The user's loyalty membership; a user the program has not enrolled is not supported. */
    private Map<String, Object> loyaltyInfo(User user) {
        Map<String, Object> r = result(SUCCESS);
        if (user.loyaltyInfo == null) {
            r.put("isSupported", false);
            r.put("isDirectToAsics", false);
        } else {
            r.putAll(user.loyaltyInfo);
        }
        return r;
    }

    // ---- guided workouts: content the content side published, progress the app sent ----

    private static final String PUBLISHED = "_published";

    /** "" or a missing value means never synced. */
    private static double secondsParam(Call call, String name) {
        String v = call.params.get(name);
        return v == null || v.isEmpty() ? 0.0 : Double.parseDouble(v);
    }

    /** The items stored after the given time, without the server's own time stamp. */
    private static List<Object> storedAfter(Iterable<Map<String, Object>> items, double after) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> item : items) {
            if (((Number) item.get(PUBLISHED)).doubleValue() > after) {
                Map<String, Object> copy = new LinkedHashMap<>(item);
                copy.remove(PUBLISHED);
                out.add(copy);
            }
        }
        return out;
    }

    /**
     * Coaches, categories and plans published after lastUpdated; plans only of the asked workflow
     * steps (workflowStep: a comma list of step numbers; none given: every step).
     */
    /** A class's leaderboard: its title and its first size participants (all without size); an unknown class -20. */
    private Map<String, Object> classLeaderboard(Call call) {
        Map<String, Object> leaderboard = classLeaderboards.get(call.params.get("classId"));
        if (leaderboard == null) {
            return result(INVALID_PARAMETER);
        }
        Object all = leaderboard.get("fullLeaderboard");
        List<?> participants = all instanceof List ? (List<?>) all : new ArrayList<>();
        int size = call.params.containsKey("size") ? Integer.parseInt(call.params.get("size")) : participants.size();
        Map<String, Object> r = result(SUCCESS);
        r.put("title", leaderboard.get("title"));
        r.put("fullLeaderboard", new ArrayList<>(participants.subList(0, Math.min(size, participants.size()))));
        return r;
    }

    /** Store products a collection page holds. */
    static final int STORE_PAGE_SIZE = 20;

    /** A page (0 first) of a store collection's products, with its title and url; an unknown collection -20. */
    private Map<String, Object> storeCollection(Call call) {
        Map<String, Object> collection = storeCollections.get(call.params.get("collectionId"));
        if (collection == null) {
            return result(INVALID_PARAMETER);
        }
        int page = call.params.containsKey("page") ? Integer.parseInt(call.params.get("page")) : 0;
        Object all = collection.get("products");
        List<?> products = all instanceof List ? (List<?>) all : new ArrayList<>();
        int from = Math.min(products.size(), page * STORE_PAGE_SIZE);
        int to = Math.min(products.size(), from + STORE_PAGE_SIZE);
        Map<String, Object> r = result(SUCCESS);
        r.put("title", collection.get("title"));
        r.put("url", collection.get("url"));
        r.put("products", new ArrayList<>(products.subList(from, to)));
        return r;
    }

    /** A store discount by discountId, its fields at the top level; an unknown one -20. */
    private Map<String, Object> storeDiscount(Call call) {
        Map<String, Object> discount = storeDiscounts.get(call.params.get("discountId"));
        if (discount == null) {
            return result(INVALID_PARAMETER);
        }
        Map<String, Object> r = result(SUCCESS);
        r.putAll(discount);
        return r;
    }

    // ---- The shop (/shop/...): collections and products as the shop side published them, pages of STORE_PAGE_SIZE
    // from 1; checkouts kept by token and priced by the shop. It takes no payment: a stored card gets a payment token,
    // but completing a checkout is refused, so no checkout becomes an order.

    private static Map<String, Object> shopAnswer(int status, String key, Object value) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("httpStatus", status);
        r.put(key, value);
        return r;
    }

    /** An error answer: "errors", objects along the path down to the field's error code with its message. */
    private static Map<String, Object> shopError(int status, Object fieldErrors, String... path) {
        Object errors = fieldErrors;
        for (int i = path.length - 1; i >= 0; i--) {
            Map<String, Object> outer = new LinkedHashMap<>();
            outer.put(path[i], errors);
            errors = outer;
        }
        return shopAnswer(status, "errors", errors);
    }

    private static <T> List<T> shopPage(List<T> all, int page) {
        int from = Math.min(all.size(), (page - 1) * STORE_PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + STORE_PAGE_SIZE)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> shop(String method, String[] path, Call call) {
        int page = Integer.parseInt(call.params.getOrDefault("page", "1"));
        if (path[0].equals("collections")) {
            return shopAnswer(200, "collections", shopPage(shopCollections, page));
        }
        if (path[0].equals("products") && path.length == 1) {
            List<Map<String, Object>> products = new ArrayList<>(shopProducts.values());
            String collectionId = call.params.get("collection_id");
            if (collectionId != null) {
                products.clear();
                for (Map<String, Object> collection : shopCollections) {
                    if (String.valueOf(collection.get("collectionId")).equals(collectionId)) {
                        for (Object id : (List<Object>) collection.get("productIds")) {
                            products.add(shopProducts.get(((Number) id).longValue()));
                        }
                    }
                }
            }
            String tags = call.params.get("tags");
            if (tags != null) {
                products.removeIf(product -> !((List<Object>) product.get("tags")).containsAll(Arrays.asList(tags.split(","))));
            }
            return shopAnswer(200, "products", shopPage(products, page));
        }
        if (path[0].equals("products")) {
            Map<String, Object> product = shopProducts.get(Long.parseLong(path[1]));
            return product == null ? shopError(404, Map.of("not_found", "No such product"), "product") : shopAnswer(200, "product", product);
        }
        if (path.length == 1) {
            return priceCheckout(call, UUID.randomUUID().toString().replace("-", ""));
        }
        Map<String, Object> checkout = shopCheckouts.get(path[1]);
        if (checkout == null) {
            return shopError(404, Map.of("not_found", "No such checkout"), "checkout", "base");
        }
        if (path.length == 2) {
            return method.equals("PUT") ? priceCheckout(call, path[1]) : shopAnswer(200, "checkout", checkout);
        }
        switch (path[2]) {
            case "shipping_rates":
                return shopAnswer(200, "shippingRates", new ArrayList<>(shopShippingRates));
            case "reservations":
                // The shop holds no stock for checkouts, so there is nothing to release.
                return shopAnswer(200, "checkout", checkout);
            case "payments":
                // The card vault: a payment token for the card, which is charged only when the checkout completes.
                return shopAnswer(200, "paymentToken", Map.of("token", UUID.randomUUID().toString().replace("-", "")));
            default:
                // complete: this shop takes no payment.
                return shopError(422, Map.of("card_declined", "This shop takes no payment"), "checkout", "payment_gateway");
        }
    }

    /**
     * The checkout the app sent, kept under the token as the shop prices it: each line at the shop's price of its
     * variant (an unknown or sold-out variant is refused on its line), the shop's shipping rate with the sent id, the
     * discount published (addStoreDiscount) under the sent code, a percentage or an amount off the lines, and no tax.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> priceCheckout(Call call, String token) {
        Map<String, Object> checkout = (Map<String, Object>) ((Map<String, Object>) Json.parse(call.json)).get("checkout");
        checkout.put("token", token);
        BigDecimal lines = BigDecimal.ZERO;
        List<Object> lineErrors = new ArrayList<>();
        boolean refused = false;
        for (Object sent : (List<Object>) checkout.getOrDefault("lineItems", new ArrayList<>())) {
            Map<String, Object> line = (Map<String, Object>) sent;
            Map<String, Object> variant = null;
            for (Map<String, Object> product : shopProducts.values()) {
                for (Object v : (List<Object>) product.getOrDefault("variants", new ArrayList<>())) {
                    if (String.valueOf(((Map<String, Object>) v).get("id")).equals(String.valueOf(line.get("variantId")))) {
                        variant = (Map<String, Object>) v;
                    }
                }
            }
            boolean available = variant != null && Boolean.TRUE.equals(variant.get("available"));
            lineErrors.add(available ? new LinkedHashMap<>() : Map.of("quantity", Map.of("not_enough_in_stock", "This item is sold out")));
            refused |= !available;
            if (available) {
                for (String[] field : new String[][] {{"price", "price"}, {"title", "productTitle"}, {"variantTitle", "title"}, {"sku", "sku"}, {"productId", "productId"}}) {
                    line.put(field[0], variant.get(field[1]));
                }
                lines = lines.add(new BigDecimal((String) variant.get("price")).multiply(BigDecimal.valueOf(((Number) line.get("quantity")).longValue())));
            }
        }
        if (refused) {
            return shopError(422, lineErrors, "checkout", "line_items");
        }
        Map<String, Object> addressErrors = new LinkedHashMap<>();
        for (String[] address : new String[][] {{"shippingAddress", "shipping_address"}, {"billingAddress", "billing_address"}}) {
            Map<String, Object> sent = (Map<String, Object>) checkout.get(address[0]);
            for (String[] field : new String[][] {{"firstName", "first_name"}, {"lastName", "last_name"}, {"address1", "address1"}, {"city", "city"}, {"zip", "zip"}, {"country", "country"}}) {
                if (sent != null && Objects.toString(sent.get(field[0]), "").trim().isEmpty()) {
                    ((Map<String, Object>) addressErrors.computeIfAbsent(address[1], k -> new LinkedHashMap<>())).put(field[1], Map.of("blank", "can't be blank"));
                }
            }
        }
        if (!addressErrors.isEmpty()) {
            return shopError(422, addressErrors, "checkout");
        }
        BigDecimal shipping = BigDecimal.ZERO;
        if (checkout.get("shippingRate") != null) {
            Object id = ((Map<String, Object>) checkout.get("shippingRate")).get("id");
            Map<String, Object> rate = shopShippingRates.stream().filter(r -> String.valueOf(r.get("id")).equals(String.valueOf(id))).findFirst().orElse(null);
            if (rate == null) {
                return shopError(422, Map.of("invalid", "No such shipping rate"), "checkout", "shipping_rate", "id");
            }
            checkout.put("shippingRate", rate);
            shipping = new BigDecimal((String) rate.get("price"));
        }
        String code = (String) checkout.get("discountCode");
        BigDecimal off = BigDecimal.ZERO;
        checkout.remove("discount");
        if (code != null && !code.isEmpty()) {
            Map<String, Object> discount = storeDiscounts.values().stream().filter(d -> code.equals(d.get("code"))).findFirst().orElse(null);
            if (discount == null) {
                return shopError(422, Map.of("invalid", "No discount matches this code"), "checkout", "discount", "code");
            }
            BigDecimal value = new BigDecimal(String.valueOf(discount.get("value")));
            off = ("percentage".equals(discount.get("type")) ? lines.multiply(value).divide(BigDecimal.valueOf(100)) : value).min(lines);
            checkout.put("discount", Map.of("code", code));
        }
        BigDecimal subtotal = lines.subtract(off).setScale(2, RoundingMode.HALF_UP);
        checkout.put("subtotalPrice", subtotal.toPlainString());
        checkout.put("totalTax", "0.00");
        checkout.put("totalPrice", subtotal.add(shipping).setScale(2, RoundingMode.HALF_UP).toPlainString());
        shopCheckouts.put(token, checkout);
        return shopAnswer(200, "checkout", checkout);
    }

    /** Keeps the e-mail address for the product's release; both fields are required. */
    private Map<String, Object> storeCollectEmail(Call call) {
        String email = call.params.get("email");
        String productId = call.params.get("productId");
        if (email == null || email.isEmpty() || productId == null || productId.isEmpty()) {
            return result(INVALID_PARAMETER);
        }
        storeEmailSignups.computeIfAbsent(productId, k -> new ArrayList<>()).add(email);
        return result(SUCCESS);
    }

    private Map<String, Object> guidedWorkoutsContent(Call call) {
        double after = secondsParam(call, "lastUpdated");
        String steps = call.params.get("workflowStep");
        List<String> wanted = steps == null || steps.isEmpty() ? null : Arrays.asList(steps.split(","));
        Map<String, Object> r = result(SUCCESS);
        r.put("syncTimestamp", syncTime() / 1000.0);
        for (String kind : new String[]{"coaches", "categories", "plans"}) {
            List<Object> items = storedAfter(guidedWorkoutsContent.getOrDefault(kind, new ArrayList<>()), after);
            if (kind.equals("plans") && wanted != null) {
                items.removeIf(p -> {
                    Object step = ((Map<?, ?>) p).get("workflowStep");
                    return step != null && !wanted.contains(String.valueOf(((Number) step).intValue()));
                });
            }
            r.put(kind, items);
        }
        return r;
    }

    /**
     * Stores the completed workouts and plan events the app sent (JSON lists, by uuid) and answers
     * with every one stored after lastUpdated, the ones just sent included.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> guidedWorkoutsProgress(Call call, User user) {
        double after = secondsParam(call, "lastUpdated");
        double now = syncTime() / 1000.0;
        String[][] lists = {{"completedWorkouts", "c"}, {"planEvents", "p"}};
        for (String[] list : lists) {
            String sent = call.params.get(list[0]);
            if (sent == null || sent.isEmpty()) continue;
            Map<String, Map<String, Object>> store = list[1].equals("c") ? user.gwCompletedWorkouts : user.gwPlanEvents;
            for (Object o : (List<Object>) Json.parse(sent)) {
                Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) o);
                item.put(PUBLISHED, now);
                store.put(String.valueOf(item.get("uuid")), item);
            }
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("syncTimestamp", now);
        r.put("completedWorkouts", storedAfter(user.gwCompletedWorkouts.values(), after));
        r.put("planEvents", storedAfter(user.gwPlanEvents.values(), after));
        return r;
    }

    // ---- prescribed workouts (Rx Workouts plans) ----

    private static final String[] RX_ANSWERS = {"skillAnswer", "longestDistanceAnswer", "targetWorkoutNumberAnswer"};

    /**
     * A new plan: the survey answers are stored as the user's, and the plan published for them
     * becomes the user's workouts (none when nothing was published for those answers).
     */
    private Map<String, Object> newPrescribedWorkouts(Call call, User user) {
        String key = rxPlanKey(call);
        if (key == null) return result(INVALID_PARAMETER);
        user.rxOnboarding.clear();
        for (String k : RX_ANSWERS) user.rxOnboarding.put(k, Integer.parseInt(call.params.get(k)));
        user.rxWorkouts.clear();
        for (Map<String, Object> w : rxWorkoutPlans.getOrDefault(key, new ArrayList<>())) user.rxWorkouts.add(new LinkedHashMap<>(w));
        return rxWorkoutsAnswer(user, user.rxWorkouts);
    }

    /** The plan's workouts from nextWorkoutNumber on, for the answers sent. */
    private Map<String, Object> upcomingPrescribedWorkouts(Call call, User user) {
        String key = rxPlanKey(call);
        String next = call.params.get("nextWorkoutNumber");
        if (key == null || next == null) return result(INVALID_PARAMETER);
        List<Map<String, Object>> upcoming = new ArrayList<>();
        for (Map<String, Object> w : rxWorkoutPlans.getOrDefault(key, new ArrayList<>())) {
            if (((Number) w.get("workoutNum")).intValue() >= Integer.parseInt(next)) upcoming.add(new LinkedHashMap<>(w));
        }
        return rxWorkoutsAnswer(user, upcoming);
    }

    private Map<String, Object> pullRxWorkouts(User user) {
        return rxWorkoutsAnswer(user, user.rxWorkouts);
    }

    /** Stores the workouts the app sends (a JSON list) over the user's ones with the same rxWorkoutUuid. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> pushRxWorkouts(Call call, User user) {
        String sent = call.params.get("workouts");
        if (sent == null || sent.isEmpty()) return result(INVALID_PARAMETER);
        for (Object o : (List<Object>) Json.parse(sent)) {
            Map<String, Object> w = (Map<String, Object>) o;
            user.rxWorkouts.removeIf(old -> String.valueOf(old.get("rxWorkoutUuid")).equals(String.valueOf(w.get("rxWorkoutUuid"))));
            user.rxWorkouts.add(new LinkedHashMap<>(w));
        }
        return result(SUCCESS);
    }

    private static String rxPlanKey(Call call) {
        StringBuilder key = new StringBuilder();
        for (String k : RX_ANSWERS) {
            String v = call.params.get(k);
            if (v == null || v.isEmpty()) return null;
            key.append(key.length() > 0 ? "/" : "").append(Integer.parseInt(v));
        }
        return key.toString();
    }

    private static Map<String, Object> rxWorkoutsAnswer(User user, List<Map<String, Object>> workouts) {
        Map<String, Object> r = result(SUCCESS);
        r.put("workouts", new ArrayList<>(workouts));
        if (!user.rxOnboarding.isEmpty()) r.put("onboardingResponse", new LinkedHashMap<>(user.rxOnboarding));
        return r;
    }

    // ---- trainer-class plans (scheduled classes) ----

    @SuppressWarnings("unchecked")
    private static long scheduledClassId(Map<String, Object> wrapper) {
        return ((Number) ((Map<String, Object>) wrapper.get("scheduledClass")).get("scheduledClassId")).longValue();
    }

    @SuppressWarnings("unchecked")
    private static long trainingClassId(Map<String, Object> wrapper) {
        return ((Number) ((Map<String, Object>) wrapper.get("trainingClass")).get("trainingClassId")).longValue();
    }

    /** The plans on offer to every user (visibilityTier 0), not only to Go users. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> freeTrainingPlans() {
        List<Map<String, Object>> free = new ArrayList<>();
        for (Map<String, Object> offer : trainingPlans) {
            Object tier = ((Map<String, Object>) offer.get("trainingClass")).get("visibilityTier");
            if (tier == null || ((Number) tier).intValue() == 0) free.add(offer);
        }
        return free;
    }

    /** Each scheduled class's id and web sync time. */
    private static Map<String, Object> scheduledClassIds(List<Map<String, Object>> wrappers) {
        List<Object> ids = new ArrayList<>();
        for (Map<String, Object> w : wrappers) {
            Map<String, Object> id = new LinkedHashMap<>();
            id.put("id", scheduledClassId(w));
            id.put("syncTimestampWeb", w.get("syncTimestampWeb"));
            ids.add(id);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("scheduledClassIds", ids);
        return r;
    }

    private static Map<String, Object> scheduledClassAnswer(List<Map<String, Object>> wrappers) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> w : wrappers) {
            Map<String, Object> copy = new LinkedHashMap<>(w);
            copy.remove("startDates");
            list.add(copy);
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("scheduledClasses", list);
        return r;
    }

    /** The scheduled classes (the user's or on offer) named by scheduledClassIds, a JSON array. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> scheduledClassesAnswer(Call call, User user) {
        String sent = call.params.get("scheduledClassIds");
        if (sent == null || sent.isEmpty()) return result(INVALID_PARAMETER);
        List<Long> ids = new ArrayList<>();
        for (Object o : (List<Object>) Json.parse(sent)) ids.add(((Number) o).longValue());
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(user.scheduledClasses);
        all.addAll(trainingPlans);
        for (Map<String, Object> w : all) {
            if (ids.contains(scheduledClassId(w))) found.add(w);
        }
        return scheduledClassAnswer(found);
    }

    /** The user's new scheduled class of the offered plan from startDate (epoch ms). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> signUpForTrainingClass(Call call, User user) {
        String classId = call.params.get("trainingClassId");
        String start = call.params.get("startDate");
        if (classId == null || start == null) return result(INVALID_PARAMETER);
        for (Map<String, Object> offer : trainingPlans) {
            if (trainingClassId(offer) != Long.parseLong(classId)) continue;
            Map<String, Object> mine = new LinkedHashMap<>(offer);
            mine.remove("startDates");
            Map<String, Object> sc = new LinkedHashMap<>((Map<String, Object>) offer.get("scheduledClass"));
            sc.put("scheduledClassId", nextScheduledClassId.getAndIncrement());
            sc.put("startDate", Long.parseLong(start));
            sc.put("userSignedUp", true);
            long stamp = syncTime();
            sc.put("syncTimestampWeb", stamp);
            mine.put("scheduledClass", sc);
            mine.put("syncTimestampWeb", stamp);
            user.scheduledClasses.add(mine);
            List<Map<String, Object>> one = new ArrayList<>();
            one.add(mine);
            return scheduledClassAnswer(one);
        }
        return result(INVALID_PARAMETER);
    }

    /** Every start date offered for the plans named by trainingClassIds (the app sorts past and coming ones itself). */
    @SuppressWarnings("unchecked")
    private Map<String, Object> datesForTrainingClass(Call call) {
        String sent = call.params.get("trainingClassIds");
        if (sent == null || sent.isEmpty()) return result(INVALID_PARAMETER);
        List<Object> dates = new ArrayList<>();
        for (Object o : (List<Object>) Json.parse(sent)) {
            long classId = ((Number) o).longValue();
            for (Map<String, Object> offer : trainingPlans) {
                if (trainingClassId(offer) != classId) continue;
                long days = ((Number) ((Map<String, Object>) offer.get("trainingClass")).get("numDays")).longValue();
                for (Object st : (List<Object>) offer.getOrDefault("startDates", new ArrayList<>())) {
                    long startDate = ((Number) st).longValue();
                    Map<String, Object> d = new LinkedHashMap<>();
                    d.put("trainingClassId", classId);
                    d.put("startDate", startDate);
                    d.put("endDate", startDate + days * 86_400_000L);
                    dates.add(d);
                }
            }
        }
        Map<String, Object> r = result(SUCCESS);
        r.put("datesForTrainingClass", dates);
        return r;
    }

    // ---- custom workouts ----

    /** Keeps the workout the app sends (a JSON body) under its workoutUuid, a new one when it has none. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> saveCustomWorkout(Call call, User user) {
        if (call.json == null || !"POST".equals(call.exchange.getRequestMethod())) return result(INVALID_PARAMETER);
        Map<String, Object> sent = new LinkedHashMap<>((Map<String, Object>) Json.parse(call.json));
        Object uuid = sent.get("workoutUuid");
        String workoutUuid = uuid == null || uuid.toString().isEmpty() ? UUID.randomUUID().toString() : uuid.toString();
        sent.put("workoutUuid", workoutUuid);
        user.customWorkouts.put(workoutUuid, sent);
        Map<String, Object> r = result(SUCCESS);
        r.put("workoutUuid", workoutUuid);
        return r;
    }

    /** GET answers the user's workout with that uuid, DELETE removes it; an unknown uuid gets -20. */
    private Map<String, Object> customWorkout(String workoutUuid, Call call, User user) {
        Map<String, Object> stored = user.customWorkouts.get(workoutUuid);
        if (stored == null) return result(INVALID_PARAMETER);
        if ("DELETE".equals(call.exchange.getRequestMethod())) {
            user.customWorkouts.remove(workoutUuid);
            return result(SUCCESS);
        }
        Map<String, Object> r = result(SUCCESS);
        r.putAll(stored);
        return r;
    }

    // ---- heart rate zones ----

    /** GET answers the user's zones as data (null: none); POST keeps the JSON body sent; DELETE drops them. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> customHeartRateZones(Call call, User user) {
        String method = call.exchange.getRequestMethod();
        if ("POST".equals(method)) {
            if (call.json == null) return result(INVALID_PARAMETER);
            user.heartRateZones = new LinkedHashMap<>((Map<String, Object>) Json.parse(call.json));
        } else if ("DELETE".equals(method)) {
            user.heartRateZones = null;
        }
        Map<String, Object> r = result(SUCCESS);
        if ("GET".equals(method)) r.put("data", user.heartRateZones);
        return r;
    }

    /** Another device of the user with this email saved these zones. Returns false when no such user exists. */
    public synchronized boolean setHeartRateZones(String email, Map<String, Object> zones) {
        User user = usersByEmail.get(email.toLowerCase());
        if (user == null) return false;
        user.heartRateZones = new LinkedHashMap<>(zones);
        return true;
    }

    /** The heart rate zones the user with this email saved last, as sent; null when none. */
    public synchronized Map<String, Object> heartRateZones(String email) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null || user.heartRateZones == null ? null : new LinkedHashMap<>(user.heartRateZones);
    }

    /** The custom workouts the user with this email saved, by workoutUuid, as sent; empty when none. */
    public synchronized Map<String, Map<String, Object>> customWorkouts(String email) {
        User user = usersByEmail.get(email.toLowerCase());
        return user == null ? new LinkedHashMap<>() : new LinkedHashMap<>(user.customWorkouts);
    }

    // ---- adaptive (race) plans ----

    private Map<String, Object> earliestRaceDate(Call call) {
        Long earliest = earliestRaceDates.get(call.params.get("raceDistance"));
        if (earliest == null) return result(INVALID_PARAMETER);
        Map<String, Object> r = result(SUCCESS);
        r.put("earliestRaceDate", earliest);
        return r;
    }

    /** The plan the coaching side builds for the request's race distance, shown, not kept. */
    private Map<String, Object> adaptivePlanPreview(Call call, User user) {
        Map<String, Object> request = adaptivePlanRequest(call, "preview");
        if (request == null) return result(INVALID_PARAMETER);
        user.adaptivePlanRequests.add(request);
        return adaptivePlanAnswer(adaptivePlans.get(call.params.get("raceDistance")));
    }

    /** The plan for the request's race distance becomes the user's, with its own planId. */
    private Map<String, Object> createAdaptivePlan(Call call, User user) {
        Map<String, Object> request = adaptivePlanRequest(call, "createPlan");
        if (request == null) return result(INVALID_PARAMETER);
        user.adaptivePlanRequests.add(request);
        Map<String, Object> published = adaptivePlans.get(call.params.get("raceDistance"));
        if (published != null) {
            user.adaptivePlan = new LinkedHashMap<>(published);
            user.adaptivePlan.put("planId", UUID.randomUUID().toString());
            user.adaptivePlan.put("userId", user.id);
        }
        return adaptivePlanAnswer(published == null ? null : user.adaptivePlan);
    }

    /** The request's fields as sent; runDays is sent once per day, so it is kept as a list. */
    private static Map<String, Object> adaptivePlanRequest(Call call, String kind) {
        String distance = call.params.get("raceDistance");
        if (distance == null || distance.isEmpty()) return null;
        Map<String, Object> request = new LinkedHashMap<>(call.params);
        for (String p : new String[]{"deviceID", "deviceApp", "apiVer"}) request.remove(p);
        List<String> runDays = new ArrayList<>();
        for (String pair : new String(call.raw, StandardCharsets.UTF_8).split("&")) {
            if (pair.startsWith("runDays=")) runDays.add(URLDecoder.decode(pair.substring("runDays=".length()), StandardCharsets.UTF_8));
        }
        request.put("runDays", runDays);
        request.put("request", kind);
        return request;
    }

    private static Map<String, Object> adaptivePlanAnswer(Map<String, Object> plan) {
        Map<String, Object> r = result(SUCCESS);
        if (plan != null) r.put("plan", new LinkedHashMap<>(plan));
        return r;
    }

    /** Strictly increasing, so a sync at time t and a change right after it never share a stamp. */
    private long syncTime() {
        lastSyncTime = Math.max(System.currentTimeMillis(), lastSyncTime + 1);
        return lastSyncTime;
    }

    // ---- the interactions API: comments and likes on any object (a running group announcement, ...) ----

    private static final int INTERACTION_COMMENTS_PAGE = 25;

    /**
     * comments/{object} (GET a page, POST a comment or reply), comments/{object}/{comment}
     * (DELETE), comments/{object}/{comment}/replies (GET a page), likes/{object} (POST likes,
     * DELETE takes the like back). Unknown paths: null (404).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> interactions(String[] parts, Call call, User user) {
        String method = call.exchange.getRequestMethod();
        if (parts.length == 2 && parts[0].equals("likes")) {
            List<Long> likers = interactionLikes.computeIfAbsent(parts[1], k -> new ArrayList<>());
            if ("POST".equals(method)) {
                if (!likers.contains(user.id)) likers.add(user.id);
            } else if ("DELETE".equals(method)) {
                likers.remove(user.id);
            } else {
                return null;
            }
            return result(SUCCESS);
        }
        if (parts.length < 2 || !parts[0].equals("comments")) return null;
        List<Map<String, Object>> all = interactionComments.computeIfAbsent(parts[1], k -> new ArrayList<>());
        if (parts.length == 2 && "GET".equals(method)) {
            return commentsPage(all, null, call, user, "comments");
        }
        if (parts.length == 2 && "POST".equals(method)) {
            Map<String, Object> body = call.json == null ? null : (Map<String, Object>) Json.parse(call.json);
            String text = body == null ? null : (String) body.get("commentText");
            if (text == null || text.trim().isEmpty()) return result(INVALID_PARAMETER);
            String parent = (String) body.get("parentUuid");
            if (parent != null && findComment(all, parent) == null) return result(INVALID_PARAMETER);
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("commentUuid", UUID.randomUUID().toString());
            c.put("commentText", text);
            c.put("type", body.get("type"));
            c.put("postedAt", syncTime());
            c.put("parentUuid", parent);
            c.put("authorId", user.id);
            c.put("authorName", user.name);
            all.add(c);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("commentUuid", c.get("commentUuid"));
            Map<String, Object> r = result(SUCCESS);
            r.put("data", data);
            return r;
        }
        if (parts.length == 3 && "DELETE".equals(method)) {
            Map<String, Object> c = findComment(all, parts[2]);
            if (c == null) return result(INVALID_PARAMETER);
            if (((Number) c.get("authorId")).longValue() != user.id) return result(NOT_AUTHORIZED);
            all.removeIf(other -> other == c || parts[2].equals(other.get("parentUuid")));
            return result(SUCCESS);
        }
        if (parts.length == 4 && parts[3].equals("replies") && "GET".equals(method)) {
            if (findComment(all, parts[2]) == null) return result(INVALID_PARAMETER);
            return commentsPage(all, parts[2], call, user, "replies");
        }
        return null;
    }

    private static Map<String, Object> findComment(List<Map<String, Object>> all, String commentUuid) {
        for (Map<String, Object> c : all) {
            if (commentUuid.equals(c.get("commentUuid"))) return c;
        }
        return null;
    }

    /**
     * A page of the comments on an object (parent null) or of the replies to one comment: those
     * posted before `timestamp` (all when it is absent), newest first, 25 at most, and
     * nextTimestamp (the oldest one's time) while older ones remain. Each comment carries its
     * author, the caller's permission on it (ADMIN on the caller's own comments, else NONE) and,
     * for comments, the count of their replies.
     */
    private static Map<String, Object> commentsPage(List<Map<String, Object>> all, String parent, Call call, User user, String listName) {
        String before = call.params.get("timestamp");
        long limit = before == null || before.isEmpty() ? Long.MAX_VALUE : Long.parseLong(before);
        List<Map<String, Object>> matching = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> c = all.get(i);
            boolean sameParent = parent == null ? c.get("parentUuid") == null : parent.equals(c.get("parentUuid"));
            if (sameParent && ((Number) c.get("postedAt")).longValue() < limit) matching.add(c);
        }
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> c : matching.subList(0, Math.min(INTERACTION_COMMENTS_PAGE, matching.size()))) {
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("commentUuid", c.get("commentUuid"));
            shown.put("commentText", c.get("commentText"));
            shown.put("postedAt", c.get("postedAt"));
            shown.put("status", "NONE");
            shown.put("type", c.get("type"));
            Map<String, Object> author = new LinkedHashMap<>();
            author.put("authorId", c.get("authorId"));
            author.put("name", c.get("authorName"));
            author.put("avatar", null);
            shown.put("author", author);
            Map<String, Object> permissions = new LinkedHashMap<>();
            permissions.put("level", ((Number) c.get("authorId")).longValue() == user.id ? "ADMIN" : "NONE");
            shown.put("permissions", permissions);
            if (parent == null) {
                int replies = 0;
                for (Map<String, Object> other : all) {
                    if (c.get("commentUuid").equals(other.get("parentUuid"))) replies++;
                }
                shown.put("repliesCount", replies);
            }
            page.add(shown);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(listName, page);
        data.put("nextTimestamp", matching.size() > INTERACTION_COMMENTS_PAGE
                ? ((Map<String, Object>) matching.get(INTERACTION_COMMENTS_PAGE - 1)).get("postedAt") : null);
        Map<String, Object> r = result(SUCCESS);
        r.put("data", data);
        return r;
    }

    /** The users who like an object through the interactions API (tests read it). */
    public synchronized List<Long> interactionLikes(String objectUuid) {
        return new ArrayList<>(interactionLikes.getOrDefault(objectUuid, new ArrayList<>()));
    }

    // ---- HTTP plumbing ----

    private static Map<String, Object> result(int code) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("resultCode", code);
        return r;
    }

    private static Map<String, Object> withUserId(Map<String, Object> r, User user) {
        r.put("userId", user.id);
        return r;
    }

    /** An answer whose body is this JSON array rather than an object (dispatch puts it under this key). */
    private static final String ARRAY_BODY = "arrayBody";

    private static void send(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        byte[] bytes = Json.write(body.containsKey(ARRAY_BODY) ? body.get(ARRAY_BODY) : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void readBody(Call call) throws IOException {
        byte[] body;
        try (InputStream in = call.exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        call.raw = body;
        String type = call.header("Content-Type");
        if (type == null || body.length == 0) return;
        if (type.startsWith("application/json")) {
            call.json = new String(body, StandardCharsets.UTF_8);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), call.params);
        } else if (type.startsWith("multipart/")) {
            int b = type.indexOf("boundary=");
            if (b < 0) throw new IllegalArgumentException("multipart without boundary");
            String boundary = type.substring(b + "boundary=".length()).replace("\"", "").split(";")[0].trim();
            parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), call);
        }
    }

    private static void parseMultipart(byte[] body, byte[] delimiter, Call call) {
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') return;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) return;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, contentEnd);
            String name = dispositionValue(headers, "name");
            if (name != null) {
                if (dispositionValue(headers, "filename") != null) {
                    call.files.put(name, content);
                } else {
                    call.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String dispositionValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) continue;
            for (String part : line.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith(key.toLowerCase() + "=")) {
                    return p.substring(key.length() + 1).replace("\"", "");
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] gunzipIfNeeded(byte[] data) {
        if (data.length < 2 || (data[0] & 0xff) != 0x1f || (data[1] & 0xff) != 0x8b) return data;
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
             ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("bad gzip data", e);
        }
    }
}
