/*
 * Recalculates the score of each active participant and writes it back to PARTICIPANTS.
 * updatePoints reads every participant joined with its challenge. For each active row it sums the
 * points of that user's activities in the challenge, counts whole days since the challenge start
 * and the days covered by the participant's injury rows, and scales the sum to the full span.
 * Results are collected in a list and written only after the read loop, so a failure while reading
 * leaves the table unchanged. JDBC and parse errors are printed, not thrown.
 */
package at.fentario.Challenge.DB;

import at.fentario.Challenge.types.Config;
import at.fentario.Challenge.types.Injury;
import at.fentario.Challenge.types.Participants;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class Update {
    /**
     * Supplies the driver class, URL and credentials; each updatePoints call opens and closes its
     * own connection.
     */
    Config dbconfig;

    public Update(Config config){
        dbconfig= config;
    }

    public void updatePoints(){

        Connection conn = null;
        Statement stmt = null;
        Statement stmt2 = null;

        try{
            //STEP 2: Register JDBC driver
            Class.forName(dbconfig.getJDBC_DRIVER());

            //STEP 3: Open a connection
            conn = DriverManager.getConnection(dbconfig.getDB_URL(), dbconfig.getUSER(), dbconfig.getPASS());

            //STEP 4: Execute a query
            stmt = conn.createStatement();
            // Column order matters: indices 1 to 7 are read by position below, and column 7 is the
            // challenge start as text.
            String sql = "SELECT USERNAME,CHALLENGES.CHALLENGES_ID,injury_id ,POINTS ,POINTS_CREATED ,ACTIVE ,CHALLENGES.START FROM Participants INNER JOIN CHALLENGES ON CHALLENGES.CHALLENGES_ID = PARTICIPANTS.CHALLENGES_ID;";
            ResultSet rs = stmt.executeQuery(sql);

            List<Participants> plist=new ArrayList<>();

            //STEP 5: Extract data from result set
            while(rs.next()){
                Participants p= new Participants(rs.getString(1),rs.getInt(2),
                        rs.getInt(3), rs.getDouble(4), rs.getDouble(5), rs.getBoolean(6));
                if(p.getActive()){
                    // A second statement is needed because re-executing stmt would close rs while
                    // it is still being iterated.
                    stmt2 = conn.createStatement();
                    sql="SELECT SUM(POINTS) FROM CHALLENGEACTIVITIES INNER JOIN ACTIVITIES ON ACTIVITIES.ACTIVITIES_ID = CHALLENGEACTIVITIES.ACTIVITIES_ID WHERE ACTIVITIES.USERNAME = ? AND CHALLENGEACTIVITIES.CHALLENGES_ID = ?;";
                    PreparedStatement pointsStmt = conn.prepareStatement(sql);
                    pointsStmt.setString(1, p.getUsername());
                    pointsStmt.setInt(2, p.getChallenges_id());
                    ResultSet result = pointsStmt.executeQuery();

                    // SUM yields one row; with no matching activities it is SQL NULL, which
                    // getDouble reads as 0.
                    if(result.next()){
                        p.setPoints_created(result.getDouble(1));
                    }
                    pointsStmt.close();
                    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

                    // The start text must match the pattern exactly and is taken as UTC; a
                    // mismatch throws, is caught by the generic handler and ends the run before
                    // any update.
                    ZonedDateTime start=ZonedDateTime.of(LocalDateTime.parse(rs.getString(7), formatter), ZoneOffset.UTC);
                    // toDays truncates, so 1 day and 23 hours counts as 1.
                    long days=Duration.between(start, ZonedDateTime.now()).toDays();
                    // Get Injury Overview:
                    sql="SELECT * FROM Injury WHERE injury_id = "+p.getInjury_id()+";";
                    result=stmt2.executeQuery(sql);
                    long daysoff=0;
                    // Several injury rows with the same id add their days together.
                    while(result.next()){

                        Injury i= new Injury(result.getInt(1),ZonedDateTime.of(LocalDateTime.parse(result.getString(2),formatter),ZoneOffset.UTC),ZonedDateTime.of(LocalDateTime.parse(result.getString(3),formatter),ZoneOffset.UTC));
                        daysoff=daysoff+i.getDays();
                    }
                    // average over the days without injury, extrapolated to the whole challenge;
                    // with no such day (yet), the sum itself
                    long daysminus=days-daysoff;

                    double avg_points=p.getPoints_created()/daysminus;
                    // Example: days 20, daysoff 5 and a sum of 30 give daysminus 15, avg 2 and
                    // points 40; when daysminus is 0 or negative the quotient is not used.
                    p.setPoints(daysminus>0 ? avg_points*days : p.getPoints_created());
                    stmt2.close();
                    plist.add(p);

                }

            }
            stmt.close();

            // Each participant is removed as it is written, so the list ends empty; one prepared
            // statement is created and closed per row.
            while(plist.size()!=0){
                Participants p= plist.remove(0);
                sql="UPDATE PARTICIPANTS SET POINTS_CREATED = ?, POINTS = ? WHERE USERNAME = ? AND CHALLENGES_ID = ?;";
                PreparedStatement updateStmt = conn.prepareStatement(sql);
                // Keeps stmt pointing at the latest statement so the close below and the one in
                // finally act on it; closing an already closed Statement has no effect.
                stmt = updateStmt;
                updateStmt.setDouble(1, p.getPoints_created());
                updateStmt.setDouble(2, p.getPoints());
                updateStmt.setString(3, p.getUsername());
                updateStmt.setInt(4, p.getChallenges_id());
                updateStmt.executeUpdate();
                updateStmt.close();

            }
            stmt.close();
            conn.close();

        }catch(SQLException se){
            //Handle errors for JDBC
            se.printStackTrace();
        }catch(Exception e){
            //Handle errors for Class.forName
            e.printStackTrace();
        }finally{
            //finally block used to close resources
            try{
                if(stmt!=null) stmt.close();
            }catch(SQLException se2){
            }// nothing we can do
            try{
                if(conn!=null) conn.close();
            }catch(SQLException se){
                se.printStackTrace();
            }//end finally try
        }//end try
    }

}
