/*
 * Gets a short-lived access token for one participant by posting their client id, client secret
 * and refresh token as a form to the OAuth token endpoint at the same base address GetRequests
 * uses. On a 200 answer, the JSON is parsed and only the access token is copied onto the caller's
 * UserChallenge.
 */
package at.fentario.Challenge.Strava;

import at.fentario.Challenge.types.UserChallenge;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.nio.charset.StandardCharsets;

public class PostRequests {

    /**
     * Trades the user's refresh token for an access token and sets it on the given UserChallenge. A
     * refused request is printed and leaves the access token unset.
     */
    public UserChallenge getAccess_token(UserChallenge uc) {
        // The client id is an int and needs no encoding; the secret and the refresh token are
        // URL-encoded so characters such as & or = cannot break the form.
        String form = "client_id=" + uc.getClient_id()
                + "&client_secret=" + URLEncoder.encode(uc.getClient_secret(), StandardCharsets.UTF_8)
                + "&refresh_token=" + URLEncoder.encode(uc.getRefresh_token(), StandardCharsets.UTF_8)
                + "&grant_type=refresh_token";
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(GetRequests.BASE + "/oauth/token"))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString(form))
                    .build();
            // Parses the answer into a throwaway UserChallenge and reads only its access token;
            // every other field of the answer is dropped.
            UserChallenge token = new Gson().fromJson(GetRequests.send(request), UserChallenge.class);
            uc.setAccess_token(token.getAccess_token());
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        // Always the same object that was passed in, changed in place on success.
        return uc;
    }
}
