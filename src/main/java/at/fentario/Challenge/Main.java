/*
 * Runs one full sync: it loads the settings, fetches every participant's activities into the
 * database, and only then recomputes the points from the stored activities.
 */
package at.fentario.Challenge;

import at.fentario.Challenge.DB.Select;
import at.fentario.Challenge.DB.Update;
import at.fentario.Challenge.types.Config;

import java.io.IOException;

/**
 * The start: syncs every participant's Strava activities into the database, then recomputes the
 * points. The one argument is the path of the settings file.
 */
public class Main {

    public static void main(String[] args) throws IOException {
        // Without an argument this throws ArrayIndexOutOfBoundsException before anything is read.
        Config config = new Config(args[0]);
        new StravatoDB(config).saveActivities(new Select(config).getUserChallenges());
        // Runs after saving, so the recount includes the activities that were just stored.
        new Update(config).updatePoints();
    }
}
