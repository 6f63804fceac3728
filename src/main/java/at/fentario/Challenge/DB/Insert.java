/*
 * Copies one fetched activity into the database for one challenge. It checks whether the user
 * already has an activity with the same UTC start linked to that challenge, inserts the activity
 * row, reads back its generated id, loads the challenge's scoring rates, computes the points and
 * writes the link row. Each call opens its own JDBC connection from the Config and closes it in
 * finally. Any exception is printed and swallowed, so the caller never sees a failure.
 */
package at.fentario.Challenge.DB;

import at.fentario.Challenge.types.Activities;
import at.fentario.Challenge.types.ChallengeActivities;
import at.fentario.Challenge.types.ChallengeActivitiesforPoints;
import at.fentario.Challenge.types.Config;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.ZoneOffset;

public class Insert {
    /**
     * Connection settings shared by every call; the driver class, URL, user and password are read
     * from it each time a connection is opened.
     */
    Config dbconfig;

    public Insert(Config config){
        dbconfig= config;
    }

    /**
     * Stores the activity in ACTIVITIES and links it to the challenge in CHALLENGEACTIVITIES with the
     * points that the challenge's rates give. An activity of the same user and start date that is
     * already linked to this challenge is left alone.
     */
    public void insertActivities(int challenges_id, Activities activity){

        // Starts as null so the finally block closes the connection only when it was actually
        // opened.
        Connection conn = null;

        try{
            // Loads the configured driver class by name; a wrong name ends in the generic catch
            // below.
            Class.forName(dbconfig.getJDBC_DRIVER());
            conn = DriverManager.getConnection(dbconfig.getDB_URL(), dbconfig.getUSER(), dbconfig.getPASS());

            // start dates are stored as UTC
            LocalDateTime start = activity.getStart_date().withZoneSameInstant(ZoneOffset.UTC).toLocalDateTime();

            // The join limits the match to activities already linked to this challenge, so the
            // same ride stored for another challenge does not count here and is stored again as a
            // new ACTIVITIES row. A second sync of the same window finds every row and stores
            // nothing, which MainTest checks by running the sync twice.
            String sql = "SELECT 1 FROM ACTIVITIES INNER JOIN CHALLENGEACTIVITIES ON ACTIVITIES.ACTIVITIES_ID = CHALLENGEACTIVITIES.ACTIVITIES_ID WHERE USERNAME = ? AND START_DATE = ? AND CHALLENGES_ID = ?;";
            PreparedStatement existsStmt = conn.prepareStatement(sql);
            existsStmt.setString(1, activity.getUsername());
            existsStmt.setObject(2, start);
            existsStmt.setInt(3, challenges_id);
            if(existsStmt.executeQuery().next()){
                // Returning inside try still runs finally, so the connection is closed on this
                // path as well.
                return;
            }

            sql = "INSERT INTO ACTIVITIES (USERNAME, START_DATE, TYPE, NAME, TOTAL_ELEVATION_GAIN, DISTANCE, MOVING_TIME, AVERAGE_WATTS, MAX_WATTS) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);";
            // Asks the driver for the generated key, because the link row below needs the id the
            // database assigns to the new activity.
            PreparedStatement activityStmt = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            activityStmt.setString(1, activity.getUsername());
            activityStmt.setObject(2, start);
            activityStmt.setString(3, activity.getType());
            activityStmt.setString(4, activity.getName());
            activityStmt.setDouble(5, activity.getTotal_elevation_gain());
            activityStmt.setDouble(6, activity.getDistance());
            activityStmt.setDouble(7, activity.getMoving_time());
            activityStmt.setDouble(8, activity.getAverage_watts());
            activityStmt.setDouble(9, activity.getMax_watts());
            activityStmt.executeUpdate();
            ResultSet keys = activityStmt.getGeneratedKeys();
            keys.next();
            // The id is written into the caller's Activities object, which is then read back for
            // the link row.
            activity.setActivities_id(keys.getInt(1));

            // The column order must match the constructor's argument order below: ride, run and
            // swim rates per km, then the LUKI_FACTOR, then points per metre of climb.
            sql = "SELECT RIDE_POINTS_PER_KM, RUN_POINTS_PER_KM, SWIM_POINTS_PER_KM, LUKI_FACTOR, POINTS_PER_HM FROM CHALLENGES WHERE CHALLENGES_ID = ?;";
            PreparedStatement ratesStmt = conn.prepareStatement(sql);
            ratesStmt.setInt(1, challenges_id);
            ResultSet rates = ratesStmt.executeQuery();
            rates.next();
            ChallengeActivitiesforPoints forPoints = new ChallengeActivitiesforPoints(activity.getType(),
                    activity.getTotal_elevation_gain(), activity.getDistance(), activity.getMoving_time(),
                    rates.getDouble(1), rates.getDouble(2), rates.getDouble(3), rates.getDouble(4), rates.getDouble(5));
            ChallengeActivities ca = new ChallengeActivities(challenges_id, activity.getActivities_id());
            // For example, a 20 km ride with 300 m of climb at a ride rate of 1 and 0.01 per metre
            // gets 20 + 3 = 23 points, as the points test expects.
            ca.setPoints(forPoints.getPoints());

            sql = "INSERT INTO CHALLENGEACTIVITIES (CHALLENGES_ID, ACTIVITIES_ID, POINTS) VALUES (?, ?, ?);";
            PreparedStatement linkStmt = conn.prepareStatement(sql);
            linkStmt.setInt(1, ca.getChallenges_id());
            linkStmt.setInt(2, ca.getActivities_id());
            linkStmt.setDouble(3, ca.getPoints());
            linkStmt.executeUpdate();

        }catch(SQLException se){
            //Handle errors for JDBC
            se.printStackTrace();
        }catch(Exception e){
            //Handle errors for Class.forName
            e.printStackTrace();
        }finally{
            try{
                // Closing here covers the normal end, the early return and every caught exception.
                if(conn!=null) conn.close();
            }catch(SQLException se){
                se.printStackTrace();
            }
        }
    }
}
