/*
 * Represents one injury period and measures its length in whole days.
 */
package at.fentario.Challenge.types;

import java.time.Duration;
import java.time.ZonedDateTime;

public class Injury {

    private double injury_id;
    private ZonedDateTime start_date;
    private ZonedDateTime end_date;

    /**
     * Duration.toDays truncates: an end 2 days and 20 hours after start gives 2, and an end before
     * start gives a negative count.
     */
    public long getDays(){
        return Duration.between(start_date, end_date).toDays();
        }
        public Injury(double injury_id, ZonedDateTime start_date, ZonedDateTime end_date) {
        this.injury_id=injury_id;
        this.start_date=start_date;
        this.end_date=end_date;
    }

    public double getInjury_id() {
        return injury_id;
    }

    public ZonedDateTime getStart_date() {
        return start_date;
    }

    public ZonedDateTime getEnd_date() {
        return end_date;
    }
}
