package taltetra.fs_soccer;

import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import taltetra.fs_soccer.application.AppSetting;
import taltetra.fs_soccer.sportstreet.controllers.GameLock;
import taltetra.fs_soccer.sportstreet.controllers.GameManager;
import taltetra.fs_soccer.sportstreet.views.MainActivity;
import taltetra.fs_soccer.store.helpers.AdsHelper;
import taltetra.fs_soccer.store.managers.CoinsManager;
import taltetra.fs_soccer.store.managers.PuzzleManager;
import taltetra.fs_soccer.store.managers.UserManager;

/**
 * The host's part for every test: the app's server (port 8765 of its URL strings) is a MockWebServer,
 * each test starts from a fresh process state, sounds have media info and frames follow the clock.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String FEED = "{\"data\": ["
            + game(1, "Free Kick Master") + "," + game(2, "Header Hero") + "," + game(3, "Penalty Kick") + ","
            + game(4, "Dribble Dash") + "," + game(5, "Goal Keeper") + "," + game(6, "Corner Cup") + "]}";
    protected MockWebServer server = new MockWebServer();
    protected ActivityController<MainActivity> main;

    static String game(int id, String title) {
        return "{\"id\": \"" + id + "\", \"title\": \"" + title + "\", \"url\": \"http://localhost/play/" + id + "\"}";
    }

    @Before
    public void startHost() throws Exception {
        for (Class<?> c : new Class<?>[]{GameLock.class, GameManager.class, AppSetting.class, CoinsManager.class,
                UserManager.class, PuzzleManager.class}) {
            dropInstance(c);
        }
        AdsHelper.waterfall = false;
        MainActivity.isAllGamesOpen = false;
        // Frames come from the looper's clock, so long idles with running animations end.
        ShadowChoreographer.setPaused(true);
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        server.start(8765);
    }

    /** Drops a singleton, as a new process would: the next call loads it from storage. */
    protected static void dropInstance(Class<?> singleton) throws Exception {
        Field f = singleton.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @After
    public void stopHost() throws Exception {
        server.shutdown();
    }

    protected void enqueue(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /** Runs the main looper, a frame at a time, until the condition holds (server answers come on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            idleFor(1);
        }
        if (!condition.call()) throw new AssertionError("timed out");
    }

    /** Lets the main looper's clock run on, a frame at a time. */
    protected static void idleFor(long millis) {
        for (long t = 0; t < millis; t += 16) {
            ShadowLooper.idleMainLooper(Math.min(16, millis - t), TimeUnit.MILLISECONDS);
        }
    }

    protected RecordedRequest request() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    /** MainActivity with the games of FEED loaded from gamepix_url, its list laid out. */
    protected MainActivity startMain() throws Exception {
        enqueue(200, "{\"appUrl\": {\"status\": false}}");
        enqueue(200, FEED);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        waitFor(() -> activity.mAdapter.getItemCount() > 0);
        layout(activity.recyclerView);
        return activity;
    }

    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 3000);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** How many log lines of the tag contain the text. */
    protected static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(text)).count();
    }
}
