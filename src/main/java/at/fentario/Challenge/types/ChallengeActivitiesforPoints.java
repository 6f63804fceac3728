/*
 * Scores one activity under a challenge's rate settings. The constructor takes the activity's
 * type, elevation gain, distance and moving time, plus the challenge's per-km rates, luki_factor
 * and points_per_hm. getPoints picks a formula by type, and the private helpers compute it.
 * Distance is treated as metres and moving time as seconds, as the divisions by 1000 and 3600
 * assume.
 */
package at.fentario.Challenge.types;

public class ChallengeActivitiesforPoints {
    private String type;
    private double total_elevation_gain;
    private double distance;
    private double moving_time;
    private double ride_points_per_km;
    private double run_points_per_km;
    private double swim_points_per_km;
    private double luki_factor;
    private double points_per_hm;


    public ChallengeActivitiesforPoints(String type, double total_elevation_gain, double distance, double moving_time, double ride_points_per_km, double run_points_per_km, double swim_points_per_km, double luki_factor, double points_per_hm){
        this.type=type;
        this.total_elevation_gain=total_elevation_gain;
        this.distance=distance;
        this.moving_time=moving_time;
        this.ride_points_per_km=ride_points_per_km;
        this.run_points_per_km=run_points_per_km;
        this.swim_points_per_km=swim_points_per_km;
        this.luki_factor=luki_factor;
        this.points_per_hm=points_per_hm;
    }

    public String getType() {
        return type;
    }

    public double getTotal_elevation_gain() {
        return total_elevation_gain;
    }

    public double getDistance() {
        return distance;
    }

    public double getMoving_time() {
        return moving_time;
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

    public double getPoints(){

        // Matching is exact and case-sensitive, and a null type throws NullPointerException. Ride
        // and VirtualRide share one formula; Hike and Walk share another that scores elevation
        // only.
        switch(type){

            case "VirtualRide":

                return calculateRide(this.distance,this.total_elevation_gain,this.moving_time);

            case "Hike":

                return calulateElevation(this.total_elevation_gain);

            case "Run":

                return calculateRun(this.distance,this.total_elevation_gain);

            case "Ride":

                return calculateRide(this.distance,this.total_elevation_gain,this.moving_time);

            case "Swim":

                return calculateSwim(this.distance);

            case "Walk":

                return calulateElevation(this.total_elevation_gain);

            default:

                // Unknown types are printed and score zero.
                System.out.println(this.type);
                return 0.0;
        }


    }


    private double calculateRide(double distance,double total_elevation_gain, double moving_time) {

        // no distance and no elevation recorded: score by moving time instead
        if (distance == 0 && total_elevation_gain == 0) {
            // Time fallback example: 5400 s is 90 minutes or 1.5 h, so with luki_factor 10 and a
            // ride rate of 0.5 the result is 7.5.
            double minute=moving_time/60.0;
            double hour= minute/60.0;
            return hour*this.luki_factor * this.ride_points_per_km;
        } else {

            // Example: 20000 m is 20 km, which at a ride rate of 0.5 gives 10 points, plus 300 of
            // elevation times points_per_hm.
            double distanceinkm = distance / 1000.0;
            double distancepoints = distanceinkm * this.ride_points_per_km;
            double elevationpoints = calulateElevation(total_elevation_gain);

            return distancepoints + elevationpoints;
        }

    }

    /**
     * Run has no time fallback: zero distance and zero elevation give 0.
     */
    private double calculateRun(double distance,double total_elevation_gain){

        double distanceinkm= distance/1000.0;
        double distancepoints =distanceinkm* this.run_points_per_km;
        double elevationpoints=calulateElevation(total_elevation_gain);

        return distancepoints+elevationpoints;
    }

    /**
     * Swim scores distance only; elevation is ignored.
     */
    private double calculateSwim(double distance){
        double distanceinkm= distance/1000.0;

        return distanceinkm* this.swim_points_per_km;
    }


    /**
     * Linear in elevation gain; used for ride, run, hike and walk.
     */
    private double calulateElevation(double total_elevation_gain){

        return total_elevation_gain*this.points_per_hm;
    }


}
