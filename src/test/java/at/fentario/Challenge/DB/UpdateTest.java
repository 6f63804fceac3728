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
    static final int CHALLENGE = 9101;

    @Test
    void activeParticipantsGetTheirSumSpreadOverTheDaysWithoutInjury() throws Exception {
        try (Connection conn = TestDb.connect()) {
            execute(conn, "DELETE FROM CHALLENGEACTIVITIES WHERE CHALLENGES_ID = ?", CHALLENGE);
            execute(conn, "DELETE FROM ACTIVITIES WHERE ACTIVITIES_ID IN (910101, 910102, 910103)");
            execute(conn, "DELETE FROM PARTICIPANTS WHERE CHALLENGES_ID = ?", CHALLENGE);
            execute(conn, "DELETE FROM INJURY WHERE INJURY_ID = ?", CHALLENGE);
            execute(conn, "DELETE FROM CHALLENGES WHERE CHALLENGES_ID = ?", CHALLENGE);

            // started 10 whole days ago; the injury takes 2 of them
            LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
            execute(conn, "INSERT INTO CHALLENGES VALUES (?, 'Points', 'owner', ?, ?, 1, 2, 10, 20, 0.01)",
                    CHALLENGE, now.minusDays(10).minusHours(1), now.plusDays(20));
            execute(conn, "INSERT INTO INJURY VALUES (?, '2026-01-01 00:00:00', '2026-01-03 00:00:00')", CHALLENGE);
            execute(conn, "INSERT INTO PARTICIPANTS VALUES ('points_injured', ?, ?, 0, 0, TRUE), "
                    + "('points_inactive', ?, NULL, 5, 7, FALSE), ('points_idle', ?, NULL, 3, 3, TRUE)",
                    CHALLENGE, CHALLENGE, CHALLENGE, CHALLENGE);
            execute(conn, "INSERT INTO ACTIVITIES (ACTIVITIES_ID, USERNAME, START_DATE) VALUES "
                    + "(910101, 'points_injured', ?), (910102, 'points_injured', ?), (910103, 'points_inactive', ?)", now, now, now);
            execute(conn, "INSERT INTO CHALLENGEACTIVITIES VALUES (?, 910101, 12.5), (?, 910102, 20), (?, 910103, 99)",
                    CHALLENGE, CHALLENGE, CHALLENGE);

            new Update(new Config(TestDb.SETTINGS)).updatePoints();

            String points = "SELECT CONCAT(POINTS_CREATED, ' ', POINTS) FROM PARTICIPANTS WHERE CHALLENGES_ID = ? AND USERNAME = ?";
            // 32.5 / (10 - 2) * 10 = 40.625, rounded to 40.63
            assertEquals("32.5 40.63", single(conn, points, CHALLENGE, "points_injured"));
            assertEquals("7 5", single(conn, points, CHALLENGE, "points_inactive"));
            assertEquals("0 0", single(conn, points, CHALLENGE, "points_idle"));
        }
    }
}
