/*
 * Static helpers for the ad and store flow. They map ad network names to ids, count clicks so an
 * interstitial shows on every third one, and fetch the remote ad config once per session through
 * the waterfall call. They also run a three-boxes mini game. Its open or closed state is a comma
 * string in SharedPreferences, each paid opening costs coins through checkCoins, and opening all
 * three resets the game. waterfall and startedOnce are static flags shared across activities, and
 * only resetSavedParams clears them.
 */
package taltetra.fs_soccer.store.helpers;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.application.AppSetting;
import taltetra.fs_soccer.model.Firewall;
import taltetra.fs_soccer.network.ApiGlass;
import taltetra.fs_soccer.sportstreet.controllers.GameManager;
import taltetra.fs_soccer.store.StoreActivity;
import taltetra.fs_soccer.store.ads.InterstitialReadyAds;
import taltetra.fs_soccer.store.ads.Offerwall;
import taltetra.fs_soccer.store.debug.Prefs;
import taltetra.fs_soccer.store.managers.AdsManager;
import taltetra.fs_soccer.store.managers.CoinsManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class AdsHelper {
    /**
     * Ad network ids that adsTypeConverter gives for the matching upper-case names; 0 means an
     * unknown name.
     */
    public static final int FACEBOOK = 1;
    public static final int ADMOB = 2;
    public static final int STARTAPP = 3;
    public static final int TALTETRA = 4;
    public static final int VUNGLE = 5;
    public static final int FYBER = 6;
    public static final int AMAZON = 7;
    public static final int UNITY = 8;
    public static final int HEYZAP = 9;

    /**
     * Set by the first waterfall call and cleared only in resetSavedParams, so later calls in the
     * same session return at once.
     */
    public static boolean waterfall = false;
    private static boolean startedOnce = false;

    public static void handleVisibility(Menu menu) {
        // Does nothing when the menu has no no_ads item; otherwise that item is hidden.
        MenuItem item = menu.findItem(R.id.no_ads);
        if (item == null) {
            return;
        }
        item.setVisible(false);
    }

    public static void refresh(Activity activity) {
        // Finishes this activity and starts it again with its own intent, which rebuilds the
        // screen from scratch.
        activity.finish();
        activity.startActivity(activity.getIntent());
    }
    public static void count2Interstitial(Activity activity){
        // Reads the counter before adding one, so the ad shows when it is 0, 3, 6 and so on. From
        // a fresh reset, that is the 1st, 4th and 7th click.
        if (Prefs.getI(Prefs.INST_COUNTER) % 3 == 0 || Prefs.getI(Prefs.INST_COUNTER) == 0) { //ad shows every 3 clicks
            InterstitialReadyAds.showNow(activity);
        }
        Prefs.save(Prefs.INST_COUNTER, Prefs.getI(Prefs.INST_COUNTER)+1);
    }
    //on Click use this
    public static void click(Activity activity) {
        count2Interstitial(activity);
    }

    public static void waterfall(final Activity activity, final Runnable run) {
        // The flag is set before the request, so a second call made while one is pending also
        // returns without running its Runnable.
        if (waterfall) return;
        waterfall = true;
        ProgressA.show(activity, true);
        // Retrofit calls back on the main thread on Android, which makes the Toast and ProgressA
        // calls here valid.
        ApiGlass.mInterface.waterfall(activity.getPackageName()).enqueue(new Callback<Firewall>() {
            @Override
            public void onResponse(Call<Firewall> call, final Response<Firewall> response) {
                if (response != null && response.body() != null) {
                    // A non-null body replaces the ad config. An appUrl entry with status false
                    // clears the stored URL, and a missing appUrl leaves it unchanged.
                    AdsManager.get().setAds(response.body());
                    if (response.body().appUrl != null) {
                        if (response.body().appUrl.status)
                            AppSetting.getInstance().setAppUrl((String) response.body().appUrl.value);
                        else AppSetting.getInstance().setAppUrl("");
                    }
                    if (run != null) {
                        activity.runOnUiThread(run);
                    }
                } else {
                    // On an empty body the Runnable does not run; it runs after a network failure,
                    // as shown below.
                    Toast.makeText(activity, "error retrieving games list", Toast.LENGTH_LONG).show();
                }
                ProgressA.show(activity, false);
            }

            @Override
            public void onFailure(Call<Firewall> call, Throwable t) {
                ProgressA.show(activity, false);
                if (run != null) {
                    activity.runOnUiThread(run);
                }
            }
        });
    }

    /**
     * Returns the session to its start: the config may be fetched again, the interstitial counter
     * restarts at 0, and ON_EXIT becomes "".
     */
    public static void resetSavedParams() {
        waterfall = false;
        startedOnce = false;
        InterstitialReadyAds.resetAds();
        Prefs.save(Prefs.ON_EXIT,"");
        Prefs.save(Prefs.INST_COUNTER,0);
    }
    /**
     * Matching is exact and case-sensitive, so "admob" or an unknown name gives 0.
     */
    public static int adsTypeConverter(String name){
        int adsType = 0;
        if(name.equals("FACEBOOK")){
            adsType = AdsHelper.FACEBOOK;
        }
        if(name.equals("ADMOB")){
            adsType = AdsHelper.ADMOB;
        }
        if(name.equals("STARTAPP")){
            adsType = AdsHelper.STARTAPP;
        }
        if(name.equals("TALTETRA")){
            adsType = AdsHelper.TALTETRA;
        }
        if(name.equals("VUNGLE")){
            adsType = AdsHelper.VUNGLE;
        }
        if(name.equals("FYBER")){
            adsType = AdsHelper.FYBER;
        }
        if(name.equals("AMAZON")){
            adsType = AdsHelper.AMAZON;
        }
        if(name.equals("UNITY")){
            adsType = AdsHelper.UNITY;
        }
        if(name.equals("HEYZAP")){
            adsType = AdsHelper.HEYZAP;
        }
        return adsType;
    }
    /**
     * Unknown names, which map to 0, are dropped, so the array can be shorter than the list. Any
     * exception ends the loop, and the ids gathered so far are returned.
     */
    public static Integer[] adsTypesConverter(List<String> types){
        List<Integer> ids  =new ArrayList<>();
        try {
            for(String str: types){
                Integer id = adsTypeConverter(str);
                if(id != 0){
                    ids.add(id);
                }
            }
        }catch (Exception e){}
        return ids.toArray(new Integer[ids.size()]);
    }
/*
the 3 boxes
 */

    public static boolean checkCoins(final Activity activity, final int coins){
        // Charges only when the balance covers the full cost. With 50 coins and a cost of 75,
        // nothing is charged, the no-coins banner is shown and false is returned.
        if(CoinsManager.get().coins < coins){
            AdsHelper.NoCoinsMessage(activity, "need " + coins + " coins");
            return false;
        }else{
            CoinsManager.get().chargePoints(coins);
            // After a charge the offerwall's shown point total is refreshed.
            Offerwall.updatePointsCustom(activity);
            return true;
        }
    }
    public static void openOfferwall(final Activity activity) {
        EventsHelper.facebook(activity,"offerwall click");
        Intent intent = new Intent(activity, StoreActivity.class);
        intent.putExtra("screen", StoreActivity.Screen.OFFERWALL);
        intent.putExtra("closeScreen", true);
        // Opens the store straight on its offerwall screen, with the closeScreen flag set, for a
        // result under request code 9003.
        activity.startActivityForResult(intent, 9003);
    }
    /**
     * Rebuilds the whole three-boxes view from the saved state and puts it in place of everything
     * in the container. It calls itself again after each opening, so the view always matches the
     * stored string.
     */
    public static void the3Boxes(final Activity activity, final ViewGroup container) {
        final SharedPreferences sp = activity.getSharedPreferences("the3Boxes", 0);
        // Stored as three comma-separated entries, "0" for a closed box, with "0,0,0" when nothing
        // is saved. The indexing below needs all three entries to be present.
        String the3BoxesStartArr = sp.getString("the3Boxes", "0,0,0");
        View view = LayoutInflater.from(activity).inflate(R.layout.three_boxes_layout, null);
        final ImageView box1 = (ImageView)view.findViewById(R.id.box1);
        final ImageView box2 = (ImageView)view.findViewById(R.id.box2);
        final ImageView box3 = (ImageView)view.findViewById(R.id.box3);

        final Handler handler = new Handler();

        final String[] finalArr = the3BoxesStartArr.split(",");
        System.out.println("the3Boxes: Arrays.toString(finalArr) "+ Arrays.toString(finalArr));
        if(finalArr == null){
            System.out.println("the3Boxes: not enough coins");
            return;
        }
        // This compares two different literals, so it is always false and an opened box keeps the
        // cube image.
        boolean cards = "sports".equals("cards");
        // The loop index picks which ImageView to set, so only entries 0 to 2 have any effect.
        for (int i = 0 ; i < finalArr.length ; i++){
            int img = R.drawable.cube;
            switch (i){
                case 0:
                    if(finalArr[i].equals("0")){
                        img = R.drawable.box_close_e;
                    }else if(cards){
                        img = R.drawable.card_a;
                    }
                    box1.setImageResource(img);
                    if(finalArr[i].equals("0")) {
                        // Closed boxes wobble every 3.5 s; the first runs come at 3.5, 5.5 and 7.5
                        // s for boxes 1 to 3, so they don't move together. A box that a redraw or
                        // the activity's end has detached stops.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The Tada animation lasts 1.5 s, and the next run is posted 3.5 s
                                // later, so the animations never overlap.
                                YoYo.with(Techniques.Tada).duration(1500).playOn(box1);
                                    if(box1.getWindowToken() != null){
                                        handler.postDelayed(this, 3000+500);
                                    }
                            }
                        }, 3000+500);
                    }
                    break;
                case 1:
                    if(finalArr[i].equals("0")){
                        img = R.drawable.box_close_i;
                    }else if(cards){
                        img = R.drawable.card_b;
                    }
                    box2.setImageResource(img);
                    if(finalArr[i].equals("0")) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                YoYo.with(Techniques.Tada).duration(1500).playOn(box2);
                                if(box2.getWindowToken() != null) {
                                    handler.postDelayed(this, 3000 + 500);
                                }
                            }

                        }, 5000 + 500);
                    }
                    break;
                case 2:
                    if(finalArr[i].equals("0")){
                        img = R.drawable.box_close_f;
                    }else if(cards){
                        img = R.drawable.card_c;
                    }
                    box3.setImageResource(img);
                    if(finalArr[i].equals("0")) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                YoYo.with(Techniques.Tada).duration(1500).playOn(box3);
                                if(box3.getWindowToken() != null) {
                                    handler.postDelayed(this, 3000 + 500);
                                }
                            }
                        }, 7000 + 500);
                    }
                    break;
            }
        }
        // Only closed boxes get a click listener; an opened box stays inert until the game resets.
        if(finalArr[0].equals("0")){
            box1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("the3Boxes:box1");
                    if(checkCoins(activity,75)) {
                        MediaPlayer tada = MediaPlayer.create(activity, R.raw.tada);
                        // Each click creates a new player, which frees itself when playback
                        // completes.
                        tada.setOnCompletionListener(MediaPlayer::release);
                        tada.start();
                        finalArr[0] = "1";
                        rewardGames(activity);
                        // Arrays.toString gives "[1, 0, 0]", and stripping the brackets and spaces
                        // turns it back into "1,0,0", the stored format.
                        String arrAfter = Arrays.toString(finalArr).replace("[", "").replace("]", "").replace(" ", "");
                        sp.edit().putString("the3Boxes", arrAfter).commit();
                        // Redrawing swaps in a new view and detaches this one, so its wobble loops
                        // stop at their next check of the window token.
                        the3Boxes(activity, container);
                        // Must run after the commit above, since it reads the state just saved.
                        resetIfNeeded(activity,container,sp);
                    }
                }
            });
        }
        if(finalArr[1].equals("0")){
            box2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("the3Boxes:box2");
                    if(checkCoins(activity,75)) {
                        MediaPlayer tada = MediaPlayer.create(activity, R.raw.tada);
                        tada.setOnCompletionListener(MediaPlayer::release);
                        tada.start();
                        finalArr[1] = "1";
                        rewardGames(activity);
                        String arrAfter = Arrays.toString(finalArr).replace("[", "").replace("]", "").replace(" ", "");
                        sp.edit().putString("the3Boxes", arrAfter).commit();
                        the3Boxes(activity, container);
                        resetIfNeeded(activity,container,sp);
                    }
                }
            });
        }
        if(finalArr[2].equals("0")){
            box3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("the3Boxes:box3");
                    if(checkCoins(activity,75)) {
                        MediaPlayer tada = MediaPlayer.create(activity, R.raw.tada);
                        tada.setOnCompletionListener(MediaPlayer::release);
                        tada.start();
                        finalArr[2] = "1";
                        rewardGames(activity);
                        String arrAfter = Arrays.toString(finalArr).replace("[", "").replace("]", "").replace(" ", "");
                        sp.edit().putString("the3Boxes", arrAfter).commit();
                        the3Boxes(activity, container);
                        resetIfNeeded(activity,container,sp);
                    }
                }
            });
        }

        container.removeAllViews();
        container.addView(view);
    }
    public static void resetIfNeeded(final Activity activity, final ViewGroup container,final SharedPreferences sp){
        // Only when every box is open ("1,1,1") are the boxes closed again, after 1.5 s, and
        // redrawn.
        String arr = sp.getString("the3Boxes","0,0,0");
        if(arr.equals("1,1,1")){
            Handler handler = new Handler();
            // The delay lets the last box show as opened before all three close again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sp.edit().putString("the3Boxes", "0,0,0").commit();
                    the3Boxes(activity,container);
                }
            }, 1500);
        }
    }
    public static void rewardGames(Activity activity) {
        // nextInt(3) returns 0 to 2, so the reward passed on is 1, 2 or 3.
        int minsToReward = new Random().nextInt(3)+1;
        GameManager.getInstance().rewardGames(activity, minsToReward);
    }
    public static void NoCoinsMessage(final Activity activity, String message){
        // Attaches to the activity's root content view, so the banner lies over whatever screen is
        // showing.
        final ViewGroup content = (ViewGroup)activity.findViewById(android.R.id.content);
        //Check if it's already on view
        View view = content.findViewById(R.id.not_enought_mony);
        // Reuses an existing banner found by its id, so repeated calls update its text and do not
        // stack a new copy.
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.not_enought_mony_layout, null);
            view.setId(R.id.not_enought_mony);
            // A LayoutTransition on the content view animates the banner's adding and removing.
            content.setLayoutTransition(new LayoutTransition());
            content.addView(view);
        }
        TextView txt = (TextView)view.findViewById(R.id.not_enought_money_txt);
        txt.setText(message);

        final View finalView = view;
        // Each call posts its own 3 s timer. When it fires, the banner is removed and the
        // offerwall opens, so a failed purchase always leads to the store.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    content.removeView(finalView);
                    openOfferwall(activity);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },3000);
    }
}
