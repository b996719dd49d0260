/*
 * Tests the lucky wheel and the reward pop-ups it leads to. The menu opens a wheel of 12 slices,
 * and play spins it for about six seconds before a pop-up shows. A spin to a target index stops
 * with that slice at the pointer, so its rotation follows from the index. PopAds.showReward acts
 * on the item's identifier: none, coins, a free app, a native app ad with a fallback, or a video
 * that starts at three seconds. WheelHelper.getRandomApp gives the none item once every app it can
 * offer is installed.
 */
package taltetra.fs_soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import taltetra.fs_soccer.sportstreet.views.MainActivity;
import taltetra.fs_soccer.store.helpers.PopAds;
import taltetra.fs_soccer.store.managers.CoinsManager;
import taltetra.fs_soccer.wheel.LuckyItem;
import taltetra.fs_soccer.wheel.LuckyWheelView;
import taltetra.fs_soccer.wheel.WheelHelper;

public class WheelTest extends AppTest {
    /**
     * Builds a bare item with only an identifier and the coin icon, no text or URL.
     */
    private static LuckyItem item(String identifier) {
        LuckyItem item = new LuckyItem();
        item.identifier = identifier;
        item.icon = R.drawable._coins;
        return item;
    }

    @Test
    public void menuOpensTheWheelAndPlaySpinsToAPopUp() throws Exception {
        MainActivity activity = startMain();
        shadowOf(activity).clickMenuItem(R.id.wheel);
        assertEquals(12, WheelHelper.data.size());
        activity.findViewById(R.id.play).performClick();
        idleFor(6500);
        assertEquals(1, logged("Answers", "wheel item"));
        assertNotNull(activity.findViewById(R.id.pop_ads));
    }

    @Test
    public void theWheelStopsWithTheTargetSliceAtThePointer() throws Exception {
        MainActivity activity = startMain();
        WheelHelper.show(activity, false);
        LuckyWheelView wheel = (LuckyWheelView) activity.findViewById(R.id.luckyWheel);
        List<LuckyItem> selected = new ArrayList<>();
        wheel.setLuckyRoundItemSelectedListener(selected::add);
        wheel.startLuckyWheelWithTargetIndex(4);
        idleFor(6000);
        assertSame(WheelHelper.data.get(4), selected.get(0));
        // With 12 slices of 30°, slice i stops at 360 − 30·i mod 360. Index 4 gives 240 and index
        // 9 gives 90.
        assertEquals(240, wheel.getPielView().getRotation() % 360, 0.01);
        // The second spin starts from 240° and still lands on its slice's exact angle.
        wheel.startLuckyWheelWithTargetIndex(9); // from where the last spin stopped
        idleFor(6000);
        assertSame(WheelHelper.data.get(9), selected.get(1));
        assertEquals(90, wheel.getPielView().getRotation() % 360, 0.01);
    }

    @Test
    public void noneCoinsAndFreeAppPopUps() throws Exception {
        MainActivity activity = startMain();
        PopAds.showReward(activity, item(WheelHelper.NONE));
        // The "none" pop-up shows text_image and closes itself within about 4.1 s.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.text_image).getVisibility());
        idleFor(4100);
        assertNull(activity.findViewById(R.id.pop_ads));

        // A coins slice credits 3 coins at once and closes after the same delay.
        PopAds.showReward(activity, item(WheelHelper.COINS));
        assertEquals(3, CoinsManager.get().coins);
        idleFor(4100);
        assertNull(activity.findViewById(R.id.pop_ads));

        LuckyItem app = WheelHelper.getRandomApp();
        PopAds.showReward(activity, app);
        assertEquals(app.text, text(activity.findViewById(R.id.pop_ads), R.id.reward_text));
        // Tapping the app's text closes the pop-up and opens its market page built from the item's
        // url.
        activity.findViewById(R.id.text_image).performClick();
        assertNull(activity.findViewById(R.id.pop_ads));
        assertEquals("market://details?id=" + app.url, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void nativeAppPopUpFallsBackToAFreeAppWhenTheAdCantFill() throws Exception {
        MainActivity activity = startMain();
        // A filled native ad shows its own title and the action button.
        PopAds.showReward(activity, WheelHelper.getNativeAds());
        assertEquals("Test app", text(activity.findViewById(R.id.pop_ads), R.id.reward_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.action_button).getVisibility());
        activity.findViewById(R.id.mainLayout).performClick();

        LuckyItem unfilled = item(WheelHelper.FREE_NATIVE_APP);
        // An empty Heyzap NativeAd can't fill the slot, so another app's text shows and the action
        // button is hidden.
        unfilled.nativeAd = new com.heyzap.sdk.ads.NativeAd();
        PopAds.showReward(activity, unfilled);
        String shown = text(activity.findViewById(R.id.pop_ads), R.id.reward_text);
        assertNotEquals("Test app", shown);
        assertEquals(View.GONE, activity.findViewById(R.id.action_button).getVisibility());
    }

    @Test
    public void videoSlotPlaysARewardedVideoAtThreeSeconds() throws Exception {
        MainActivity activity = startMain();
        PopAds.showReward(activity, item(WheelHelper.VIDEO));
        // The video does not start by 2.9 s and has started by 3.1 s. Five seconds later it has
        // completed and credited 5 coins.
        idleFor(2900);
        assertEquals(0, logged("HeyzapStub", "video playing"));
        idleFor(200);
        assertEquals(1, logged("HeyzapStub", "video playing"));
        idleFor(5000);
        assertEquals(5, CoinsManager.get().coins);
        assertEquals(1, logged("Answers", "wheel video completed"));
    }

    @Test
    public void getRandomAppFallsBackToNoneWhenAllAppsAreInstalled() {
        // Marking these five packages installed leaves no app to offer, so getRandomApp gives the
        // none item.
        for (String app : new String[]{"taltetra.futuresms", "taltetra.lifeguard", "taltetra.lifesaver",
                "taltetra.horoscope", "taltetra.silentmanager"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        assertEquals(WheelHelper.NONE, WheelHelper.getRandomApp().identifier);
    }
}
