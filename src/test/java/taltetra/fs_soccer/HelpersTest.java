/*
 * Checks several helpers. AdsHelper turns network names into ids, resets its saved counters and
 * restarts the screen. EventsHelper sends events to the Facebook app-event log and to Answers, and
 * it delays the app-launch event by about 3 s. The Progress and ProgressA overlays are shown and
 * removed, and the GameLock and Prefs values must survive their singleton being dropped. Log
 * checks read the Facebook SDK's debug output, so the events test first turns that logging on.
 */
package taltetra.fs_soccer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import taltetra.fs_soccer.sportstreet.controllers.GameLock;
import taltetra.fs_soccer.sportstreet.views.MainActivity;
import taltetra.fs_soccer.store.StoreActivity;
import taltetra.fs_soccer.store.debug.Prefs;
import taltetra.fs_soccer.store.helpers.AdsHelper;
import taltetra.fs_soccer.store.helpers.EventsHelper;
import taltetra.fs_soccer.store.helpers.Progress;
import taltetra.fs_soccer.store.helpers.ProgressA;
import taltetra.fs_soccer.store.managers.UserManager;

public class HelpersTest extends AppTest {
    @Test
    public void networkNamesMapToIds() {
        assertEquals(AdsHelper.HEYZAP, AdsHelper.adsTypeConverter("HEYZAP"));
        // The match is case-sensitive, so a lower-case name gives 0.
        assertEquals(0, AdsHelper.adsTypeConverter("heyzap"));
        // Six names give three ids: a repeated name keeps both of its ids, and names with no id
        // are left out.
        assertArrayEquals(new Integer[]{2, 8, 2},
                AdsHelper.adsTypesConverter(Arrays.asList("ADMOB", "foo", "UNITY", "ADMOB", null, "FACEBOOK")));
    }

    @Test
    public void resetSavedParamsClearsGuardsCountAndSuffix() {
        Prefs.save(Prefs.INST_COUNTER, 5);
        Prefs.save(Prefs.ON_EXIT, " suffix");
        AdsHelper.waterfall = true;
        AdsHelper.resetSavedParams();
        assertEquals(0, Prefs.getI(Prefs.INST_COUNTER));
        assertEquals("", Prefs.getS(Prefs.ON_EXIT));
        assertFalse(AdsHelper.waterfall);
    }

    @Test
    public void menuHidesNoAdsAndRefreshRestartsTheScreen() throws Exception {
        MainActivity activity = startMain();
        // The PopupMenu is only a way to get an empty Menu for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(activity, activity.recyclerView).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.wheel).isVisible());
        assertFalse(menu.findItem(R.id.no_ads).isVisible());
        // refresh finishes the activity and starts MainActivity again.
        AdsHelper.refresh(activity);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventsGoToFacebookAndAnswers() {
        // With debug mode and the APP_EVENTS logging behavior on, each Facebook event is written
        // as a log line that logged can count.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        StoreActivity activity = Robolectric.setupActivity(StoreActivity.class);
        // The ON_EXIT value is appended to each Facebook event name: "offerwall click" becomes
        // "offerwall click OnExit".
        Prefs.save(Prefs.ON_EXIT, " OnExit");
        EventsHelper.facebook(activity, "offerwall click");
        assertEquals(1, logged("FacebookSDK.AppEvents", "\"_eventName\":\"offerwall click OnExit\""));
        EventsHelper.appLunch(activity);
        // Nothing is logged at 2.9 s and the event is logged by 3.1 s. The name ends in "regular"
        // with no uc and in "uc" once a uc is set.
        idleFor(2900);
        assertEquals(0, logged("FacebookSDK.AppEvents", "app lunch"));
        idleFor(200);
        assertEquals(1, logged("FacebookSDK.AppEvents", "\"_eventName\":\"app lunch regular\""));
        UserManager.get().setUc("uc1");
        EventsHelper.appLunch(activity);
        idleFor(3100);
        assertEquals(1, logged("FacebookSDK.AppEvents", "\"_eventName\":\"app lunch uc\""));
        // With one argument only the name is logged. With two, the value goes in a map keyed by
        // the event name.
        EventsHelper.fabric("plain");
        EventsHelper.fabric("wheel item", "coins");
        assertEquals(1, logged("Answers", "plain"));
        assertEquals(1, logged("Answers", "wheel item {wheel item=coins}"));
    }

    @Test
    public void overlaysAddAndRemove() {
        StoreActivity activity = Robolectric.setupActivity(StoreActivity.class);
        // show adds the overlay and a second show with true takes it away.
        Progress.show(activity, true);
        assertNotNull(activity.findViewById(R.id.progress_world));
        Progress.show(activity, true); // a second show removes it
        assertNull(activity.findViewById(R.id.progress_world));
        // The delayed overlay is still missing at 450 ms and present at 550 ms, after its 500 ms
        // delay.
        Progress.showWithDelay(activity, true, 500);
        idleFor(450);
        assertNull(activity.findViewById(R.id.progress_world));
        idleFor(100);
        assertNotNull(activity.findViewById(R.id.progress_world));
        Progress.show(activity, false);
        assertNull(activity.findViewById(R.id.progress_world));

        // ProgressA adds the splash with its title typeface and an animation on img1. Hiding it
        // removes the splash and leaves img with no animation.
        ProgressA.show(activity, true);
        View splash = activity.findViewById(R.id.splash);
        assertNotNull(((TextView) splash.findViewById(R.id.title)).getTypeface());
        assertNotNull(splash.findViewById(R.id.img1).getAnimation());
        ProgressA.show(activity, false);
        assertNull(activity.findViewById(R.id.splash));
        assertNull(splash.findViewById(R.id.img).getAnimation());
    }

    @Test
    public void storedValuesSurviveARestart() throws Exception {
        GameLock.getInstance().addGameId("7");
        GameLock.getInstance().getSavedGames().add("Dribble Dash");
        GameLock.getInstance().save();
        Prefs.save("flag", true);
        Prefs.save("name", "value");
        Prefs.save("count", 4);
        // Dropping the singleton makes getInstance build a new one from what was stored. The saved
        // games come back as the three starting games followed by the added one.
        dropInstance(GameLock.class);
        assertTrue(GameLock.getInstance().getOpenGamesIds().contains("7"));
        assertEquals(Arrays.asList("Penalty Kick", "Goal Keeper", "Header Hero", "Dribble Dash"),
                GameLock.getInstance().getSavedGames());
        assertTrue(Prefs.getB("flag"));
        assertEquals("value", Prefs.getS("name"));
        assertEquals(4, Prefs.getI("count"));
        // A key that holds a String reads as 0 through getI.
        assertEquals(0, Prefs.getI("name")); // another type under the key
    }
}
