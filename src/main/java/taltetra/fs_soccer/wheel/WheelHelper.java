/*
 * Builds a prize wheel panel inside an activity's content view and fills it with twelve slots:
 * "none", video, coins and native-ad prizes. It then wires up a play button, a mute toggle and a
 * listener for the selected slot. Static fields are shared by every call: the slot list is rebuilt
 * on each show, while the mute flag and spin counter carry over. A play click starts a sound,
 * waits 300 ms, then spins to a random index within the slot list. When the wheel reports the
 * chosen item, the sound is released and the item goes to PopAds.showReward.
 */
package taltetra.fs_soccer.wheel;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.NativeAd;
import com.heyzap.sdk.ads.NativeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.application.MyApp;
import taltetra.fs_soccer.store.helpers.EventsHelper;
import taltetra.fs_soccer.store.helpers.PopAds;

/**
 * Only static members are declared, so all state is shared by every call.
 */
public abstract class WheelHelper {
    /**
     * Read whenever the wheel sound starts and written by the mute toggle; being static, it keeps
     * its value across show calls.
     */
    public static boolean muteSound;
    /**
     * Counts accepted play clicks since the class was loaded; nothing here resets it.
     */
    public static int spins = 0;
    /**
     * Replaced on every show call; getRandomIndex reads its size, so the target index always falls
     * within the slots handed to the wheel.
     */
    public static List<LuckyItem> data;
    private static final String TAG = "WheelHelper_TAG";

    public static final String VIDEO = "video";

    public static final String FREE_APP = "freeApp";
    public static final String FREE_NATIVE_APP = "freeNativeApp";
    public static final String COINS = "coins";
    public static final String NONE = "none";
    public static final String RANDOM = "random";


