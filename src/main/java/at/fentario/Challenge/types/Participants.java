/*
 * Carries one participant row: user, challenge, injury link, stored and raw points, and whether
 * scoring applies. Only the two point values can change after construction.
 */
package at.fentario.Challenge.types;

public class Participants {

    private String username;
    private int challenges_id;
    private int injury_id;
    private double points;
    private double points_created;
    private boolean active;

    /**
     * Unlike the setters, the constructor stores point values unrounded.
     */
    public Participants(String username, int challenges_id, int injury_id, double points, double points_created, boolean active) {
        this.username=username;
        this.challenges_id=challenges_id;
        this.injury_id=injury_id;
        this.points=points;
        this.points_created=points_created;
        this.active=active;
    }

    public String getUsername() {
        return username;
    }

    public int getChallenges_id() {
        return challenges_id;
    }

    public int getInjury_id() {
        return injury_id;
    }

    public double getPoints() {
        return points;
    }

    public double getPoints_created() {
        return points_created;
    }

    public boolean getActive() {
        return active;
    }


    /**
     * Rounds half-up to two decimals: 3.14159 becomes 314.159, which rounds to 314 and then gives
     * 3.14.
     */
    public void setPoints(double points) {
        this.points = Math.round(points * 100.0) / 100.0;
    }

    public void setPoints_created(double points_created) {
        this.points_created = Math.round(points_created * 100.0) / 100.0;
    }


}
