/*
 * Fetches activities for each user-challenge pair and stores them. For every UserChallenge it gets
 * back an object carrying an access token, requests that user's activities within the challenge
 * window, tags each activity with the username and inserts it under the challenge id.
 */
package at.fentario.Challenge;

import at.fentario.Challenge.DB.Insert;
import at.fentario.Challenge.Strava.GetRequests;
import at.fentario.Challenge.Strava.PostRequests;
import at.fentario.Challenge.types.Activities;
import at.fentario.Challenge.types.Config;
import at.fentario.Challenge.types.UserChallenge;

import java.util.ArrayList;
import java.util.List;

public class StravatoDB {
    Config dbconfig;

    public StravatoDB(Config config){
        dbconfig=config;
    }

    public void saveActivities(List<ArrayList<UserChallenge>> ultraliste){

        // Both levels are drained with remove(0), so the caller's lists are empty on return.
        while(ultraliste.size()!=0){
            ArrayList<UserChallenge> liste= ultraliste.remove(0);
            while(liste.size()!=0) {
                PostRequests pr = new PostRequests();
                UserChallenge uc = pr.getAccess_token(liste.remove(0));

                GetRequests gr = new GetRequests();

                List<Activities> alist =
                        gr.getAthleteActivities(uc.getBefore(), uc.getAfter(), uc.getPage(), uc.getPer_Page(), uc.getAccess_token());
               Insert in= new Insert(dbconfig);

               while(alist.size()!=0) {

                   Activities activity= alist.remove(0);
                   activity.setUsername(uc.getUsername());
                   in.insertActivities(uc.getChallenges_id(),activity);

               }



            }

        }


    }
}
