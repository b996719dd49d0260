/*
 * Loads the game catalogue over HTTP and splits it into unlocked games, returned in the order of
 * the resource title array, and locked games kept in nList. GameLock supplies the unlocked titles.
 * rewardGames later moves the first locked games into MainActivity's adapter and records their
 * titles in GameLock. getGames must finish first, because only a successful response fills nList.
 */
package taltetra.fs_soccer.sportstreet.controllers;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.application.AppSetting;
import taltetra.fs_soccer.application.MyApp;
import taltetra.fs_soccer.sportstreet.models.Datum;
import taltetra.fs_soccer.sportstreet.models.GetGames;
import taltetra.fs_soccer.sportstreet.network.ApiGamePix;
import taltetra.fs_soccer.sportstreet.views.MainActivity;
import taltetra.fs_soccer.store.helpers.Progress;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// provides and verifies user access to the games
public class GameManager {

    private static GameManager instance;

    public static GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }

        return instance;
    }


    public interface OnGamesLoad {
        void onLoad(ArrayList<Object> list);
    }

    private ArrayList<Object> nList;

    public void getGames(final Activity activity, final OnGamesLoad onGamesLoad) {
        Progress.show(activity,true);
        String url = MyApp.mResources.getString(R.string.gamepix_url);
        // A non-empty URL from AppSetting overrides the resource default.
        if(!AppSetting.getInstance().getAppUrl().isEmpty()){
            url = AppSetting.getInstance().getAppUrl();
        }
        // Relies on an ApiGamePix having been constructed, since mInterface is set only there.
        Call<GetGames> getGames = ApiGamePix.mInterface.getGames(url);
        getGames.enqueue(new Callback<GetGames>() {
            @Override
            public void onResponse(Call<GetGames> call, Response<GetGames> response) {
                Progress.show(activity,false);
                if (response != null) {
                    // With no body the caller is never notified, just as on failure.
                    if(response.body()== null)return;

                    ArrayList<Datum> array = (ArrayList<Datum>) response.body().getData();
                    nList = new ArrayList<Object>();
                    nList.addAll(array);

                    // keeping only saved games, the rest stay locked in nList
                    ArrayList<Object> mList = new ArrayList<Object>();

                    for (Datum d : array) {
                        if(GameLock.getInstance().getSavedGames().contains(d.getTitle()) ){
                            mList.add(d);
                            // Removal matches by Datum equality, so nList ends up holding only
                            // games whose titles are not in the saved list.
                            nList.remove(d);
                        }
                    }

                    // restoring sorting order: each title goes to the front, the last one first
                        for (int i = GameLock.getInstance().getGamez().length - 1; i >= 0; i--) {
                               // Walking the titles from last to first and moving each match to
                               // the front leaves mList in resource order. With titles [A, B] and
                               // mList [C, B, A], B moves first to give [B, C, A], then A gives
                               // [A, B, C]. Titles missing from the array stay behind the matched
                               // ones.
                               for (int j = 0; j < mList.size(); j++) {
                                   Datum d = (Datum) mList.get(j);
                                   if(d.getTitle().equals(GameLock.getInstance().getGamez()[i]) ){
                                       mList.remove(d);
                                       mList.add(0,d);
                                       break;
                                   }
                               }
                           }

                    if(onGamesLoad!=null) {
                        // When MainActivity.isAllGamesOpen is set, the whole response is passed in
                        // server order; otherwise only the unlocked, sorted games are passed.
                        onGamesLoad.onLoad(MainActivity.isAllGamesOpen ? new ArrayList<Object>(array) : mList);
                    }

                }

            }

            @Override
            public void onFailure(Call<GetGames> call, Throwable t) {
                // Failure only hides the progress indicator; onGamesLoad is not called.
                Progress.show(activity,false);
            }
        });
    }


    public void rewardGames(final Activity activity, int n) {

        // add the first n locked games to the list, or all of them when fewer remain
        try {
            // sub list
            ArrayList<Object> subL = new ArrayList<>();
            // Stops at n or at the end of nList: with 5 locked games and n = 2 the first two move,
            // and with 1 left and n = 2 only that one moves.
            for (int i = 0; i < n && i < nList.size(); i++) {
                subL.add(nList.get(i));
            }

            // adding elements to main adapter
            for(Object o:subL){
                ((MainActivity)activity).mAdapter.addItem(o);
                // Each title is saved as it is unlocked, so the next getGames lists that game
                // among the unlocked ones.
                GameLock.getInstance().getSavedGames().add(((Datum)o).getTitle());
                GameLock.getInstance().save();
                // Removing from nList while looping over the copy subL avoids changing the list
                // that is being iterated.
                nList.remove(o);
            }


            ((MainActivity)activity).recyclerView.postDelayed(new Runnable() {

                @Override

                public void run() {

                    ((MainActivity)activity).recyclerView.smoothScrollToPosition(((MainActivity)activity).recyclerView.getAdapter().getItemCount() - 1);

                }

            }, 1000);
        } catch (Exception e) {
            // A null nList before getGames, or an activity that is not MainActivity, ends here
            // with nothing added.
            e.printStackTrace();
        }
    }

    private long mLogTime;
    private void log(String m) {
        // Logs the milliseconds since the previous call; the first call measures from 0, so it
        // shows the epoch time.
        Log.w("GAME_LOG", " {" + (System.currentTimeMillis() - mLogTime) + "} " + m);
        mLogTime = System.currentTimeMillis();
    }

}
