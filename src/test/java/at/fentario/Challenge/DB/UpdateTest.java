/*
 * Checks updatePoints on one prepared challenge. It removes leftovers from an earlier run, creates
 * a challenge that began just over ten days ago, adds two injuries and four participants with
 * different states, links scored activities to them and runs the update. It then reads
 * POINTS_CREATED and POINTS for each participant as one string.
 */
package at.fentario.Challenge.DB;

import at.fentario.Challenge.types.Config;
import org.junit.jupiter.api.Test;

import java.sql.Connection;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

import static at.fentario.Challenge.DB.TestDb.execute;
import static at.fentario.Challenge.DB.TestDb.single;
import static org.junit.jupiter.api.Assertions.assertEquals;

class UpdateTest {
    /**
     * Also used as an injury id, and CHALLENGE + 1 as a second one; the activity ids 910101 to
     * 910104 are derived from it.
     */
    static final int CHALLENGE = 9101;

    @Test
    void activeParticipantsGetTheirSumSpreadOverTheDaysWithoutInjury() throws Exception {
        try (Connection conn = TestDb.connect()) {
            // Link rows are deleted before the activities, participants and challenge they refer
            // to, and the fixed ids are cleared so the inserts below do not collide with a
            // previous run.
            execute(conn, "DELETE FROM CHALLENGEACTIVITIES WHERE CHALLENGES_ID = ?", CHALLENGE);
            execute(conn, "DELETE FROM ACTIVITIES WHERE ACTIVITIES_ID BETWEEN ? AND ?", 910101, 910104);
            execute(conn, "DELETE FROM PARTICIPANTS WHERE CHALLENGES_ID = ?", CHALLENGE);
            execute(conn, "DELETE FROM INJURY WHERE INJURY_ID IN (?, ?)", CHALLENGE, CHALLENGE + 1);
            execute(conn, "DELETE FROM CHALLENGES WHERE CHALLENGES_ID = ?", CHALLENGE);

            // started 10 whole days ago; the injury takes 2 of them
            LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
            // Positional values as in the CHALLENGES columns: id, name, owner, start, end, then
            // rates 1, 2, 10, 20 and 0.01. The extra hour makes the elapsed time a little over ten
            // days.
            execute(conn, "INSERT INTO CHALLENGES VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    CHALLENGE, "Points", "owner", now.minusDays(10).minusHours(1), now.plusDays(20), 1, 2, 10, 20, 0.01);
            execute(conn, "INSERT INTO INJURY VALUES (?, ?, ?)",
                    CHALLENGE, LocalDateTime.of(2026, 1, 1, 0, 0), LocalDateTime.of(2026, 1, 3, 0, 0));
            // an injury as long as the challenge so far leaves no day to spread the sum over
            execute(conn, "INSERT INTO INJURY VALUES (?, ?, ?)",
                    CHALLENGE + 1, LocalDateTime.of(2026, 2, 1, 0, 0), LocalDateTime.of(2026, 2, 11, 0, 0));
            String participant = "INSERT INTO PARTICIPANTS VALUES (?, ?, ?, ?, ?, ?)";
            // The third value is the injury id, so this participant gets the two-day injury; the
            // last value marks the participant as active.
            execute(conn, participant, "points_injured", CHALLENGE, CHALLENGE, 0, 0, true);
            // Inactive with earlier values 5 and 7, and given a 99-point activity below, to show
            // that inactive rows are left as they are.
            execute(conn, participant, "points_inactive", CHALLENGE, null, 5, 7, false);
            // Active but without activities, starting from 3 and 3.
            execute(conn, participant, "points_idle", CHALLENGE, null, 3, 3, true);
            execute(conn, participant, "points_always_injured", CHALLENGE, CHALLENGE + 1, 0, 0, true);
            Object[][] scored = {{910101, "points_injured", 12.5}, {910102, "points_injured", 20}, {910103, "points_inactive", 99},
                    {910104, "points_always_injured", 6}};
            for (Object[] activity : scored) {
                execute(conn, "INSERT INTO ACTIVITIES (ACTIVITIES_ID, USERNAME, START_DATE) VALUES (?, ?, ?)", activity[0], activity[1], now);
                execute(conn, "INSERT INTO CHALLENGEACTIVITIES VALUES (?, ?, ?)", CHALLENGE, activity[0], activity[2]);
            }

            new Update(new Config(TestDb.SETTINGS)).updatePoints();

            String points = "SELECT CONCAT(POINTS_CREATED, ' ', POINTS) FROM PARTICIPANTS WHERE CHALLENGES_ID = ? AND USERNAME = ?";
            // 32.5 / (10 - 2) * 10 = 40.625, rounded to 40.63
            assertEquals("32.5 40.63", single(conn, points, CHALLENGE, "points_injured"));
            // Unchanged despite the 99-point activity, because this participant is inactive.
            assertEquals("7 5", single(conn, points, CHALLENGE, "points_inactive"));
            // The earlier 3 and 3 are replaced by zeros because there is nothing to sum.
            assertEquals("0 0", single(conn, points, CHALLENGE, "points_idle"));
            // Ten injured days out of ten leaves the sum of 6 unspread, so both values are 6.
            assertEquals("6 6", single(conn, points, CHALLENGE, "points_always_injured"));
        }
    }
}
