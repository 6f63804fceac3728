/*
 * Holds one activity as read from JSON by Gson, which fills the fields named in SerializedName;
 * the id and username are not part of that mapping and are set afterwards.
 */
package at.fentario.Challenge.types;

import com.google.gson.annotations.SerializedName;

import java.time.ZonedDateTime;

public class Activities {
    private int activities_id;
    @SerializedName("start_date")
    private String start_date;
    private String username;
    @SerializedName("type")
    private String type;
    @SerializedName("name")
    private String name;
    @SerializedName("total_elevation_gain")
    private double total_elevation_gain;
    @SerializedName("distance")
    private double distance;
    @SerializedName("moving_time")
    private double moving_time;
    @SerializedName("average_watts")
    private double average_watts;
    @SerializedName("max_watts")
    private double max_watts;

    public int getActivities_id() {
        return activities_id;
    }

    public void setActivities_id(int activities_id) {
        this.activities_id = activities_id;
    }

    /**
     * Parses the stored text on every call; it must be ISO-8601 text with an offset or zone, or
     * parse throws DateTimeParseException.
     */
    public ZonedDateTime getStart_date() {

        return ZonedDateTime.parse(start_date);
    }

    public void setUsername(String username){
        this.username=username;
    }

    public String getUsername() {
        return username;
    }

    public String getType() {
        return type;
    }

    /**
     * Apostrophes become spaces, so "it's" becomes "it s"; a null name throws
     * NullPointerException.
     */
    public String getName() {
        return name.replace('\'',' ');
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

    public double getAverage_watts() {
        return average_watts;
    }

    public double getMax_watts() {
        return max_watts;
    }

}
