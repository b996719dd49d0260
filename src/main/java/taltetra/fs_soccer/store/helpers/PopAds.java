/*
 * Shows full-screen reward overlays on top of an activity's content view. show plays a sound,
 * credits coins through CoinsManager and refreshes Offerwall's points. showReward renders a
 * LuckyItem in a different way for each identifier. Both methods place their overlay under the id
 * pop_ads, reuse one that already exists, and remove it on a tap or after a fixed delay. A single
 * static CountDownTimer, started by init or onResume and cancelled by onPause, shows a five-coin
 * overlay when the interval from the interval_pop_second resource runs out.
 */
package taltetra.fs_soccer.store.helpers;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.heyzap.sdk.ads.NativeAd;
import com.squareup.picasso.Picasso;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.store.ads.Offerwall;
import taltetra.fs_soccer.store.ads.VideoRewardReadyAds;
import taltetra.fs_soccer.store.managers.CoinsManager;
import taltetra.fs_soccer.wheel.LuckyItem;
import taltetra.fs_soccer.wheel.WheelHelper;

public abstract class PopAds {

    /**
     * The default used when the countdown timer finishes: it credits 5 coins.
     */
    private static void show(Activity activity) {
        show(activity, 5);
    }

    public static void show(final Activity activity, int coins) {
        final MediaPlayer player = MediaPlayer.create(activity, R.raw.tada);

        // The player releases itself when the sound completes, so no other code has to hold or
        // free it.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
        final ViewGroup mainView = (ViewGroup) activity.findViewById(android.R.id.content);
        View popView = mainView.findViewById(R.id.pop_ads);
        // Reuses an overlay already tagged pop_ads, so repeated calls update one overlay instead
        // of stacking new ones. The LayoutTransition on the root animates both adding and later
        // removing the overlay.
        if (popView == null) {
            popView = LayoutInflater.from(activity).inflate(R.layout.pop_ads, null);
            popView.setId(R.id.pop_ads);

            mainView.setLayoutTransition(new LayoutTransition());
            mainView.addView(popView);
        }

        TextView sumText = (TextView) popView.findViewById(R.id.sum_text);
        TextView continueText = (TextView) popView.findViewById(R.id.continue_text);
        popView.findViewById(R.id.spin_kit);

        continueText.setText("Well done...you earned " + coins + " coins.");

        StoreHelper.startCountAnimation(sumText, coins);

        // Coins are credited as soon as the overlay appears, so closing it early does not lose the
        // reward.
        CoinsManager.get().addPoints(coins);

        Offerwall.updatePointsCustom(activity);


        final View popView1 = popView;
        // Tapping either the background layout or the continue text removes the overlay. popView1
        // is a final copy of the view so the listener can capture it.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView.removeView(popView1);
            }
        };

        FrameLayout mainLayout = (FrameLayout) popView.findViewById(R.id.mainLayout);
        mainLayout.setOnClickListener(clickListener);
        continueText.setOnClickListener(clickListener);
    }

    /**
     * First sets up the parts every prize shares: the icon, the sound and tap-to-dismiss. It then
     * styles the overlay by luckyItem.identifier. "random" stops after the shared setup, and
     * "none", "freeNativeApp", "freeApp", "coins" and "video" each get their own background and
     * content. Any other identifier, including null, keeps only the shared setup.
     */
    public static void showReward(final Activity activity, final LuckyItem luckyItem) {
        final ViewGroup mainView = (ViewGroup) activity.findViewById(android.R.id.content);
        View popView = mainView.findViewById(R.id.pop_ads);
        // Inflates pop_reward but gives it the same pop_ads id that show uses, so an overlay left
        // by either method is reused by the other.
        if (popView == null) {
            popView = LayoutInflater.from(activity).inflate(R.layout.pop_reward, null);
            popView.setId(R.id.pop_ads);

            mainView.setLayoutTransition(new LayoutTransition());
            mainView.addView(popView);
        }

        final FrameLayout mainLayout = (FrameLayout) popView.findViewById(R.id.mainLayout);
        TextView rewardText = (TextView) popView.findViewById(R.id.reward_text);
        final ImageView rewardImage = (ImageView) popView.findViewById(R.id.reward_image);
        final FrameLayout rewardFrame = (FrameLayout) popView.findViewById(R.id.reward_frame);
        final ImageView textImage = (ImageView) popView.findViewById(R.id.text_image);

        TextView rewardText2 = (TextView) popView.findViewById(R.id.reward_text2);
        final ImageView imageTxt2 = (ImageView) popView.findViewById(R.id.image_txt_2);
        final Button actionButton = (Button) popView.findViewById(R.id.action_button);
        // The action button starts hidden, and only the freeNativeApp branch makes it visible.
        actionButton.setVisibility(View.GONE);


        rewardImage.setImageResource(luckyItem.icon);

        MediaPlayer player;

        // The sound depends on the identifier: "coins" plays the coins sound, "none" plays the
        // losing sound, and everything else, including null, plays tada.
        if (luckyItem.identifier != null && luckyItem.identifier.equals("coins")) {
            player = MediaPlayer.create(activity, R.raw.coins);
        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("none")) {
            player = MediaPlayer.create(activity, R.raw.you_lose_sound);
        } else {
            player = MediaPlayer.create(activity, R.raw.tada);
        }

        player.setOnCompletionListener(MediaPlayer::release);
        player.start();

        // Volume is applied after start. muteSound maps to 0 or 1 on both channels.
        player.setVolume(WheelHelper.muteSound ? 0 : 1, WheelHelper.muteSound ? 0 : 1);


        final View popView1 = popView;
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainView.removeView(popView1);
            }
        };

        ((FrameLayout) popView.findViewById(R.id.mainLayout)).setOnClickListener(clickListener);
        // Both the overlay's root and its mainLayout dismiss it on a tap. Some branches below add
        // their own click handlers to inner views.
        popView.setOnClickListener(clickListener);

        // A "random" prize keeps only the icon, sound and tap-to-dismiss set above.
        if (luckyItem.identifier != null && luckyItem.identifier.equals("random")) return;

        if (luckyItem.identifier != null && luckyItem.identifier.equals("none")) {
            // setBackground exists from API 16 onward, so older devices use setBackgroundDrawable.
            // The same split is repeated in every branch below.
            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.dark_background));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.dark_background));
            }

            rewardImage.setImageResource(R.drawable.sad_smiley);
            rewardImage.setVisibility(View.VISIBLE);
            rewardFrame.setVisibility(View.GONE);
            textImage.setVisibility(View.VISIBLE);
            textImage.setImageResource(R.drawable.you_lose);

            // The losing overlay dismisses itself after 4000 ms. Any exception from the removal is
            // printed and swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mainView.removeView(popView1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 4000);

        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("freeNativeApp")) {

            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.gift_background));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.gift_background));
            }


            // Any exception in the ad setup below, such as a null ad or a missing icon, falls back
            // to showReward with WheelHelper.getRandomApp(). That call finds and reuses this same
            // overlay.
            final NativeAd nativeAd = luckyItem.nativeAd;
            try {


                String title = nativeAd.getTitle();

                nativeAd.getBody();
                String buttonTxt = nativeAd.getCallToAction();
                String imageUrl = nativeAd.getIcon().getUrl();

                // Picasso loads the icon URL asynchronously, and fit() scales the image to
                // rewardImage's measured size.
                Picasso.with(activity).load(imageUrl).fit().into(rewardImage);


                rewardImage.setVisibility(View.VISIBLE);
                rewardFrame.setVisibility(View.VISIBLE);
                textImage.setVisibility(View.GONE);

                rewardText.setTextColor(Color.WHITE);
                rewardText.setText(title);

                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(buttonTxt);

                // Removes the overlay first, then forwards the click to the ad and logs the event.
                actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            mainView.removeView(popView1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        nativeAd.doClick(v);

                        EventsHelper.fabric("wheel native click");

                    }
                });

                // mainLayout is registered with the ad and the impression is recorded only after
                // every field above was filled without an exception.
                nativeAd.registerView(mainLayout);
                nativeAd.doImpression();
            } catch (Exception e) {
                showReward(activity, WheelHelper.getRandomApp());
            }


        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("freeApp")) {

            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.gift_background));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.gift_background));
            }


            rewardImage.setImageResource(luckyItem.icon);
            rewardImage.setVisibility(View.VISIBLE);
            rewardFrame.setVisibility(View.VISIBLE);
            textImage.setVisibility(View.VISIBLE);
            rewardText.setTextColor(Color.WHITE);

            rewardText.setText(luckyItem.text);
            textImage.setImageResource(R.drawable.download_button);


            textImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mainView.removeView(popView1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // luckyItem.url holds a package id. The market scheme opens the store app,
                        // and if no activity can handle it, the store's web page for the same id
                        // opens instead.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + luckyItem.url)));
                    } catch (ActivityNotFoundException anfe) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + luckyItem.url)));
                    }
                }
            });

        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("coins")) {

            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.piggy_r));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.piggy_r));
            }

            // Credits a fixed 3 coins, whatever the LuckyItem holds.
            CoinsManager.get().addPoints(3);

            Offerwall.startCountAnimation(rewardText2);


            rewardFrame.setVisibility(View.GONE);
            rewardText2.setVisibility(View.VISIBLE);
            imageTxt2.setVisibility(View.VISIBLE);
            textImage.setVisibility(View.GONE);

            // The coins overlay dismisses itself after 4000 ms, and any exception from the removal
            // is swallowed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mainView.removeView(popView1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 4000);


        } else if (luckyItem.identifier != null && luckyItem.identifier.equals("video")) {

            if (Build.VERSION.SDK_INT < 16) {
                mainLayout.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.cinema));
            } else {
                mainLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.cinema));
            }

            rewardImage.setImageResource(R.drawable.popcorn);

            rewardImage.setVisibility(View.VISIBLE);
            rewardFrame.setVisibility(View.GONE);
            textImage.setVisibility(View.VISIBLE);
            textImage.setImageResource(R.drawable.free_video);


            // After 3000 ms it sets VideoRewardReadyAds.extraTxt to "wheel " and then calls show,
            // so the value is in place before that call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoRewardReadyAds.extraTxt = "wheel ";
                    VideoRewardReadyAds.show(activity);
                }
            }, 3000);


            // The overlay stays until 6000 ms, which is three seconds after the video call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mainView.removeView(popView1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 6000);


        }
    }


    /**
     * One timer is shared by all activities. init cancels any existing timer before replacing it,
     * so these methods keep at most one running.
     */
    public static CountDownTimer countDownTimer;

    /**
     * Stops the pending pop. onResume then restarts the full interval rather than the time that
     * was left.
     */
    public static void onPause() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public static void onResume(Activity activity) {
        init(activity);
    }

    public static void init(final Activity activity) {
        VideoRewardReadyAds.start(activity, Runnables.empty(), null);

        // The interval comes from resources in seconds, for example 60 gives a 60000 ms countdown
        // with 1000 ms ticks. onTick does nothing.
        int time = activity.getResources().getInteger(R.integer.interval_pop_second);
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onFinish() {
                if (activity != null) {
                    // Any exception from show is printed and swallowed inside the timer callback.
                    try {
                        PopAds.show(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        }.start();
    }
}
