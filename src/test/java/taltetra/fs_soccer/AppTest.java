package taltetra.fs_soccer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
 * each test starts from a fresh process state, and sounds have media info.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String FEED = "{\"data\": ["
            + game(1, "Free Kick Master") + "," + game(2, "Header Hero") + "," + game(3, "Penalty Kick") + ","
            + game(4, "Dribble Dash") + "," + game(5, "Goal Keeper") + "," + game(6, "Corner Cup") + "]}";
    protected MockWebServer server = new MockWebServer();

    static String game(int id, String title) {
        return "{\"id\": \"" + id + "\", \"title\": \"" + title + "\", \"url\": \"http://localhost/play/" + id + "\"}";
    }

    @Before
    public void startHost() throws Exception {
        for (Class<?> c : new Class<?>[]{GameLock.class, GameManager.class, AppSetting.class, CoinsManager.class,
                UserManager.class, PuzzleManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AdsHelper.waterfall = false;
        MainActivity.isAllGamesOpen = false;
        ShadowMediaPlayer.setMediaInfoProvider((DataSource ds) -> new ShadowMediaPlayer.MediaInfo(100, 0));
        server.start(8765);
    }

    @After
    public void stopHost() throws Exception {
        server.shutdown();
    }

    protected void enqueue(int code, String body) {
        server.enqueue(new MockResponse().setResponseCode(code).setBody(body));
    }

    /** Runs the main looper until the condition holds (server answers come on other threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.call()) throw new AssertionError("timed out");
    }

    protected static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    protected RecordedRequest request() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }
}