    public static void show(final Activity activity, boolean autoPlay) {

        // Starts an incentivized ad fetch for the "wheel" tag each time the panel is shown.
        IncentivizedAd.fetch("wheel");

        data = new ArrayList<>();

        final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        View v = root.findViewById(R.id.main_wheel_layout);
        // Reuses a panel that is already attached, so repeated show calls never stack a second
        // panel; only the first call inflates and adds one.
        if (v == null) {

            // create a View
            v = LayoutInflater.from(activity).inflate(R.layout.main_wheel_layout, null);
            // Setting this id lets the findViewById check above find the panel on later calls.
            v.setId(R.id.main_wheel_layout);

            // setup animation
            root.setLayoutTransition(new LayoutTransition());

            // add the view.
            root.addView(v);
        }


        final View pannel = v;

        // Each video slot picks from these three icons independently, so two video slots can show
        // the same icon.
        int[] videos = new int[]{R.drawable._video_a, R.drawable._video_b, R.drawable._video_c};
        Random random = new Random();


        // Looked up from the whole content view, so the wheel must exist once the panel is
        // attached.
        final LuckyWheelView luckyWheelView = (LuckyWheelView) root.findViewById(R.id.luckyWheel);


        // Slot order as handed to setData, index 0 to 11: none, video, native, coins, video, none,
        // native, video, coins, none, native, video.
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.icon = R.drawable.sad_smiley_small;
        luckyItem1.identifier = WheelHelper.NONE;
        data.add(luckyItem1);

        int itemIndex = random.nextInt(videos.length);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.icon = videos[itemIndex];
        luckyItem2.identifier = WheelHelper.VIDEO;
        data.add(luckyItem2);

        data.add(getNativeAds());

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.icon = R.drawable._coins;
        luckyItem3.identifier = WheelHelper.COINS;
        data.add(luckyItem3);


        itemIndex = random.nextInt(videos.length);

        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.icon = videos[itemIndex];
        luckyItem5.identifier = WheelHelper.VIDEO;
        data.add(luckyItem5);


        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.icon = R.drawable.sad_smiley_small;
        luckyItem6.identifier = WheelHelper.NONE;
        data.add(luckyItem6);

        data.add(getNativeAds());


        itemIndex = random.nextInt(videos.length);
        LuckyItem luckyItem8 = new LuckyItem();
        luckyItem8.icon = videos[itemIndex];
        luckyItem8.identifier = WheelHelper.VIDEO;
        data.add(luckyItem8);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.icon = R.drawable._coins;
        luckyItem7.identifier = WheelHelper.COINS;
        data.add(luckyItem7);


        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.icon = R.drawable.sad_smiley_small;
        luckyItem9.identifier = WheelHelper.NONE;
        data.add(luckyItem9);

        data.add(getNativeAds());

        itemIndex = random.nextInt(videos.length);
        LuckyItem luckyItem11 = new LuckyItem();
        luckyItem11.icon = videos[itemIndex];
        luckyItem11.identifier = WheelHelper.VIDEO;
        data.add(luckyItem11);


        // set data
        luckyWheelView.setData(data);
        // set round
        luckyWheelView.setRound(5);
        // A one-element array lets the anonymous listeners swap the player while the reference
        // stays final; play, mute and the selection listener all share it.
        final MediaPlayer[] mInstance = {null};

        pannel.findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores clicks during a spin, so no second sound or spin starts on top of the
                // first.
                if (luckyWheelView.getPielView().isRunning()) return;

                // Releases the previous player before creating a new one, so only one is held at a
                // time.
                if (mInstance[0] != null) mInstance[0].release();
                mInstance[0] = MediaPlayer.create(activity, R.raw.wheel);
                // Volume is 0 on both channels when muted, otherwise full.
                mInstance[0].setVolume(muteSound?0:1, muteSound?0:1);
                mInstance[0].start();

                // The spin starts 300 ms after the sound; with 12 slots the target index is 0 to
                // 11.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // target index
                        int index = getRandomIndex();
                        luckyWheelView.startLuckyWheelWithTargetIndex(index);
                    }
                }, 300);

                // Counted at click time, before the delayed spin has begun.
                spins++;

            }
        });


        final ToggleButton mute = (ToggleButton) pannel.findViewById(R.id.mute);
        // Restores the stored mute state, since muteSound outlives each panel.
        mute.setChecked(muteSound);
        mute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                muteSound = isChecked;
                // Before the first spin, or after a spin has finished, there is no player; then
                // only the flag is stored and the next play applies it.
                if (mInstance != null && mInstance[0] != null){
                    try {
                        mInstance[0].setVolume(muteSound?0:1, muteSound?0:1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        // set listener
        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(LuckyItem item) {

                // Logs the identifier of the slot the wheel stopped on.
                Log.d(TAG, "LuckyRoundItemSelected() called with: luckyItem = [" + item.identifier + "]");

                // Reports the chosen slot's identifier as a "wheel item" event.
                EventsHelper.fabric("wheel item", item.identifier);

                // Stops and frees the sound once the spin ends; clearing the slot tells mute and
                // play that no player exists.
                if (mInstance[0] != null){
                    mInstance[0].stop();
                    mInstance[0].release();
                    mInstance[0] = null;
                }

                // Passes every kind of slot here, including "none", so PopAds.showReward receives
                // the item whatever it is.
                PopAds.showReward(activity, item);
            }
        });


        // Simulates a user click, so auto-play goes through the same running check and sound
        // setup.
        if (autoPlay){
            pannel.findViewById(R.id.play).performClick();
        }
    }


    /**
     * Returns a value from 0 to size - 1. With the 12 slots from show, that is 0 to 11. data needs
     * at least 1 item, or nextInt gets a bound of 0 and throws.
     */
    private static int getRandomIndex() {
        Random rand = new Random();
        final int max = data.size() - 1;
        final int min = 0;
        return rand.nextInt(max - min + 1) + min;
    }

    /**
     * nextInt(10) + 15 gives a value from 15 to 24.
     */
    private static int getRandomRound() {
        Random rand = new Random();
        final int min = 15;
        final int max = min + 10;
        return rand.nextInt(max - min) + min;
    }


    /**
     * Checks five fixed package names and gathers a FREE_APP item for each one that is not
     * installed. If none is missing, a single "none" item is used instead. One item from the list
     * is returned, each equally likely.
     */
    public static LuckyItem getRandomApp() {

        final List<LuckyItem> unInstalledApps = new ArrayList<>();


        LuckyItem futureSms = new LuckyItem();
        futureSms.icon = R.drawable._sms;
        futureSms.url = "taltetra.futuresms";
        futureSms.text = "Future SMS";
        futureSms.identifier = WheelHelper.FREE_APP;

        try {
            // getPackageInfo succeeds only when the package is installed; in that case the app is
            // skipped, and the exception path adds it.
            MyApp.mContext.getPackageManager().getPackageInfo(futureSms.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // add the app to the list.
            unInstalledApps.add(futureSms);
        }


        LuckyItem lifeGuard = new LuckyItem();
        lifeGuard.icon = R.drawable._lifeguard;
        lifeGuard.url = "taltetra.lifeguard";
        lifeGuard.text = "Life Guard";
        lifeGuard.identifier = WheelHelper.FREE_APP;

        try {
            MyApp.mContext.getPackageManager().getPackageInfo(lifeGuard.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // add the app to the list.
            unInstalledApps.add(lifeGuard);
        }


        LuckyItem lifeSaver = new LuckyItem();
        lifeSaver.icon = R.drawable._lifesaver;
        lifeSaver.url = "taltetra.lifesaver";
        lifeSaver.text = "Life Saver";
        lifeSaver.identifier = WheelHelper.FREE_APP;

        try {
            MyApp.mContext.getPackageManager().getPackageInfo(lifeSaver.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // add the app to the list.
            unInstalledApps.add(lifeSaver);
        }


        LuckyItem horoscope = new LuckyItem();
        horoscope.icon = R.drawable._horoscope;
        horoscope.url = "taltetra.horoscope";
        horoscope.text = "Horoscope";
        horoscope.identifier = WheelHelper.FREE_APP;

        try {
            MyApp.mContext.getPackageManager().getPackageInfo(horoscope.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // add the app to the list.
            unInstalledApps.add(horoscope);
        }


        LuckyItem silentManager = new LuckyItem();
        silentManager.icon = R.drawable._silent;
        silentManager.url = "taltetra.silentmanager";
        silentManager.text = "Silent Manager";
        silentManager.identifier = WheelHelper.FREE_APP;


        try {
            MyApp.mContext.getPackageManager().getPackageInfo(silentManager.url, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // add the app to the list.
            unInstalledApps.add(silentManager);
        }


        // Guarantees at least one entry, so the nextInt bound below is never 0.
        if (unInstalledApps.size() == 0){


            LuckyItem luckyItem2 = new LuckyItem();
            luckyItem2.icon = R.drawable.sad_smiley_small;
            luckyItem2.identifier = WheelHelper.NONE;
            unInstalledApps.add(luckyItem2);
        }

        // return a random app
        return unInstalledApps.get(new Random().nextInt(unInstalledApps.size()));

    }





    /**
     * Creates a native ad whose listener only logs its callbacks. It starts loading the ad and
     * returns at once, without waiting for the load to finish. The ad object is wrapped in a
     * FREE_NATIVE_APP slot with a random present icon.
     */
    public static LuckyItem getNativeAds() {



        NativeAd ad = new NativeAd();
        ad.setListener(new NativeListener() {
            @Override
            public void onAdLoaded(NativeAd ad) {
                Log.d(TAG, "The ad has been loaded");
            }

            @Override
            public void onAdShown(NativeAd ad) {
                Log.d(TAG, "The ad was shown");
            }

            @Override
            public void onAdClicked(NativeAd ad) {
                Log.d(TAG, "The ad was clicked");
            }

            @Override
            public void onError(HeyzapAds.NativeError error) {
                String message = error.getErrorMessage();
                Log.d(TAG, "There was an error: " + message);
            }
        });


        ad.load("wheel");
        // One entry of this array is chosen at random as the slot icon.
        int[] prizes = new int[]{R.drawable._present_a, R.drawable._present_c, R.drawable._present_c,};
        Random random = new Random();

        int index = random.nextInt(prizes.length);


        LuckyItem luckyItem = new LuckyItem();
        luckyItem.icon = prizes[index];
        luckyItem.identifier = WheelHelper.FREE_NATIVE_APP;
        // The ad object travels with the slot, reaching the selection listener and
        // PopAds.showReward if this slot wins.
        luckyItem.nativeAd = ad;


        return luckyItem;
    }
}
