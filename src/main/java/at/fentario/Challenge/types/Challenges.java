/*
 * Holds one challenge: its id, name, owner, start and end instants, and the scoring settings,
 * which are three per-km rates, luki_factor and points_per_hm, matching the rate arguments of
 * ChallengeActivitiesforPoints. All fields are set once in the constructor and exposed only
 * through getters.
 */
package at.fentario.Challenge.types;

import java.time.ZonedDateTime;

public class Challenges {
    private int challenges_id;
    private String name;
    private String owner;
    private ZonedDateTime start;
    private ZonedDateTime end;
    private double ride_points_per_km;
    private double run_points_per_km;
    private double swim_points_per_km;
    private double luki_factor;
    private double points_per_hm;

    /**
     * Arguments are stored as given with no validation; start is not checked against end.
     */
    public Challenges(int challenges_id, String name, String owner, ZonedDateTime start, ZonedDateTime end,
                      double ride_points_per_km, double run_points_per_km, double swim_points_per_km, double luki_factor,
                      double points_per_hm) {

       this.challenges_id=challenges_id;
       this.name=name;
       this.owner=owner;
       this.start=start;
       this.end=end;
        this.ride_points_per_km=ride_points_per_km;
        this.run_points_per_km=run_points_per_km;
        this.swim_points_per_km=swim_points_per_km;
        this.luki_factor=luki_factor;
        this.points_per_hm=points_per_hm;
    }

    public int getChallenges_id() {
        return challenges_id;
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * ZonedDateTime is immutable, so returning it directly exposes no mutable state.
     */
    public ZonedDateTime getStart() {
        return start;
    }

    public ZonedDateTime getEnd() {
        return end;
    }

    public double getRide_points_per_km() {
        return ride_points_per_km;
    }

    public double getRun_points_per_km() {
        return run_points_per_km;
    }

    public double getSwim_points_per_km() {
        return swim_points_per_km;
    }

    public double getLuki_factor() {
        return luki_factor;
    }

    public double getPoints_per_hm() {
        return points_per_hm;
    }
}
