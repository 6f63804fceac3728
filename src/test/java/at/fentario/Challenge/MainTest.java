/*
 * End-to-end check of Main against the HTTP server that STRAVA_BASE_URL names. It sets up a March
 * challenge with one user whose credentials the server accepts and one it refuses, runs the whole
 * program twice, and after each run checks the stored activities, their points and the summed
 * total.
 */
package at.fentario.Challenge;

import at.fentario.Challenge.DB.TestDb;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.time.LocalDateTime;

import static at.fentario.Challenge.DB.TestDb.execute;
import static at.fentario.Challenge.DB.TestDb.single;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Needs the Strava stand-in on src/test/resources/strava.txt at STRAVA_BASE_URL, as test.sh starts it.
 */
class MainTest {
    /**
     * Its own challenge id and usernames keep this test's rows apart from UpdateTest's.
     */
    static final int CHALLENGE = 9201;
    static final String GOOD = "sync_good";
    static final String BAD = "sync_bad";

    @Test
    void syncStoresTheWindowsActivitiesOnceAndSumsTheirPoints() throws Exception {
        try (Connection conn = TestDb.connect()) {
            execute(conn, "DELETE FROM CHALLENGEACTIVITIES WHERE CHALLENGES_ID = ?", CHALLENGE);
            execute(conn, "DELETE FROM ACTIVITIES WHERE USERNAME IN (?, ?)", GOOD, BAD);
            execute(conn, "DELETE FROM PARTICIPANTS WHERE CHALLENGES_ID = ?", CHALLENGE);
            execute(conn, "DELETE FROM USERS WHERE USERNAME IN (?, ?)", GOOD, BAD);
            execute(conn, "DELETE FROM CHALLENGES WHERE CHALLENGES_ID = ?", CHALLENGE);

            // Same rates as the points test: ride 1, run 2, swim 10 per km, factor 20, 0.01 per
            // metre. The window covers all of March.
            execute(conn, "INSERT INTO CHALLENGES VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", CHALLENGE, "March", GOOD,
                    LocalDateTime.of(2026, 3, 1, 0, 0), LocalDateTime.of(2026, 4, 1, 0, 0), 1, 2, 10, 20, 0.01);
            // the stand-in knows BAD's client by another refresh token
            execute(conn, "INSERT INTO USERS VALUES (?, ?, ?, ?)", GOOD, 1001, "goodsecret", "goodrefresh");
            execute(conn, "INSERT INTO USERS VALUES (?, ?, ?, ?)", BAD, 1002, "badsecret", "wrongrefresh");
            // Only the username and challenge are given; the other participant columns take their
            // defaults.
            execute(conn, "INSERT INTO PARTICIPANTS (USERNAME, CHALLENGES_ID) VALUES (?, ?), (?, ?)", GOOD, CHALLENGE, BAD, CHALLENGE);

            // Joins each stored activity to its link row and concatenates them in start order, so
            // the result is one fixed string.
            String stored = "SELECT GROUP_CONCAT(CONCAT(START_DATE, ' ', TYPE, ' ', NAME, ' ', POINTS) ORDER BY START_DATE) "
                    + "FROM ACTIVITIES INNER JOIN CHALLENGEACTIVITIES ON ACTIVITIES.ACTIVITIES_ID = CHALLENGEACTIVITIES.ACTIVITIES_ID "
                    + "WHERE USERNAME = ? AND CHALLENGES_ID = ?";
            String expected = "2026-03-05 07:30:00 Ride Morning ride 23,2026-03-10 18:00:00 Run Anna s run 20,"
                    + "2026-03-12 06:00:00 Swim Pool 15";
            // The second run must change nothing, which checks that Insert skips activities it
            // already stored.
            for (int run = 0; run < 2; run++) {
                Main.main(new String[]{TestDb.SETTINGS});

                assertEquals(expected, single(conn, stored, GOOD, CHALLENGE));
                // Still 3 after the second run, so no duplicate rows were made.
                assertEquals(3L, single(conn, "SELECT COUNT(*) FROM ACTIVITIES WHERE USERNAME = ?", GOOD));
                // The refused token gives an empty activity list, so nothing is stored for this
                // user.
                assertEquals(0L, single(conn, "SELECT COUNT(*) FROM ACTIVITIES WHERE USERNAME = ?", BAD));
                // 23 + 20 + 15 = 58, the sum of the three linked activities' points.
                assertEquals(58.0, single(conn, "SELECT POINTS_CREATED FROM PARTICIPANTS WHERE USERNAME = ?", GOOD));
            }
        }
    }
}
