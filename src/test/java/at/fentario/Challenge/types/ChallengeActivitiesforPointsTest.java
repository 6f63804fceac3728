/*
 * Checks the points rule per activity type with one fixed set of rates, comparing doubles with a
 * tolerance of 1e-9.
 */
package at.fentario.Challenge.types;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ChallengeActivitiesforPointsTest {

    // rates: ride 1, run 2, swim 10 per km, luki factor 20, 0.01 per metre of climb
    static double points(String type, double climb, double distance, double moving_time) {
        // The argument order is type, climb in metres, distance in metres, moving time in seconds,
        // then the five rates.
        return new ChallengeActivitiesforPoints(type, climb, distance, moving_time, 1, 2, 10, 20, 0.01).getPoints();
    }

    @Test
    void eachTypeIsScoredByItsOwnRule() {
        // 20 km at ride rate 1 gives 20, plus 300 m × 0.01 = 3, for 23.
        assertEquals(23.0, points("Ride", 300, 20000, 3600), 1e-9);
        // no distance and no climb: 1.5 hours * luki factor * ride rate
        assertEquals(30.0, points("VirtualRide", 0, 0, 5400), 1e-9);
        // 10 km at run rate 2 gives 20, plus 50 m × 0.01 = 0.5.
        assertEquals(20.5, points("Run", 50, 10000, 3000), 1e-9);
        // 1.5 km at swim rate 10 gives 15; the 10 m of climb adds nothing.
        assertEquals(15.0, points("Swim", 10, 1500, 1800), 1e-9);
        // 6 equals the climb alone, 600 × 0.01, with nothing for the 8 km.
        assertEquals(6.0, points("Walk", 600, 8000, 7200), 1e-9);
        // A type with no rule of its own scores zero.
        assertEquals(0.0, points("Yoga", 0, 0, 3600), 1e-9);
    }
}
