package taltetra.fs_soccer;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import taltetra.fs_soccer.sportstreet.models.Datum;
import taltetra.fs_soccer.sportstreet.views.MainActivity;

public class GamesListTest extends AppTest {
    @Test
    public void mainActivityShowsUnlockedGamesInTheOrderOfGames() throws Exception {
        enqueue(200, "{\"appUrl\": {\"status\": true, \"value\": \"http://localhost:8765/feed\"}}");
        enqueue(200, FEED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.mAdapter.getItemCount() > 0);
        assertEquals("/waterfall?package=taltetra.fs_soccer", request().getPath());
        assertEquals("/feed", request().getPath());
        RecyclerView list = activity.recyclerView;
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Penalty Kick", ((TextView) list.getChildAt(0).findViewById(R.id.textView)).getText().toString());
        assertEquals(4, activity.mAdapter.getItemCount());
    }
}
