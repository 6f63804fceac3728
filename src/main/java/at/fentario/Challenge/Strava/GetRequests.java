/*
 * Sends read calls to the Strava API and holds the shared pieces that the token call in
 * PostRequests also uses. BASE lets the environment point every request at another server. send
 * gives the body of a 200 answer and turns any other status into an IOException.
 * getAthleteActivities builds the paged, time-windowed query with a bearer token, parses the JSON
 * array with Gson, and reports an empty list when anything fails.
 */
package at.fentario.Challenge.Strava;

import at.fentario.Challenge.types.Activities;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

public class GetRequests {

    /**
     * Base address of the Strava API, taken from the environment variable STRAVA_BASE_URL.
     */
    static final String BASE = System.getenv().getOrDefault("STRAVA_BASE_URL", "https://www.strava.com");

    /**
     * Sends the request and returns the answer's body; any status but 200 throws.
     */
    static String send(HttpRequest request) throws IOException, InterruptedException {
        // A new HttpClient is built for every request; none is kept between calls.
        HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        if (response.statusCode() != 200) {
            // The message holds the path, status and body, for example "/oauth/token: 401 {...}",
            // and is what the callers print.
            throw new IOException(request.uri().getPath() + ": " + response.statusCode() + " " + response.body());
        }
        return response.body();
    }

    /**
     * The athlete's activities that start after "after" and before "before" (epoch seconds). A refused
     * request is printed and gives an empty list.
     */
    public List<Activities> getAthleteActivities(long before, long after, int page, int per_page, String access_token) {
        try {
            // The query values are all numbers, so they go into the URL without encoding.
            HttpRequest request = HttpRequest.newBuilder(URI.create(BASE + "/api/v3/athlete/activities?before=" + before
                            + "&after=" + after + "&page=" + page + "&per_page=" + per_page))
                    .header("Authorization", "Bearer " + access_token)
                    .build();
            // The anonymous TypeToken subclass keeps the generic type ArrayList<Activities>, which
            // Gson needs to build typed elements instead of maps.
            return new Gson().fromJson(send(request), new TypeToken<ArrayList<Activities>>(){}.getType());
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            // An empty list looks the same as a window with no activities, so callers cannot tell
            // a refused token from an idle athlete.
            return new ArrayList<>();
        }
    }
}
