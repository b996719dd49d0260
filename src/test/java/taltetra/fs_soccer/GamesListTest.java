/*
 * Tests how MainActivity loads its games list. It first asks the mock server for the waterfall
 * config, whose appUrl names the feed to fetch next, and it shows a splash until rows arrive. When
 * the config answers with an error, a toast shows and nothing more is fetched; when the connection
 * drops, the list comes from /games. Later tests cover the all-games flag, tapping a row, how
 * often the interstitial shows, and where GameAdapter puts its native ad rows.
 */
package taltetra.fs_soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import taltetra.fs_soccer.sportstreet.adpters.GameAdapter;
import taltetra.fs_soccer.sportstreet.controllers.GameLock;
import taltetra.fs_soccer.sportstreet.views.MainActivity;
import taltetra.fs_soccer.store.helpers.AdsHelper;

public class GamesListTest extends AppTest {
    @Test
    public void mainActivityShowsUnlockedGamesInTheOrderOfGames() throws Exception {
        // The 300 ms header delay keeps the splash on screen long enough for the check that
        // follows. The appUrl value points the next request at /feed.
        server.enqueue(new MockResponse().setHeadersDelay(300, TimeUnit.MILLISECONDS)
                .setBody("{\"appUrl\": {\"status\": true, \"value\": \"http://localhost:8765/feed\"}}"));
        enqueue(200, FEED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.splash));
        // waitFor polls until the network answers have filled the adapter.
        waitFor(() -> activity.mAdapter.getItemCount() > 0);
        assertNull(activity.findViewById(R.id.splash));
        // Requests are taken in the order they arrived: first the waterfall with the package
        // query, then the feed path from appUrl.
        assertEquals("/waterfall?package=taltetra.fs_soccer", request().getPath());
        assertEquals("/feed", request().getPath());
        // A layout pass creates the RecyclerView children that the row checks read.
        layout(activity.recyclerView);
        assertEquals("Penalty Kick", text(activity.recyclerView.getChildAt(0), R.id.textView));
        assertEquals("Test ad", text(activity.recyclerView.getChildAt(1), R.id.native_ad_title));
        assertEquals("Goal Keeper", text(activity.recyclerView.getChildAt(2), R.id.textView));
        assertEquals("Header Hero", text(activity.recyclerView.getChildAt(3), R.id.textView));
        assertEquals(4, activity.mAdapter.getItemCount()); // three games and the Facebook ad at row 1
        assertEquals(1, logged("FacebookAdsStub", "shown: Test ad (games list)"));
        assertEquals("Coins: 0", text(activity.getWindow().getDecorView(), R.id.balance));
        assertNotNull(activity.findViewById(R.id.box3));
    }

    @Test
    public void emptyWaterfallAnswerShowsToastAndLoadsNothing() throws Exception {
        // An HTTP 500 with an empty body.
        enqueue(500, "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("error retrieving games list", ShadowToast.getTextOfLatestToast());
        // One more second of idling shows that no second request follows the error, unlike the
        // disconnect case below.
        idleFor(1000);
        assertEquals(1, server.getRequestCount());
        assertEquals(0, activity.mAdapter.getItemCount());
    }

    @Test
    public void failedWaterfallStillLoadsTheListFromGamepixUrl() throws Exception {
        // The waterfall request fails at the connection, not with an HTTP status.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        enqueue(200, FEED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.mAdapter.getItemCount() > 0);
        // This skips the entry the dropped connection left; the next request is the /games
        // fallback.
        request();
        assertEquals("/games", request().getPath());
    }

    @Test
    public void allGamesOpenShowsEveryGame() throws Exception {
        // With this static flag set, locked games are listed too, so the first row becomes "Free
        // Kick Master".
        MainActivity.isAllGamesOpen = true;
        MainActivity activity = startMain();
        assertEquals("Free Kick Master", text(activity.recyclerView.getChildAt(0), R.id.textView));
        assertEquals(8, activity.mAdapter.getItemCount()); // the six games, the ad at 1 and the slot
    }

    @Test
    public void tappingAGameCountsRecordsAndOpensItsPage() throws Exception {
        MainActivity activity = startMain();
        // Tapping a row shows an interstitial, records the game id "3" as opened and starts a VIEW
        // intent for that game's play URL.
        activity.recyclerView.getChildAt(0).performClick();
        assertEquals(1, logged("HeyzapStub", "interstitial shown"));
        assertTrue(GameLock.getInstance().getOpenGamesIds().contains("3"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost/play/3", page.getDataString());
    }

    @Test
    public void interstitialShowsOnCountsZeroThreeAndSix() throws Exception {
        MainActivity activity = startMain();
        // Seven clicks counted from 0 show the interstitial on counts 0, 3 and 6, which is every
        // third click starting with the first.
        boolean[] shown = new boolean[7];
        for (int count = 0; count < 7; count++) {
            long before = logged("HeyzapStub", "interstitial shown");
            AdsHelper.click(activity);
            shown[count] = logged("HeyzapStub", "interstitial shown") > before;
        }
        assertEquals("[true, false, false, true, false, false, true]", Arrays.toString(shown));
    }

    @Test
    public void adSlotsInTheList() throws Exception {
        // Two more saved games make five listed games. With the Facebook ad at row 1 and a native
        // slot, that gives 7 rows, and the slot's view is at child 4.
        GameLock.getInstance().getSavedGames().addAll(Arrays.asList("Free Kick Master", "Dribble Dash"));
        GameLock.getInstance().save();
        MainActivity activity = startMain();
        assertEquals(7, activity.mAdapter.getItemCount()); // five games, the Facebook ad at 1, the slot kept at 3
        View slot = activity.recyclerView.getChildAt(4);
        assertEquals("Test app", text(slot, R.id.native_ad_title));
        assertEquals("Install", text(slot, R.id.native_ad_call_to_action));
        assertEquals(1, logged("HeyzapStub", "native ad shown: Test app"));
        View first = activity.recyclerView.getChildAt(1);
        // A second Facebook ad takes the place of the ad at row 1, so the count stays at 7 and row
        // 1 gets a new view.
        activity.mAdapter.addNativeAd(new com.facebook.ads.NativeAd(activity, "second"));
        layout(activity.recyclerView);
        assertEquals(7, activity.mAdapter.getItemCount()); // a new ad replaces the one at row 1
        assertNotSame(first, activity.recyclerView.getChildAt(1));
        assertEquals("Test ad", text(activity.recyclerView.getChildAt(1), R.id.native_ad_title));
        // A bare adapter shows the rule: a three-row list gets no slot. An ad added after
        // updateList adds a row (3 becomes 4), and a two-row list is too short for any ad.
        GameAdapter adapter = new GameAdapter(new ArrayList<>(), activity);
        adapter.updateList(new ArrayList<>(Arrays.asList("a", "b", "c")));
        assertEquals(3, adapter.getItemCount()); // no slot for three rows
        adapter.addNativeAd(new com.facebook.ads.NativeAd(activity, "test"));
        adapter.updateList(new ArrayList<>(Arrays.asList("a", "b", "c")));
        adapter.addNativeAd(new com.facebook.ads.NativeAd(activity, "test"));
        assertEquals(4, adapter.getItemCount()); // the ad after a new list takes no game's place
        adapter.updateList(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.addNativeAd(new com.facebook.ads.NativeAd(activity, "test"));
        assertEquals(2, adapter.getItemCount()); // too few rows for an ad
    }
}
