/*
 * Builds the work list for a sync: it reads every challenge from CHALLENGES, turning its stored
 * start and end into UTC times, then runs one participant query per challenge. That query joins
 * PARTICIPANTS to USERS to pick up each user's Strava client id, secret and refresh token. Each
 * participant becomes a UserChallenge that also carries the challenge's id and window. A database
 * error is printed, and whatever lists were built so far are returned.
 */
package at.fentario.Challenge.DB;

import at.fentario.Challenge.types.Challenges;
import at.fentario.Challenge.types.Config;
import at.fentario.Challenge.types.UserChallenge;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

public class Select {
    /**
     * Read for the driver and the connection data whenever a connection is opened.
     */
    Config dbconfig;

    public Select(Config config){
        dbconfig= config;
    }

    /**
     * One list per challenge, holding each of its participants with their Strava credentials from
     * USERS and the challenge's id and window.
     */
    public List<ArrayList<UserChallenge>> getUserChallenges(){

        // Outer list in the order the CHALLENGES rows come back; the inner lists are the
        // participants of one challenge each.
        List<ArrayList<UserChallenge>> ultraliste = new ArrayList<>();
        Connection conn = null;

        try{
            Class.forName(dbconfig.getJDBC_DRIVER());
            conn = DriverManager.getConnection(dbconfig.getDB_URL(), dbconfig.getUSER(), dbconfig.getPASS());

            String sql = "SELECT CHALLENGES_ID, NAME, OWNER, START, END, RIDE_POINTS_PER_KM, RUN_POINTS_PER_KM, SWIM_POINTS_PER_KM, LUKI_FACTOR, POINTS_PER_HM FROM CHALLENGES;";
            // No filter on the dates, so challenges that are over or have not started are included
            // too.
            ResultSet rs = conn.prepareStatement(sql).executeQuery();
            List<Challenges> clist = new ArrayList<>();
            while(rs.next()){
                // dates are stored as UTC
                clist.add(new Challenges(rs.getInt(1), rs.getString(2), rs.getString(3),
                        rs.getObject(4, LocalDateTime.class).atZone(ZoneOffset.UTC),
                        rs.getObject(5, LocalDateTime.class).atZone(ZoneOffset.UTC),
                        rs.getDouble(6), rs.getDouble(7), rs.getDouble(8), rs.getDouble(9), rs.getDouble(10)));
            }

            sql = "SELECT USERS.USERNAME, CLIENT_ID, CLIENT_SECRET, REFRESH_TOKEN FROM PARTICIPANTS INNER JOIN USERS ON USERS.USERNAME = PARTICIPANTS.USERNAME WHERE CHALLENGES_ID = ?;";
            // Prepared once and reused for every challenge; only the bound challenge id changes
            // between runs.
            PreparedStatement usersStmt = conn.prepareStatement(sql);
            for(Challenges c : clist){
                usersStmt.setInt(1, c.getChallenges_id());
                ResultSet users = usersStmt.executeQuery();
                // A challenge without participants still adds an empty list, so the outer list has
                // exactly one entry per challenge read.
                ArrayList<UserChallenge> liste = new ArrayList<>();
                while(users.next()){
                    UserChallenge uc = new UserChallenge();
                    // Arguments in order: username, client id, client secret, refresh token, then
                    // the challenge's id, start and end.
                    uc.dataImport(users.getString(1), users.getInt(2), users.getString(3), users.getString(4),
                            c.getChallenges_id(), c.getStart(), c.getEnd());
                    liste.add(uc);
                }
                ultraliste.add(liste);
            }

        }catch(SQLException se){
            //Handle errors for JDBC
            se.printStackTrace();
        }catch(Exception e){
            //Handle errors for Class.forName
            e.printStackTrace();
        }finally{
            try{
                if(conn!=null) conn.close();
            }catch(SQLException se){
                se.printStackTrace();
            }
        }
        // Empty when the connection or the first query fails, because the exception is caught
        // before anything is added.
        return ultraliste;
    }
}
