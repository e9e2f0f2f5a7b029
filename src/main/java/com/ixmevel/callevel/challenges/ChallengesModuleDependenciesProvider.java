package com.ixmevel.callevel.challenges;

import com.ixmevel.callevel.core.database.SQLDatabase;

/**
 * What the challenges part needs from the app: the database its tables live in, and the result
 * extras under which the find-users screen returns the chosen users and e-mail addresses.
 */
public interface ChallengesModuleDependenciesProvider {
    SQLDatabase getDb();

    String getFindUsersActivityResultUsers();

    String getFindUsersActivityResultEmails();
}
