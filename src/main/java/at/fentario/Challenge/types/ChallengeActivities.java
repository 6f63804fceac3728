/*
 * Links one challenge to one activity along with the points that activity earned there; the ids
 * are fixed at construction, while points is set later.
 */
package at.fentario.Challenge.types;

public class ChallengeActivities {
   private int challenges_id;
    private int activities_id;
    private double points;

    public ChallengeActivities(int challenges_id, int activities_id){
        this.challenges_id=challenges_id;
        this.activities_id=activities_id;
    }

    public double getPoints() {
        return points;
    }

    public void setPoints(double points) {
        this.points = points;
    }

    public int getChallenges_id() {
        return challenges_id;
    }

    public int getActivities_id() {
        return activities_id;
    }


}
