/*
 * Robolectric tests of the main screen's three paid boxes, the coin store and the timed coin
 * reward. Each test clicks views and then moves the main looper forward with idleFor, so every
 * timed step runs at a known moment. The tests share the CoinsManager and GameLock singletons and
 * the "the3Boxes" preference, which holds one comma-separated open flag per box. A box costs 75
 * coins: with enough coins it opens and unlocks games, and with too few a banner shows and then
 * the store opens.
 */
package taltetra.fs_soccer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import taltetra.fs_soccer.sportstreet.controllers.GameLock;
import taltetra.fs_soccer.sportstreet.controllers.GameManager;
import taltetra.fs_soccer.sportstreet.views.MainActivity;
import taltetra.fs_soccer.store.StoreActivity;
import taltetra.fs_soccer.store.managers.CoinsManager;

public class BoxesStoreTest extends AppTest {
    /**
     * Reads the stored box flags, or "0,0,0" when nothing is stored; "1" marks an open box.
     */
    private static String boxes(MainActivity activity) {
        return activity.getSharedPreferences("the3Boxes", 0).getString("the3Boxes", "0,0,0");
    }

    @Test
    public void aBoxBoughtFor75CoinsOpensAndUnlocksGames() throws Exception {
        MainActivity activity = startMain();
        // 75 coins is exactly one box's price, so the purchase leaves the balance at 0.
        CoinsManager.get().addPoints(75);
        activity.findViewById(R.id.box1).performClick();
        assertEquals(0, CoinsManager.get().coins);
        assertEquals("1,0,0", boxes(activity));
        // An open box loses its click listener, so it can't be bought twice while it stays open.
        assertFalse(activity.findViewById(R.id.box1).hasOnClickListeners());
        // Rows beyond the starting four are counted as the games the box unlocked, and the saved
        // games list must grow by that same number.
        int unlocked = activity.mAdapter.getItemCount() - 4;
        assertTrue(unlocked >= 1 && unlocked <= 3);
        assertEquals(3 + unlocked, GameLock.getInstance().getSavedGames().size());
        assertTrue(GameLock.getInstance().getSavedGames().contains("Free Kick Master")); // first locked
        // Asking for 3 games when fewer are still locked unlocks only the ones left, so the saved
        // list stops at six.
        GameManager.getInstance().rewardGames(activity, 3); // more than remain locked: all of them
        assertEquals(6, GameLock.getInstance().getSavedGames().size());
    }

    @Test
    public void allThreeOpenCloseAgainAfterOneAndAHalfSeconds() throws Exception {
        MainActivity activity = startMain();
        // 225 = 3 × 75, enough to buy all three boxes in a row.
        CoinsManager.get().addPoints(225);
        for (int box : new int[]{R.id.box1, R.id.box2, R.id.box3}) {
            activity.findViewById(box).performClick();
        }
        assertEquals("1,1,1", boxes(activity));
        // The boxes are still open at 1.4 s and closed at 1.6 s, which brackets the 1.5 s close.
        idleFor(1400);
        assertEquals("1,1,1", boxes(activity));
        idleFor(200);
        assertEquals("0,0,0", boxes(activity));
        // A closed box gets its listener back, so it can be bought again.
        assertTrue(activity.findViewById(R.id.box3).hasOnClickListeners());
        main.pause().stop().destroy(); // the boxes of every redraw stop wobbling
        // After the activity is destroyed and 12 s have passed, a next scheduled time of zero
        // means the main looper has no task left, so no repeating wobble keeps running.
        idleFor(12_000);
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void tooFewCoinsShowsTheBannerThenOpensTheStore() throws Exception {
        MainActivity activity = startMain();
        // 74 coins is one short of the price, so the click must leave the balance as it was.
        CoinsManager.get().addPoints(74);
        activity.findViewById(R.id.box2).performClick();
        assertEquals(74, CoinsManager.get().coins);
        assertEquals("need 75 coins", text(activity.findViewById(R.id.not_enought_mony), R.id.not_enought_money_txt));
        // The banner stays for up to 3 s. The store then opens for result with request code 9003
        // on its OFFERWALL screen.
        idleFor(3000);
        assertNull(activity.findViewById(R.id.not_enought_mony));
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9003, store.requestCode);
        assertEquals(StoreActivity.class.getName(), store.intent.getComponent().getClassName());
        assertEquals(StoreActivity.Screen.OFFERWALL, store.intent.getSerializableExtra("screen"));
    }

    @Test
    public void storeShowsTheBalanceAndCreditsACompletedVideo() throws Exception {
        CoinsManager.get().addPoints(10);
        // With "closeScreen" set, the store finishes itself once the video reward is credited.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("closeScreen", true);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        assertEquals("Coins: 10", text(store.getWindow().getDecorView(), R.id.balance));
        store.findViewById(R.id.watch_video).performClick();
        // Five seconds let the video complete: 10 + 5 = 15 coins, and one Answers event is logged.
        idleFor(5000);
        assertEquals(15, CoinsManager.get().coins);
        assertEquals(1, logged("Answers", "store video completed"));
        assertTrue(store.isFinishing());
    }

    @Test
    public void timedRewardPopsAfterTheIntervalAndATapClosesIt() throws Exception {
        MainActivity activity = startMain();
        // Nothing shows at 58 s and the pop-up shows by 60 s, so the interval ends between the
        // two. The reward credits 5 coins and updates the balance view.
        idleFor(58_000);
        assertNull(activity.findViewById(R.id.pop_ads));
        idleFor(2000);
        View pop = activity.findViewById(R.id.pop_ads);
        assertEquals("Well done...you earned 5 coins.", text(pop, R.id.continue_text));
        assertEquals(5, CoinsManager.get().coins);
        assertEquals("Coins: 5", text(activity.getWindow().getDecorView(), R.id.balance));
        pop.findViewById(R.id.mainLayout).performClick();
        assertNull(activity.findViewById(R.id.pop_ads));
    }

    @Test
    public void pausingCancelsTheTimedReward() throws Exception {
        MainActivity activity = startMain();
        // Pausing the activity directly must cancel the pending timer: 61 s later there is no
        // pop-up and no coins.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        idleFor(61_000);
        assertNull(activity.findViewById(R.id.pop_ads));
        assertEquals(0, CoinsManager.get().coins);
    }
}
