/*
 * Bundles a user's credentials and a challenge window for an activity request. dataImport sets
 * every field except access_token, which comes from Gson through its SerializedName or from the
 * setter. Getters turn the window into epoch seconds and fix the paging.
 */
package at.fentario.Challenge.types;

import com.google.gson.annotations.SerializedName;

import java.time.ZonedDateTime;

public class UserChallenge {

    private String username;
    private int client_id;
    private String client_secret;
    private String refresh_token;
    private int challenges_id;
    private ZonedDateTime start;
    private ZonedDateTime end;

    @SerializedName("access_token")
    private String access_token;

    /**
     * Must run before getBefore or getAfter, which throw NullPointerException while end or start
     * is null.
     */
    public void dataImport(String username,int client_id, String client_secret, String refresh_token, int challenges_id,
                               ZonedDateTime start, ZonedDateTime end) {
        this.username=username;
        this.client_id=client_id;
        this.client_secret=client_secret;
        this.refresh_token=refresh_token;
        this.challenges_id=challenges_id;
        this.start=start;
        this.end=end;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUsername() {
        return username;
    }

    public int getClient_id() {
        return client_id;
    }

    public String getClient_secret() {
        return client_secret;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public int getChallenges_id() {
        return challenges_id;
    }

    public ZonedDateTime getStart() {
        return start;
    }

    public ZonedDateTime getEnd() {
        return end;
    }

    /**
     * Epoch seconds in UTC whatever the zone; before uses end and after uses start.
     */
    public long getBefore() {
        return end.toEpochSecond();
    }

    public long getAfter(){
        return start.toEpochSecond();
    }

    /**
     * Paging is constant: page 1 with 50 per page.
     */
    public int getPage(){
        return 1;
    }

    public int getPer_Page(){
        return 50;
    }
}
